/*
 * Screen that runs one probe measurement for a named zone by starting and stopping
 * BluetoothLeService with the zone name and coordinates as extras. Service broadcasts fill the
 * salt type and software version and end the run on GATT disconnect. The measure list shows
 * BluetoothLeService.listMeasures through a static adapter. The static clientActivity reference
 * lets static methods reach the current instance and post work to the UI thread. updateLoadBar
 * moves the screen between connection states, while a configurable timeout and a maximum-distance
 * check on location updates both end a run through stopMeasure.
 */
package com.peldara.sobo.BLE;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peldara.sobo.History.CustomListHistoryMesureAdapter;
import com.peldara.sobo.Log.EnumLog;
import com.peldara.sobo.Log.LogBle;
import com.peldara.sobo.MainMenu.MainActivity;
import com.peldara.sobo.R;
import com.peldara.sobo.Util.ConfigUtils;

import java.util.ArrayList;

public class ClientActivity extends AppCompatActivity {

    @BindView(R.id.toolbar_client)
    Toolbar toolbar;

    @BindView(R.id.button_scan)
    Button buttonScan;

    @BindView(R.id.listview_measure)
    ListView listviewMeasure;

    @BindView(R.id.textview_set_salt_type)
    TextView textviewSaltType;

    @BindView(R.id.textview_software_version)
    TextView textviewSoftVersion;

    @BindView(R.id.textview_gps_position)
    TextView textviewGpsPosition;

    @BindView(R.id.edittext_zone_name)
    EditText edittextZoneName;

    @BindView(R.id.imageview_bluetooth)
    ImageView bluetoothImage;

    /**
     * Static so the static updateList can notify it. It wraps the very list object held in
     * BluetoothLeService.listMeasures, so changes to that list appear after notifyDataSetChanged.
     */
    private static CustomListHistoryMesureAdapter adapter;

    private BroadcastReceiver updateUIReciver;

    private static final String TAG = ClientActivity.class.getName();
    /**
     * Set in onCreate to the newest instance. setTimeOut, updateList, setLocked and setUnlocked
     * post their work through it with runOnUiThread.
     */
    public static ClientActivity clientActivity;

    /**
     * Decides whether the single scan button starts or stops a run.
     */
    private boolean isMeasuring = false;

    /**
     * Holds -1 until the first updateLoadBar call, then holds one of the STATE_* codes.
     * setLocation reads it so it does not stop an already disconnected run.
     */
    private static int currentState = -1;

    /**
     * Float.MAX_VALUE until the first setLocation call, and those values are what gets sent to the
     * service if no fix has arrived yet.
     */
    private static float latitude = Float.MAX_VALUE;
    private static float longitude = Float.MAX_VALUE;
    /**
     * True means the next fix becomes the reference point for the distance check. stopMeasure sets
     * it back to true.
     */
    private static boolean firstLocation = true;

    /**
     * Null until setTimeOut(true) creates it, which is why updateLoadBar checks it before
     * cancelling.
     */
    private static Handler handlerTimeout;
    private Handler handlerTimeoutConnection;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        clientActivity = this;

        setContentView(R.layout.activity_client);
        ButterKnife.bind(this);
        // Places the cursor after any prefilled zone name.
        edittextZoneName.setSelection(edittextZoneName.getText().length());

        setupUiReceiver();

