/*
 * Chooses between the warning screen and the tabbed main screen from the flag kept by
 * StartDataStore. On the main path it wires a two-page pager to the tab bar, reloads the log
 * whenever its page is selected, and starts a log mail from the button. Destroying the activity
 * asks PdfUtils to delete the PDF report.
 */
package com.peldara.sobo.MainMenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.peldara.sobo.Log.MailLog;
import com.peldara.sobo.PDF.PdfUtils;
import com.peldara.sobo.R;
import com.peldara.sobo.Util.StartDataStore;
import com.peldara.sobo.Warning.WarningActivity;

/**
 * Launcher. Shows the warning screen until the user has ticked "never show again", then the main
 * tab and the log tab, and the button that mails the log.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish only schedules the end of the activity, so the return keeps the redirected
        // launcher from inflating its layout and wiring the pager.
        if (!new StartDataStore(this).getNeverShowAgain()) {
            startActivity(new Intent(this, WarningActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
        // getItem is called only for a page whose fragment the fragment manager does not already
        // hold; every position other than 0 gives the log tab, and getCount keeps positions to 0
        // and 1.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new MainTabFragment() : new LogTabFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // These become the tab labels through setupWithViewPager below.
                return getString(position == 0 ? R.string.k_menu : R.string.k_log);
            }
        });
        // The log tab reloads the current log each time it is shown.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    LogTabFragment.update(getApplicationContext());
                }
            }
        });
        ((TabLayout) findViewById(R.id.main_tabs)).setupWithViewPager(pager);

        findViewById(R.id.button_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MailLog(MainActivity.this).sendMail();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs after the early finish in onCreate, so the report is deleted even when only
        // the warning screen was reached.
        new PdfUtils().deletePdf();
    }
}
