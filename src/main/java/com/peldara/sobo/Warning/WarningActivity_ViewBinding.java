/*
 * Wires WarningActivity's annotated fields and click handlers to the views of its layout. The
 * constructor finds each view by id, casts it to the field's type and attaches debouncing
 * listeners that call the activity's methods; unbind reverses this and may run only once.
 */
package com.peldara.sobo.Warning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldara.sobo.R;

public class WarningActivity_ViewBinding implements Unbinder {
  private WarningActivity target;

  private View checkBoxView;

  private View continueButtonView;

  @UiThread
  public WarningActivity_ViewBinding(WarningActivity target) {
    // The decor view is the window's root, so lookups cover the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarningActivity_ViewBinding(final WarningActivity target, View source) {
    this.target = target;

    View view;
    // A missing view fails here with a message naming the field and method, rather than later as a
    // null field.
    view = Utils.findRequiredView(source, R.id.warning_activity_checkbox_never_show_again, "field 'neverShowAgainCheckBox' and method 'onCheckBoxClick'");
    target.neverShowAgainCheckBox = Utils.castView(view, R.id.warning_activity_checkbox_never_show_again, "field 'neverShowAgainCheckBox'", CheckBox.class);
    checkBoxView = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been
    // processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.warning_info_button_continue, "field 'continueButton' and method 'continueToMainActivity'");
    target.continueButton = Utils.castView(view, R.id.warning_info_button_continue, "field 'continueButton'", Button.class);
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueToMainActivity();
      }
    });
    // The web view has no click handler, so no view reference is kept to unbind.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above.
    this.target = null;

    target.neverShowAgainCheckBox = null;
    target.continueButton = null;
    target.webview = null;

    // Removing the listeners drops the anonymous classes holding the activity, so the views no
    // longer keep it reachable.
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
