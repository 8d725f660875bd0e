/*
 * Assigns the four view fields of a Configuration from a root view and can later null them again.
 * The one-argument constructor uses the window's decor view as the root. unbind may be called only
 * once per instance.
 */
package com.peldara.sobo.Config;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldara.sobo.R;

public class Configuration_ViewBinding implements Unbinder {
  private Configuration target;

  @UiThread
  public Configuration_ViewBinding(Configuration target) {
    // The decor view is the root of the whole window, so every view in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Configuration_ViewBinding(Configuration target, View source) {
    this.target = target;

    // Finds the view by id and casts it. The quoted field name is used in the error raised when
    // the view is absent or of another type.
    target.buttonValidate = Utils.findRequiredViewAsType(source, R.id.button_validate, "field 'buttonValidate'", Button.class);
    target.edittextSoboNumber = Utils.findRequiredViewAsType(source, R.id.edittext_sobo_number, "field 'edittextSoboNumber'", EditText.class);
    target.edittextSoboTimeout = Utils.findRequiredViewAsType(source, R.id.edittext_sobo_timeout, "field 'edittextSoboTimeout'", EditText.class);
    target.edittextSoboDistance = Utils.findRequiredViewAsType(source, R.id.edittext_sobo_distance, "field 'edittextSoboDistance'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Configuration target = this.target;
    // Clearing target first makes a second unbind throw, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonValidate = null;
    target.edittextSoboNumber = null;
    target.edittextSoboTimeout = null;
    target.edittextSoboDistance = null;
  }
}
