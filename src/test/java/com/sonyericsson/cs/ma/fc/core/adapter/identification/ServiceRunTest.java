/*
 * Fills the local database with two file records and their blob content, registers a ServiceLogic
 * under the name refresh, and asks the ConnectionService taken from the bundle context to split a
 * ServiceItem into a job for a phone whose identifiers sit in an IdentifierStore. Running that job
 * calls the logic, which copies what it receives into a list: the channel, both files' text and
 * the imei identifier. The test compares that list once execute returns. The logic is unregistered
 * in a finally block, so a failed assertion leaves no registration behind for later tests.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.localdb.LocalDatabase;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.ConnectionHolder;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma3.serviceclient.core.handling.connection.ConnectionService;
import com.sonyericsson.cs.standin.A1Phone;
import com.sonyericsson.cs.standin.InMemoryChannel;

import java.nio.file.Files;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * SERVICE-RUN: the program's connection service prepares the found service for the identified phone and its job
 * runs the service logic registered under the service's name on the phone's channel, with the service's files that
 * the download stored (their records in the extension database, their content in the blob repository, a file's
 * modification applied) and the phone's identification.
 */
class ServiceRunTest {

    @Test
    void registeredServiceLogicRunsOnThePhoneWithTheServiceFiles() throws Exception {
        BundleContext context = RunningProgram.context();
        // Only identity is checked for this channel: the logic must receive exactly this object.
        GenericCommunicationChannel channel = new InMemoryChannel(null, new A1Phone(), 64);
        LocalBlobRepository blobs = LocalDatabase.getBlobRepository();
        try (Statement database = ConnectionHolder.getInstance().getConnection().createStatement()) {
            // For file = 1 and 2 this inserts a FILE row named fileN with CONTENT_INFO_ID 900 + N
            // (901, 902), length 4, owner 21 and FILE_ID N, then writes the four bytes abcN as
            // that content. Owner 21 is the id the ServiceItem is given below, and length 4
            // matches the bytes written.
            for (int file = 1; file <= 2; file++) {
                database.execute("INSERT INTO FILE (NAME, CONTENT_INFO_ID, CONTENT_LENGTH, OWNER_ID, FILE_ID)"
                        + " VALUES ('file" + file + "', " + (900 + file) + ", 4, 21, " + file + ")");
                Files.write(blobs.getNewFilePath(new ContentId(900 + file)).toPath(), ("abc" + file).getBytes());
                // addLocalFile is called only after the bytes are on disk at the path
                // getNewFilePath gave for that content id.
                blobs.addLocalFile(new ContentId(900 + file));
            }
        }
        List<Object> received = new ArrayList<Object>();
        // The name refresh is the second argument of the ServiceItem below, which is how the run
        // finds this logic.
        ServiceRegistration<?> registration = new ServiceLogicUtility(context).addServiceLogic("refresh",
                ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH, new ServiceLogic() {
                    public ServiceLogic createInstance() {
                        // Returning this means the list the test reads is the one the running
                        // logic fills.
                        return this;
                    }

                    public ServiceResult execute(ServiceLogicContext device, ServiceLogicParameters files) {
                        try {
                            TessFile second = files.getParameter(TessFile.class, "file2");
                            // Overwrites offset 0 of file2 with the value 0x41424344, the bytes of
                            // ABCD in ASCII, so reading file2 afterwards gives ABCD instead of
                            // abc2.
                            second.modifyData(0, 0x41424344L);
                            // Positions matter: 0 the channel, 1 file1's text, 2 file2's text, 3
                            // the imei, as the assertions below expect.
                            received.addAll(Arrays.asList(device.getChannel(),
                                    new String(files.openStream(files.getParameter(TessFile.class, "file1"))
                                            .readAllBytes()), new String(files.openStream(second).readAllBytes()),
                                    device.getIdentificationResult().getIdentifier("imei")));
                            return new ServiceResult(ServiceResultType.SUCCESSFUL);
                        } catch (Exception e) {
                            return new ServiceResult(ServiceResultType.SERVICE_FAILED, e.getMessage(), e);
                        }
                    }
                });
        try {
            IdentificationSession session = new IdentificationSession();
            IdentifierStore phone = new IdentifierStore(() -> channel, session);
            // The identifier name imei is the one the logic asks the identification result for.
            phone.addIdentifiers(Collections.singletonList(new Identifier("imei", "351234567890124")));
            ConnectionService connection = (ConnectionService) context.getService(
                    context.getServiceReference(ConnectionService.class.getName()));
            // split builds the job for this item, phone and session; execute runs it with a null
            // first argument.
            connection.split(new ServiceItem("21", "refresh", "1", null, null, new Date()), phone, session)
                    .execute(null, new NullProgressMonitor());
            assertSame(channel, received.get(0));
            assertEquals(Arrays.asList("abc1", "ABCD", "351234567890124"), received.subList(1, 4));
        } finally {
            registration.unregister();
        }
    }
}
