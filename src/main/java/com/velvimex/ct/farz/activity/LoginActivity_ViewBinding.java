/*
 * Binds LoginActivity's six annotated view fields to the views with matching ids and sets them
 * back to null on unbind, in the form Butter Knife's binder uses. The one-argument constructor
 * searches the window's decor view; the two-argument one searches the given root.
 */
package com.velvimex.ct.farz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvimex.ct.farz.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and names
    // the field in the message.
    target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.username_editText, "field 'usernameEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_editText, "field 'passwordEditText'", EditText.class);
    target.siteTabsLayout = Utils.findRequiredViewAsType(source, R.id.site_tabsLayout, "field 'siteTabsLayout'", TabLayout.class);
    target.siteLayout = Utils.findRequiredViewAsType(source, R.id.site_layout, "field 'siteLayout'", LinearLayout.class);
    target.chooseSiteTextView = Utils.findRequiredViewAsType(source, R.id.choose_site_textView, "field 'chooseSiteTextView'", TextView.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.done_button, "field 'doneButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEditText = null;
    target.passwordEditText = null;
    target.siteTabsLayout = null;
    target.siteLayout = null;
    target.chooseSiteTextView = null;
    target.doneButton = null;
  }
}
