/*
 * Single access point for the core services a prepared session draws on. Callers take its
 * connection, session, product, lifecycle and handler services from one object instead of looking
 * each one up. Whether the service client is connected is reported here as well.
 */
package com.sonyericsson.cs.ma.fc.core.context;

import com.sonyericsson.cs.ma.fc.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionRegistry;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionHandler;
import com.sonyericsson.cs.ma.fc.core.provider.DeviceHandler;
import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;

/**
 * The core components of a prepared session.
 */
public interface CoreContext {

    boolean isServiceClientConnected();

    Connector getConnector();

    SessionManager getSessionManager();

    ProductRepository getProductRepository();

    SessionRegistry getSessionRegistry();

    DeviceLifecycle getDeviceLifecycle();

    InstructionHandler getInstructionHandler();

    DeviceHandler getDeviceHandler();
}
