/*
 * Stand-in for PlaceholderView's @Layout annotation (com.mindorks.placeholderview, not served).
 * Written from how this app's items use it; it names the item's row layout. The stand-in list takes
 * the layout id from the item's generated binder, so nothing reads this annotation.
 */
package com.mindorks.placeholderview.annotations;

public @interface Layout {
    int value();
}
