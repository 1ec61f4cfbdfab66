/*
 * Connects ChangePasswordActivity's annotated fields to the views with matching ids and routes
 * done-button clicks to its onClick; unbind reverses both. The one-argument constructor looks
 * views up in the window's decor view, so it must run after the activity's layout is set.
 */
package com.velvimex.ct.farz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvimex.ct.farz.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Keeps the done button so that unbind can detach its listener.
   */
  private View view2131230814;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the id is missing or the view has
    // another type.
    target.currentPasswordEditText = Utils.findRequiredViewAsType(source, R.id.current_password_editText, "field 'currentPasswordEditText'", EditText.class);
    target.newPasswordEditText = Utils.findRequiredViewAsType(source, R.id.new_password_editText, "field 'newPasswordEditText'", EditText.class);
    target.retypePasswordEditText = Utils.findRequiredViewAsType(source, R.id.retype_password_editText, "field 'retypePasswordEditText'", EditText.class);
    target.textView8 = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'textView8'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done_button, "field 'doneButton' and method 'onClick'");
    target.doneButton = Utils.castView(view, R.id.done_button, "field 'doneButton'", Button.class);
    view2131230814 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPasswordEditText = null;
    target.newPasswordEditText = null;
    target.retypePasswordEditText = null;
    target.textView8 = null;
    target.doneButton = null;

    view2131230814.setOnClickListener(null);
    view2131230814 = null;
  }
}
