/*
 * Stand-in for PlaceholderView's SwipeDirectionalView (com.mindorks.placeholderview, not served).
 * Only the view and the nested SwipeDirectionalOption type that this app's generated directional
 * binders name; no swipe behaviour.
 */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeDirectionalView extends SwipePlaceHolderView {

    public SwipeDirectionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Options of a directional swipe card.
     */
    public static class SwipeDirectionalOption extends SwipePlaceHolderView.SwipeOption {
    }
}
