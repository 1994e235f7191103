package com.sonyericsson.cs.ma.tess.api.inject;

import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines that this annotated method is used for a specific service.
 * 
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ServiceMethod {
    /**
     * Exactly one service per method, because this is a single value, unlike the array in
     * IncludeFor.
     */
    public ServiceType value();
}
