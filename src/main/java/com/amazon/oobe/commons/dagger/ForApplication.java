package com.amazon.oobe.commons.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * qualifier for inject global application context.
 *
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForApplication {}
