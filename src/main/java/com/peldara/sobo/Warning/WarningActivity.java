/*
 * Shows terms in a web view and lets the user continue to the main menu only after ticking a
 * never-show-again box. ButterKnife binds the views and routes clicks to the two handlers, and the
 * flag is saved through the presenter into StartDataStore.
 */
package com.peldara.sobo.Warning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peldara.sobo.MainMenu.MainActivity;
import com.peldara.sobo.R;
import com.peldara.sobo.Util.StartDataStore;

/**
 * Creates a activity wtih information
 * Uses the WarningPresenter for setters and getters
 */
public class WarningActivity extends AppCompatActivity implements WarningView {

    private WarningPresenter presenter;

    @BindView(R.id.warning_activity_checkbox_never_show_again) CheckBox neverShowAgainCheckBox;
    @BindView(R.id.warning_info_button_continue) Button continueButton;
    @BindView(R.id.webview) WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);

        // Binding must come before any view field is used, since those fields are null until then.
        ButterKnife.bind(this);

        presenter = new WarningPresenter(new StartDataStore(this));
        presenter.setView(this);
        webview.loadUrl(getString(R.string.terms_url));
    }

    @OnClick(R.id.warning_info_button_continue)
    public void continueToMainActivity() {
        // Without the tick the click does nothing, so the value passed to the presenter from here
        // is always true.
        if(neverShowAgainCheckBox.isChecked()) {
            presenter.storeCheckBoxStatus(neverShowAgainCheckBox.isChecked());
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.warning_activity_checkbox_never_show_again)
    public void onCheckBoxClick(View view) {
        // After each click on the box the continue button's enabled state mirrors whether it is
        // ticked.
        if(neverShowAgainCheckBox.isChecked()) {
            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }
    }

}
