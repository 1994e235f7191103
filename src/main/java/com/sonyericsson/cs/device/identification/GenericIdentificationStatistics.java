/*
 * Immutable holder of the values an identification run read: IMEI, MEID, model, and CXC and CDA
 * codes with their versions. It is the type GenericIdentification.getStatistics returns and
 * IdentificationResult carries.
 */
package com.sonyericsson.cs.device.identification;

@com.sonyericsson.cs.generic.j.a
public class GenericIdentificationStatistics {
	private final String imei;
	private final String meid;
	private final String model;
	private final String cda;
	private final String cdaVer;
	private final String cxc;
	private final String cxcVer;

	/**
	 * The parameters come in CXC-then-CDA order, while toString prints CDA before CXC.
	 */
	public GenericIdentificationStatistics(String imei,String meid,String model,String cxcCode,String cxcVer,String cdaCode,String cdaVer){
		this.imei = imei;
		this.meid = meid;
		this.model = model;
		this.cxc = cxcCode;
		this.cxcVer = cxcVer;
		this.cda = cdaCode;
		this.cdaVer = cdaVer;
	}
	/**
	 * Leaves meid null, so getMeid returns null for objects built this way.
	 */
	public GenericIdentificationStatistics(String imei,String model,String cxcCode,String cxcVer,String cdaCode,String cdaVer){
		this(imei,null,model,cxcCode,cxcVer,cdaCode,cdaVer);
	}
	public String getImei(){
		return this.imei;
	}
	public String getMeid(){
		return this.meid;
	}
	public String getModel(){
		return this.model;
	}
	public String getCXC(){
		return this.cxc;
	}
	public String getCXCVer(){
		return this.cxcVer;
	}
	public String getCDA(){
		return this.cda;
	}
	public String getCDAVer(){
		return this.cdaVer;
	}
	/**
	 * Joins the IMEI, the CDA code and version, then the CXC code and version, with text from
	 * STRINGS. The model and MEID are not included.
	 */
	public String toString(){
		int flag = IdentificationServiceUtilityImpl.g;
		String s = STRINGS[0]+imei+STRINGS[1]+this.cda+STRINGS[3]+this.cdaVer+STRINGS[2]+this.cxc+" "+this.cxcVer;

		if(flag != 0){
			GenericIdentification.d++;

		}

		return s;
	}

	// Encoded text, decoded once at class load
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };
 
	// every character is masked with a five-value repeating key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			chars[j] = ((char)(chars[j] ^ (j % 5 == 0 ? 84 : j % 5 == 1 ? 119 : j % 5 == 2 ? 89 : j % 5 == 3 ? 116 : 108)));
		}
		String str;
		str = new String(chars).intern();

		return str;
	}
}
