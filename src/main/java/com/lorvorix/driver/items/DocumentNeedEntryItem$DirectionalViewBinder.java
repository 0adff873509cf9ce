/*
 * Connects a DocumentNeedEntryItem to a row inflated from item_document_need_entry inside a
 * swipe-card view with directional swipes. bindViews copies four child views into the item's
 * package-level fields, then resolveView has the item fill them through onResolved. bindClick
 * sends taps on the card_view child to onItemClick. Every swipe, direction, touch and long-click
 * hook is empty, so swiping never reaches the item, and unbind clears what bindViews set.
 */
package com.lorvorix.driver.items;

import android.view.View;

import com.lorvorix.driver.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class DocumentNeedEntryItem$DirectionalViewBinder extends SwipeDirectionalViewBinder<DocumentNeedEntryItem, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {

    public DocumentNeedEntryItem$DirectionalViewBinder(DocumentNeedEntryItem resolver) {
        // Every row uses item_document_need_entry, so each id looked up below must exist in that
        // layout.
        super(resolver, R.layout.item_document_need_entry, true);
    }

    @Override
    protected void bindViewPosition(DocumentNeedEntryItem resolver, int position) {
        resolver.position = position;
    }

    @Override
    protected void bindViews(DocumentNeedEntryItem resolver, SwipePlaceHolderView.FrameView view) {
        // Must run before resolveView, because onResolved dereferences all four fields without a
        // null check.
        resolver.tv_document_name = view.findViewById(R.id.tv_document_name);
        resolver.iv_doc_uploaded = view.findViewById(R.id.iv_doc_uploaded);
        resolver.iv_doc_rejected = view.findViewById(R.id.iv_doc_rejected);
        resolver.iv_doc_verified = view.findViewById(R.id.iv_doc_verified);
    }

    /**
     * This hook and every swipe, state, head, direction and touch hook below have empty bodies, so
     * no swipe event changes the item.
     */
    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {

    }

    @Override
    protected void resolveView(DocumentNeedEntryItem resolver) {
        resolver.onResolved();
    }

    @Override
    protected void bindSwipeIn(DocumentNeedEntryItem resolver) {

    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection direction) {

    }

    @Override
    protected void bindSwipeOut(DocumentNeedEntryItem resolver) {

    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {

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
    protected void bindSwipingDirection(SwipeDirection direction) {

    }

    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {

    }

    @Override
    protected void bindClick(final DocumentNeedEntryItem resolver, SwipePlaceHolderView.FrameView view) {
        // The listener sits on card_view, not on the root frame, so only taps on that child reach
        // onItemClick.
        view.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resolver.onItemClick();
            }
        });
    }

    @Override
    protected void bindLongClick(DocumentNeedEntryItem resolver, SwipePlaceHolderView.FrameView view) {

    }

    @Override
    protected void recycleView() {
        DocumentNeedEntryItem resolver = getResolver();
        // Passes the recycle notice to the item, whose onRecycled body is empty.
        resolver.onRecycled();
    }

    @Override
    protected void unbind() {
        DocumentNeedEntryItem resolver = getResolver();
        boolean nullable = isNullable();
        // References are dropped only when a resolver is still attached and isNullable() is true;
        // afterwards the item holds no views and this binder holds no item or animation resolver.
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
