/*
 * Stand-in for PlaceholderView's @Keep annotation (com.mindorks.placeholderview, not served).
 * Written from how this app's generated binders use it: a marker on each binder class, which the
 * list finds by name.
 */
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Keep {
}
