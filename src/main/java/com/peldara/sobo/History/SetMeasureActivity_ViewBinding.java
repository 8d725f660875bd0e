/*
 * Binds the segmented control and the view pager of the set measure screen into the activity's
 * fields and clears them on unbind. The one-argument constructor uses the window's decor view as
 * the root, so setContentView must already have run.
 */
package com.peldara.sobo.History;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldara.sobo.R;

import org.zendavo.SegmentedControl;

public class SetMeasureActivity_ViewBinding implements Unbinder {
  private SetMeasureActivity target;

  @UiThread
  public SetMeasureActivity_ViewBinding(SetMeasureActivity target) {
    // The decor view contains the whole content layout, so both ids are searched across the full
    // screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetMeasureActivity_ViewBinding(SetMeasureActivity target, View source) {
    this.target = target;

    target.segmentedControl = Utils.findRequiredViewAsType(source, R.id.set_control, "field 'segmentedControl'", SegmentedControl.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.content_view_pager, "field 'mContentViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetMeasureActivity target = this.target;
    // A second unbind throws, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentedControl = null;
    target.mContentViewPager = null;
  }
}
