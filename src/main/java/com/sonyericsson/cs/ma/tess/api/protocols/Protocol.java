package com.sonyericsson.cs.ma.tess.api.protocols;

/**
 * Protocol interface. All protocols do not have to share same methods.
 * 
 * 
 * 
 */
public interface Protocol {

}
