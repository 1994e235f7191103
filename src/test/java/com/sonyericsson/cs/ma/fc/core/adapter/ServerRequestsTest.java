/*
 * Drives three client paths against a LocalServer started on the JUnit temporary directory: the
 * session adapter's automatic login with SessionLogin, the registration adapter's country and
 * user-type lists, and the voucher client. Each test first writes the data file the server reads
 * from that directory. It then starts the server and passes its URL to the client through a system
 * property before calling the client. The properties are process-wide, so clearSettings removes
 * all three after every test to keep one test's address from reaching the next.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma.domain.product.IMEI;
import com.sonyericsson.cs.ma.common.exceptions.UnexpectedException;
import com.sonyericsson.cs.ma.fc.core.adapter.registration.RegistrationAdapter;
import com.sonyericsson.cs.ma.fc.core.adapter.registration.SessionLogin;
import com.sonyericsson.cs.ma.fc.core.adapter.voucher.VoucherClient;
import com.sonyericsson.cs.ma.fc.core.domain.AuthenticationKeyException;
import com.sonyericsson.cs.ma.fc.core.user.Country;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataState;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataUserType;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ConfigKeys;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.RegistrationSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ClientSettings;
import com.sonyericsson.cs.stubs.server.LocalServer;

import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ADAPTER-SESSION (automatic login, AUTH), REGISTRATION (the countries and services offered) and VOUCHER: the adapter's
 * requests to the local server.
 */
class ServerRequestsTest {

    /**
     * Fresh for every test and given to LocalServer as its data directory, so one test's files
     * never reach another.
     */
    @TempDir
    Path data;

    @AfterEach
    void clearSettings() {
        System.clearProperty(ServiceClientSettings.SERVER_URL);
        System.clearProperty("service.mode");
        System.clearProperty(ConfigKeys.VOUCHER_SERVICE_URL);
    }

    @Test
    void sessionLogsInWithThePasswordTheServerCiphered() throws Exception {
        // One line maps the mail address to its password, written in ISO-8859-1, the encoding
        // Properties.load(InputStream) reads.
        Files.write(data.resolve("passwords.properties"), "user@example.com=secret\n".getBytes("ISO-8859-1"));
        // getUrl gives the address the client must use, so no port is written into the test;
        // try-with-resources stops the server even when an assertion fails.
        try (LocalServer server = new LocalServer(0, data.toFile())) {
            System.setProperty(ServiceClientSettings.SERVER_URL, server.getUrl());
            ServiceAdapterFactory session = new ServiceAdapterFactory();
            // A known address yields the stored password; an unknown one yields null rather than
            // an exception, as the next line checks.
            assertEquals("secret", session.autoLogin("user@example.com").getValue());
            assertNull(session.autoLogin("nobody@example.com"));
            // AUTH: the login over the program's server connection takes the server's password for the mail
            // address and refuses another; the failure of the password's hidden digest gets a status with an empty
            // plug-in id, which throws (README)
            Throwable stop = assertThrows(UnexpectedException.class,
                    () -> SessionLogin.login("user@example.com", "secret")).getCause();
            assertEquals(IllegalArgumentException.class, stop.getClass());
            // Frame 4 of the cause's stack trace must be saveHash, so adding or removing a call
            // between the throw and saveHash breaks this assertion even if behaviour is unchanged.
            assertEquals("saveHash", stop.getStackTrace()[4].getMethodName());
            assertThrows(AuthenticationKeyException.class, () -> SessionLogin.login("user@example.com", "other"));
            // After both failed logins the client settings must still be unlocked.
            assertFalse(ClientSettings.getInstance().isLocked());
        }
    }

    @Test
    void registrationOffersTheServersCountriesSortedWithTheirStates() throws Exception {
        Files.createDirectories(data.resolve("registration"));
        try (OutputStream file = Files.newOutputStream(data.resolve("registration/settings.ser"));
                ObjectOutputStream out = new ObjectOutputStream(file)) {
            // Sweden (id 2, no states) is written before Brazil (id 1, states Rio then Acre), the
            // reverse of name order for both countries and states, so the assertions below show
            // that the adapter sorts them.
            out.writeObject(new RegistrationSettings(new DataCountry[] {
                new DataCountry(2, "Sweden", new DataState[0]),
                new DataCountry(1, "Brazil", new DataState[] {new DataState(8, "Rio"), new DataState(7, "Acre")})},
                new DataUserType[] {new DataUserType(3, "Shop")}));
        }
        try (LocalServer server = new LocalServer(0, data.toFile())) {
            System.setProperty(ServiceClientSettings.SERVER_URL, server.getUrl());
            RegistrationAdapter registration = new RegistrationAdapter(0);
            List<Country> countries = registration.listRegistrations();
            // The list's toString shows the country names, Brazil before Sweden, the opposite of
            // the order they were written in.
            assertEquals("[Brazil, Sweden]", countries.toString());
            assertEquals("[Acre, Rio]", countries.get(0).getStates().toString());
            // The single user type written above, id 3, comes back as the first service.
            assertEquals(3, registration.listServices().get(0).getId());
        }
    }

    @Test
    void voucherOfAnOrderComesFromTheVoucherService() throws Exception {
        Files.write(data.resolve("vouchers.properties"), "35123456789012.7=VOUCHER7\n".getBytes("ISO-8859-1"));
        try (LocalServer server = new LocalServer(0, data.toFile())) {
            System.setProperty("service.mode", "2");
            // The voucher client takes its address from VOUCHER_SERVICE_URL, not SERVER_URL, so
            // both tests' servers are found through different properties.
            System.setProperty(ConfigKeys.VOUCHER_SERVICE_URL, server.getUrl());
            VoucherClient vouchers = new VoucherClient();
            assertEquals("VOUCHER7", vouchers.requestVoucher(new IMEI("35123456789012"), 7).getCode());
            // Order 8 has no line in the file, so the request yields null rather than throwing.
            assertNull(vouchers.requestVoucher(new IMEI("35123456789012"), 8));
        }
    }
}
