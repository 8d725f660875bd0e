/*
 * Shows three text fields prefilled from ConfigUtils and saves them back when the validate button
 * is pressed. onCreate inflates the layout, binds the fields with ButterKnife, wires the button
 * and fills the fields. On click, the listener trims the three values. If any value is blank it
 * shows an alert; otherwise it saves all three through ConfigUtils and shows a toast. The keyboard
 * is hidden in both cases.
 */
package com.peldara.sobo.Config;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldara.sobo.R;
import com.peldara.sobo.Util.ConfigUtils;

/**
 * Configuration Activity which allows users to fill basics informations about
 * their device.
 *
 */

public class Configuration extends AppCompatActivity {

    private static final String CONFIG = "Config";

    /**
     * These view fields are null until ButterKnife.bind runs in onCreate, which fills them from
     * the layout ids.
     */
    @BindView(R.id.button_validate)
    Button buttonValidate;
    @BindView(R.id.edittext_sobo_number)
    EditText edittextSoboNumber;
    @BindView(R.id.edittext_sobo_timeout)
    EditText edittextSoboTimeout;
    @BindView(R.id.edittext_sobo_distance)
    EditText edittextSoboDistance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);
        // Binding must follow setContentView, because the ids are looked up in the inflated
        // layout. It must also precede the lines below, which use the fields.
        ButterKnife.bind(this);

        // Set listener for validation
        buttonValidate.setOnClickListener(new ValidateOnClickListener());

        // Set config informations based on sharedPreferences
        edittextSoboNumber.setText(ConfigUtils.getProbeNumber(this));
        edittextSoboTimeout.setText(ConfigUtils.getTimeout(this));
        edittextSoboDistance.setText(ConfigUtils.getDistanceMax(this));

    }

    /**
     * An inner class, so onClick can read the activity's fields and call hideKeyboard.
     */
    private class ValidateOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Trimming makes whitespace-only input count as empty, e.g. "  " becomes "" and
            // triggers the alert.
            String configNumber = edittextSoboNumber.getText().toString().trim();
            String configTimeout = edittextSoboTimeout.getText().toString().trim();
            String configDistance = edittextSoboDistance.getText().toString().trim();

            // One blank value blocks the save of all three, so a partial configuration is never
            // written.
            if (configNumber.equals("") || configTimeout.equals("") || configDistance.equals("")) {
                // Show alert message if tried to validate with empty fields
                new AlertDialog.Builder(Configuration.this)
                        .setTitle(getResources().getString(R.string.k_warning))
                        .setMessage(getResources().getString(R.string.k_please_fill_all_fields))
                        .setPositiveButton(android.R.string.yes, null)
                        .create()
                        .show();
            } else {
                // Save Config informations to sharedPreferences
                ConfigUtils.saveConfigPreferences(getApplicationContext(), configNumber, configTimeout, configDistance);
                Toast alertToast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.k_settings_saved), Toast.LENGTH_SHORT);
                alertToast.show();
            }
            // Runs after either branch, so the keyboard closes whether or not the values were
            // saved.
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        // Close the keyboard
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the window token of whichever view currently has focus.
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
}
