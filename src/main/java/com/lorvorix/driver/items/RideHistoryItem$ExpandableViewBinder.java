/*
 * Binds RideHistoryItem into an expandable list row built from item_ride_history. bindViews fills
 * the item's view fields, resolveView lets the item write its Ride into them, and bindToggle makes
 * a tap on the row switch between expanded and collapsed. The expand, collapse, click and position
 * hooks do nothing, so the item itself never learns about the toggle.
 */
package com.lorvorix.driver.items;

import android.view.View;

import com.lorvorix.driver.R;
import com.mindorks.placeholderview.ExpandableViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class RideHistoryItem$ExpandableViewBinder extends ExpandableViewBinder
  <RideHistoryItem, View> {
    public RideHistoryItem$ExpandableViewBinder(RideHistoryItem resolver) {
        super(resolver, R.layout.item_ride_history, true, false, false);
    }
    
    @Override
    protected void resolveView(RideHistoryItem resolver) {
        resolver.onResolved();
    }
    
    @Deprecated
    @Override
    protected void bindAnimation(int deviceWidth, int deviceHeight, View itemView) {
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
    
    @Override
    protected void bindParentPosition(int position) {
    }
    
    @Override
    protected void bindChildPosition(int position) {
    }
    
    /**
     * These fields must be set before resolveView runs, because onResolved writes straight into
     * them; an id the layout lacks stays null and makes onResolved throw for type "0" or "1"
     * rides.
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
     * The listener covers the whole row, and it reads isExpanded on every tap rather than keeping
     * its own flag, so the toggle stays correct even if expand or collapse is called from
     * elsewhere. For example, a collapsed row expands on the first tap and collapses on the
     * second.
     */
    @Override
    protected void bindToggle(RideHistoryItem resolver, View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(RideHistoryItem$ExpandableViewBinder.this.isExpanded()) {
                    RideHistoryItem$ExpandableViewBinder.this.collapse();
                } else {
                    RideHistoryItem$ExpandableViewBinder.this.expand();
                }
            }
        });
    }
    
    @Override
    protected void bindExpand(RideHistoryItem resolver) {
    }
    
    @Override
    protected void bindCollapse(RideHistoryItem resolver) {
    }
    
    @Deprecated
    @Override
    protected void unbind() {
    }
}
