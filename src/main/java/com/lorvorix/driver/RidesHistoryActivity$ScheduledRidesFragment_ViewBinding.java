/*
 * Does for the scheduled-rides fragment what the history fragment's binding does: sets its
 * placeHolder from the phv_ride_history view in the given root and clears it on unbind.
 */
package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mindorks.placeholderview.PlaceHolderView;

public class RidesHistoryActivity$ScheduledRidesFragment_ViewBinding implements Unbinder {
  private RidesHistoryActivity.ScheduledRidesFragment target;

  @UiThread
  public RidesHistoryActivity$ScheduledRidesFragment_ViewBinding(
      RidesHistoryActivity.ScheduledRidesFragment target, View source) {
    this.target = target;

    // Both fragments inflate the same layout, so they bind the same view id.
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.phv_ride_history, "field 'placeHolder'", PlaceHolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RidesHistoryActivity.ScheduledRidesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field is cleared, so any later unbind throws.
    this.target = null;

    target.placeHolder = null;
  }
}
