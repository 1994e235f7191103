/*
 * Server reply describing a failure by a message and a numeric code; toString returns only the
 * message.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class ErrorResponse extends ServerResponse{

	private static final long serialVersionUID = 1L;

	private String aMessage;
	/**
	 * Kept when the one-argument constructor is used.
	 */
	private int aErrorCode = -113;
	
	
	public ErrorResponse(String aMessage){
		this.aMessage = aMessage;		
	}
	
	public ErrorResponse(String aMessage, long aErrorCode){
		this.aMessage = aMessage;
		// The long code is narrowed to int, keeping only its low 32 bits, so 4294967297 becomes 1.
		this.aErrorCode = (int) aErrorCode;
	}
	
	public String getMessage(){
		return aMessage;
	}
	
	public int getErrorCode(){
		return aErrorCode;
	}
	
	@Override
	public String toString(){
		return this.getMessage();
	}
}
