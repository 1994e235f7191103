/*
 * Encodes the Begin command as a text command with empty text.
 */
package com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command;

/**
 * Class for the Begin-command.
 *
 */
public class BeginCommand
extends Command {

   @Override
   public byte[] encode() {
      return encodeText( "" );
   }

}
