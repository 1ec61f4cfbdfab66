/*
 * Binds SettingsActivity's seven view fields and sends clicks on the change-password text to the
 * activity's no-argument onClick(). unbind() clears those fields and that one listener. It may run
 * only once, and a second call throws IllegalStateException.
 */
package com.velvimex.ct.farz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvimex.ct.farz.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * unbind() sets this to null, which turns a second call into an exception.
   */
  private SettingsActivity target;

  /**
   * Kept only so unbind() can remove the listener set on this view.
   */
  private View changePasswordTextViewSource;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The decor view is the root, so every id is searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has the wrong class; the quoted text
    // names the field.
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.username_textView, "field 'usernameTextView'", TextView.class);
    target.chooseSiteTextView = Utils.findRequiredViewAsType(source, R.id.choose_site_textView, "field 'chooseSiteTextView'", TextView.class);
    target.siteLayout = Utils.findRequiredViewAsType(source, R.id.site_layout, "field 'siteLayout'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    // Found first as a plain View, so one instance is cast into the field and also gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.change_password_textView, "field 'changePasswordTextView' and method 'onClick'");
    target.changePasswordTextView = Utils.castView(view, R.id.change_password_textView, "field 'changePasswordTextView'", TextView.class);
    changePasswordTextViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is ignored because the activity's onClick takes no argument.
        target.onClick();
      }
    });
    target.assigendLocationTextView = Utils.findRequiredViewAsType(source, R.id.assigend_location_textView, "field 'assigendLocationTextView'", TextView.class);
    target.appVersionName = Utils.findRequiredViewAsType(source, R.id.appVersionName, "field 'appVersionName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled.
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameTextView = null;
    target.chooseSiteTextView = null;
    target.siteLayout = null;
    target.linearLayout = null;
    target.changePasswordTextView = null;
    target.assigendLocationTextView = null;
    target.appVersionName = null;

    // The listener is detached before the reference is dropped.
    changePasswordTextViewSource.setOnClickListener(null);
    changePasswordTextViewSource = null;
  }
}
