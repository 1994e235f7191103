package com.sonyericsson.cs.ma.tess.api.inject;

import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines to which tess services the field is included. Annotations can be used to
 * programmatically include extra functionality to different services (enums)
 * 
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IncludeFor {
    /**
     * Services that receive this field. It is an array, so one field can be included for several
     * services. An empty array lists none.
     */
    ServiceType[] value();
}
