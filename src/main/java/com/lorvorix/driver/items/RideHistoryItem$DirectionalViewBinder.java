/*
 * Connects RideHistoryItem to a directional swipe card that inflates item_ride_history. bindViews
 * copies the layout's seven views into the item's fields, resolveView then has the item fill them
 * from its Ride, and unbind drops those references together with the Ride and Context. Click,
 * position, swipe and touch hooks are all empty, so swiping a card changes nothing in the item.
 */
package com.lorvorix.driver.items;

import com.lorvorix.driver.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class RideHistoryItem$DirectionalViewBinder extends SwipeDirectionalViewBinder
  <RideHistoryItem, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public RideHistoryItem$DirectionalViewBinder(RideHistoryItem resolver) {
        super(resolver, R.layout.item_ride_history, true);
    }
    
    /**
     * All text and visibility work happens in onResolved, which reads the view fields and the
     * ride, so it needs bindViews to have filled them and unbind not to have cleared them yet.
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
     * Clears the item only when the library reports the binder nullable and a resolver is still
     * attached; afterwards ride, context and all seven views are null, so onResolved on the same
     * item would throw a NullPointerException.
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
     * An id missing from the layout leaves its field null, and onResolved then throws for a ride
     * of type "0" or "1", since both branches touch all seven views.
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
    
    /**
     * The direction and touch callbacks below are empty as well, so neither the swipe direction
     * nor the finger position reaches the item.
     */
    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {
    }
    
    @Override
    protected void bindSwipeInDirectional(SwipeDirection direction) {
    }
    
    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {
    }
    
    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {
    }
}
