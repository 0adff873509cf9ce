/*
 * Stand-in for PlaceholderView's SwipeDirectionalView (com.mindorks.placeholderview, not served).
 * Only the nested SwipeDirectionalOption type that this app's generated directional binders name;
 * no swipe behaviour.
 */
package com.mindorks.placeholderview;

public class SwipeDirectionalView {

    /**
     * Options of a directional swipe card.
     */
    public static class SwipeDirectionalOption extends SwipePlaceHolderView.SwipeOption {
    }
}
