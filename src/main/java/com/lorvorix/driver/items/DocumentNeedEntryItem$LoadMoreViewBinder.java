/*
 * Adds a load-more callback to the plain view binder and inherits all of its binding; bindLoadMore
 * is empty, so a load-more request changes nothing.
 */
package com.lorvorix.driver.items;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class DocumentNeedEntryItem$LoadMoreViewBinder extends DocumentNeedEntryItem$ViewBinder implements LoadMoreCallbackBinder<DocumentNeedEntryItem> {

    public DocumentNeedEntryItem$LoadMoreViewBinder(DocumentNeedEntryItem resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(DocumentNeedEntryItem resolver) {
    }
}
