/*
 * Runs the identification step. Unless aborted, it opens a device session, reports it to the
 * ScriptHost and hands an IdentificationTask to the session's readyToIdentify. The task receives
 * this state's lock, and the outcome is read while holding that lock: success moves to
 * SERVICE_EXECUTION, and a task that is not executing marks result 6. An abort marks result -28
 * and returns the current state unchanged.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.device.identification.IdentificationDeviceRestarter;
import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.data.source.IdentifierSource;

import java.util.concurrent.locks.ReentrantLock;

class IdentifyState extends AbstractIdentificationState {

    private final IdentificationDeviceRestarter restarter;
    private final Device device;
    private final ReentrantLock lock;
    private final com.sonyericsson.cs.device.identification.IdentificationRunner runner;
	/**
	 * Starts as FINISHED and is never reset, so a call whose task does not succeed returns
	 * whatever an earlier call left.
	 */
	private StatemachineState state;
	private final IdentifierSource sessionListener;
	private final DeviceSessionFactory sessionFactory;
	/**
	 * The same entity given to the superclass, kept here because the superclass field is private.
	 */
	private final DeviceEntity entity2;
	private final ScriptHost callback;

	public IdentifyState(Device device,
                         IdentificationDeviceRestarter restarter,
                         IdentifierSource service,
                         DeviceSessionFactory sessionFactory,
                         DeviceEntity entity,
                         com.sonyericsson.cs.device.identification.IdentificationRunner runner2, ScriptHost callback) {
		super(entity);
		this.device = device;
		this.lock = new ReentrantLock();
		this.restarter = restarter;
		this.state = StatemachineState.FINISHED;
		this.sessionListener = service;
		this.sessionFactory = sessionFactory;
		this.entity2 = entity;
		this.runner = runner2;
		this.callback = callback;
	}

	@Override
    StatemachineState execute(boolean aborted, IdentificationSession session) {
		if (!aborted) {
			final DeviceSession deviceSession = createSession();
			final IdentificationTask execution = new IdentificationTask(this.lock, sessionListener, session, device, runner, restarter, this);
			deviceSession.readyToIdentify(execution); 
			this.lock.lock();
			try {
				if (execution.successful()) {
					this.state = StatemachineState.SERVICE_EXECUTION;
				} 
				if (!execution.isExecuting()) {
					// Also applied when the task succeeded, so a successful task that has stopped
					// executing still gets result 6 unless an earlier result was non-zero.
					session.applyResult(6);
				}
			} finally {
				this.lock.unlock();
			}
			if (ExitState.debugEnabled) {
				session.applyResult(-28);
			}
		} else {
			session.applyResult(-28);
		}
       return state;
    }

	/**
	 * The callback learns of the session before identification is handed to it.
	 */
	private DeviceSession createSession() {
		DeviceSession session = this.sessionFactory.createSession(entity2, device);
		callback.onSessionStarted(session); 
		return session;
	}

}
