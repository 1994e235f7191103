/*
 * Makes a session's read, write, transfer and command operations from operation parameters, names
 * the session's service and logs users in by mail address.
 */
package com.sonyericsson.cs.ma.fc.core.session;

import com.sonyericsson.cs.ma.fc.core.operation.Command;
import com.sonyericsson.cs.ma.fc.core.operation.OperationParameters;
import com.sonyericsson.cs.ma.fc.core.operation.ReadOperation;
import com.sonyericsson.cs.ma.fc.core.operation.Transfer;
import com.sonyericsson.cs.ma.fc.core.operation.WriteOperation;
import com.sonyericsson.cs.ma.fc.core.user.Password;

/**
 * Factory of the operations of a session.
 */
public interface AdapterFactory {

    /**
     * The method called, not the parameters, picks the kind of operation.
     */
    ReadOperation createReadOperation(OperationParameters parameters);

    WriteOperation createWriteOperation(OperationParameters parameters);

    Transfer createTransfer(OperationParameters parameters);

    Command createCommand(OperationParameters parameters);

    /**
     * Id of the service whose operations this factory makes.
     */
    String getServiceId();

    /**
     * Logs the user of the mail address in.
     *
     * @return the user's password, null if the server knows none
     */
    Password autoLogin(String email);
}
