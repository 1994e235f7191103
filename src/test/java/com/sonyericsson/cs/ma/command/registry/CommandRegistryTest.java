/*
 * Checks the static lookups of CommandRegistry: the platform name list, the commands and arguments
 * of an unknown platform, the support check, and whether a command set holds any command.
 */
package com.sonyericsson.cs.ma.command.registry;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.core.service.handler.DefaultCommand;
import com.sonyericsson.cs.ma.core.service.handler.EmptyCommandSet;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * The platform and command names are hidden texts (empty): one platform name is left, and every command is named
 * alike.
 */
class CommandRegistryTest {

    @Test
    void listsCommandsAndArgumentsOfPlatform() {
        assertEquals(Collections.singletonList(""), CommandRegistry.listNames());
        // An unknown platform gets empty arrays rather than null, for both commands and arguments.
        assertEquals(0, CommandRegistry.getAvailableCommands("other").length);
        assertArrayEquals(new String[0], CommandRegistry.getArguments("other", ""));
        // Reports support even though the same platform lists no commands, so support is not read
        // from that list.
        assertTrue(CommandRegistry.isSupported("other", ""));
        assertTrue(CommandRegistry.hasAnyCommand(new DefaultCommand()));
        assertFalse(CommandRegistry.hasAnyCommand(new EmptyCommandSet()));
    }
}
