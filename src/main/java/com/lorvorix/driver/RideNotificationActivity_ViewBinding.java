/*
 * Fills the ride notification screen's view fields from its layout when constructed and sets them
 * back to null in unbind. The fields cover the accept and reject controls, a time text, a round
 * map image, the main pickup and destination texts, and the cancel and ride-expire containers with
 * their own texts and OK control. The activity must be constructed against a layout that has every
 * id, since nothing here is optional.
 */
package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the 13 view fields of RideNotificationActivity; unbind clears them and may run only once.
 */
public class RideNotificationActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity; null afterwards marks this binding as spent.
   */
  private RideNotificationActivity target;

  @UiThread
  public RideNotificationActivity_ViewBinding(RideNotificationActivity target) {
    // Looks the views up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RideNotificationActivity_ViewBinding(RideNotificationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.btn_reject_ride = Utils.findRequiredViewAsType(source, R.id.ride_notification_activity_ibtn_reject, "field 'btn_reject_ride'", ImageButton.class);
    target.btn_accept_ride = Utils.findRequiredViewAsType(source, R.id.ride_notification_activity_btn_accept, "field 'btn_accept_ride'", Button.class);
    target.timeTxt = Utils.findRequiredViewAsType(source, R.id.time_txt, "field 'timeTxt'", TextView.class);
    // The layout view must be a CircleImageView or a subclass of it, not a plain ImageView.
    target.mapImage = Utils.findRequiredViewAsType(source, R.id.map_image, "field 'mapImage'", CircleImageView.class);
    target.mainLayoutPickupTxt = Utils.findRequiredViewAsType(source, R.id.main_layout_pickup_txt, "field 'mainLayoutPickupTxt'", TextView.class);
    target.mainLayoutDestinationTxt = Utils.findRequiredViewAsType(source, R.id.main_layout_destination_txt, "field 'mainLayoutDestinationTxt'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.cancelLayout = Utils.findRequiredViewAsType(source, R.id.cancel_layout, "field 'cancelLayout'", LinearLayout.class);
    // The expire container has its own address fields, separate from mainLayoutPickupTxt and
    // mainLayoutDestinationTxt, so each pair is filled on its own.
    target.rideExpireLayout = Utils.findRequiredViewAsType(source, R.id.ride_expire_layout, "field 'rideExpireLayout'", LinearLayout.class);
    target.rideExpirePickAddressTxt = Utils.findRequiredViewAsType(source, R.id.ride_expire_pick_address_txt, "field 'rideExpirePickAddressTxt'", TextView.class);
    target.rideExpireDropAddressTxt = Utils.findRequiredViewAsType(source, R.id.ride_expire_drop_address_txt, "field 'rideExpireDropAddressTxt'", TextView.class);
    // A LinearLayout rather than a Button, so its click listener goes on the container itself.
    target.rideExpireOkBtn = Utils.findRequiredViewAsType(source, R.id.ride_expire_ok_btn, "field 'rideExpireOkBtn'", LinearLayout.class);
    target.expireMsg = Utils.findRequiredViewAsType(source, R.id.expire_msg, "field 'expireMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the activity stays reachable after the field is cleared on the
    // next lines.
    RideNotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code that still touches these fields gets a NullPointerException, so no
    // listener may use them after unbind.
    target.btn_reject_ride = null;
    target.btn_accept_ride = null;
    target.timeTxt = null;
    target.mapImage = null;
    target.mainLayoutPickupTxt = null;
    target.mainLayoutDestinationTxt = null;
    target.mainLayout = null;
    target.cancelLayout = null;
    target.rideExpireLayout = null;
    target.rideExpirePickAddressTxt = null;
    target.rideExpireDropAddressTxt = null;
    target.rideExpireOkBtn = null;
    target.expireMsg = null;
  }
}
