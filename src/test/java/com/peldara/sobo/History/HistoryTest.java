/*
 * Drives the history, set detail, PDF export, delete and search screens through Robolectric
 * against a database seeded in setUp with three sets, then checks what each screen shows, stores
 * or starts. Every screen is built with start, which runs the activity to resumed and then drains
 * the main looper, so posted work is done before any assertion. Rows are read by asking the
 * adapter for a freshly bound view, not from the list's on-screen children. The kept ids north and
 * south let tests follow a given set from the list into the database.
 */
package com.peldara.sobo.History;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.peldara.sobo.BDD.Dao;
import com.peldara.sobo.BDD.MeasureModel;
import com.peldara.sobo.BDD.SetModel;
import com.peldara.sobo.FileProviderFolders;
import com.peldara.sobo.MainMenu.MainActivity;
import com.peldara.sobo.R;
import com.peldara.sobo.Search.Search;
import com.peldara.sobo.Util.StartDataStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * History, set detail with its map, PDF export and share, delete, and search.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * The application context that every Dao, Intent and StartDataStore in the test is built from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Ids returned by addSet for the first and third seeded sets; Old Pass is reached by position
     * instead, so its id is not kept.
     */
    private long north, south;

    @Before
    public void setUp() {
        // As on a phone, the public Documents folder lies in the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Written through StartDataStore before any activity is built, so each screen starts with
        // that setting already saved.
        new StartDataStore(app).saveNeverShowAgain();
        // North Bridge has a position and unit "1"; each measure string splits at its space into
        // two values, so "-0.80 HIGH" gives -0.80 and HIGH, which the report prints as "-0.80 °C
        // HIGH".
        north = save("North Bridge", "17/12/2026", 45.0f, 5.0f, "1", "NaCl", "-1.20 15.0", "-0.80 HIGH");
        // Old Pass has no measures and Float.MAX_VALUE for both coordinates, the value the detail
        // test treats as having no position.
        save("Old Pass", "01/02/2026", Float.MAX_VALUE, Float.MAX_VALUE, "1", "NaCl");
        // South Road uses unit "2", whose measure prints as "28.40 °F 3.5 lbs/lmi", and a date
        // written month first.
        south = save("South Road", "12/17/2026", Float.MAX_VALUE, Float.MAX_VALUE, "2", "CaCl\u2082", "28.40 3.5");
    }

    @Test
    public void historyFromTheMainMenuListsEverySetNewestFirst() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonHistory).performClick();
        History history = start(History.class, shadowOf(main).getNextStartedActivity());
        ListView list = history.findViewById(R.id.listHistory);
        assertEquals(3, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("South Road", text(first, R.id.set_name));
        assertEquals("12/17/2026", text(first, R.id.set_date_value));
        assertEquals("CaCl\u2082", text(first, R.id.set_salttype_value));
        assertEquals(R.drawable.icon_gps_inactiv, icon(first, R.id.icon_gps));
        assertEquals("North Bridge", text(row(list, 2), R.id.set_name));
        assertEquals(R.drawable.icon_gps_activ, icon(row(list, 2), R.id.icon_gps));
    }

    @Test
    public void historyWithoutSetShowsNoData() {
        Intent intent = new Intent(app, History.class).putExtra("filters", "zone").putExtra("filter", "Nowhere");
        History history = start(History.class, intent);
        assertEquals(View.VISIBLE, history.findViewById(R.id.textview_no_data).getVisibility());
        assertEquals(View.INVISIBLE, history.findViewById(R.id.layout_list).getVisibility());
    }

    @Test
    public void tickedSetsAreExportedToAPdfReportAndShared() throws Exception {
        FileProviderFolders.forget();
        History history = all();
        ListView list = history.findViewById(R.id.listHistory);
        // Ticks South Road at row 0 and North Bridge at row 2, leaving Old Pass out of the report.
        row(list, 0).findViewById(R.id.checkSet).performClick();
        row(list, 2).findViewById(R.id.checkSet).performClick();
        history.findViewById(R.id.bSet).performClick();

        // The export hands the PDF to a chooser wrapping a SEND intent, whose stream must be a
        // content Uri.
        Intent chooser = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The file is found by the Uri's last segment inside SOBO under the public Documents
        // folder, which setUp placed in the external storage root.
        File pdf = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "SOBO"), stream.getLastPathSegment());

        PdfReader reader = new PdfReader(pdf.getPath());
        // Runs of whitespace become single spaces, so the line breaks the extractor keeps do not
        // break the contains checks.
        String text = PdfTextExtractor.getTextFromPage(reader, 1).replaceAll("\\s+", " ");
        assertTrue(text, text.contains("Set of measures report"));
        assertTrue(text, text.contains("Page 1"));
        // The header joins name, position, date and salt with double en dashes; each measure line
        // starts with the set date plus " 9:05", as save builds it.
        assertTrue(text, text.contains("North Bridge (45.0,5.0) \u2013\u2013 17/12/2026 \u2013\u2013 NaCl"));
        assertTrue(text, text.contains("17/12/2026 9:05 -1.20 \u00b0C 15.0 g/m\u00b2"));
        assertTrue(text, text.contains("17/12/2026 9:05 -0.80 \u00b0C HIGH"));
        // South Road's Float.MAX_VALUE coordinates print as (-,-).
        assertTrue(text, text.contains("South Road (-,-) \u2013\u2013 12/17/2026 \u2013\u2013 CaCl\u2082"));
        assertTrue(text, text.contains("28.40 \u00b0F 3.5 lbs/lmi"));
        assertTrue(text, !text.contains("Old Pass"));
        // The banner and the logo of the header.
        PdfDictionary images = reader.getPageResources(1).getAsDict(PdfName.XOBJECT);
        assertTrue(images.size() >= 2);
    }

    @Test
    public void withNothingTickedBothButtonsOnlyShowTheToast() {
        History history = all();
        history.findViewById(R.id.bSet).performClick();
        assertEquals(history.getString(R.string.k_select_measure), ShadowToast.getTextOfLatestToast());
        history.findViewById(R.id.bDelete).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void tickedSetsAreDeletedWithTheirMeasuresAfterConfirming() {
        History history = all();
        ListView list = history.findViewById(R.id.listHistory);
        // Ticks North Bridge, whose id was kept, so the database checks below can follow it.
        row(list, 2).findViewById(R.id.checkSet).performClick();
        // The row bound again, as after a scroll, shows the tick that the delete will act on.
        assertTrue(((CheckBox) row(list, 2).findViewById(R.id.checkSet)).isChecked());
        history.findViewById(R.id.bDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the looper after the positive button so the list has reloaded before it is
        // counted.
        idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, new Dao(app).getAllRecord().size());
        assertNull(new Dao(app).getSet(north));
        // The set's measures go with it, not only the set row.
        assertTrue(new Dao(app).getAllMesure(north).isEmpty());
    }

    @Test
    public void rowOpensTheSetDetailAndTheMapShowsItsPosition() {
        History history = all();
        ListView list = history.findViewById(R.id.listHistory);
        // The detail is started through the application, so its intent is read from the app's
        // shadow, not the activity's.
        row(list, 2).performClick();
        SetMeasureActivity detail = start(SetMeasureActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("North Bridge", ((TextView) detail.findViewById(R.id.set_name)).getText().toString());
        assertEquals("17/12/2026", ((TextView) detail.findViewById(R.id.set_date_begin)).getText().toString());
        // "1.2.3" is the version every seeded set is saved with in save.
        assertEquals("1.2.3", ((TextView) detail.findViewById(R.id.set_software_version)).getText().toString());
        assertEquals("NaCl", ((TextView) detail.findViewById(R.id.set_salt_type)).getText().toString());
        assertEquals(R.drawable.icon_gps_activ, icon(detail.getWindow().getDecorView(), R.id.icon_gps));
        ListView measures = detail.findViewById(R.id.listHistoryMesure);
        assertEquals("-1.20 \u00b0C", text(row(measures, 0), R.id.measure_temperature));
        assertEquals("15.0 g/m\u00b2", text(row(measures, 0), R.id.measure_salt_concentration));

        ((RadioGroup) detail.findViewById(R.id.set_control)).check(R.id.option_map);
        // Choosing the map option moves the pager to page 1; draining the looper lets the map page
        // attach and receive its map before the marker and camera are read.
        idle();
        assertEquals(1, detail.mContentViewPager.getCurrentItem());
        GoogleMap map = mapOf(detail).mGoogleMap;
        assertEquals(45.0, map.getMarker().getPosition().latitude, 1e-6);
        assertEquals(5.0, map.getCamera().target.longitude, 1e-6);
        assertEquals(15f, map.getCamera().zoom, 0f);
        ((RadioGroup) detail.findViewById(R.id.set_control)).check(R.id.option_details);
        // Going back to details needs no looper drain to switch to page 0.
        assertEquals(0, detail.mContentViewPager.getCurrentItem());
    }

    @Test
    public void setWithoutPositionOrMeasureShowsTheirTexts() {
        // Index 1 is expected to be Old Pass, the set with neither position nor measures.
        SetModel old = new Dao(app).getAllRecord().get(1);
        SetMeasureActivity detail = start(SetMeasureActivity.class, new Intent(app, SetMeasureActivity.class).putExtra("set", old));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.textview_no_data).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.textview_no_gps).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.map_container).getVisibility());
        // Without a position the map container is GONE and the map page never receives a map.
        assertNull(mapOf(detail).mGoogleMap);
    }

    @Test
    public void searchByZoneNameOpensTheMatchingSets() {
        // Turned like a rotated phone, the screen still holds one zone search.
        Search search = Robolectric.buildActivity(Search.class).setup().recreate().get();
        // After recreate the screen still holds one fragment, not a second zone search.
        assertEquals(1, search.getSupportFragmentManager().getFragments().size());
        ((EditText) search.findViewById(R.id.editNameZone)).setText("road");
        search.findViewById(R.id.buttonValidate).performClick();
        History history = start(History.class, shadowOf(search).getNextStartedActivity());
        ListView list = history.findViewById(R.id.listHistory);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("South Road", text(row(list, 0), R.id.set_name));
    }

    @Test
    public void searchWithoutZoneNameOnlyShowsTheDialog() {
        Search search = Robolectric.buildActivity(Search.class).setup().get();
        // With an empty zone name, validating shows a dialog and starts nothing.
        search.findViewById(R.id.buttonValidate).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void searchByDayOpensTheSetsOfThatDay() {
        Search search = Robolectric.buildActivity(Search.class).setup().get();
        ((RadioGroup) search.findViewById(R.id.search_radio)).check(R.id.search_date);
        // Drains the looper so the date view is in place before the picker is looked up.
        idle();
        ((DatePicker) search.findViewById(R.id.datePicker)).updateDate(2026, 11, 17);
        search.findViewById(R.id.buttonValidate).performClick();
        History history = start(History.class, shadowOf(search).getNextStartedActivity());
        ListView list = history.findViewById(R.id.listHistory);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(north, ((SetModel) list.getAdapter().getItem(1)).getId());
        assertEquals(south, ((SetModel) list.getAdapter().getItem(0)).getId());
    }

    /**
     * Stores one set and one measure per extra string, each measure dated date + " 9:05", and
     * returns the set id; a measure string with no space fails at values[1].
     */
    private long save(String zone, String date, float latitude, float longitude, String unit, String salt, String... measures) {
        Dao dao = new Dao(app);
        SetModel set = new SetModel(zone, date, latitude, longitude, "1.2.3", unit, salt);
        long id = dao.addSet(set);
        for (String measure : measures) {
            String[] values = measure.split(" ");
            dao.addMesure(new MeasureModel(date + " 9:05", values[0], values[1], id));
        }
        return id;
    }

    private History all() {
        // Opens the history with the "all" filter, which the tests use to list every set.
        return start(History.class, new Intent(app, History.class).putExtra("filters", "all"));
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start, post-create, resume and visible; idle then runs what those
        // posted to the main looper.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static MapFragment mapOf(Activity activity) {
        // Searches the framework fragment manager, not the support one, and fails the test if no
        // map page is attached.
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof MapFragment) {
                return (MapFragment) fragment;
            }
        }
        throw new AssertionError("no map page");
    }

    private static View row(ListView list, int position) {
        // Passes no convertView, so each call binds a new row from the adapter's data; this is how
        // the delete test sees the tick after a rebind.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row, int id) {
        // Compares by the resource the drawable was created from, read through its Robolectric
        // shadow, not by the picture.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
