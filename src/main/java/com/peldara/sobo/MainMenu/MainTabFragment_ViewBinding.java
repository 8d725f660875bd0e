/*
 * Finds the five menu buttons and the logo in the given root view, stores them in the fragment,
 * and routes a click on the logo to openPeldaraWebPage. The logo view is also kept here so that
 * unbind can remove its click listener as well as clear the fragment's fields.
 */
package com.peldara.sobo.MainMenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldara.sobo.R;

public class MainTabFragment_ViewBinding implements Unbinder {
  private MainTabFragment target;

  private View logoView;

  @UiThread
  public MainTabFragment_ViewBinding(final MainTabFragment target, View source) {
    this.target = target;

    target.btnMesure = Utils.findRequiredViewAsType(source, R.id.buttonMesure, "field 'btnMesure'", ImageButton.class);
    target.btnHistory = Utils.findRequiredViewAsType(source, R.id.buttonHistory, "field 'btnHistory'", ImageButton.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.buttonSearch, "field 'btnSearch'", ImageButton.class);
    target.btnConfig = Utils.findRequiredViewAsType(source, R.id.buttonConfig, "field 'btnConfig'", ImageButton.class);
    target.btnHelp = Utils.findRequiredViewAsType(source, R.id.buttonHelp, "field 'btnHelp'", ImageButton.class);
    // The logo is first found untyped so the error text can name both the field and the method
    // that need it; castView then checks that it is an ImageView.
    View view = Utils.findRequiredView(source, R.id.image_peldara, "field 'imageviewLogo' and method 'openPeldaraWebPage'");
    target.imageviewLogo = Utils.castView(view, R.id.image_peldara, "field 'imageviewLogo'", ImageView.class);
    logoView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap opens the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPeldaraWebPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMesure = null;
    target.btnHistory = null;
    target.btnSearch = null;
    target.btnConfig = null;
    target.btnHelp = null;
    target.imageviewLogo = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer keeps the fragment reachable.
    logoView.setOnClickListener(null);
    logoView = null;
  }
}
