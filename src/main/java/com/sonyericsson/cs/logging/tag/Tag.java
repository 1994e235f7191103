package com.sonyericsson.cs.logging.tag;

import java.io.Serializable;

/**
 * A tag that marks the events of a thread. It is written to the log file together with each event.
 *
 */
public interface Tag extends Serializable {

}
