/*
 * Runs common client requests against a local server on a copy of the shipped data. A ping and a
 * transaction go in one post; registration info is then read and edited, both without and with
 * authentication.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.stubs.server.LocalServer;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MessagesTest {

    @Test
    void serverAnswersPingTransactionPasswordAndRegistration(@TempDir Path data) throws Exception {
        try (LocalServer server = ServerCalls.start(data)) {
            // A TransactionRequest wraps several requests, and its TransactionResponse answers
            // each one in the same order, so parts[i] matches the i-th inner request.
            Object[] answers = ServerCalls.post(server, new PingRequest(new byte[] {1, 2, 3}),
                    new TransactionRequest(new ClientRequest[] {new NewPasswordRequest("tester", "TESTER@example.com"),
                        new NewPasswordRequest("tester", "other@example.com"), new SleepRequest(1)}));
            assertArrayEquals(new byte[] {1, 2, 3}, ((PingResponse) answers[0]).getLoopData());
            ServerResponse[] parts = ((TransactionResponse) answers[1]).getResponses();
            // Only the first pair of user name and mail gets NEW_PASSWORD_OK; the same user with a
            // different mail is expected to get GET_USER_ID_ERROR.
            assertEquals(NewPasswordResponse.NEW_PASSWORD_OK, ((NewPasswordResponse) parts[0]).getUserMessage());
            assertEquals(NewPasswordResponse.GET_USER_ID_ERROR, ((NewPasswordResponse) parts[1]).getUserMessage());
            assertTrue(parts[2] instanceof SleepResponse);

            // Without authentication, the registration request yields an ErrorResponse instead of
            // a response object.
            assertTrue(ServerCalls.post(server, new GetUserRegistrationInfoRequest())[0] instanceof ErrorResponse);
            DataUserRegistrationInfo info = new DataUserRegistrationInfo();
            info.setCity("Lund");
            info.setEmail("tester@example.com");
            EditUserRegistrationInfoRequest edit = new EditUserRegistrationInfoRequest(info);
            // The edit and the read carry the same authentication, so the read returns the record
            // just written, with the city and mail set above.
            edit.setAuthentication(new NGAuthentication("session", 7L, "tester"));
            assertTrue(ServerCalls.post(server, edit)[0] instanceof EditUserRegistrationInfoResponse);
            GetUserRegistrationInfoRequest get = new GetUserRegistrationInfoRequest();
            get.setAuthentication(new NGAuthentication("session", 7L, "tester"));
            DataUserRegistrationInfo read =
                    ((GetUserRegistrationInfoResponse) ServerCalls.post(server, get)[0]).getUserRegistrationInfo();
            assertEquals("Lund", read.getCity());
            assertEquals("tester@example.com", read.getEmail());
        }
    }
}
