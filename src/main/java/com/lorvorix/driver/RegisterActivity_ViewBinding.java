/*
 * Binds sixteen views of the registration screen (text inputs, the register and back buttons, and
 * the driver image) into fields of a RegisterActivity, and nulls them again in unbind. The
 * constructor must run after the layout is in place, because every lookup is required. unbind may
 * run only once.
 */
package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is recognised and rejected.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the window's decor view, so setContentView must already have been called on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws at once, naming the quoted field. Lookups run
    // in order, so fields after a failing one stay unassigned.
    target.edt_city = Utils.findRequiredViewAsType(source, R.id.register_activity_edt_city, "field 'edt_city'", EditText.class);
    target.edt_car_type = Utils.findRequiredViewAsType(source, R.id.register_activity_edt_car_type, "field 'edt_car_type'", EditText.class);
    target.edt_car_model = Utils.findRequiredViewAsType(source, R.id.register_activity_edt_car_model, "field 'edt_car_model'", EditText.class);
    target.edt_company = Utils.findRequiredViewAsType(source, R.id.register_activity_edt_company, "field 'edt_company'", EditText.class);
    target.edt_bank = Utils.findRequiredViewAsType(source, R.id.register_activity_edt_bank, "field 'edt_bank'", EditText.class);
    target.edt_driver_name = Utils.findRequiredViewAsType(source, R.id.register_activity_edt_driver_name, "field 'edt_driver_name'", EditText.class);
    target.edt_email = Utils.findRequiredViewAsType(source, R.id.register_activity_edt_email, "field 'edt_email'", EditText.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.register_activity_edt_phone, "field 'edt_phone'", EditText.class);
    target.edt_pass = Utils.findRequiredViewAsType(source, R.id.register_activity_edt_pass, "field 'edt_pass'", EditText.class);
    target.edt_pass_confirmation = Utils.findRequiredViewAsType(source, R.id.register_activity_edt_pass_confirmation, "field 'edt_pass_confirmation'", EditText.class);
    target.edt_car_number = Utils.findRequiredViewAsType(source, R.id.register_activity_edt_car_number, "field 'edt_car_number'", EditText.class);
    target.edt_bank_account_number = Utils.findRequiredViewAsType(source, R.id.register_activity_edt_bank_account_number, "field 'edt_bank_account_number'", EditText.class);
    target.edt_bank_account_holder_name = Utils.findRequiredViewAsType(source, R.id.register_activity_edt_bank_account_holder_name, "field 'edt_bank_account_holder_name'", EditText.class);
    target.btn_register = Utils.findRequiredViewAsType(source, R.id.register_activity_btn_register, "field 'btn_register'", Button.class);
    // The field is typed ImageButton, so the view under register_activity_ibtn_back must be an
    // ImageButton or a subclass of it; a plain Button there would fail the type check.
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.register_activity_ibtn_back, "field 'btn_back'", ImageButton.class);
    // This is the last required lookup, so once it returns, every field listed above is non-null.
    target.iv_driver_image = Utils.findRequiredViewAsType(source, R.id.register_activity_iv_driver_image, "field 'iv_driver_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // After the first unbind target is null, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing all sixteen references stops the activity from keeping the inflated views alive
    // after unbinding.
    target.edt_city = null;
    target.edt_car_type = null;
    target.edt_car_model = null;
    target.edt_company = null;
    target.edt_bank = null;
    target.edt_driver_name = null;
    target.edt_email = null;
    target.edt_phone = null;
    target.edt_pass = null;
    target.edt_pass_confirmation = null;
    target.edt_car_number = null;
    target.edt_bank_account_number = null;
    target.edt_bank_account_holder_name = null;
    target.btn_register = null;
    target.btn_back = null;
    target.iv_driver_image = null;
  }
}
