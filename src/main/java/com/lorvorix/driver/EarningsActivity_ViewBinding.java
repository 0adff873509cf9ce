package com.lorvorix.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

/**
 * Binds the 5 view fields of EarningsActivity; unbind clears them and may run only once.
 */
public class EarningsActivity_ViewBinding implements Unbinder {
  private EarningsActivity target;

  @UiThread
  public EarningsActivity_ViewBinding(EarningsActivity target) {
    // Looks the views up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EarningsActivity_ViewBinding(EarningsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.earnings_activity_ibtn_back, "field 'back'", ImageButton.class);
    target.tv_online_time = Utils.findRequiredViewAsType(source, R.id.earnings_activity_tv_online_time, "field 'tv_online_time'", TextView.class);
    target.rating_bar = Utils.findRequiredViewAsType(source, R.id.earnings_activity_rating_bar, "field 'rating_bar'", RatingBar.class);
    target.tv_week_total_earning = Utils.findRequiredViewAsType(source, R.id.earnings_activity_tv_week_total_earning, "field 'tv_week_total_earning'", TextView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarningsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tv_online_time = null;
    target.rating_bar = null;
    target.tv_week_total_earning = null;
    target.chart = null;
  }
}
