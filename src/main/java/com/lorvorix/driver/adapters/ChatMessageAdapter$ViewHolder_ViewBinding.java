/*
 * Fills the six view fields of a chat row holder from its inflated row view and nulls them on
 * unbind; ButterKnife.bind in the holder's constructor locates this class by name and calls the
 * two-argument constructor. Each lookup must find a view of the stated type or throw, so the row
 * layout has to contain all six ids.
 */
package com.lorvorix.driver.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvorix.driver.R;

public class ChatMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatMessageAdapter.ViewHolder target;

  @UiThread
  public ChatMessageAdapter$ViewHolder_ViewBinding(ChatMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both message containers are CardViews; the adapter toggles their visibility so a message
    // appears on one side only.
    target.left_side_msg_layout = Utils.findRequiredViewAsType(source, R.id.left_side_msg_layout, "field 'left_side_msg_layout'", CardView.class);
    target.right_side_msg_layout = Utils.findRequiredViewAsType(source, R.id.right_side_msg_layout, "field 'right_side_msg_layout'", CardView.class);
    target.left_txt = Utils.findRequiredViewAsType(source, R.id.left_txt, "field 'left_txt'", TextView.class);
    target.left_date = Utils.findRequiredViewAsType(source, R.id.left_date, "field 'left_date'", TextView.class);
    target.right_txt = Utils.findRequiredViewAsType(source, R.id.right_txt, "field 'right_txt'", TextView.class);
    target.right_date = Utils.findRequiredViewAsType(source, R.id.right_date, "field 'right_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat unbind throw.
    this.target = null;

    target.left_side_msg_layout = null;
    target.right_side_msg_layout = null;
    target.left_txt = null;
    target.left_date = null;
    target.right_txt = null;
    target.right_date = null;
  }
}
