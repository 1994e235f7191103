/*
 * Reply to a new-password request, made of an int result code and a maximum number of attempts.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class NewPasswordResponse extends ServerResponse{

	private static final long serialVersionUID = 1L;
	
	public static final int NEW_PASSWORD_OK = 1;
	public static final int GET_USER_ID_ERROR = 10;
	public static final int SYSTEM_ERROR = 13;
	
	
	private int aUserMessage;
	private int aMaxNumberOfAttempts;

	/**
	 * The result code is stored as given and is not checked against the constants above.
	 */
	public NewPasswordResponse(int aUserMessage, int aMaxNumberOfAttempts){
		this.aUserMessage = aUserMessage;
		this.aMaxNumberOfAttempts = aMaxNumberOfAttempts;
	}
	
	public int getUserMessage(){
		return aUserMessage;
	}
	
	public int getMaxNumberOfAttempts(){
		return aMaxNumberOfAttempts;
	}


}
