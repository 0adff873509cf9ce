package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the 6 view fields of LoginActivity; unbind clears them and may run only once.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Looks the views up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.login_activity_ibtn_back, "field 'btn_back'", ImageButton.class);
    target.edt_phone_login = Utils.findRequiredViewAsType(source, R.id.edt_phone_login, "field 'edt_phone_login'", EditText.class);
    target.edt_email_login = Utils.findRequiredViewAsType(source, R.id.edt_email_login, "field 'edt_email_login'", EditText.class);
    target.edt_pass_login = Utils.findRequiredViewAsType(source, R.id.edt_pass_login, "field 'edt_pass_login'", EditText.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.login_activity_btn_login, "field 'btn_login'", Button.class);
    target.tv_forgot = Utils.findRequiredViewAsType(source, R.id.tv_forgot, "field 'tv_forgot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.edt_phone_login = null;
    target.edt_email_login = null;
    target.edt_pass_login = null;
    target.btn_login = null;
    target.tv_forgot = null;
  }
}
