/*
 * Connects a SosContactItem to the item_sos_contact layout when it is shown as a card in a
 * SwipePlaceHolderView with directional swipes. bindViews looks up the two TextViews and stores
 * them in the item's package-visible fields, and bindViewPosition stores the layout position.
 * bindClick sends taps on card_view to onItemClick, and resolveView then lets the item fill in its
 * text. The swipe, direction and touch callbacks are empty, so swiping a card runs no item code.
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
public class SosContactItem$DirectionalViewBinder extends SwipeDirectionalViewBinder<SosContactItem,SwipePlaceHolderView.FrameView,SwipeDirectionalView.SwipeDirectionalOption,SwipeDecor> {

    public SosContactItem$DirectionalViewBinder(SosContactItem resolver) {
        super(resolver,R.layout.item_sos_contact,true);
    }

    @Override
    protected void resolveView(SosContactItem resolver) {
                resolver.onResolved();
    }

    @Override
    protected void recycleView() {
                SosContactItem resolver = getResolver();
                resolver.onRecycled();
    }

    @Override
    protected void unbind() {
        SosContactItem resolver = getResolver();
        boolean nullable = isNullable();
        if(resolver!=null && nullable){
                                resolver.tv_sos_contact_name = null;
                                        resolver.tv_sos_contact_phone = null;
                        setResolver(null);
            setAnimationResolver(null);
        }
                        }

    @Override
    protected void bindViewPosition(SosContactItem resolver, int layoutPosition) {
        	resolver.position = layoutPosition;
        }

    @Override
    protected void bindViews(SosContactItem resolver, SwipePlaceHolderView.FrameView itemView) {
        	resolver.tv_sos_contact_name = itemView.findViewById(R.id.tv_sos_contact_name) ;
        	resolver.tv_sos_contact_phone = itemView.findViewById(R.id.tv_sos_contact_phone) ;
        }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView itemView) {}

    @Override
    protected void bindSwipeIn(SosContactItem resolver) {}

    @Override
    protected void bindSwipeOut(SosContactItem resolver) {}

    @Override
    protected void bindSwipeInState() {}

    @Override
    protected void bindSwipeOutState() {}

    @Override
    protected void bindSwipeCancelState() {}

    @Override
    protected void bindSwipeHead(SosContactItem resolver) {}

    @Override
    protected void bindSwipingDirection(SwipeDirection swipeDirection) {}

    @Override
    protected void bindSwipeInDirectional(SwipeDirection swipeDirection) {}

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection swipeDirection) {}

    @Override
    protected void bindSwipeTouch(float posX, float posY, float adapterX, float adapterY) {}

    @Override
    protected void bindClick(SosContactItem resolver, SwipePlaceHolderView.FrameView itemView) {
        			// The listener captures the resolver argument, so a tap still reaches this
        			// item even after unbind has cleared the binder's own resolver.
        			itemView.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resolver.onItemClick();
                                    }
            });
        }

    @Override
    protected void bindLongClick(SosContactItem resolver, SwipePlaceHolderView.FrameView itemView) {}

}
