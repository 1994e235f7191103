package com.sonyericsson.cs.ma.fc.core.operation;

import com.sonyericsson.cs.ma.fc.core.user.Password;

/**
 * Factory of the operations of a session.
 */
public interface AdapterFactory extends com.sonyericsson.cs.ma.fc.core.session.AdapterFactory {

    ReadOperation createReadOperation(OperationParameters parameters);

    WriteOperation createWriteOperation(OperationParameters parameters);

    Transfer createTransfer(OperationParameters parameters);

    Command createCommand(OperationParameters parameters);

    String getServiceId();

    Password autoLogin(String email);
}
