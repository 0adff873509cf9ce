/*
 * Looks up the profile screen's views by id and stores them in the package-visible fields of a
 * ProfileActivity, then clears those fields in unbind. The constructor does every lookup at once,
 * so each listed id must already be in the view tree with the stated type before the activity
 * reads these fields. unbind must follow construction and may run only once, because a second call
 * throws.
 */
package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind sets it to null, and that null is how a repeated unbind is detected.
   */
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // With no explicit root, the whole window's decor view is searched, so the activity's content
    // view has to be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // and the quoted field name appears in that error. Assignments run top to bottom, so a failure
    // part way leaves the fields above it already set.
    target.iv_profile = Utils.findRequiredViewAsType(source, R.id.iv_profile_pic_profile, "field 'iv_profile'", CircleImageView.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back_profile, "field 'll_back'", LinearLayout.class);
    target.ll_email = Utils.findRequiredViewAsType(source, R.id.ll_email_profile, "field 'll_email'", LinearLayout.class);
    target.edt_email = Utils.findRequiredViewAsType(source, R.id.edt_email_profile, "field 'edt_email'", EditText.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone_profile, "field 'll_phone'", LinearLayout.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone_profile, "field 'edt_phone'", EditText.class);
    target.ll_account_name = Utils.findRequiredViewAsType(source, R.id.ll_account_name_profile, "field 'll_account_name'", LinearLayout.class);
    target.edt_account_name = Utils.findRequiredViewAsType(source, R.id.edt_account_name_profile, "field 'edt_account_name'", EditText.class);
    target.ll_bank = Utils.findRequiredViewAsType(source, R.id.ll_bank_profile, "field 'll_bank'", LinearLayout.class);
    target.edt_bank = Utils.findRequiredViewAsType(source, R.id.edt_bank_profile, "field 'edt_bank'", EditText.class);
    target.ll_bank_account_name = Utils.findRequiredViewAsType(source, R.id.ll_bank_account_name_profile, "field 'll_bank_account_name'", LinearLayout.class);
    target.edt_bank_account_holder_name = Utils.findRequiredViewAsType(source, R.id.edt_bank_account_holder_name_profile, "field 'edt_bank_account_holder_name'", EditText.class);
    target.edt_bank_account_number = Utils.findRequiredViewAsType(source, R.id.edt_bank_account_number_profile, "field 'edt_bank_account_number'", EditText.class);
    target.ll_done = Utils.findRequiredViewAsType(source, R.id.ll_done_profile, "field 'll_done'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_profile, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // The first unbind left target null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view tree be freed even while the activity object is
    // still referenced elsewhere.
    target.iv_profile = null;
    target.ll_back = null;
    target.ll_email = null;
    target.edt_email = null;
    target.ll_phone = null;
    target.edt_phone = null;
    target.ll_account_name = null;
    target.edt_account_name = null;
    target.ll_bank = null;
    target.edt_bank = null;
    target.ll_bank_account_name = null;
    target.edt_bank_account_holder_name = null;
    target.edt_bank_account_number = null;
    target.ll_done = null;
    target.progressBar = null;
  }
}
