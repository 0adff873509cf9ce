/*
 * Adds the load-more callback to the plain RideHistoryItem binder; binding, filling and clearing
 * of views are inherited, and bindLoadMore is empty, so this item loads nothing.
 */
package com.lorvorix.driver.items;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class RideHistoryItem$LoadMoreViewBinder extends RideHistoryItem$ViewBinder implements
  LoadMoreCallbackBinder<RideHistoryItem> {
    public RideHistoryItem$LoadMoreViewBinder(RideHistoryItem resolver) {
        super(resolver);
    }
    
    @Override
    public void bindLoadMore(RideHistoryItem resolver) {
    }
}
