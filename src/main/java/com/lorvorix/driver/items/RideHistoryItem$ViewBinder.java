/*
 * Binds RideHistoryItem to a plain list row inflated from item_ride_history, and also serves as
 * the base of the load-more binder. bindViews hands the row's views to the item, resolveView fills
 * them from its Ride, and unbind releases them; click and position hooks do nothing.
 */
package com.lorvorix.driver.items;

import android.view.View;

import com.lorvorix.driver.R;
import com.mindorks.placeholderview.ViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class RideHistoryItem$ViewBinder extends ViewBinder<RideHistoryItem, View> {
    public RideHistoryItem$ViewBinder(RideHistoryItem resolver) {
        super(resolver, R.layout.item_ride_history, true);
    }
    
    @Override
    protected void resolveView(RideHistoryItem resolver) {
        resolver.onResolved();
    }
    
    @Override
    protected void recycleView() {
        RideHistoryItem resolver = getResolver();
    }
    
    @Override
    protected void bindClick(RideHistoryItem resolver, View itemView) {
    }
    
    @Override
    protected void bindLongClick(RideHistoryItem resolver, View itemView) {
    }
    
    @Override
    protected void bindViewPosition(RideHistoryItem resolver, int position) {
    }
    
    /**
     * onResolved writes into these fields, so they must be filled before resolveView; a missing id
     * leaves a null that makes onResolved throw.
     */
    @Override
    protected void bindViews(RideHistoryItem resolver, View itemView) {
        resolver.tv_date_time = itemView.findViewById(R.id.tv_date_time);
        resolver.tv_pickup_address = itemView.findViewById(R.id.tv_pickup_address);
        resolver.tv_drop_address = itemView.findViewById(R.id.tv_drop_address);
        resolver.tv_rider_name = itemView.findViewById(R.id.tv_rider_name);
        resolver.tv_rider_phone = itemView.findViewById(R.id.tv_rider_phone);
        resolver.iv_rider_image = itemView.findViewById(R.id.iv_rider_image);
        resolver.tv_ride_status = itemView.findViewById(R.id.tv_ride_status);
    }
    
    /**
     * Runs only with a resolver attached and the nullable flag set. It also nulls ride and
     * context, so the item cannot be shown again.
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
}
