/*
 * Runs a daemon thread that checks the progress monitor every 100 ms while an identification is
 * active, and calls abortIdentification once the monitor reports a cancel. start must come before
 * stop. stop ends the polling by clearing running and interrupting the sleep. getExecutionTime
 * measures the time between the two calls.
 */
package com.sonyericsson.cs.device.identification;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;

import java.io.IOException;

/**
 * Watches the progress monitor while an identification runs: when the user cancels, the identification is aborted
 * so that its reading ends.
 */
@com.sonyericsson.cs.generic.j.a
class b implements Runnable {
	private final GenericIdentification identification;
	private final ProgressMonitor monitor;
	private volatile boolean running;
	private volatile boolean canceled;
	private long startTime;
	private long endTime;
	private Thread thread;

	b(GenericIdentification identification, ProgressMonitor monitor){
		this.identification = identification;
		this.monitor = monitor;
	}

	void start(){
		startTime = System.currentTimeMillis();
		running = true;
		thread = new Thread(this, getClass().getName());
		thread.setDaemon(true);
		thread.start();
	}

	void stop(){
		running = false;
		endTime = System.currentTimeMillis();
		if(thread != null){
			thread.interrupt();
		}
	}

	boolean isCanceled(){
		return canceled;
	}

	long getExecutionTime(){
		// While running, this is the time elapsed so far; after stop it is endTime minus
		// startTime, so starting at 1000 and stopping at 1350 gives 350.
		return (running ? System.currentTimeMillis() : endTime) - startTime;
	}

	@Override
	public void run(){
		// canceled is never cleared, so after a cancel, a thread started by a later start call
		// exits at once.
		while(running && !canceled){
			if(monitor != null && monitor.isCanceled()){
				canceled = true;
				try{
					identification.abortIdentification();
				}catch(IOException e){
					GenericIdentification._access$0().info(String.valueOf(e));
				}
				return;
			}
			try{
				Thread.sleep(100);
			}catch(InterruptedException e){
				return;
			}
		}
	}
}
