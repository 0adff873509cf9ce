/*
 * Binds RideHistoryItem to a swipeable card inflated from item_ride_history. bindViews stores the
 * card's views in the item, resolveView fills them through onResolved, and unbind releases the
 * item's views, Ride and Context. Every click, position and swipe callback is empty, so swipes
 * leave the item untouched.
 */
package com.lorvorix.driver.items;

import com.lorvorix.driver.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class RideHistoryItem$SwipeViewBinder extends SwipeViewBinder<RideHistoryItem, SwipePlaceHolderView.FrameView,
  SwipePlaceHolderView.SwipeOption, SwipeDecor> {
    public RideHistoryItem$SwipeViewBinder(RideHistoryItem resolver) {
        super(resolver, R.layout.item_ride_history, true);
    }
    
    /**
     * Depends on bindViews having run first, since onResolved dereferences every view field and
     * the ride.
     */
    @Override
    protected void resolveView(RideHistoryItem resolver) {
        resolver.onResolved();
    }
    
    @Override
    protected void recycleView() {
        RideHistoryItem resolver = getResolver();
    }
    
    /**
     * Nothing is cleared unless a resolver is still attached and the library reports the binder
     * nullable. After clearing, ride and context are null too, so the same item cannot be resolved
     * again without a NullPointerException.
     */
    @Override
    protected void unbind() {
        RideHistoryItem resolver = getResolver();
        boolean nullable = isNullable();
    
        if (resolver != null && nullable) {
            resolver.ride = null;
            resolver.context = null;
            resolver.tv_date_time = null;
            resolver.tv_pickup_address = null;
            resolver.tv_drop_address = null;
            resolver.tv_rider_name = null;
            resolver.tv_rider_phone = null;
            resolver.iv_rider_image = null;
            resolver.tv_ride_status = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }
    
    @Override
    protected void bindClick(RideHistoryItem resolver, SwipePlaceHolderView.FrameView itemView) {
    }
    
    @Override
    protected void bindLongClick(RideHistoryItem resolver, SwipePlaceHolderView.FrameView itemView) {
    }
    
    @Override
    protected void bindViewPosition(RideHistoryItem resolver, int position) {
    }
    
    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView itemView) {
    }
    
    /**
     * Each view is found by id in the inflated card; if the layout lacks one, its field stays null
     * and onResolved later throws, because both ride types touch all seven views.
     */
    @Override
    protected void bindViews(RideHistoryItem resolver, SwipePlaceHolderView.FrameView itemView) {
        resolver.tv_date_time = itemView.findViewById(R.id.tv_date_time);
        resolver.tv_pickup_address = itemView.findViewById(R.id.tv_pickup_address);
        resolver.tv_drop_address = itemView.findViewById(R.id.tv_drop_address);
        resolver.tv_rider_name = itemView.findViewById(R.id.tv_rider_name);
        resolver.tv_rider_phone = itemView.findViewById(R.id.tv_rider_phone);
        resolver.iv_rider_image = itemView.findViewById(R.id.iv_rider_image);
        resolver.tv_ride_status = itemView.findViewById(R.id.tv_ride_status);
    }
    
    @Override
    protected void bindSwipeIn(RideHistoryItem resolver) {
    }
    
    @Override
    protected void bindSwipeOut(RideHistoryItem resolver) {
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
    protected void bindSwipeHead(RideHistoryItem resolver) {
    }
}