        // Must run before onResume, which calls notifyDataSetChanged on the adapter created here.
        setupMeasureListviewAdapter();
    }

    private void setupUiReceiver() {
        final IntentFilter filter = new IntentFilter();

        filter.addAction(BluetoothUtility.ACTION_INDICATION);
        filter.addAction(BluetoothUtility.ACTION_SALT_TYPE);
        filter.addAction(BluetoothUtility.ACTION_VERSION_SOFT);
        filter.addAction(BluetoothUtility.ACTION_BT_DISABLE);
        filter.addAction(BluetoothUtility.ACTION_GATT_DISCONNECTED);
        filter.addAction(BluetoothUtility.ACTION_GATT_CONNECTED);

        updateUIReciver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // The extras for these actions are read by key, so the intent must carry a
                // non-null extras bundle.
                if (intent.getAction().equals(BluetoothUtility.ACTION_INDICATION)) {
                    String measure = (String) intent.getExtras().get("mesure");
                }
                else if (intent.getAction().equals(BluetoothUtility.ACTION_SALT_TYPE)) {
                    final String saltType = (String) intent.getExtras().get("saltType");
                    ClientActivity.this.textviewSaltType.setText(saltType);
                }
                else if (intent.getAction().equals(BluetoothUtility.ACTION_VERSION_SOFT)) {
                    final String verSoft = (String) intent.getExtras().get("versionSoft");
                    ClientActivity.this.textviewSoftVersion.setText(verSoft);
                }
                else if (intent.getAction().equals(BluetoothUtility.ACTION_BT_DISABLE)) {
                    // The result returns to onActivityResult under REQ_BT_ENABLE.
                    final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    ClientActivity.this.startActivityForResult(enableBtIntent,
                            BluetoothUtility.REQ_BT_ENABLE);
                }
                else if (intent.getAction().equals(BluetoothUtility.ACTION_GATT_DISCONNECTED)) {
                    // A GATT disconnect ends the run the same way the stop button does.
                    ClientActivity.this.stopMeasure();
                }
            }
        };

        // Registered here from onCreate and onRestart and unregistered in onStop, so broadcasts
        // are handled only between those calls.
        this.registerReceiver(updateUIReciver, filter);
    }

    private void setupMeasureListviewAdapter() {
        // The list is created lazily and cleared, so a new screen starts empty. The adapter keeps
        // this same list object.
        if (BluetoothLeService.listMeasures == null)
            BluetoothLeService.listMeasures = new ArrayList<>();

        BluetoothLeService.listMeasures.clear();
        adapter = new CustomListHistoryMesureAdapter(getApplicationContext(), R.layout.list_item_measure, BluetoothLeService.listMeasures);

        listviewMeasure.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {

        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {

        if (requestCode == BluetoothUtility.REQ_BT_ENABLE) {

            // On acceptance the service is restarted; on refusal the enable request is shown
            // again.
            if (resultCode == RESULT_OK) {

                restartBleService();

            } else {
                final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
            }
        }
    }

    @Override
    protected void onStop() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Swallowing it keeps onStop from failing.
            unregisterReceiver(updateUIReciver);
        } catch (IllegalArgumentException e) {
        }

        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop unregistered the receiver, so it is registered again on the way back.
        setupUiReceiver();
    }

    @OnClick(R.id.button_scan)
    public void onActionButtonClick(View view) {
        if (isMeasuring)
        {
            isMeasuring = false;
            stopMeasure();
        }
        else
        {
            resetView();
            handleScanStart();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void handleScanStart() {
        // The name is trimmed, so a name of only spaces counts as empty and the dialog stops the
        // run from starting.
        String zoneName = edittextZoneName.getText().toString().trim();

        if (zoneName.length() == 0) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.k_need_zone_name))
                    .setMessage(getString(R.string.k_please_enter_zone_name))
                    .setPositiveButton(android.R.string.yes, null)
                    .create()
                    .show();
            return;
        }

        buttonScan.setText(R.string.k_stop_measure);

        if( BluetoothLeService.listMeasures != null ){
            BluetoothLeService.listMeasures.clear();
            adapter.notifyDataSetChanged();
        }

        // The previous run's measures and temporary log are dropped before a new run.
        LogBle.removeTempLog(this);

        // TYPE_NULL freezes the zone name during a run. updateLoadBar restores TYPE_CLASS_TEXT on
        // disconnect.
        edittextZoneName.setInputType(InputType.TYPE_NULL);
        LogBle.write(getApplicationContext(), "Attempt to connect to probe", EnumLog.Connection);

        Intent intent = new Intent(this, BluetoothLeService.class);
        intent.putExtra("edittextZoneName", zoneName);
        intent.putExtra("latitude", getLatitude());
        intent.putExtra("longitude", getLongitude());
        startService(intent);
        // hideKeyboard(true) uses getCurrentFocus(), so a view must hold focus at this point.
        hideKeyboard(true);
        isMeasuring = true;
    }

    /**
     * Safe to call from any thread because the work is posted to the UI thread, where the Handler
     * is created. A configured "5" gives 5 × 60000 = 300000 ms, so stopMeasure runs after five
     * minutes. An empty setting means no timeout, and false cancels all pending callbacks.
     */
    protected static void setTimeOut(final boolean enable){
        clientActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enable){
                    String time = ConfigUtils.getTimeout(clientActivity);
                    if (!time.equals("")) {
                        // Non-numeric text makes parseInt throw, and values above 35791 minutes
                        // overflow int.
                        int timeInt = Integer.parseInt(time) * 60000;
                        handlerTimeout = new Handler();
                        handlerTimeout.postDelayed(new Runnable() {
                            public void run() {
                                clientActivity.stopMeasure();
                            }
                        }, timeInt);
                    }
                }
                else
                    handlerTimeout.removeCallbacksAndMessages(null);
            }
        });

    }

    /**
     * new Handler() binds to the calling thread's Looper, so call this from the UI thread. Calling
     * it with false cancels the pending stop.
     */
    protected void setTimeOutConnection(final boolean enable){
            if (enable) {
                int timeInt = 30000;    //30 secondes
                handlerTimeoutConnection = new Handler();
                handlerTimeoutConnection.postDelayed(new Runnable() {
                    public void run() {
                        stopMeasure();
                    }
                }, timeInt);
            }
            else
                handlerTimeoutConnection.removeCallbacksAndMessages(null);
    }

    /**
     * Sending STATE_DISCONNECTED through updateLoadBar shows the inactive icon, cancels the
     * timeout and re-enables the zone name. Resetting firstLocation makes the next fix a fresh
     * reference point.
     */
    private void stopMeasure(){
        isMeasuring = false;
        buttonScan.setText(R.string.k_connection);
        Intent intent = new Intent(this, BluetoothLeService.class);
        stopService(intent);
        updateLoadBar(BluetoothUtility.STATE_DISCONNECTED);
        firstLocation = true;

    }

    private void hideKeyboard(boolean visibility){
       if (visibility) {
           InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
           inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
       }
       else{
           InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
           imm.showSoftInput(edittextZoneName, InputMethodManager.SHOW_IMPLICIT);
       }

    }

    /**
     * The first fix is stored as the reference point. Later fixes measure their distance from it
     * in metres and stop the run when it exceeds the configured maximum; an empty setting disables
     * the check. For example, at latitude 0 a longitude change of 0.001° gives 1.745e-5 rad ×
     * 6371000 ≈ 111 m.
     */
    public void setLocation(float lat, float lon, Context context) {
        if (firstLocation){
            latitude = lat;
            longitude = lon;
            textviewGpsPosition.setText(context.getResources().getString(R.string.k_ok));
            firstLocation = false;
        }else{
            textviewGpsPosition.setText(context.getResources().getString(R.string.k_ok));
            double val;
            // great-circle distance in metres from the first position
            val = Math.acos(Math.sin(Math.toRadians(latitude)) * Math.sin(Math.toRadians(lat)) + Math.cos(Math.toRadians(latitude))*Math.cos(Math.toRadians(lat))*Math.cos(Math.toRadians(longitude-lon))) * 6371 * 1000;
            String distanceMax = ConfigUtils.getDistanceMax(getApplicationContext());
            if (!distanceMax.equals("")){
                double distanceMaxDouble = Double.parseDouble(distanceMax);
                if (val > distanceMaxDouble){
                    if (currentState != BluetoothUtility.STATE_DISCONNECTED)  // only when not already disconnected
                        stopMeasure();
                }
            }
        }
    }

    public void setErrorLocation(String err) {
        textviewGpsPosition.setText(err);
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    /**
     * Always stops the service first. It restarts the service only when a zone name is present,
     * sending the same extras as handleScanStart.
     */
    public void restartBleService(){
        Intent intent = new Intent(this, BluetoothLeService.class);
        stopService(intent);
        if (edittextZoneName.getText().length() != 0) {
            String name = edittextZoneName.getText().toString();
            LogBle.write(getApplicationContext(), "Attempt to connect to probe", EnumLog.Connection);
            intent = new Intent(this, BluetoothLeService.class);
            intent.putExtra("edittextZoneName", name);
            intent.putExtra("latitude", getLatitude());
            intent.putExtra("longitude", getLongitude());
            startService(intent);}
    }


    @Override
    public void onBackPressed() {
        // While the service runs, back asks to confirm and "yes" only stops the run. Otherwise
        // back opens MainActivity.
        if (isBleServiceRunning(BluetoothLeService.class)) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.k_stop_the_measure))
                    .setMessage(getString(R.string.k_stop_the_measure_confirmation))
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @SuppressLint("NewApi")
                        public void onClick(DialogInterface arg0, int arg1) {
                            stopMeasure();
                        }
                    }).create().show();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Matches the service's class name against every running service that ActivityManager reports.
     */
    private boolean isBleServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Static entry point for code off the UI thread to refresh the list after listMeasures
     * changes.
     */
    public static void updateList(){
        clientActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Values other than the four STATE_* codes are ignored and leave currentState unchanged.
     * CONNECTED shows the active icon and starts the measurement timeout.
     */
    public void updateLoadBar(int progress) {
        if (progress == BluetoothUtility.STATE_DISCONNECTED) {
            setLocked(true);
            setLocked(false);
            if (handlerTimeout != null) setTimeOut(false);
            currentState = BluetoothUtility.STATE_DISCONNECTED;
            edittextZoneName.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        else if (progress == BluetoothUtility.STATE_CONNECTING) {
            currentState = BluetoothUtility.STATE_CONNECTING;
        }
        else if (progress == BluetoothUtility.STATE_CONNECTED) {
            setUnlocked(true);
            setTimeOut(true);
            currentState = BluetoothUtility.STATE_CONNECTED;
        }
        else if (progress == BluetoothUtility.STATE_DATA) {
            currentState = BluetoothUtility.STATE_DATA;
        }
    }


    /**
     * With true this posts the inactive Bluetooth icon to the UI thread through clientActivity.
     */
    public void setLocked(boolean lock) {
        if (lock) {
            clientActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bluetoothImage.setImageResource(R.drawable.icon_bluetooth_inactive);
                }
            });
        } else {
            clientActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * With true this posts the active Bluetooth icon to the UI thread through clientActivity.
     */
    public void setUnlocked(boolean lock) {
        if (lock) {

            clientActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bluetoothImage.setImageResource(R.drawable.icon_bluetooth_active);
                }
            });
        } else {
            clientActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Placeholders shown until broadcasts and setLocation fill these fields again.
     */
    private void resetView(){
        textviewSaltType.setText("----");
        textviewSoftVersion.setText("----");
        textviewGpsPosition.setText("----");
    }
}
