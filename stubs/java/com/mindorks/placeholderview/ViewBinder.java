/*
 * Stand-in for PlaceholderView's ViewBinder (com.mindorks.placeholderview, not served).
 * Own code, written from this app's generated <Item>$ViewBinder classes: the base they extend, with
 * the constructor and the members they override or call. PlaceHolderView drives it.
 */
package com.mindorks.placeholderview;

import android.view.View;

/**
 * Holds one item (the resolver) and its row layout id, and binds the item to an inflated row.
 *
 * @param <T> the item class
 * @param <V> the row view type the subclass binds against
 */
public abstract class ViewBinder<T, V extends View> {

    private T resolver;
    private final int layoutId;
    private final boolean nullable;

    /**
     * @param resolver the item
     * @param layoutId the item's row layout
     * @param nullable whether unbind may clear the item's view fields and the resolver
     */
    public ViewBinder(T resolver, int layoutId, boolean nullable) {
        this.resolver = resolver;
        this.layoutId = layoutId;
        this.nullable = nullable;
    }

    protected abstract void bindViewPosition(T resolver, int position);

    protected abstract void bindViews(T resolver, V view);

    protected abstract void bindClick(T resolver, V view);

    protected abstract void bindLongClick(T resolver, V view);

    protected abstract void resolveView(T resolver);

    protected abstract void recycleView();

    protected abstract void unbind();

    protected int getLayoutId() {
        return layoutId;
    }

    protected T getResolver() {
        return resolver;
    }

    protected void setResolver(T resolver) {
        this.resolver = resolver;
    }

    protected boolean isNullable() {
        return nullable;
    }

    /**
     * Only for the binders' unbind; the stand-in runs no row animation.
     */
    protected void setAnimationResolver(Object animationResolver) {
    }

    /**
     * Binds the item to an inflated row: position, view fields, item resolve, then the click
     * listeners (so listeners set up by the binder on child views are the ones in place).
     */
    @SuppressWarnings("unchecked")
    void bindRow(View row, int position) {
        V view = (V) row;
        bindViewPosition(resolver, position);
        bindViews(resolver, view);
        resolveView(resolver);
        bindClick(resolver, view);
        bindLongClick(resolver, view);
    }
}
