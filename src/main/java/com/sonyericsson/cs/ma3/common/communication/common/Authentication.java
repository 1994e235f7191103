/*
 * Empty serializable base type for the credentials a ClientRequest carries.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import java.io.Serializable;

public class Authentication implements Serializable {

	private static final long serialVersionUID = 1L;
	
	
	
	
}
