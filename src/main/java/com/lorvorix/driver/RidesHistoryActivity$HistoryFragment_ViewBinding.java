/*
 * Binds the history fragment's placeHolder field to the phv_ride_history view in the given root,
 * and clears it again on unbind.
 */
package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mindorks.placeholderview.PlaceHolderView;

public class RidesHistoryActivity$HistoryFragment_ViewBinding implements Unbinder {
  private RidesHistoryActivity.HistoryFragment target;

  @UiThread
  public RidesHistoryActivity$HistoryFragment_ViewBinding(
      RidesHistoryActivity.HistoryFragment target, View source) {
    this.target = target;

    // Throws if the root lacks that view or it is not a PlaceHolderView.
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.phv_ride_history, "field 'placeHolder'", PlaceHolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RidesHistoryActivity.HistoryFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeHolder = null;
  }
}
