/*
 * Hosts a search screen whose fragment container shows either a zone-name search or a date search,
 * switched by a radio group. The zone fragment is added on first creation, and each later radio
 * selection swaps in a fresh fragment instance, so input typed in the previous one is dropped.
 * Both fragments end by opening History with their filter in the extras.
 */
package com.peldara.sobo.Search;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.peldara.sobo.R;

public class Search extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        // Add fragment first by default; a recreated screen gets its fragment back from the saved
        // state.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            SearchZone searchZone = new SearchZone();
            fragmentTransaction.add(R.id.seFragContainer, searchZone);
            fragmentTransaction.commit();
        }

        // Get the radioGroup and set the listener
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.search_radio);
        // The listener is set on every creation, recreation included, because the new view
        // hierarchy does not carry listeners over.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Ids other than the two buttons fall through and leave the shown fragment
                // unchanged.
                switch (checkedId) {
                    case R.id.search_zone:
                        // Open SearchZone fragment
                        FragmentTransaction fragTransZone = getSupportFragmentManager().beginTransaction();
                        SearchZone searchZone = new SearchZone();
                        // replace removes whatever fragment is in the container, so the two
                        // fragments never stack up.
                        fragTransZone.replace(R.id.seFragContainer, searchZone);
                        fragTransZone.commit();
                        break;

                    case R.id.search_date:
                        // Open SearchDate fragment
                        FragmentTransaction fragTransDate = getSupportFragmentManager().beginTransaction();
                        SearchDate searchDate = new SearchDate();
                        fragTransDate.replace(R.id.seFragContainer, searchDate);
                        fragTransDate.commit();
                        break;
                }
            }
        });
    }
}
