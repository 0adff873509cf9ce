/*
 * Stand-in for PlaceholderView's @Keep annotation (com.mindorks.placeholderview, not served).
 * Written from how this app's generated binders use it: a marker on each binder class, which the
 * list finds by name.
 */
package com.mindorks.placeholderview.annotations;

public @interface Keep {
}
