/*
 * Binds the views of a NewPatientActivity to its fields and sends clicks on ten of them to the
 * activity's onClick(View). The constructor looks up each view by resource id under the given root
 * and casts it to the field's type. For each clickable view, it also keeps the view in a private
 * field here so its listener can be removed later. unbind() clears the activity's fields and
 * detaches every listener this object set. It may run only once; a second call throws
 * IllegalStateException.
 */
package com.velvimex.ct.farz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvimex.ct.farz.R;

public class NewPatientActivity_ViewBinding implements Unbinder {
  /**
   * unbind() sets this to null, which is how a repeated unbind is detected.
   */
  private NewPatientActivity target;

  /**
   * Each *Source field holds a view that got a click listener in the constructor. It is kept only
   * so unbind() can clear that listener.
   */
  private View greenImageSource;

  private View yallowImageSource;

  private View redImageSource;

  private View blackImageSource;

  private View addButtonSource;

  private View maleContainerSource;

  private View femaleContainerSource;

  private View unknownContainerSource;

  private View disasterCodeContainerSource;

  private View orangeImageSource;

  @UiThread
  public NewPatientActivity_ViewBinding(NewPatientActivity target) {
    // The window's decor view is the root, so each id must exist somewhere in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPatientActivity_ViewBinding(final NewPatientActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found or the view is not of the given class.
    // The quoted text names the field in that error message.
    target.maleImageView = Utils.findRequiredViewAsType(source, R.id.male_imageView, "field 'maleImageView'", ImageView.class);
    target.femaleImageView = Utils.findRequiredViewAsType(source, R.id.female_imageView, "field 'femaleImageView'", ImageView.class);
    target.unknownImageView = Utils.findRequiredViewAsType(source, R.id.unknown_imageView, "field 'unknownImageView'", ImageView.class);
    // A clickable view is found first as a plain View and then cast, so the same instance fills
    // the field and gets the listener.
    view = Utils.findRequiredView(source, R.id.green_imageView, "field 'greenImageView' and method 'onClick'");
    target.greenImageView = Utils.castView(view, R.id.green_imageView, "field 'greenImageView'", ImageView.class);
    greenImageSource = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after a
    // click. The clicked view is passed on, so the activity's single onClick(View) gets the source
    // as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yallow_imageView, "field 'yallowImageView' and method 'onClick'");
    target.yallowImageView = Utils.castView(view, R.id.yallow_imageView, "field 'yallowImageView'", ImageView.class);
    yallowImageSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_imageView, "field 'redImageView' and method 'onClick'");
    target.redImageView = Utils.castView(view, R.id.red_imageView, "field 'redImageView'", ImageView.class);
    redImageSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.black_imageView, "field 'blackImageView' and method 'onClick'");
    target.blackImageView = Utils.castView(view, R.id.black_imageView, "field 'blackImageView'", ImageView.class);
    blackImageSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The add button goes to the same onClick(View) as the image views and containers; only the
    // view passed in differs.
    view = Utils.findRequiredView(source, R.id.add_button, "field 'addButton' and method 'onClick'");
    target.addButton = Utils.castView(view, R.id.add_button, "field 'addButton'", Button.class);
    addButtonSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.male_container, "field 'maleContainer' and method 'onClick'");
    target.maleContainer = Utils.castView(view, R.id.male_container, "field 'maleContainer'", FrameLayout.class);
    maleContainerSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.female_container, "field 'femaleContainer' and method 'onClick'");
    target.femaleContainer = Utils.castView(view, R.id.female_container, "field 'femaleContainer'", FrameLayout.class);
    femaleContainerSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unknown_container, "field 'unknownContainer' and method 'onClick'");
    target.unknownContainer = Utils.castView(view, R.id.unknown_container, "field 'unknownContainer'", FrameLayout.class);
    unknownContainerSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is set here, so there is no Source field and unbind() only nulls it.
    target.choosenDisasterCodeTextView = Utils.findRequiredViewAsType(source, R.id.choosen_disaster_code_textView, "field 'choosenDisasterCodeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.disaster_code_container, "field 'disasterCodeContainer' and method 'onClick'");
    target.disasterCodeContainer = Utils.castView(view, R.id.disaster_code_container, "field 'disasterCodeContainer'", LinearLayout.class);
    disasterCodeContainerSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orange_imageView, "field 'orangeImageView' and method 'onClick'");
    target.orangeImageView = Utils.castView(view, R.id.orange_imageView, "field 'orangeImageView'", ImageView.class);
    orangeImageSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Also bound without a listener; it is found last but has no order dependency on the others.
    target.savedImageView = Utils.findRequiredViewAsType(source, R.id.saved_imageView, "field 'savedImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is nulled, so the rest of the method can
    // still clear its views.
    NewPatientActivity target = this.target;
    // Guards against a second unbind, after the field has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block, the activity no longer holds references to any bound view.
    target.maleImageView = null;
    target.femaleImageView = null;
    target.unknownImageView = null;
    target.greenImageView = null;
    target.yallowImageView = null;
    target.redImageView = null;
    target.blackImageView = null;
    target.addButton = null;
    target.maleContainer = null;
    target.femaleContainer = null;
    target.unknownContainer = null;
    target.choosenDisasterCodeTextView = null;
    target.disasterCodeContainer = null;
    target.orangeImageView = null;
    target.savedImageView = null;

    // The Source fields are non-null here because the constructor either set every one or threw
    // before the object existed.
    greenImageSource.setOnClickListener(null);
    greenImageSource = null;
    yallowImageSource.setOnClickListener(null);
    yallowImageSource = null;
    redImageSource.setOnClickListener(null);
    redImageSource = null;
    blackImageSource.setOnClickListener(null);
    blackImageSource = null;
    addButtonSource.setOnClickListener(null);
    addButtonSource = null;
    maleContainerSource.setOnClickListener(null);
    maleContainerSource = null;
    femaleContainerSource.setOnClickListener(null);
    femaleContainerSource = null;
    unknownContainerSource.setOnClickListener(null);
    unknownContainerSource = null;
    disasterCodeContainerSource.setOnClickListener(null);
    disasterCodeContainerSource = null;
    orangeImageSource.setOnClickListener(null);
    orangeImageSource = null;
  }
}
