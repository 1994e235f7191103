/*
 * Base class for identification runs, built as a template method. runIdentification starts helper
 * b with this instance and the progress monitor, then calls the subclass's readIdentifiers. Its
 * finally block stops b and calls setIdentifiers and getStatistics, so partial results come back
 * even after a failure. Subclasses record values through setIdentifier, which appends non-empty
 * values to the shared identifiers list that the result object receives. Other helpers turn a
 * device id into an MEID or IMEI identifier, take 8-character prefixes, and turn a DRM status byte
 * block into a joined list of names.
 */
package com.sonyericsson.cs.device.identification;

import com.sonyericsson.cs.device.identification.internal.logging.GenericIdentificationErrorCodes;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.product.IMEI;
import com.sonyericsson.cs.ma.domain.product.MEID;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

@com.sonyericsson.cs.generic.j.a
public abstract class GenericIdentification implements IdentificationRunner{

	// Encoded text, decoded once at class load
	private static final String[] STRINGS = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};

	private static final LoggerInterface LOG = LoggingHandler.createLogger();
	/**
	 * This class only appends to this list. The same list object is handed to
	 * IdentificationResult, so any later additions also show through the result.
	 */
	private final List<Identifier> identifiers = new ArrayList<Identifier>();

	/**
	 * The insertion order of this LinkedHashMap, not numeric id order, fixes the order of names in
	 * parseDRMByteArray's output; for example, 105 is listed before 104.
	 */
	private static final LinkedHashMap<Integer, String> DRM_NAMES = new LinkedHashMap<Integer, String>();
	static{
		DRM_NAMES.put(101, decode(toChars("")));
		DRM_NAMES.put(105, decode(toChars("")));
		DRM_NAMES.put(104, decode(toChars("")));
		DRM_NAMES.put(102, decode(toChars("")));
		DRM_NAMES.put(103, decode(toChars("")));
		DRM_NAMES.put(106, decode(toChars("")));
		DRM_NAMES.put(107, decode(toChars("")));
		DRM_NAMES.put(205, decode(toChars("")));
		DRM_NAMES.put(204, decode(toChars("")));
		DRM_NAMES.put(202, decode(toChars("")));
		DRM_NAMES.put(203, decode(toChars("")));
		DRM_NAMES.put(206, decode(toChars("")));
		DRM_NAMES.put(207, decode(toChars("")));
	}

	@Override
	public IdentificationResult runIdentification(GenericCommunicationChannel ma, IdentificationDeviceRestarter restarter,
			ProgressMonitor t){
		int flag = IdentificationServiceUtilityImpl.g;
		Exception exc = null;
		GenericIdentificationStatistics stats = null;

		// isCanceled and getExecutionTime on es are read in the catch block below.
		b es = new b(this,t);
		try{

			es.start();

			readIdentifiers(restarter, ma);

		}catch(Exception e2){
			// Any exception from readIdentifiers is sorted by es.isCanceled. A cancel becomes a
			// UserCanceledException, which makes IdentificationResult.isCanceled true. Anything
			// else is wrapped in an IOException that keeps the cause. Neither is rethrown; both
			// travel in the result.
			if(es.isCanceled()){
				LOG.warn(GenericIdentificationErrorCodes.EC_FA_002, STRINGS[5] +es.getExecutionTime()+ STRINGS[3]);
				exc = new UserCanceledException(STRINGS[6]);
			}else{
				String errorMessage = STRINGS[4] + e2.getMessage();
				LOG.error(GenericIdentificationErrorCodes.EC_FA_000, errorMessage, e2);
				exc = new IOException(errorMessage,e2);
			}

		}finally{
			// Runs on success, failure and cancel alike, so the subclass still publishes what it
			// read and builds statistics.
			es.stop();
			setIdentifiers();
			stats = getStatistics();
		}

		IdentificationResult ir = new IdentificationResult(this.identifiers,stats,exc);
		
		if(d != 0){
			flag++;
			IdentificationServiceUtilityImpl.g = flag;
		}
		return ir;

	}

	/**
	 * Called once per run from runIdentification; any exception it throws is caught there and
	 * stored in the result instead of propagating.
	 */
	protected abstract void readIdentifiers(IdentificationDeviceRestarter restarter, GenericCommunicationChannel ma) throws Exception;
	protected abstract void setIdentifiers();
	protected abstract void abortIdentification() throws IOException;
	protected abstract GenericIdentificationStatistics getStatistics();

	/**
	 * Tries MEID parsing first and falls back to IMEI. An id that both constructors reject is
	 * passed on as null, which setIdentifier skips and only logs.
	 */
	protected void setDeviceIdIdentifier(String deviceId){
		try{
			final MEID meid = new MEID(deviceId);
			setIdentifier(STRINGS[11], meid.toString());
		}catch(IllegalArgumentException iae1){
			try{
				final IMEI imei = new IMEI(deviceId);
				setIdentifier(STRINGS[12], imei.toString());
			}catch(IllegalArgumentException iae2){
				setIdentifier(STRINGS[12], null);
			}
		}
	}

	protected static final String ID_VALUE_NONE = decode(toChars(""));
	/**
	 * Returns the first 8 characters, so a 15-digit value gives its first 8 digits. Null or
	 * shorter input gives ID_VALUE_NONE.
	 */
	protected String getTac8FromImei(String imei8or15){
		if((imei8or15 != null) && (imei8or15.length() > 7)){
			return imei8or15.substring(0, 8);
		}
		return ID_VALUE_NONE;
	}
	/**
	 * Uses the same rule as getTac8FromImei: 8 or more characters give the first 8, and anything
	 * else gives ID_VALUE_NONE.
	 */
	protected String getManufacturerCodeFromMeid(String meid5or15){
		if((meid5or15 != null) && (meid5or15.length() > 7)){
			return meid5or15.substring(0, 8);
		}
		return ID_VALUE_NONE;
	}

	protected String getValidIdentifierValue(String value){
		if(isValueValid(value)) {
			return value;
		}
		return ID_VALUE_NONE;
	}

	/**
	 * Reads a 3-byte length at offsets 2 to 4, then records from offset 5 up to 5+length. Each
	 * record is an unsigned id byte, a length byte and that many value bytes. An id counts only
	 * when its value is exactly 0x4f 0x4b. Example: length 4 and bytes 101, 2, 0x4f, 0x4b move
	 * offset from 5 to 9 and collect id 101.
	 */
	protected String parseDRMByteArray(byte data[]){
		String names = "";
		ArrayList<Integer> substrings = new ArrayList<Integer>();
		try{
			int id, length = 0;
			length = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(data, 2, 3), false);
			for(int offset = 5;offset < (5+length);){
				id = ByteUtils.signedByteToUnsignedByte(data[offset++]);
				int dcLength =  data[offset++];

				byte arrayValue[] = ByteUtils.getSubByteArray(data, offset, dcLength);
				offset += dcLength;
				if((dcLength != 2) || (arrayValue[0] != 0x4f) || (arrayValue[1]  != 0x4b)){
					LOG.info(STRINGS[2]+id);
				}else{
					substrings.add(id);
				}
			}
		}catch(ArrayIndexOutOfBoundsException aioobe){
			LOG.info(STRINGS[0]);
		}

		Iterator<Integer> iter = DRM_NAMES.keySet().iterator();
		while(iter.hasNext()){
			Integer id = iter.next();

			if(substrings.contains(id)){
				names += (STRINGS[1] + DRM_NAMES.get(id));
			}
		}
		// Drops the first 3 characters of the joined text. A total of 3 characters or fewer, as
		// when no id matched, gives ID_VALUE_NONE.
		if(names.length() > 3){
			names = names.substring(3);
		}else{
			names = ID_VALUE_NONE;
		}
		return names;
	}
	/**
	 * Adds an Identifier only for a non-null, non-empty value; a null or empty value is only
	 * logged.
	 */
	protected void setIdentifier(String type,String value){
		if(isValueValid(value)){
			LOG.info(STRINGS[8] + type+STRINGS[9]+value+"");
			Identifier identifier = new Identifier(type, value);
			this.identifiers.add(identifier);

			if(IdentificationServiceUtilityImpl.g == 0){
				return;
			}
		}
		LOG.info(STRINGS[10] + type+STRINGS[7]+value+"");
	}
	private boolean isValueValid(String value){
		return ((value != null) && (value.length() > 0))? true:false;
	}
	public static int d;

	// gives b access to the logger
	static LoggerInterface _access$0(){
		return LOG;
	}

	// a single character is first masked with 0x62
	private static char[] toChars(String encoded){
		char[] chars = encoded.toCharArray();
		if(chars.length == 1){
			chars[0] = (char)(chars[0] ^ 0x62);
		}
		return chars;
	}

	// every character is masked with a five-value repeating key
	private static String decode(char[] chars){
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
			case 0:
				key = 3;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 98;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
