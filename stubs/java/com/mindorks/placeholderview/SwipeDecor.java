/*
 * Stand-in for PlaceholderView's SwipeDecor (com.mindorks.placeholderview, not served). Only the
 * type, named by this app's generated swipe binders; no swipe behaviour.
 */
package com.mindorks.placeholderview;

public class SwipeDecor {
}
