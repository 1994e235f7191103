/*
 * Outcome of one identification run: the identifier list, the statistics and at most one
 * exception. isOK means there is no exception, and isCanceled singles out UserCanceledException.
 */
package com.sonyericsson.cs.device.identification;

import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;

import java.util.List;

@com.sonyericsson.cs.generic.j.a
public class IdentificationResult {
	private final List<Identifier> identifiers;
	private final GenericIdentificationStatistics statistics;
	private final Exception exception;

	/**
	 * Stores the list reference itself, so the result shows later changes made by the list's
	 * owner.
	 */
	public IdentificationResult(List<Identifier> identifiers, GenericIdentificationStatistics stats,Exception e){
		this.identifiers = identifiers;
		this.statistics = stats;
		this.exception = e;
	}
	public List<Identifier> getIdentifiers(){
		return this.identifiers;
	}
	public GenericIdentificationStatistics getStatistics(){
		return this.statistics;
	}
	/**
	 * A cancel also makes this false, so check isCanceled first to tell a cancel from a failure.
	 */
	public boolean isOK(){
		return (this.exception == null);
	}
	public boolean isCanceled(){
		return (this.exception != null && this.exception instanceof UserCanceledException);
	}
	public Exception getException(){
		return this.exception;
	}
}
