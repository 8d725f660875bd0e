package com.peldara.sobo.Search;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.peldara.sobo.History.History;
import com.peldara.sobo.R;

/**
 * Lets the user type a zone name and opens History filtered to it.
 */
public class SearchZone extends Fragment {

    private Button validate;
    private EditText nameZone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_zone, container, false);

        // Get the edit text
        nameZone = (EditText) view.findViewById(R.id.editNameZone);

        // Get the button
        validate = (Button) view.findViewById(R.id.buttonValidate);

        // Perform action at button is clicked
        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check if text edit contains some text or not
                if (nameZone.getText().length() != 0) {
                    String zone = nameZone.getText().toString();

                    // Create an intent to open History
                    Intent intentHistory = new Intent(getActivity(), History.class);

                    // Create bundle to pass the filter and zone name
                    Bundle b = new Bundle();
                    // The "filters" key names the search kind ("zone" here, "date" in SearchDate);
                    // the zone name itself goes under "filter".
                    b.putString("filters", "zone");
                    b.putString("filter", zone);
                    intentHistory.putExtras(b);
                    startActivity(intentHistory);

                    // If the user entered nothing show an warning
                } else {
                    // The only button has an empty handler, so pressing it just dismisses the
                    // dialog and leaves the typed text as it is.
                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.k_need_zone_name))
                            .setMessage(getString(R.string.k_please_enter_zone_name))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create()
                            .show();
                }
            }
        });
        return view;
    }
}
