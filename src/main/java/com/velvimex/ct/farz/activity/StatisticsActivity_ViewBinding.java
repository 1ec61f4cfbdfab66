/*
 * Connects each @BindView field of StatisticsActivity to its view by looking up the declared ID
 * under a root view, and unbind later clears them. The one-argument constructor delegates to the
 * two-argument one with the window's decor view as root. Every lookup is required and typed, so a
 * missing ID or wrong view class stops binding with an exception that names the field. After
 * unbind the activity's view fields are null, and a second unbind call throws.
 */
package com.velvimex.ct.farz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.velvimex.ct.farz.R;

public class StatisticsActivity_ViewBinding implements Unbinder {
  private StatisticsActivity target;

  @UiThread
  public StatisticsActivity_ViewBinding(StatisticsActivity target) {
    // The decor view is the search root, so the activity's content layout must already be set for
    // these lookups to find anything.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticsActivity_ViewBinding(StatisticsActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by ID under source and casts it to the field's type. The quoted
    // field name appears in the exception when the view is missing or of another class.
    target.greenProgressBar = Utils.findRequiredViewAsType(source, R.id.green_progressBar, "field 'greenProgressBar'", RoundCornerProgressBar.class);
    target.totalGreenTextView = Utils.findRequiredViewAsType(source, R.id.total_green_textView, "field 'totalGreenTextView'", TextView.class);
    target.yallowProgressBar = Utils.findRequiredViewAsType(source, R.id.yallow_progressBar, "field 'yallowProgressBar'", RoundCornerProgressBar.class);
    target.totalYallowTextView = Utils.findRequiredViewAsType(source, R.id.total_yallow_textView, "field 'totalYallowTextView'", TextView.class);
    target.redProgressBar = Utils.findRequiredViewAsType(source, R.id.red_progressBar, "field 'redProgressBar'", RoundCornerProgressBar.class);
    target.totalRedTextView = Utils.findRequiredViewAsType(source, R.id.total_red_textView, "field 'totalRedTextView'", TextView.class);
    target.blackProgressBar = Utils.findRequiredViewAsType(source, R.id.black_progressBar, "field 'blackProgressBar'", RoundCornerProgressBar.class);
    target.totalBlackTextView = Utils.findRequiredViewAsType(source, R.id.total_black_textView, "field 'totalBlackTextView'", TextView.class);
    target.totalTextView = Utils.findRequiredViewAsType(source, R.id.total_textView, "field 'totalTextView'", TextView.class);
    target.todayTextView = Utils.findRequiredViewAsType(source, R.id.today_textView, "field 'todayTextView'", TextView.class);
    target.choosenDisasterCodeTextView = Utils.findRequiredViewAsType(source, R.id.choosen_disaster_code_textView, "field 'choosenDisasterCodeTextView'", TextView.class);
    target.disasterCodeContainer = Utils.findRequiredViewAsType(source, R.id.disaster_code_container, "field 'disasterCodeContainer'", LinearLayout.class);
    target.orangeProgressBar = Utils.findRequiredViewAsType(source, R.id.orange_progressBar, "field 'orangeProgressBar'", RoundCornerProgressBar.class);
    target.totalOrangeTextView = Utils.findRequiredViewAsType(source, R.id.total_orange_textView, "field 'totalOrangeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsActivity target = this.target;
    // target is cleared just below, so a repeated unbind call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views, and code in
    // StatisticsActivity that touches them afterwards would meet null.
    target.greenProgressBar = null;
    target.totalGreenTextView = null;
    target.yallowProgressBar = null;
    target.totalYallowTextView = null;
    target.redProgressBar = null;
    target.totalRedTextView = null;
    target.blackProgressBar = null;
    target.totalBlackTextView = null;
    target.totalTextView = null;
    target.todayTextView = null;
    target.choosenDisasterCodeTextView = null;
    target.disasterCodeContainer = null;
    target.orangeProgressBar = null;
    target.totalOrangeTextView = null;
  }
}
