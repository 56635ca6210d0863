/*
 * Declares a Guice binding annotation, kept at runtime so reflection can see it, that may be
 * placed on types and methods.
 */
package com.amazon.dcp.framework;

import com.amazon.com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Retention(value = RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface LogVerificationTest {}
