package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the 4 view fields of SplashActivity; unbind clears them and may run only once.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Looks the views up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.tv_loading = Utils.findRequiredViewAsType(source, R.id.splash_activity_tv_loading, "field 'tv_loading'", TextView.class);
    target.ll_register_login = Utils.findRequiredViewAsType(source, R.id.splash_activity_ll_register_login, "field 'll_register_login'", LinearLayout.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.splash_activity_btn_login, "field 'btn_login'", Button.class);
    target.btn_register = Utils.findRequiredViewAsType(source, R.id.splash_activity_btn_register, "field 'btn_register'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_loading = null;
    target.ll_register_login = null;
    target.btn_login = null;
    target.btn_register = null;
  }
}
