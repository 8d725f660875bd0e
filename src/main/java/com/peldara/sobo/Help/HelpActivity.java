package com.peldara.sobo.Help;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldara.sobo.R;

import org.zendavo.SegmentedControl;

/**
 * Activity displaying a web view. Links are static and defined in strings.
 * The segmented control allow user to switch the displayed web page between
 * SOBO pages and App pages.
 *
 */

public class HelpActivity extends AppCompatActivity {

    private final static String TAG = HelpActivity.class.getName();

    @BindView(R.id.webwiew_help)
    WebView webView;

    @BindView(R.id.help_control)
    SegmentedControl segmentedControl;

    /**
     * The listener is attached before the default option is checked, so that check fires it and
     * the app help page loads on open.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);

        // Listen on segmented control
        segmentedControl.setOnCheckedChangeListener(new SegmentedControlOptionsChangedListener());
        // Display app informations by default.
        segmentedControl.check(R.id.option_app);
    }

    /**
     * Any checked id other than option_app loads the SOBO help page, so a new option needs its own
     * branch.
     */
    private class SegmentedControlOptionsChangedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checked) {
            if (checked == R.id.option_app) {
                webView.loadUrl(getString(R.string.help_app_url));
            } else {
                webView.loadUrl(getString(R.string.help_sobo_url));
            }
        }
    }
}
