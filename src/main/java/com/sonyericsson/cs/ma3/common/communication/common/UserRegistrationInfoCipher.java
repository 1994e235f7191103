/*
 * Encrypts or decrypts in place each of the sixteen text fields of a registration-info object with
 * the cipher passed in, and also updates two process-wide statics, ServerResponse.cipherCounter
 * and ClientRequest.cipherActive. Encryption raises the counter by one only while the flag is
 * true. Decryption flips the flag only when the counter was nonzero on entry. Because both values
 * are static, every caller in the process shares them, and a decrypt call changes how later
 * encrypt calls behave.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.security.SecurityCipher;

public class UserRegistrationInfoCipher {
	
	/**
	 * Each field is replaced by the cipher's output for its current value, so calling this twice
	 * encrypts twice. The caller's object is modified and nothing is returned.
	 */
	public static void encryptFields(DataUserRegistrationInfo dataUserRegistrationInfo, SecurityCipher cipher){
	    // The counter is read before the fields are processed and written back only at the end, so
	    // if a cipher call throws, neither static changes.
	    int id = ServerResponse.cipherCounter;

		dataUserRegistrationInfo.setBuilding(cipher.encrypt(dataUserRegistrationInfo.getBuilding()));
		dataUserRegistrationInfo.setCity(cipher.encrypt(dataUserRegistrationInfo.getCity()));
		dataUserRegistrationInfo.setCompany(cipher.encrypt(dataUserRegistrationInfo.getCompany()));
		dataUserRegistrationInfo.setCountry(cipher.encrypt(dataUserRegistrationInfo.getCountry()));
		dataUserRegistrationInfo.setEmail(cipher.encrypt(dataUserRegistrationInfo.getEmail()));
		dataUserRegistrationInfo.setFirstName(cipher.encrypt(dataUserRegistrationInfo.getFirstName()));
		dataUserRegistrationInfo.setLastName(cipher.encrypt(dataUserRegistrationInfo.getLastName()));
		dataUserRegistrationInfo.setMobilePhone(cipher.encrypt(dataUserRegistrationInfo.getMobilePhone()));
		dataUserRegistrationInfo.setOfficePhone(cipher.encrypt(dataUserRegistrationInfo.getOfficePhone()));
		dataUserRegistrationInfo.setState(cipher.encrypt(dataUserRegistrationInfo.getState()));
		dataUserRegistrationInfo.setStreet(cipher.encrypt(dataUserRegistrationInfo.getStreet()));
		dataUserRegistrationInfo.setTitle(cipher.encrypt(dataUserRegistrationInfo.getTitle()));
		dataUserRegistrationInfo.setUserDescription(cipher.encrypt(dataUserRegistrationInfo.getUserDescription()));
		dataUserRegistrationInfo.setUserName(cipher.encrypt(dataUserRegistrationInfo.getUserName()));
		dataUserRegistrationInfo.setUserType(cipher.encrypt(dataUserRegistrationInfo.getUserType()));
		dataUserRegistrationInfo.setZipCode(cipher.encrypt(dataUserRegistrationInfo.getZipCode()));

		// Example: with cipherActive true and the counter at 2, the counter becomes 3; with the
		// flag false, it stays at 2.
		if(ClientRequest.cipherActive){
		    id++;
		    ServerResponse.cipherCounter = id;
		}
	}

	/**
	 * Mirrors encryptFields field by field, replacing each value with the cipher's decryption of
	 * it and modifying the caller's object.
	 */
	public static void decryptFields(DataUserRegistrationInfo dataUserRegistrationInfo, SecurityCipher cipher){
	    int id = ServerResponse.cipherCounter;

		dataUserRegistrationInfo.setBuilding(cipher.decrypt(dataUserRegistrationInfo.getBuilding()));
		dataUserRegistrationInfo.setCity(cipher.decrypt(dataUserRegistrationInfo.getCity()));
		dataUserRegistrationInfo.setCompany(cipher.decrypt(dataUserRegistrationInfo.getCompany()));
		dataUserRegistrationInfo.setCountry(cipher.decrypt(dataUserRegistrationInfo.getCountry()));
		dataUserRegistrationInfo.setEmail(cipher.decrypt(dataUserRegistrationInfo.getEmail()));
		dataUserRegistrationInfo.setFirstName(cipher.decrypt(dataUserRegistrationInfo.getFirstName()));
		dataUserRegistrationInfo.setLastName(cipher.decrypt(dataUserRegistrationInfo.getLastName()));
		dataUserRegistrationInfo.setMobilePhone(cipher.decrypt(dataUserRegistrationInfo.getMobilePhone()));
		dataUserRegistrationInfo.setOfficePhone(cipher.decrypt(dataUserRegistrationInfo.getOfficePhone()));
		dataUserRegistrationInfo.setState(cipher.decrypt(dataUserRegistrationInfo.getState()));
		dataUserRegistrationInfo.setStreet(cipher.decrypt(dataUserRegistrationInfo.getStreet()));
		dataUserRegistrationInfo.setTitle(cipher.decrypt(dataUserRegistrationInfo.getTitle()));
		dataUserRegistrationInfo.setUserDescription(cipher.decrypt(dataUserRegistrationInfo.getUserDescription()));
		dataUserRegistrationInfo.setUserName(cipher.decrypt(dataUserRegistrationInfo.getUserName()));
		dataUserRegistrationInfo.setUserType(cipher.decrypt(dataUserRegistrationInfo.getUserType()));
		dataUserRegistrationInfo.setZipCode(cipher.decrypt(dataUserRegistrationInfo.getZipCode()));

		// Example: a counter of 0 leaves the flag unchanged. A counter of 3 turns a true flag
		// false, so later encryptFields calls stop raising the counter until another decrypt flips
		// the flag back.
		if(id != 0){
		    ClientRequest.cipherActive = !ClientRequest.cipherActive;
		}
	}

}
