package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the 3 view fields of ForgotPasswordActivity; unbind clears them and may run only once.
 */
public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Looks the views up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.btn_back_forgot = Utils.findRequiredViewAsType(source, R.id.ll_back_forgot, "field 'btn_back_forgot'", LinearLayout.class);
    target.btn_done = Utils.findRequiredViewAsType(source, R.id.btn_done_forgot, "field 'btn_done'", Button.class);
    target.edt_email = Utils.findRequiredViewAsType(source, R.id.edt_email_forgot, "field 'edt_email'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back_forgot = null;
    target.btn_done = null;
    target.edt_email = null;
  }
}
