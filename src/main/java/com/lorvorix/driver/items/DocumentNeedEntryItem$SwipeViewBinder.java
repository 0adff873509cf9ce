/*
 * Binds a DocumentNeedEntryItem row from item_document_need_entry inside a swipe-card view with
 * undirected swipes. bindViews fills the item's four view fields, resolveView lets onResolved
 * paint them, and card_view taps call onItemClick. The swipe, head and long-click hooks are empty,
 * so swipes never reach the item. unbind detaches the views and the item when allowed.
 */
package com.lorvorix.driver.items;

import android.view.View;

import com.lorvorix.driver.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class DocumentNeedEntryItem$SwipeViewBinder extends SwipeViewBinder<DocumentNeedEntryItem, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

    public DocumentNeedEntryItem$SwipeViewBinder(DocumentNeedEntryItem resolver) {
        // This layout must hold every id used in bindViews and bindClick.
        super(resolver, R.layout.item_document_need_entry, true);
    }

    @Override
    protected void bindViewPosition(DocumentNeedEntryItem resolver, int position) {
        resolver.position = position;
    }

    @Override
    protected void bindViews(DocumentNeedEntryItem resolver, SwipePlaceHolderView.FrameView view) {
        // Must run before resolveView, since onResolved dereferences these fields without checks.
        resolver.tv_document_name = view.findViewById(R.id.tv_document_name);
        resolver.iv_doc_uploaded = view.findViewById(R.id.iv_doc_uploaded);
        resolver.iv_doc_rejected = view.findViewById(R.id.iv_doc_rejected);
        resolver.iv_doc_verified = view.findViewById(R.id.iv_doc_verified);
    }

    @Override
    protected void resolveView(DocumentNeedEntryItem resolver) {
        resolver.onResolved();
    }

    /**
     * From here to bindSwipeHead every hook is empty, so no swipe event reaches the item.
     */
    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {

    }

    @Override
    protected void bindSwipeIn(DocumentNeedEntryItem resolver) {

    }

    @Override
    protected void bindSwipeOut(DocumentNeedEntryItem resolver) {

    }

    @Override
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipeOutState() {

    }

    @Override
    protected void bindSwipeCancelState() {

    }

    @Override
    protected void bindSwipeHead(DocumentNeedEntryItem resolver) {

    }

    @Override
    protected void bindClick(final DocumentNeedEntryItem resolver, SwipePlaceHolderView.FrameView view) {
        // Taps elsewhere on the frame get no listener from this binder.
        view.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                resolver.onItemClick();
            }
        }
        );
    }

    @Override
    protected void bindLongClick(DocumentNeedEntryItem resolver, SwipePlaceHolderView.FrameView view) {

    }

    @Override
    protected void recycleView() {
        DocumentNeedEntryItem resolver = getResolver();
        // The item's onRecycled has an empty body, so recycling changes nothing in it.
        resolver.onRecycled();
    }

    @Override
    protected void unbind() {
        DocumentNeedEntryItem resolver = getResolver();
        boolean nullable = this.isNullable();
        // Needs both an attached resolver and isNullable() true; then the item's views are
        // released and the binder forgets the item and its animation resolver.
        if(resolver != null && nullable) {
            resolver.tv_document_name = null;
            resolver.iv_doc_uploaded = null;
            resolver.iv_doc_rejected = null;
            resolver.iv_doc_verified = null;
            this.setResolver(null);
            this.setAnimationResolver(null);
        }
    }
}
