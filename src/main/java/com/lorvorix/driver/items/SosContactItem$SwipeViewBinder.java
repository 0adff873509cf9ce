/*
 * Binds a SosContactItem to the item_sos_contact layout as a card in a SwipePlaceHolderView with
 * plain swipe options. bindViews and bindViewPosition fill the item's TextViews and position. A
 * tap on card_view reaches onItemClick, and resolveView lets the item write its text. The
 * swipe-in, swipe-out and head callbacks are empty, so swiping a contact card away never starts a
 * call or changes the item.
 */
package com.lorvorix.driver.items;

import android.view.View;

import com.lorvorix.driver.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class SosContactItem$SwipeViewBinder extends SwipeViewBinder<SosContactItem,SwipePlaceHolderView.FrameView,SwipePlaceHolderView.SwipeOption,SwipeDecor> {

    public SosContactItem$SwipeViewBinder(SosContactItem resolver) {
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
    protected void bindClick(SosContactItem resolver, SwipePlaceHolderView.FrameView itemView) {
        			// The click listener keeps the resolver argument, so taps still reach that
        			// item after unbind detaches it from the binder.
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
