/*
 * Declares a runtime-retained field annotation whose string value names the configuration key used
 * when that field is injected.
 */
package com.sonyericsson.cs.ma.tess.api.inject;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines which configuration key to use in injection.
 * 
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectConfigValue {
    /**
     * Has no default, so every use of the annotation must supply the key.
     */
    public String value();
}
