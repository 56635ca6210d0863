/* Stand-in for the coral model annotations (not served): annotations only, kept at run time. */
package com.amazon.coral.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ListMemberConstraint {
    NestedConstraints value();
}
