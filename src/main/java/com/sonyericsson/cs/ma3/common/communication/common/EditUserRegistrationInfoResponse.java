/*
 * Reply to an edit of registration details; it adds nothing to the base response fields.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class EditUserRegistrationInfoResponse extends ServerResponse{

	private static final long serialVersionUID = 1L;

}
