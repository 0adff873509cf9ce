/*
 * Stand-in for PlaceholderView's SwipeDirection (com.mindorks.placeholderview, not served). Only
 * the type, named in the hook parameters of this app's generated directional binders; no caller
 * names a direction and the stand-in never swipes, so it has no constants.
 */
package com.mindorks.placeholderview;

public enum SwipeDirection {
}
