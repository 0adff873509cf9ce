/*
 * Stand-in for PlaceholderView's ExpandableViewBinder (com.mindorks.placeholderview, not served).
 * Written from this app's generated <Item>$ExpandableViewBinder classes so that they compile: the
 * constructor and the members they override or call. No expandable list uses it here.
 */
package com.mindorks.placeholderview;

import android.view.View;

public abstract class ExpandableViewBinder<T, V extends View> extends ViewBinder<T, V> {

    private boolean expanded;

    public ExpandableViewBinder(T resolver, int layoutId, boolean nullable, boolean parent, boolean singleExpanded) {
        super(resolver, layoutId, nullable);
    }

    protected abstract void bindAnimation(int deviceWidth, int deviceHeight, V view);

    protected abstract void bindParentPosition(int position);

    protected abstract void bindChildPosition(int position);

    protected abstract void bindToggle(T resolver, V view);

    protected abstract void bindExpand(T resolver);

    protected abstract void bindCollapse(T resolver);

    protected boolean isExpanded() {
        return expanded;
    }

    protected void expand() {
        expanded = true;
        bindExpand(getResolver());
    }

    protected void collapse() {
        expanded = false;
        bindCollapse(getResolver());
    }
}
