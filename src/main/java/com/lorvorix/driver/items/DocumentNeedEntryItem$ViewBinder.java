/*
 * Binds a DocumentNeedEntryItem to a plain list row from item_document_need_entry and is the base
 * of the load-more binder. bindViews must fill the four view fields before resolveView calls
 * onResolved, which reads them. Taps on card_view call onItemClick, long clicks are ignored, and
 * unbind releases the views.
 */
package com.lorvorix.driver.items;

import android.view.View;

import com.lorvorix.driver.R;
import com.mindorks.placeholderview.ViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class DocumentNeedEntryItem$ViewBinder extends ViewBinder<DocumentNeedEntryItem, View> {

    public DocumentNeedEntryItem$ViewBinder(DocumentNeedEntryItem resolver) {
        super(resolver, R.layout.item_document_need_entry, true);
    }

    @Override
    protected void bindViewPosition(DocumentNeedEntryItem resolver, int position) {
        resolver.position = position;
    }

    @Override
    protected void bindViews(DocumentNeedEntryItem resolver, View view) {
        resolver.tv_document_name = view.findViewById(R.id.tv_document_name);
        resolver.iv_doc_uploaded = view.findViewById(R.id.iv_doc_uploaded);
        resolver.iv_doc_rejected = view.findViewById(R.id.iv_doc_rejected);
        resolver.iv_doc_verified = view.findViewById(R.id.iv_doc_verified);
    }

    @Override
    protected void bindClick(final DocumentNeedEntryItem resolver, View view) {
        // Only the card_view child gets a listener; taps elsewhere in the row reach nothing here.
        view.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resolver.onItemClick();
            }
        });
    }

    @Override
    protected void bindLongClick(DocumentNeedEntryItem resolver, View view) {

    }

    @Override
    protected void resolveView(DocumentNeedEntryItem resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        DocumentNeedEntryItem resolver = getResolver();
        // Delegates to onRecycled, whose body is empty.
        resolver.onRecycled();
    }

    @Override
    protected void unbind() {
        DocumentNeedEntryItem resolver = getResolver();
        boolean nullable = isNullable();
        // Releases the views and the item only when a resolver is attached and isNullable() is
        // true.
        if(resolver != null && nullable) {
            resolver.tv_document_name = null;
            resolver.iv_doc_uploaded = null;
            resolver.iv_doc_rejected = null;
            resolver.iv_doc_verified = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }
}
