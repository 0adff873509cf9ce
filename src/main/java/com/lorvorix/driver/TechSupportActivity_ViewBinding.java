/*
 * Fills TechSupportActivity's three view fields by id from a root view and clears them again on
 * unbind. The one-argument constructor uses the activity window's decor view as that root;
 * findRequiredViewAsType fails at binding time if an id is absent or its view is of another type.
 */
package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TechSupportActivity_ViewBinding implements Unbinder {
  private TechSupportActivity target;

  @UiThread
  public TechSupportActivity_ViewBinding(TechSupportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TechSupportActivity_ViewBinding(TechSupportActivity target, View source) {
    this.target = target;

    target.btn_back = Utils.findRequiredViewAsType(source, R.id.tech_support_activity_ibtn_back, "field 'btn_back'", ImageButton.class);
    target.edt_request = Utils.findRequiredViewAsType(source, R.id.tech_support_activity_edt, "field 'edt_request'", TextInputEditText.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.tech_support_activity_btn_send, "field 'btn_send'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TechSupportActivity target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.edt_request = null;
    target.btn_send = null;
  }
}
