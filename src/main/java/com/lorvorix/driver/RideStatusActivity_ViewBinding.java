package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the 2 view fields of RideStatusActivity; unbind clears them and may run only once.
 */
public class RideStatusActivity_ViewBinding implements Unbinder {
  private RideStatusActivity target;

  @UiThread
  public RideStatusActivity_ViewBinding(RideStatusActivity target) {
    // Looks the views up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RideStatusActivity_ViewBinding(RideStatusActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", LinearLayout.class);
    target.status_description_txt = Utils.findRequiredViewAsType(source, R.id.status_description_txt, "field 'status_description_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RideStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ok_btn = null;
    target.status_description_txt = null;
  }
}
