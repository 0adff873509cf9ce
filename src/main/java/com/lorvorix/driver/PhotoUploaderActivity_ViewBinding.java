/*
 * Connects PhotoUploaderActivity's eight bound view fields to views from the layout by resource
 * id, and sets them to null again on unbind. Each lookup requires the view to exist and have the
 * given type; the text string names the field in the error when it does not.
 */
package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Holds the activity only until unbind, then drops it.
 */
public class PhotoUploaderActivity_ViewBinding implements Unbinder {
  private PhotoUploaderActivity target;

  @UiThread
  public PhotoUploaderActivity_ViewBinding(PhotoUploaderActivity target) {
    // Looks the views up in the window's decor view, so setContentView must already have run, as
    // it does before ButterKnife.bind in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoUploaderActivity_ViewBinding(PhotoUploaderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so a
    // layout change breaks at bind time rather than on later use.
    target.tv_expiry_date = Utils.findRequiredViewAsType(source, R.id.tv_expiry_date_photoupload, "field 'tv_expiry_date'", TextView.class);
    target.cv_expiry_date = Utils.findRequiredViewAsType(source, R.id.cv_expiry_date_photoupload, "field 'cv_expiry_date'", CardView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tv_gallery = Utils.findRequiredViewAsType(source, R.id.tv_gallery_photoupload, "field 'tv_gallery'", TextView.class);
    target.tv_camera = Utils.findRequiredViewAsType(source, R.id.tv_camera_photoupload, "field 'tv_camera'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date_photoupload, "field 'tv_date'", TextView.class);
    target.cv_submit = Utils.findRequiredViewAsType(source, R.id.cv_submit_photoupload, "field 'cv_submit'", CardView.class);
    target.pb_uploading_photoupload = Utils.findRequiredViewAsType(source, R.id.pb_uploading_photoupload, "field 'pb_uploading_photoupload'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoUploaderActivity target = this.target;
    // A second unbind throws, because target was cleared to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding its views after unbind; any use of them
    // after this throws NullPointerException.
    target.tv_expiry_date = null;
    target.cv_expiry_date = null;
    target.image = null;
    target.tv_gallery = null;
    target.tv_camera = null;
    target.tv_date = null;
    target.cv_submit = null;
    target.pb_uploading_photoupload = null;
  }
}
