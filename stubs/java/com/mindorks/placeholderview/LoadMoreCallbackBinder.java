/*
 * Stand-in for PlaceholderView's LoadMoreCallbackBinder (com.mindorks.placeholderview, not
 * served). Written from this app's generated <Item>$LoadMoreViewBinder classes, which implement
 * it; the stand-in list never loads more, so nothing calls it.
 */
package com.mindorks.placeholderview;

public interface LoadMoreCallbackBinder<T> {

    void bindLoadMore(T resolver);
}
