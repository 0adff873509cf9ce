/*
 * Binds a VerificationStatusActivity's back container and message text to its fields from the
 * activity's decor view, and nulls both on unbind, which may run only once.
 */
package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VerificationStatusActivity_ViewBinding implements Unbinder {
  private VerificationStatusActivity target;

  @UiThread
  public VerificationStatusActivity_ViewBinding(VerificationStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationStatusActivity_ViewBinding(VerificationStatusActivity target, View source) {
    this.target = target;

    // The back field is typed RelativeLayout, so the view under ll_back_document must be one or
    // the lookup throws IllegalStateException.
    target.back = Utils.findRequiredViewAsType(source, R.id.ll_back_document, "field 'back'", RelativeLayout.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.message, "field 'tv_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationStatusActivity target = this.target;
    // A second unbind lands here because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tv_message = null;
  }
}
