/*
 * Connects MainActivity's annotated view fields to views in its layout, and clears them again. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * searches the given root view. Each lookup casts the found view to its field's type, and unbind
 * sets every one of those fields back to null.
 */
package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Looks up every view in the activity's whole window, so setContentView must already have run.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws when an id is missing from the layout or its view is not of the
   * expected type. The quoted field name appears in that error.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.btn_current_location = Utils.findRequiredViewAsType(source, R.id.main_activity_btn_current_location, "field 'btn_current_location'", ImageButton.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.ll_status = Utils.findRequiredViewAsType(source, R.id.ll_status_main, "field 'll_status'", LinearLayout.class);
    target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status_main, "field 'iv_status'", ImageView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status_main, "field 'tv_status'", TextView.class);
    target.iv_profile_pic = Utils.findRequiredViewAsType(source, R.id.iv_profile_pic_main, "field 'iv_profile_pic'", ImageView.class);
    target.tv_profile_name = Utils.findRequiredViewAsType(source, R.id.tv_profile_name_main, "field 'tv_profile_name'", TextView.class);
    target.tv_profile_email = Utils.findRequiredViewAsType(source, R.id.tv_profile_email_main, "field 'tv_profile_email'", TextView.class);
    target.tv_car_type = Utils.findRequiredViewAsType(source, R.id.tv_car_type_main, "field 'tv_car_type'", TextView.class);
    target.tv_car_model = Utils.findRequiredViewAsType(source, R.id.tv_car_model_main, "field 'tv_car_model'", TextView.class);
    target.tv_car_number = Utils.findRequiredViewAsType(source, R.id.tv_car_number_main, "field 'tv_car_number'", TextView.class);
    target.tv_profile_city = Utils.findRequiredViewAsType(source, R.id.tv_profile_city_main, "field 'tv_profile_city'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_main, "field 'progressBar'", ProgressBar.class);
    target.btn_menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'btn_menu'", ImageView.class);
    target.btn_profile = Utils.findRequiredViewAsType(source, R.id.profile_menu_btn, "field 'btn_profile'", LinearLayout.class);
    target.btn_my_rides = Utils.findRequiredViewAsType(source, R.id.my_rides_menu_btn, "field 'btn_my_rides'", LinearLayout.class);
    target.btn_my_earnings = Utils.findRequiredViewAsType(source, R.id.my_earnings_menu_btn, "field 'btn_my_earnings'", LinearLayout.class);
    target.btn_tech_support = Utils.findRequiredViewAsType(source, R.id.tech_support_menu_btn, "field 'btn_tech_support'", LinearLayout.class);
    target.btn_terms_and_conditions = Utils.findRequiredViewAsType(source, R.id.terms_and_conditions_menu_btn, "field 'btn_terms_and_conditions'", LinearLayout.class);
    target.btn_logout = Utils.findRequiredViewAsType(source, R.id.logout_menu_btn, "field 'btn_logout'", LinearLayout.class);
  }

  /**
   * Can run once per instance. The target is cleared first, so a second call throws instead of
   * clearing the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind has already run on this instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_current_location = null;
    target.drawer = null;
    target.ll_status = null;
    target.iv_status = null;
    target.tv_status = null;
    target.iv_profile_pic = null;
    target.tv_profile_name = null;
    target.tv_profile_email = null;
    target.tv_car_type = null;
    target.tv_car_model = null;
    target.tv_car_number = null;
    target.tv_profile_city = null;
    target.progressBar = null;
    target.btn_menu = null;
    target.btn_profile = null;
    target.btn_my_rides = null;
    target.btn_my_earnings = null;
    target.btn_tech_support = null;
    target.btn_terms_and_conditions = null;
    target.btn_logout = null;
  }
}
