/*
 * Supplies the operation framework with registration-backed read, write, transfer and command
 * objects, each built from the given parameters. getServiceId reads the service id from the shared
 * configuration. autoLogin asks the service for the stored password of an email address. It
 * decrypts the password with the key returned in the response, starts a session login, and wraps
 * the result in an application Password. Errors on that path are logged and result in null.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.adapter.registration.RegistrationCommand;
import com.sonyericsson.cs.ma.fc.core.adapter.registration.RegistrationReadOperation;
import com.sonyericsson.cs.ma.fc.core.adapter.registration.RegistrationTransfer;
import com.sonyericsson.cs.ma.fc.core.adapter.registration.RegistrationWriteOperation;
import com.sonyericsson.cs.ma.fc.core.adapter.registration.SessionLogin;
import com.sonyericsson.cs.ma.fc.core.user.Password;
import com.sonyericsson.cs.ma.fc.core.operation.AdapterFactory;
import com.sonyericsson.cs.ma.fc.core.operation.Command;
import com.sonyericsson.cs.ma.fc.core.operation.OperationParameters;
import com.sonyericsson.cs.ma.fc.core.operation.ReadOperation;
import com.sonyericsson.cs.ma.fc.core.operation.Transfer;
import com.sonyericsson.cs.ma.fc.core.operation.WriteOperation;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginResponse;
import com.sonyericsson.cs.ma3.common.security.PasswordCipher;
import com.sonyericsson.cs.ma3.serviceclient.core.config.Configuration;
import com.sonyericsson.cs.ma3.serviceclient.core.request.RequestExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.request.account.AutoLoginRequest;

/**
 * Factory of service adapter components.
 */
class ServiceAdapterFactory implements AdapterFactory {
    /**
     * Constants used by index: one configuration key and two error messages, each passed through
     * decode when the class is initialized.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };
    private static final LoggerInterface LOGGER = LoggingHandler.createLogger();

    public ReadOperation createReadOperation(final OperationParameters parameters) {
        return new RegistrationReadOperation(parameters);
    }

    public WriteOperation createWriteOperation(final OperationParameters parameters) {
        return new RegistrationWriteOperation(parameters);
    }

    public Transfer createTransfer(final OperationParameters parameters) {
        return new RegistrationTransfer(parameters);
    }

    public Command createCommand(final OperationParameters parameters) {
        return new RegistrationCommand(parameters);
    }

    /**
     * The configuration is read on every call, so later changes to that value are picked up.
     */
    public String getServiceId() {
        return Configuration.getInstance().getValue(STRINGS[2]);
    }

    public Password autoLogin(final String email) {
        String password = null;
        AutoLoginRequest autoLogin = new AutoLoginRequest(email);
        try {
            AutoLoginResponse response = (AutoLoginResponse) RequestExecutor.execute(autoLogin, null);

            // A password is accepted only when the request reports no error for the response and
            // the result code is 1. Any other outcome leaves password null without logging.
            if (autoLogin.getError(response) == null && response.getResult() == 1) {
                // The decrypted bytes become a string under ISO-8859-1, one char per byte.
                password = ByteUtils.bytesToString(PasswordCipher.decrypt(response.getPassword(), response.getKey()
                        .getEncoded()), StandardCharset.ISO_8859_1_CHARSET, false);
                // password is assigned before this login call, so if login throws, the exception
                // is logged and a Password is still returned.
                SessionLogin.login(email, password);
            }
        } catch (CommunicationException cex) {
            ServiceAdapterFactory.LOGGER.error(AdapterConstants.EC_B5_01C, STRINGS[1]);
        } catch (Exception e) {
            ServiceAdapterFactory.LOGGER.error(AdapterConstants.EC_B5_01D, STRINGS[0]);
        }

        Password applicationPassword = null;
        // A null result tells the caller that auto-login produced no password.
        if (password != null) {
            applicationPassword = new Password(password);
        }

        return applicationPassword;
    }

    /**
     * Removes the XOR mask from an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Same scheme as in DeviceSessionManager with different masks: index 3 uses 69, and index
        // 9 gives 9 % 5 = 4 and mask 116.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 69;
                    break;
                default:
                    mask = 116;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }
}
