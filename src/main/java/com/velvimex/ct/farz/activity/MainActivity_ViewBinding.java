/*
 * Binds MainActivity's scanner view and text field to the views with ids scanner and scanEditText,
 * and sets both back to null on unbind. A second unbind throws IllegalStateException. The
 * one-argument constructor searches under the window's decor view.
 */
package com.velvimex.ct.farz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvimex.ct.farz.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is of another type.
    target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'mScannerView'", ZXingScannerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.scanEditText, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScannerView = null;
    target.editText = null;
  }
}
