/*
 * Looks up the map container and the no-GPS text view under the given root and stores them in the
 * fragment's fields; unbind sets both back to null.
 */
package com.peldara.sobo.History;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldara.sobo.R;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  @UiThread
  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    // Throws when the id is missing under the root or the view is not of the expected type, naming
    // the field in the message.
    target.mapFrame = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapFrame'", FrameLayout.class);
    target.textviewNoGps = Utils.findRequiredViewAsType(source, R.id.textview_no_gps, "field 'textviewNoGps'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapFrame = null;
    target.textviewNoGps = null;
  }
}
