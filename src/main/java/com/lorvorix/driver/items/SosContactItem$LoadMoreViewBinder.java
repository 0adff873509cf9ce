/*
 * Reuses the plain list binder for SosContactItem and adds the load-more hook, which is empty, so
 * a load-more request runs no code for this item.
 */
package com.lorvorix.driver.items;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class SosContactItem$LoadMoreViewBinder extends SosContactItem$ViewBinder implements LoadMoreCallbackBinder<SosContactItem> {

    public SosContactItem$LoadMoreViewBinder(SosContactItem resolver) {
                        super(resolver);
                }

    @Override
    public void bindLoadMore(SosContactItem resolver){

    }

}
