package com.sonyericsson.cs.ma.fc.core.adapter;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.ma.fc.core.adapter.cache.AdapterCache;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.devices.EquipmentHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.EquipmentSession;
import com.sonyericsson.cs.ma.fc.core.context.DeviceLifecycle;
import com.sonyericsson.cs.ma.fc.core.equipment.cleanup.EquipmentCleanup;
import com.sonyericsson.cs.ma.fc.core.files.FileStore;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionHandler;
import com.sonyericsson.cs.ma.fc.core.options.OptionsProvider;
import com.sonyericsson.cs.ma.fc.core.provider.BlobFileProvider;
import com.sonyericsson.cs.ma.fc.core.provider.ClientProvider;
import com.sonyericsson.cs.ma.fc.core.provider.DeviceHandler;
import com.sonyericsson.cs.ma.fc.core.provider.PresentationProvider;
import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;
import com.sonyericsson.cs.ma3.serviceclient.core.handler.extension.ExtensionService;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

/**
 * ADAPTER-SESSION: the context that a prepared session hands the wizard registers the adapter's components as
 * services of the program (the device-session manager itself stops on an empty bundle name, README).
 */
class ClientContextTest {

    @Test
    void startedContextRegistersTheAdaptersComponents() {
        BundleContext program = RunningProgram.context();
        AdapterCache cache = new AdapterCache();
        FileStore files = new FileStore() {
        };
        ClientContext context = new ClientContext(new EquipmentHandler(cache), new EquipmentSession(cache), null,
                () -> true, files);
        context.start();
        for (Class<?> type : new Class<?>[] {EquipmentCleanup.class, ProductRepository.class,
            InstructionHandler.class, DeviceHandler.class, ClientProvider.class, BlobFileProvider.class,
            PresentationProvider.class, OptionsProvider.class, ExtensionService.class, DeviceLifecycle.class}) {
            assertNotNull(program.getServiceReference(type.getName()), type.getName());
        }
        assertSame(context.getDeviceLifecycle(),
                program.getService(program.getServiceReference(DeviceLifecycle.class.getName())));
    }
}
