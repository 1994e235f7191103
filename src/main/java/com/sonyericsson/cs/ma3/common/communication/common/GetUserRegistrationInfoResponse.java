/*
 * Reply holding registration details that are set once in the constructor and returned as the same
 * object by the getter, with no setter.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;

public class GetUserRegistrationInfoResponse extends ServerResponse{
	
	private static final long serialVersionUID = 1L;

	private DataUserRegistrationInfo aUserRegistrationInfo;
	
	public GetUserRegistrationInfoResponse(DataUserRegistrationInfo aUserRegistrationInfo){
		this.aUserRegistrationInfo = aUserRegistrationInfo;
	}
	
	public DataUserRegistrationInfo getUserRegistrationInfo(){
		return aUserRegistrationInfo;
	}
}
