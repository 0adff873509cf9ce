/*
 * Connects ChatActivity's annotated view fields to the views in its layout, and clears them again
 * on unbind. The one-argument constructor searches the activity's window decor view, so the
 * content view must already be set. Each lookup throws if an id is missing or the view has another
 * type. unbind may run once, after which target is null.
 */
package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Delegates with the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.chat_list = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'chat_list'", ListView.class);
    target.message_edt = Utils.findRequiredViewAsType(source, R.id.message_edt, "field 'message_edt'", EditText.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.chat_activity_ibtn_send, "field 'btn_send'", ImageButton.class);
    target.rider_image = Utils.findRequiredViewAsType(source, R.id.rider_image, "field 'rider_image'", CircleImageView.class);
    target.rider_name_txt = Utils.findRequiredViewAsType(source, R.id.trackride_activity_tv_rider_name, "field 'rider_name_txt'", TextView.class);
    target.ride_status_txt = Utils.findRequiredViewAsType(source, R.id.ride_status, "field 'ride_status_txt'", TextView.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.chat_activity_ibtn_back, "field 'btn_back'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first one already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released while the activity object lives on.
    target.chat_list = null;
    target.message_edt = null;
    target.btn_send = null;
    target.rider_image = null;
    target.rider_name_txt = null;
    target.ride_status_txt = null;
    target.btn_back = null;
  }
}
