/*
 * Runtime-retained type annotation holding one required string value that every use must supply.
 */
package com.ixlevel.checkin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScreenName {
    String value();
}
