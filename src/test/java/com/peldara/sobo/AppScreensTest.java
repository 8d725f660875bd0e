/*
 * Drives each screen under Robolectric: activities are built and taken through their lifecycle,
 * their views are clicked, and the intents they start are read back from the shadows instead of
 * being launched. Each test starts with a fresh application, so the never-show-again flag is unset
 * unless main() stores it. Work posted to the main looper runs only when idle() drains it, which
 * is why most actions are followed by it.
 */
package com.peldara.sobo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peldara.sobo.BLE.ClientActivity;
import com.peldara.sobo.Config.Configuration;
import com.peldara.sobo.Help.HelpActivity;
import com.peldara.sobo.History.History;
import com.peldara.sobo.Log.EnumLog;
import com.peldara.sobo.Log.LogBle;
import com.peldara.sobo.MainMenu.MainActivity;
import com.peldara.sobo.Search.Search;
import com.peldara.sobo.Util.ConfigUtils;
import com.peldara.sobo.Util.StartDataStore;
import com.peldara.sobo.Warning.WarningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start and warning screen, main menu with its log tab and mail, configuration, help and the
 * clean-up of old reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void warningShowsUntilTickedThenTheMainScreenOpens() {
        // Without the flag, MainActivity finishes inside onCreate and only hands on an intent for
        // the warning screen.
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WarningActivity.class.getName(), next.getComponent().getClassName());

        // The warning screen is built from the intent MainActivity started, as the system would
        // do.
        Activity warning = Robolectric.buildActivity(WarningActivity.class, next).setup().get();
        WebView terms = warning.findViewById(R.id.webview);
        assertEquals(warning.getString(R.string.terms_url), shadowOf(terms).getLastLoadedUrl());
        TextView checkBox = warning.findViewById(R.id.warning_activity_checkbox_never_show_again);
        TextView continueButton = warning.findViewById(R.id.warning_info_button_continue);
        // The continue button follows the checkbox: disabled at first, enabled after one tap,
        // disabled again after a second.
        assertFalse(continueButton.isEnabled());
        click(checkBox);
        assertTrue(continueButton.isEnabled());
        click(checkBox);
        assertFalse(continueButton.isEnabled());
        // A third tap ticks it again so continue can be pressed; continuing must both store the
        // flag and start MainActivity.
        click(checkBox);
        click(continueButton);
        next = shadowOf(warning).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new StartDataStore(app).getNeverShowAgain());

        // With the flag stored, the launcher stays open and shows the main tab's measure button.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        assertNotNull(main.findViewById(R.id.buttonMesure));
    }

    @Test
    public void mainTabOpensEveryScreenAndTheLogoOpensTheWebsite() {
        Activity main = main().get();
        // buttons and screens are paired by index, so a new button needs its screen at the same
        // position.
        int[] buttons = {R.id.buttonMesure, R.id.buttonHistory, R.id.buttonSearch, R.id.buttonConfig, R.id.buttonHelp};
        Class<?>[] screens = {ClientActivity.class, History.class, Search.class, Configuration.class, HelpActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each turn of the loop reads
            // only the intent from its own click.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        click(main.findViewById(R.id.image_peldara));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(main.getString(R.string.website_peldara)), web.getData());
    }

    @Test
    public void logTabListsTheLogWithErrorsInRedAndReloadsWhenShown() {
        // Both lines are written before the screen exists, so they are what the log tab shows on
        // its first load.
        LogBle.write(app, "Attempt to connect to probe", EnumLog.Connection);
        LogBle.write(app, "No service found", EnumLog.Error_discovery);
        Activity main = main().get();
        // The list is found although the log is the second page, because ViewPager also creates
        // the page next to the current one.
        ListView log = main.findViewById(R.id.listLog);
        assertEquals(2, log.getAdapter().getCount());
        assertEquals(Color.BLACK, rowColor(log, 0));
        // The second line has an Error_ type, so CustomListAdapter colors it red while the
        // connection line stays black.
        assertEquals(Color.RED, rowColor(log, 1));

        // Written after the tab loaded, this line appears only once selecting page 1 makes
        // MainActivity call LogTabFragment.update.
        LogBle.write(app, "Reception of : 1.2.3 1", EnumLog.Reception);
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(1);
        idle();
        assertEquals(3, log.getAdapter().getCount());
        // Lines read date, type and data separated by " | ", so the end of the new line holds its
        // type and its text.
        assertTrue(((String) log.getAdapter().getItem(2)).endsWith("| Reception | Reception of : 1.2.3 1"));
    }

    @Test
    public void sendLogOpensAMailWithTheLogFileAttached() throws Exception {
        FileProviderFolders.forget();
        LogBle.write(app, "Connection", EnumLog.Connection);
        Activity main = main().get();
        main.findViewById(R.id.button_mail).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        // The mail must be addressed through a mailto URI and carry the log file as a content URI
        // that the receiving app is granted permission to read.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", attachment.getScheme());
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The attachment is matched to the log file by its last path segment.
        assertEquals(LogBle.getFileLog(app).getName(), attachment.getLastPathSegment());
    }

    @Test
    public void reportsAreClearedWhenTheMainScreenIsDestroyed() throws Exception {
        // The reports folder under the public documents directory gets one PDF before the main
        // screen exists.
        File reports = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "SOBO");
        reports.mkdirs();
        assertTrue(new File(reports, "17-12-2026_09-05.pdf").createNewFile());
        // destroy runs MainActivity.onDestroy, whose deletePdf call must leave the folder empty.
        main().destroy();
        assertEquals(0, reports.list().length);
    }

    @Test
    public void configurationShowsSavesAndWarnsOnAnEmptyField() {
        Activity config = Robolectric.buildActivity(Configuration.class).setup().get();
        EditText number = config.findViewById(R.id.edittext_sobo_number);
        EditText timeout = config.findViewById(R.id.edittext_sobo_timeout);
        EditText distance = config.findViewById(R.id.edittext_sobo_distance);
        // Nothing is saved earlier in this test, so these are the values the screen shows when no
        // configuration is stored.
        assertEquals("4711", number.getText().toString());
        assertEquals("10", timeout.getText().toString());
        assertEquals("100", distance.getText().toString());
        shadowOf(config).setCurrentFocus(number);

        number.setText("42");
        timeout.setText("5");
        distance.setText("250");
        config.findViewById(R.id.button_validate).performClick();
        // A complete form shows the saved toast and stores all three values as strings.
        assertEquals(config.getString(R.string.k_settings_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("42", ConfigUtils.getProbeNumber(app));
        assertEquals("5", ConfigUtils.getTimeout(app));
        assertEquals("250", ConfigUtils.getDistanceMax(app));

        // A field holding only a space counts as empty: the dialog opens and the new number 7 is
        // not stored, so the earlier 42 remains.
        distance.setText(" ");
        number.setText("7");
        config.findViewById(R.id.button_validate).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals("42", ConfigUtils.getProbeNumber(app));
    }

    @Test
    public void helpSwitchesBetweenTheAppAndTheProbePages() {
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView page = help.findViewById(R.id.webwiew_help);
        RadioGroup control = help.findViewById(R.id.help_control);
        // The app page loads on start; checking an option loads its page, and going back to the
        // app option loads the first page again.
        assertEquals(help.getString(R.string.help_app_url), shadowOf(page).getLastLoadedUrl());
        control.check(R.id.option_sobo);
        assertEquals(help.getString(R.string.help_sobo_url), shadowOf(page).getLastLoadedUrl());
        control.check(R.id.option_app);
        assertEquals(help.getString(R.string.help_app_url), shadowOf(page).getLastLoadedUrl());
    }

    private ActivityController<MainActivity> main() {
        // Storing the flag first keeps MainActivity from redirecting to the warning screen.
        new StartDataStore(app).saveNeverShowAgain();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs what setup left posted on the main looper before the test looks at the views.
        idle();
        return controller;
    }

    private static int rowColor(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the color comes from getView
        // alone.
        return ((TextView) list.getAdapter().getView(position, null, list)).getCurrentTextColor();
    }

    /** A tap; the next tap is taken once the main loop has turned. */
    private static void click(android.view.View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs every task due on the main looper, including ones those tasks post in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
