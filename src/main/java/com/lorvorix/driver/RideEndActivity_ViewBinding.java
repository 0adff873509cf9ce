/*
 * Binds the ride summary text views, the rating bar and the submit view into fields of a
 * RideEndActivity, and clears them in unbind. Every lookup is required, so the activity_ride_end
 * layout must contain all eleven ids with matching types. The constructor runs once before use,
 * and unbind runs at most once.
 */
package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RideEndActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and that null turns any repeated unbind into an exception.
   */
  private RideEndActivity target;

  @UiThread
  public RideEndActivity_ViewBinding(RideEndActivity target) {
    // Without an explicit root, the decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RideEndActivity_ViewBinding(RideEndActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has another type, naming the quoted
    // field. Earlier fields stay assigned if a later one fails.
    target.pick_location_txt = Utils.findRequiredViewAsType(source, R.id.pick_location_txt, "field 'pick_location_txt'", TextView.class);
    target.drop_location_txt = Utils.findRequiredViewAsType(source, R.id.drop_location_txt, "field 'drop_location_txt'", TextView.class);
    target.total_amount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'total_amount'", TextView.class);
    target.tv_total_distance = Utils.findRequiredViewAsType(source, R.id.tv_total_distance, "field 'tv_total_distance'", TextView.class);
    target.tv_total_time = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tv_total_time'", TextView.class);
    target.tv_waiting_time = Utils.findRequiredViewAsType(source, R.id.tv_waiting_time, "field 'tv_waiting_time'", TextView.class);
    target.tv_ride_time_charges = Utils.findRequiredViewAsType(source, R.id.tv_ride_time_charges, "field 'tv_ride_time_charges'", TextView.class);
    target.tv_waiting_time_charges = Utils.findRequiredViewAsType(source, R.id.tv_waiting_time_charges, "field 'tv_waiting_time_charges'", TextView.class);
    target.tv_ride_total_fare = Utils.findRequiredViewAsType(source, R.id.tv_ride_total_fare, "field 'tv_ride_total_fare'", TextView.class);
    // rating_bar must really be a RatingBar, because the activity reads getRating from it when the
    // rating is submitted.
    target.rating_bar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'rating_bar'", RatingBar.class);
    target.tv_submit_rating = Utils.findRequiredViewAsType(source, R.id.tv_submit_rating, "field 'tv_submit_rating'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RideEndActivity target = this.target;
    // The first unbind left target null, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing each view reference keeps the activity from holding the inflated views once
    // bindings are cleared.
    target.pick_location_txt = null;
    target.drop_location_txt = null;
    target.total_amount = null;
    target.tv_total_distance = null;
    target.tv_total_time = null;
    target.tv_waiting_time = null;
    target.tv_ride_time_charges = null;
    target.tv_waiting_time_charges = null;
    target.tv_ride_total_fare = null;
    target.rating_bar = null;
    target.tv_submit_rating = null;
  }
}
