/*
 * Carries an administrator's identity in a request: a user id, the current domain id and a user
 * name, with only the two ids changeable after construction.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class AdminAuthentication extends Authentication{

	private static final long serialVersionUID = 1L;
	
	private long aCurrentDomainId;
	private long aUserId;
	private String aUserName;
	
	/**
	 * Arguments come as user id, then domain id, then name, which differs from the field order
	 * above.
	 */
	public AdminAuthentication(long aUserId, long aCurrentDomainId, String aUserName){
		this.aUserId = aUserId;
		this.aCurrentDomainId = aCurrentDomainId;
		this.aUserName = aUserName;
	}
	
	public void setUserId(long aUserId) {
		this.aUserId = aUserId;
	}
	public long getUserId() {
		return aUserId;
	}
	public long getCurrentDomainId() {
		return aCurrentDomainId;
	}
	public void setCurrentDomainId(long aCurrentDomainId) {
		this.aCurrentDomainId = aCurrentDomainId;
	}

	public String getUserName() {
		return aUserName;
	}
	
}
