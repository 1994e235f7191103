package com.sonyericsson.cs.ma.domain;

import java.io.Serializable;

/**
 * Marker for domain objects that travel between client and server.
 */
public interface DomainSerializable extends Serializable {

}
