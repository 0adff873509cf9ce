/*
 * Stand-in for PlaceholderView's SwipePlaceHolderView (com.mindorks.placeholderview, not served).
 * Only the nested FrameView and SwipeOption types that this app's generated swipe binders name; no
 * swipe behaviour.
 */
package com.mindorks.placeholderview;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipePlaceHolderView {

    /**
     * The frame a swipe card's row layout sits in.
     */
    public static class FrameView extends FrameLayout {

        public FrameView(Context context) {
            super(context);
        }
    }

    /**
     * Options of a swipe card.
     */
    public static class SwipeOption {
    }
}
