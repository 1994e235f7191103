/*
 * Looks up the registered GFISerivceLogicUtils service, takes a new instance, and runs shutdown,
 * the zip upload and the user-data erase with a GfiPhone passed as the last argument. The
 * ServiceLogicContext is a proxy whose every method returns null. Progress values are collected in
 * a list so their order can be checked.
 */
package com.sonyericsson.cs.device.io.gfi.servicelogic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sonyericsson.cs.device.io.gfi.GFISerivceLogicUtils;
import com.sonyericsson.cs.device.servicelogic.GenericServiceLogicUtils;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.standin.GfiPhone;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

/**
 * GFI-UTILS: the utilities that the program registers, run on the stand-in phone.
 */
class GFIServiceLogicUtilsTest {

    @Test
    void shutsDownWithProgressWritesZipEntriesInBlocksAndErasesUserData() throws Exception {
        BundleContext context = RunningProgram.context();
        // The first GenericServiceLogicUtils service of the GFI type is chosen, and
        // findFirst().get() throws NoSuchElementException if there is none.
        GFISerivceLogicUtils utils = (GFISerivceLogicUtils) context
                .getServiceReferences(GenericServiceLogicUtils.class, null).stream().map(context::getService)
                .filter(u -> u instanceof GFISerivceLogicUtils).findFirst().get().getNewInstance();
        // The phone stand-in is the protocol; the utilities hand it the context's channel, which it doesn't use.
        ServiceLogicContext session = (ServiceLogicContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ServiceLogicContext.class }, (proxy, method, args) -> null);
        // The 4096 passed here is the block size that the length checks below expect.
        GfiPhone phone = new GfiPhone(4096);

        List<Integer> progress = new ArrayList<Integer>();
        utils.shutdown(session, progress::add, phone);
        // Progress rises in quarters and ends with 100 reported twice.
        assertEquals(Arrays.asList(25, 50, 75, 100, 100), progress);

        // The entry is 10000 bytes with a marker in the last one, so losing the tail of the entry
        // would fail the comparison.
        byte[] app = new byte[10000];
        app[9999] = 9;
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("app"));
            out.write(app);
            out.putNextEntry(new ZipEntry("block"));
            out.write(new byte[4096]);
        }
        utils.sendAPPSWZipFile(session, new ZipInputStream(new ByteArrayInputStream(zip.toByteArray())), phone);
        List<byte[]> streams = phone.getStreams();
        // The phone keeps one stream per zip entry, in entry order.
        assertEquals(2, streams.size());
        // the last block of an entry is written whole
        assertEquals(3 * 4096, streams.get(0).length);
        // 10000 bytes round up to three 4096-byte blocks, which is 12288 bytes. Only the first
        // 10000 are compared here, so the padding in the last block isn't checked.
        assertArrayEquals(app, Arrays.copyOf(streams.get(0), app.length));
        // An entry that is exactly one block long gets no extra block.
        assertEquals(4096, streams.get(1).length);

        // Erasing goes through the same phone, which then reports no user data.
        utils.eraseUserData(session, phone);
        assertFalse(phone.hasUserData());
    }
}
