/*
 * Reads a day from a date picker and opens History filtered by that day. On click the picked
 * values become two strings, day-first and month-first, sent in the extras under date1 and date2
 * next to filters set to date.
 */
package com.peldara.sobo.Search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import com.peldara.sobo.History.History;
import com.peldara.sobo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchDate extends Fragment {

    private Button validate;
    private DatePicker datePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_date, null);


        // Get the date picker
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);

        // Get the button
        validate = (Button) view.findViewById(R.id.buttonValidate);

        // Perform action at button is clicked
        validate.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                    // Values are read at click time, so they reflect the user's latest pick.
                    int day = datePicker.getDayOfMonth();
                    // getMonth is zero-based, matching the month argument of the Date constructor
                    // below, so no offset is added.
                    int month = datePicker.getMonth();
                    int year = datePicker.getYear();

                    // Get date as dd/MM/yyyy format
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String formatedDate;
                    // This Date constructor takes the year minus 1900, hence the subtraction; for
                    // day 5 of the third month of year Y the picker gives month 2, Date(Y - 1900,
                    // 2, 5) is built and formatted as 05/03/Y.
                    formatedDate = sdf.format(new Date(year - 1900, month, day));
                    // Get date as MM/dd/yyyy format
                    SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy");
                    String formatedDate2;
                    // Same day printed month first, giving 03/05/Y for the example above.
                    formatedDate2 = sdf2.format(new Date(year - 1900, month, day));

                    // Create an intent
                    Intent intentHistory = new Intent(getActivity(), History.class);

                    // Create bundle to pass both date formats
                    Bundle b = new Bundle();
                    b.putString("filters", "date");
                    b.putString("date1", formatedDate);
                    b.putString("date2", formatedDate2);
                    intentHistory.putExtras(b);
                    startActivity(intentHistory);

                }
            });

        return view;
    }
}
