/*
 * ButterKnife binding for ClientActivity. It looks up each view by id, stores it in the matching
 * activity field and routes scan-button clicks to onActionButtonClick. unbind nulls those fields
 * and detaches the click listener, and calling it a second time throws.
 */
package com.peldara.sobo.BLE;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldara.sobo.R;

public class ClientActivity_ViewBinding implements Unbinder {
  private ClientActivity target;

  private View scanButtonView;

  @UiThread
  public ClientActivity_ViewBinding(ClientActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set. onCreate binds
    // after setContentView for this reason.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClientActivity_ViewBinding(final ClientActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_client, "field 'toolbar'", Toolbar.class);
    // findRequiredView throws with this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.button_scan, "field 'buttonScan' and method 'onActionButtonClick'");
    target.buttonScan = Utils.castView(view, R.id.button_scan, "field 'buttonScan'", Button.class);
    // Kept so that unbind can remove the listener.
    scanButtonView = view;
    // ButterKnife's debouncing listener drops clicks that come in rapid succession, so one tap
    // cannot both start and stop a run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButtonClick(p0);
      }
    });
    target.listviewMeasure = Utils.findRequiredViewAsType(source, R.id.listview_measure, "field 'listviewMeasure'", ListView.class);
    target.textviewSaltType = Utils.findRequiredViewAsType(source, R.id.textview_set_salt_type, "field 'textviewSaltType'", TextView.class);
    target.textviewSoftVersion = Utils.findRequiredViewAsType(source, R.id.textview_software_version, "field 'textviewSoftVersion'", TextView.class);
    target.textviewGpsPosition = Utils.findRequiredViewAsType(source, R.id.textview_gps_position, "field 'textviewGpsPosition'", TextView.class);
    target.edittextZoneName = Utils.findRequiredViewAsType(source, R.id.edittext_zone_name, "field 'edittextZoneName'", EditText.class);
    target.bluetoothImage = Utils.findRequiredViewAsType(source, R.id.imageview_bluetooth, "field 'bluetoothImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClientActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.buttonScan = null;
    target.listviewMeasure = null;
    target.textviewSaltType = null;
    target.textviewSoftVersion = null;
    target.textviewGpsPosition = null;
    target.edittextZoneName = null;
    target.bluetoothImage = null;

    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
  }
}
