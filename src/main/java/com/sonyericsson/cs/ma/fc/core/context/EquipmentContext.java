package com.sonyericsson.cs.ma.fc.core.context;

import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager;
import com.sonyericsson.cs.ma.fc.core.procedure.ProcedureRegistry;
import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;

/**
 * The parts of a prepared session that the update wizard's connect step uses.
 */
public interface EquipmentContext {

    /** @return the manager that tells of the phones' sessions */
    SessionManager getSessionManager();

    /** @return the device manager, deactivated when the wizard leaves the connect step */
    DeviceLifecycle getDeviceManager();

    /** @return the products by model identifier */
    ProductRepository getProductRegistry();

    /** @return the products' update procedures */
    ProcedureRegistry getProcedureRegistry();
}
