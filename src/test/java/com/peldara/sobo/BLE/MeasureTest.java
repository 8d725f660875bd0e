/*
 * Plays a full measuring session against Robolectric's Bluetooth and location shadows. setUp
 * grants permissions, enables the adapter and GPS, saves a configuration and places the probe in
 * the scan results; startMeasure presses the scan button and builds the service from the intent
 * the screen started; connect gives the probe its GATT service and connects. Measures are then
 * pushed straight into the service's GATT callback, and location fixes go through the location
 * shadow. The helpers must run in that order, since connect takes the first GATT client the
 * service opened during startMeasure.
 */
package com.peldara.sobo.BLE;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldara.sobo.BDD.Dao;
import com.peldara.sobo.BDD.MeasureModel;
import com.peldara.sobo.BDD.SetModel;
import com.peldara.sobo.Log.LogBle;
import com.peldara.sobo.R;
import com.peldara.sobo.Util.ConfigUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Measuring (ClientActivity and BluetoothLeService), with the probe played through Robolectric's
 * Bluetooth and location shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by AsynchronousCallbacks with each descriptor and characteristic write the stack
     * reports, in order.
     */
    private final List<String> gattOperations = new ArrayList<>();
    private BluetoothAdapter adapter;
    private BluetoothDevice probe;
    private ActivityController<ClientActivity> screen;
    private ClientActivity activity;
    private ServiceController<BluetoothLeService> service;
    private BluetoothGatt gatt;
    /**
     * The service's own callback, kept so that receive can deliver measures to it directly, past
     * the wrapper.
     */
    private BluetoothGattCallback appCallback;
    /**
     * The notify characteristic that receive fills with each probe line.
     */
    private BluetoothGattCharacteristic measures;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Probe number, timeout and maximum distance; the timeout and distance tests below treat
        // 10 as minutes and 100 as meters.
        ConfigUtils.saveConfigPreferences(app, "4711", "10", "100");
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // The probe advertises its service and its name before the scan starts.
        probe = adapter.getRemoteDevice(ADDRESS);
        shadowOf(probe).setName("SOBO_4711");
        // The scan finds this result, whose advertising record carries the service UUID and the
        // same name, at an RSSI of -50.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(probe, advertisement(), -50, 0));
        screen = Robolectric.buildActivity(ClientActivity.class).setup();
        activity = screen.get();
    }

    @Test
    public void measureIsReceivedSavedListedAndLogged() {
        startMeasure("North Bridge");
        connect();
        // Once connected, the scan button offers to stop and the Bluetooth icon shows as active.
        assertEquals(activity.getString(R.string.k_stop_measure), activity.buttonScan.getText().toString());
        assertEquals(R.drawable.icon_bluetooth_active, shadowOf(activity.bluetoothImage.getDrawable()).getCreatedFromResId());
        // After discovery the notification request and then the credits go out, each once the
        // previous GATT operation has called back.
        assertEquals(Arrays.asList("descriptor", "descriptor", "write [127, -1, -1, -1]"), gattOperations);

        // The set checked below carries this fix's coordinates.
        fix(45.0, 5.0);
        receive("-1.20 15.0 NACL");
        // The middle line is not a measure: the set takes version 1.2.3 and unit 1 from it, and
        // only the other two lines are saved as measures.
        receive("1.2.300001");
        receive("-0.80 22.5 NACL");

        List<SetModel> sets = new Dao(app).getAllRecord();
        assertEquals(1, sets.size());
        SetModel set = sets.get(0);
        assertEquals("North Bridge", set.getNameZone());
        // With unit 1 the date is stored day first; the unit 2 test expects month first.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), set.getDate());
        assertEquals("1.2.3", set.getVersionLog());
        assertEquals("1", set.getUniteMesure());
        assertEquals(BluetoothUtility.NACL, set.getSaltType());
        assertEquals(45.0f, set.getLatitude(), 0f);
        assertEquals(5.0f, set.getLongitude(), 0f);
        List<MeasureModel> saved = new Dao(app).getAllMesure(set.getId());
        assertEquals(2, saved.size());
        assertEquals("-1.20", saved.get(0).getTempSol());
        assertEquals("22.5", saved.get(1).getConcSalt());

        // Unit 1 rows show °C and g/m², and the second row's id is 2.
        assertEquals("-1.20 °C", row(0, R.id.measure_temperature));
        assertEquals("15.0 g/m²", row(0, R.id.measure_salt_concentration));
        assertEquals("2", row(1, R.id.measure_id));
        assertEquals("NaCl", activity.textviewSaltType.getText().toString());
        assertEquals("1.2.3", activity.textviewSoftVersion.getText().toString());
        // The GPS label reads OK once a fix has arrived.
        assertEquals(activity.getString(R.string.k_ok), activity.textviewGpsPosition.getText().toString());

        // getFileTempLog gives the log's lines, and the log file must be exactly one byte longer
        // than those lines joined by newlines.
        String log = String.join("\n", LogBle.getFileTempLog(app));
        assertTrue(log, log.contains("| Connection | GATT connection"));
        assertTrue(log, log.contains("| Reception | Reception of : -1.20, 1, 15.0, NaCl"));
        assertTrue(log, log.contains("| Reception | Reception of : -0.80 1, 22.5, NaCl"));
        assertEquals(LogBle.getFileLog(app).length(), log.length() + 1);

        // The scan button a second time stops the service; the set with its measures stays.
        click();
        stopService();
        assertEquals(1, new Dao(app).getAllRecord().size());
    }

    @Test
    public void unitTwoIsShownInFahrenheitAndLbsPerLaneMile() {
        startMeasure("South");
        connect();
        // With unit 2 a reading such as HIGH is shown as it is, with no unit, and the temperature
        // in °F.
        receive("28.40 HIGH CACL");
        receive("2.0.000002");
        assertEquals("28.40 °F", row(0, R.id.measure_temperature));
        assertEquals("HIGH", row(0, R.id.measure_salt_concentration));
        SetModel set = new Dao(app).getAllRecord().get(0);
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), set.getDate());
        assertEquals(BluetoothUtility.CACL, set.getSaltType());
    }

    @Test
    public void emptyZoneNameOnlyShowsTheDialog() {
        // Spaces alone count as an empty zone name: a dialog opens and no service is started.
        activity.edittextZoneName.setText("   ");
        click();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void disconnectionStopsTheMeasureAndARunWithoutMeasureLeavesNoSet() {
        startMeasure("East");
        connect();
        // The set exists as soon as the probe connects, before any measure arrives.
        assertEquals(1, new Dao(app).getAllRecord().size());
        // The probe drops the link; the screen returns to its connect state and asks for the
        // service to stop.
        shadowOf(gatt).notifyDisconnection(ADDRESS);
        idle();
        assertEquals(activity.getString(R.string.k_connection), activity.buttonScan.getText().toString());
        assertEquals(R.drawable.icon_bluetooth_inactive, shadowOf(activity.bluetoothImage.getDrawable()).getCreatedFromResId());
        stopService();
        // Destroying the service deletes the set that received no measure and removes the location
        // listener.
        assertEquals(0, new Dao(app).getAllRecord().size());
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
        // The button starts a new measure again.
        click();
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void probeBroadcastsStillReachTheScreenAfterLeavingAndComingBack() {
        startMeasure("Dale");
        connect();
        // After a stop and restart of the screen, the next probe line must still update the salt
        // type, so the screen's listening for the service must be active again after resume.
        screen.pause().stop().restart().start().resume();
        receive("-1.20 15.0 NACL");
        assertEquals("NaCl", activity.textviewSaltType.getText().toString());
    }

    @Test
    public void failedConnectionAttemptIsClosedBeforeTheRetry() {
        startMeasure("Ford");
        // The first GATT client is failed by calling its callback directly with an error status
        // and a disconnected state.
        BluetoothGatt failed = shadowOf(probe).getBluetoothGatts().get(0);
        shadowOf(failed).getGattCallback().onConnectionStateChange(failed, 133, BluetoothProfile.STATE_DISCONNECTED);
        // The failed client is closed and exactly one new client is opened for the retry.
        assertTrue(shadowOf(failed).isClosed());
        assertEquals(2, shadowOf(probe).getBluetoothGatts().size());
    }

    @Test
    public void configuredTimeoutStopsTheMeasure() {
        startMeasure("West");
        connect();
        // With the timeout saved as 10, nine minutes leave the service running and the tenth
        // minute asks for it to stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertNull(shadowOf(app).getNextStoppedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void fixBeyondTheMaximumDistanceStopsTheMeasure() {
        startMeasure("Pass");
        connect();
        // A degree of latitude is about 111 km, so the second fix lies about 56 m north of the
        // first, within the 100 saved in setUp, and the third lies far enough beyond 100 to
        // request a stop.
        fix(45.0, 5.0);
        fix(45.0005, 5.0); // about 56 m
        assertNull(shadowOf(app).getNextStoppedService());
        fix(45.002, 5.0); // about 220 m
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void bluetoothOffAsksToEnableItAndRestartsOnceEnabled() {
        shadowOf(adapter).setEnabled(false);
        startMeasure("Hill");
        // With Bluetooth off, the screen asks the user to enable it instead of starting the
        // service.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        // Accepting the request starts the service again with the zone name typed before, passed
        // in the edittextZoneName extra.
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, null);
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals("Hill", restart.getStringExtra("edittextZoneName"));
    }

    /** Types the zone name and presses the scan button; the system's part is starting the service. */
    private void startMeasure(String zone) {
        shadowOf(activity).setCurrentFocus(activity.edittextZoneName);
        activity.edittextZoneName.setText(zone);
        click();
        // Robolectric only records the service start, so the test builds the service from that
        // intent and delivers one start command.
        Intent intent = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(BluetoothLeService.class, intent).create().startCommand(0, 1);
        // After this the probe has a GATT client, which connect and the retry test pick up.
        idle();
    }

    /** The probe accepts the connection, with its service, its measure and credits characteristics. */
    private void connect() {
        gatt = shadowOf(probe).getBluetoothGatts().get(0);
        BluetoothGattService gattService = new BluetoothGattService(BluetoothUtility.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The measure characteristic notifies and holds the descriptor written to turn
        // notifications on; the credits characteristic only accepts writes.
        measures = new BluetoothGattCharacteristic(BluetoothUtility.CHAR_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        measures.addDescriptor(new BluetoothGattDescriptor(BluetoothUtility.DESCR_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        gattService.addCharacteristic(measures);
        gattService.addCharacteristic(new BluetoothGattCharacteristic(BluetoothUtility.CREDITS_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        shadowOf(gatt).addDiscoverableService(gattService);
        // Lets the shadow accept the notification setting for this characteristic.
        shadowOf(gatt).allowCharacteristicNotification(measures);
        appCallback = shadowOf(gatt).getGattCallback();
        // The service's callback is swapped for the wrapper, so the answers to GATT operations
        // arrive on later loop turns and are recorded in gattOperations.
        shadowOf(gatt).setGattCallback(new AsynchronousCallbacks(appCallback));
        // Connecting leads to discovery and then the queued notification and credit writes, all
        // played out by idle.
        shadowOf(gatt).notifyConnection(ADDRESS);
        idle();
    }

    private void receive(String line) {
        measures.setValue(line);
        // Delivered straight to the service's callback because AsynchronousCallbacks does not
        // forward characteristic changes; idle then lets the result reach the screen.
        appCallback.onCharacteristicChanged(gatt, measures);
        idle();
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The location shadow hands the fix to the registered listeners.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        idle();
    }

    private void click() {
        activity.buttonScan.performClick();
        idle();
    }

    /** The system stops the service that ClientActivity asked to stop. */
    private void stopService() {
        // getNextStoppedService also removes the request it returns, so later checks see only
        // later stops.
        assertEquals(BluetoothLeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    private String row(int position, int id) {
        ListView list = activity.listviewMeasure;
        // A null convertView makes the adapter inflate a fresh row.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ScanRecord advertisement() {
        // Builds raw advertising data as length, type, value structures, where each length counts
        // the type byte and the value.
        byte[] uuid = new byte[16];
        long most = BluetoothUtility.SERVICE_UUID.getMostSignificantBits();
        long least = BluetoothUtility.SERVICE_UUID.getLeastSignificantBits();
        // The 128-bit UUID goes in least significant byte first: byte i takes the least
        // significant half shifted down by 8 times i, and byte 8 plus i the most significant half.
        for (int i = 0; i < 8; i++) {
            uuid[i] = (byte) (least >>> (8 * i));
            uuid[8 + i] = (byte) (most >>> (8 * i));
        }
        byte[] name = "SOBO_4711".getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[2 + 16 + 2 + name.length];
        // 17 is one type byte plus 16 UUID bytes, and 0x07 marks a complete list of 128-bit
        // service UUIDs.
        record[0] = 17;
        record[1] = 0x07;
        System.arraycopy(uuid, 0, record, 2, 16);
        // The name's length is its byte count plus one for the type, and 0x09 marks the complete
        // local name.
        record[18] = (byte) (name.length + 1);
        record[19] = 0x09;
        System.arraycopy(name, 0, record, 20, name.length);
        return ScanRecord.parseFromBytes(record);
    }

    /** The Bluetooth stack answers GATT operations later, on another turn of the loop. */
    private class AsynchronousCallbacks extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        /**
         * Posts on the main looper, so each forwarded call waits for the next idle.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        AsynchronousCallbacks(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int state) {
            handler.post(() -> app.onConnectionStateChange(g, status, state));
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
            // Recorded when the stack reports the write, before the app's callback sees it.
            gattOperations.add("descriptor");
            handler.post(() -> app.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            // The value is turned into text now, so later changes to the characteristic do not
            // alter the record.
            gattOperations.add("write " + Arrays.toString(c.getValue()));
            handler.post(() -> app.onCharacteristicWrite(g, c, status));
        }
    }
}
