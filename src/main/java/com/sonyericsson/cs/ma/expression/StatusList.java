/*
 * Wraps an array of Diagnostic results; hasErrors reports whether any has severity 2, the severity
 * CodedException.toEvalResult assigns.
 */
package com.sonyericsson.cs.ma.expression;

public class StatusList {

	private Diagnostic[] statuses;
	
	public StatusList(Diagnostic[] statuses) {
		this.statuses = statuses;
	}
	
	public StatusList(Diagnostic status) {
		this(new Diagnostic[] { status } );
	}
	
	public Diagnostic[] getStatuses() {
		return statuses;
	}
	
	public boolean hasErrors() {
		for (Diagnostic status: statuses) {
			if (status.getSeverity() == 2) {
				return true;
			}
		}
		return false;
	}
	
    
}
