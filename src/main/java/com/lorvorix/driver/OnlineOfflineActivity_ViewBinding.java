package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the 6 view fields of OnlineOfflineActivity; unbind clears them and may run only once.
 */
public class OnlineOfflineActivity_ViewBinding implements Unbinder {
  private OnlineOfflineActivity target;

  @UiThread
  public OnlineOfflineActivity_ViewBinding(OnlineOfflineActivity target) {
    // Looks the views up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineOfflineActivity_ViewBinding(OnlineOfflineActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.status_description_txt = Utils.findRequiredViewAsType(source, R.id.status_description_txt, "field 'status_description_txt'", TextView.class);
    target.status_btn = Utils.findRequiredViewAsType(source, R.id.ll_status_main, "field 'status_btn'", LinearLayout.class);
    target.status_image = Utils.findRequiredViewAsType(source, R.id.iv_status_main, "field 'status_image'", ImageView.class);
    target.close_btn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close_btn'", RelativeLayout.class);
    target.status__txt = Utils.findRequiredViewAsType(source, R.id.status__txt, "field 'status__txt'", TextView.class);
    target.btn_txt = Utils.findRequiredViewAsType(source, R.id.btn_txt, "field 'btn_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineOfflineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_description_txt = null;
    target.status_btn = null;
    target.status_image = null;
    target.close_btn = null;
    target.status__txt = null;
    target.btn_txt = null;
  }
}
