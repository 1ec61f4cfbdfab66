/*
 * Binds SitesActivity's search view to its field. unbind() clears it once, and a second call
 * throws IllegalStateException.
 */
package com.velvimex.ct.farz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.weldatec.realmsearchview.RealmSearchView;

import com.velvimex.ct.farz.R;

public class SitesActivity_ViewBinding implements Unbinder {
  private SitesActivity target;

  @UiThread
  public SitesActivity_ViewBinding(SitesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SitesActivity_ViewBinding(SitesActivity target, View source) {
    this.target = target;

    // Throws if search_view is missing or is not a RealmSearchView.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", RealmSearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SitesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind call fail.
    this.target = null;

    target.searchView = null;
  }
}
