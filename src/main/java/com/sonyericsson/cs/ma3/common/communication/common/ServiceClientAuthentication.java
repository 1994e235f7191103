/*
 * Credentials made of a single session id byte array, kept by reference and replaceable through
 * the setter.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class ServiceClientAuthentication extends Authentication{

	private static final long serialVersionUID = 1L;
	
	private byte[] aSessionId;

	public ServiceClientAuthentication(byte[] aSessionId){
		this.aSessionId = aSessionId;
	}
	
	public void setSessionId(byte[] aSessionId) {
		this.aSessionId = aSessionId;
	}
	public byte[] getSessionId() {
		return aSessionId;
	}
    
}
