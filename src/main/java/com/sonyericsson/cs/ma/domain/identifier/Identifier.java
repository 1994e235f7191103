/*
 * Immutable name/value pair for a device fact; toString gives name=value and prints null for a
 * missing part, e.g. IMEI=null.
 */
package com.sonyericsson.cs.ma.domain.identifier;

/**
 * One fact read from a device: its type (IMEI, model, ...) and value.
 */
public class Identifier {
	private final String name;
	private final String value;

	public Identifier(String name, String value){
		this.name = name;
		this.value = value;
	}

	public String getName(){
		return name;
	}

	public String getValue(){
		return value;
	}

	@Override
	public String toString(){
		return name + "=" + value;
	}
}
