/*
 * Looks up seven views of a set detail screen inside a given root view and stores them in the
 * fragment's fields, then clears those fields again on unbind. The constructor fills every field
 * at once, and unbind may be called only once after it, because the first call nulls the stored
 * target.
 */
package com.peldara.sobo.History;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldara.sobo.R;

public class SetDetailFragment_ViewBinding implements Unbinder {
  private SetDetailFragment target;

  @UiThread
  public SetDetailFragment_ViewBinding(SetDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout change is caught when binding, not at first use.
    target.imageviewGps = Utils.findRequiredViewAsType(source, R.id.icon_gps, "field 'imageviewGps'", ImageView.class);
    target.textviewSetName = Utils.findRequiredViewAsType(source, R.id.set_name, "field 'textviewSetName'", TextView.class);
    target.textviewSetSaltType = Utils.findRequiredViewAsType(source, R.id.set_salt_type, "field 'textviewSetSaltType'", TextView.class);
    target.textviewSetSoftVersion = Utils.findRequiredViewAsType(source, R.id.set_software_version, "field 'textviewSetSoftVersion'", TextView.class);
    target.textviewSetDate = Utils.findRequiredViewAsType(source, R.id.set_date_begin, "field 'textviewSetDate'", TextView.class);
    target.textviewNoData = Utils.findRequiredViewAsType(source, R.id.textview_no_data, "field 'textviewNoData'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.listHistoryMesure, "field 'list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetDetailFragment target = this.target;
    // A second unbind lands here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageviewGps = null;
    target.textviewSetName = null;
    target.textviewSetSaltType = null;
    target.textviewSetSoftVersion = null;
    target.textviewSetDate = null;
    target.textviewNoData = null;
    target.list = null;
  }
}
