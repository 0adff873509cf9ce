/*
 * Binds a DocumentNeedEntryItem row from item_document_need_entry in an expandable list. Views are
 * looked up into the item's fields, onResolved then fills them, and card_view taps call
 * onItemClick. bindToggle puts a click listener on the whole row that flips between expanded and
 * collapsed. The expand, collapse and position hooks are empty, so toggling never changes the item
 * itself.
 */
package com.lorvorix.driver.items;

import android.view.View;

import com.lorvorix.driver.R;
import com.mindorks.placeholderview.ExpandableViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class DocumentNeedEntryItem$ExpandableViewBinder extends ExpandableViewBinder<DocumentNeedEntryItem, View> {

    public DocumentNeedEntryItem$ExpandableViewBinder(DocumentNeedEntryItem resolver) {
        super(resolver, R.layout.item_document_need_entry, true, false, false);
    }

    @Override
    protected void bindViewPosition(DocumentNeedEntryItem resolver, int position) {
        resolver.position = position;
    }

    @Override
    protected void bindViews(DocumentNeedEntryItem resolver, android.view.View view) {
        // Must precede resolveView, whose onResolved uses these four fields unchecked.
        resolver.tv_document_name = view.findViewById(R.id.tv_document_name);
        resolver.iv_doc_uploaded = view.findViewById(R.id.iv_doc_uploaded);
        resolver.iv_doc_rejected = view.findViewById(R.id.iv_doc_rejected);
        resolver.iv_doc_verified = view.findViewById(R.id.iv_doc_verified);
    }

    @Override
    protected void resolveView(DocumentNeedEntryItem resolver) {
        resolver.onResolved();
    }

    @Override
    protected void bindExpand(DocumentNeedEntryItem resolver) {

    }

    @Override
    protected void bindCollapse(DocumentNeedEntryItem resolver) {

    }

    @Override
    protected void bindClick(final DocumentNeedEntryItem resolver, android.view.View view) {
        // Only taps on the card_view child reach the item.
        view.findViewById(R.id.card_view).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                resolver.onItemClick();
            }
        });
    }

    @Override
    protected void bindLongClick(DocumentNeedEntryItem resolver, android.view.View view) {

    }

    @Override
    protected void bindParentPosition(int position) {

    }

    @Override
    protected void bindChildPosition(int position) {

    }

    @Override
    protected void bindToggle(DocumentNeedEntryItem resolver, android.view.View view) {
        // Reads the state at click time, so each tap reverses it: an expanded row collapses and a
        // collapsed one expands.
        view.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View view) {
                if(isExpanded()) {
                    collapse();
                } else {
                    expand();
                }

            }
        });
    }

    @Override
    @Deprecated
    protected void bindAnimation(int width, int height, android.view.View view) {

    }

    @Override
    protected void recycleView() {
        DocumentNeedEntryItem resolver = getResolver();
        // Forwards to the item's empty onRecycled.
        resolver.onRecycled();
    }

    @Override
    @Deprecated
    protected void unbind() {

    }
}
