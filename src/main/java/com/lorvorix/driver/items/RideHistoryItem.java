package com.lorvorix.driver.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvorix.driver.R;
import com.lorvorix.driver.models.Ride;
import com.mindorks.placeholderview.annotations.Layout;

/**
 * Tied to item_ride_history. The binder classes fill the view fields below from that layout by id,
 * and onResolved only writes into them.
 */
@Layout(R.layout.item_ride_history)
public class RideHistoryItem {
    TextView tv_date_time;

    TextView tv_pickup_address;

    TextView tv_drop_address;

    TextView tv_rider_name;

    TextView tv_rider_phone;

    ImageView iv_rider_image;

    TextView tv_ride_status;

    Ride ride;
    Context context;

    /**
     * The context is kept only to read string resources in onResolved. When nullable, the swipe
     * and plain binders null both fields on unbind.
     */
    public RideHistoryItem(Context mContext, Ride viewRide){
        ride = viewRide;
        context = mContext;
    }

    public void onResolved() {

        // Type "0" shows the begin time and rider details, showing the rider views again in a row
        // view that held a type "1" ride. Type "1" shows the scheduled time and hides them. Any
        // other type leaves every view as it was, and a null type throws here.
        if (ride.getType().equals("0")){
            tv_date_time.setText(ride.getBegin_time());
            tv_pickup_address.setText(ride.getBegin_location());
            tv_drop_address.setText(ride.getEnd_location());
            tv_rider_name.setText(ride.getRider_name());
            tv_rider_phone.setText(ride.getRider_phone());
            tv_rider_name.setVisibility(View.VISIBLE);
            tv_rider_phone.setVisibility(View.VISIBLE);
            iv_rider_image.setVisibility(View.VISIBLE);

            if(ride.getStatus().equals("5") || ride.getStatus().equals("6") || ride.getStatus().equals("7")){
                tv_ride_status.setText(context.getResources().getString(R.string.RIDES_HISTORY_ACTIVITY__ride_cancelled));
            }else{
                tv_ride_status.setText(context.getResources().getString(R.string.RIDES_HISTORY_ACTIVITY__ride_completed));
            }

        }else if(ride.getType().equals("1")){
            tv_date_time.setText(ride.getScheduled_time());
            tv_pickup_address.setText(ride.getBegin_location());
            tv_drop_address.setText(ride.getEnd_location());
            tv_rider_name.setVisibility(View.GONE);
            tv_rider_phone.setVisibility(View.GONE);
            iv_rider_image.setVisibility(View.GONE);
            tv_ride_status.setText(context.getResources().getString(R.string.RIDES_HISTORY_ACTIVITY__ride_scheduled));
        }
    }

}
