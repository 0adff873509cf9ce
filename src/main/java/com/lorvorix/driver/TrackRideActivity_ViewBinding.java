/*
 * Binds the eleven ride-tracking views of a TrackRideActivity into its fields, looking each one up
 * by resource id under a root view, and clears those fields again on unbind. The one-argument
 * constructor uses the window's decor view as that root, so it must run after the activity's
 * content view is set or the lookups fail. A binding is single-use: once unbind has run, a second
 * call throws.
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

public class TrackRideActivity_ViewBinding implements Unbinder {
  private TrackRideActivity target;

  @UiThread
  public TrackRideActivity_ViewBinding(TrackRideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackRideActivity_ViewBinding(TrackRideActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent under source or the view found
    // is not the named class; the quoted field text only feeds that error message.
    target.btn_status = Utils.findRequiredViewAsType(source, R.id.trackride_activity_btn_status, "field 'btn_status'", Button.class);
    target.tv_rider_phone = Utils.findRequiredViewAsType(source, R.id.trackride_activity_tv_rider_phone, "field 'tv_rider_phone'", TextView.class);
    target.tv_rider_name = Utils.findRequiredViewAsType(source, R.id.trackride_activity_tv_rider_name, "field 'tv_rider_name'", TextView.class);
    target.tv_destination = Utils.findRequiredViewAsType(source, R.id.trackride_activity_tv_destination, "field 'tv_destination'", TextView.class);
    target.btn_navigate = Utils.findRequiredViewAsType(source, R.id.trackride_activity_btn_navigate, "field 'btn_navigate'", Button.class);
    // The chat and SOS ids carry an ibtn prefix and are cast to ImageButton, unlike the
    // Button-typed status, navigate and cancel views, so the layout must use matching widget
    // types.
    target.btn_chat = Utils.findRequiredViewAsType(source, R.id.trackride_activity_ibtn_chat, "field 'btn_chat'", ImageButton.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.trackride_activity_ll_phone, "field 'll_phone'", LinearLayout.class);
    target.btn_sos = Utils.findRequiredViewAsType(source, R.id.trackride_activity_ibtn_sos, "field 'btn_sos'", ImageButton.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.trackride_activity_btn_cancel, "field 'btn_cancel'", Button.class);
    target.ll_message_layout = Utils.findRequiredViewAsType(source, R.id.trackride_activity_ll_message_layout, "field 'll_message_layout'", LinearLayout.class);
    target.tv_chat_message = Utils.findRequiredViewAsType(source, R.id.trackride_activity_tv_chat_message, "field 'tv_chat_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackRideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the null check above.
    this.target = null;

    target.btn_status = null;
    target.tv_rider_phone = null;
    target.tv_rider_name = null;
    target.tv_destination = null;
    target.btn_navigate = null;
    target.btn_chat = null;
    target.ll_phone = null;
    target.btn_sos = null;
    target.btn_cancel = null;
    target.ll_message_layout = null;
    target.tv_chat_message = null;
  }
}
