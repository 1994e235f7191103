package com.sonyericsson.cs.ma.script.engine.expression.source;

/**
 * An external descriptor that a script variable can be bound to.
 */
public interface FileSource extends SourceInput {
}
