/*
 * Runs an Android service that scans for a BLE probe whose name is "SOBO_" plus the configured
 * probe number, connects to it over GATT, turns on notifications, and turns each notified text
 * frame into measurements that are stored through Dao and broadcast to the UI. onStartCommand
 * creates a set row first. The scan callback then posts connect, onConnectionStateChange starts
 * service discovery, and onServicesDiscovered enables notifications, either through the serialized
 * bleQueue or through retry threads. onCharacteristicChanged keeps the first 15-character measure
 * until a 10-character version/unit frame arrives; that frame completes the set and commits the
 * held measure. The location, set id and Dao fields are static, so all instances share them with
 * the static updatePos.
 */
package com.peldara.sobo.BLE;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.util.Log;

import com.peldara.sobo.BDD.Dao;
import com.peldara.sobo.BDD.MeasureModel;
import com.peldara.sobo.BDD.SetModel;
import com.peldara.sobo.Location.MyLocation;
import com.peldara.sobo.Log.EnumLog;
import com.peldara.sobo.Log.LogBle;
import com.peldara.sobo.Util.ConfigUtils;
import com.peldara.sobo.Util.DeviceUtils;
import com.peldara.sobo.Util.LogBleUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BluetoothLeService extends Service {
    //LOGS
    private final static String TAG = BluetoothLeService.class.getSimpleName();
    /**
     * Returned from onBind, so a bound client can call connect, disconnect and the other public
     * methods on this instance directly.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Shared list of measures shown by the UI. It is appended to without a null check, so it must
     * be assigned before the first measure frame arrives.
     */
    public static ArrayList<MeasureModel> listMeasures;
    /**
     * Created in onCreate. updatePos also uses it, so updatePos needs a created service.
     */
    private static Dao dao;
    /**
     * Row id of the set created in onStartCommand. It is attached to every stored measure and used
     * by updatePos and onDestroy.
     */
    private static long idSet;
    /**
     * -1 until the first GATT callback. It keeps the last connection state, so a disconnect is
     * announced only after a real connection.
     */
    private static int STATE_CONNECTION = -1;
    /**
     * Float.MAX_VALUE means no position yet. These values are copied into the set when the version
     * frame arrives.
     */
    public static float nlatitude = Float.MAX_VALUE;
    public static float nlongitude = Float.MAX_VALUE;
    /**
     * Lets only the first updatePos call write the position to the set and the UI. close() clears
     * it, and nothing here sets it back to true.
     */
    private static boolean firstLocUpdate = true;
    private String saltType;
    private String nameZone;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Pending GATT operations. connect replaces the queue, which drops anything queued for an
     * earlier connection.
     */
    private BLEQueue bleQueue = new BLEQueue();
    /**
     * False while a queued operation waits for its GATT callback, so that only one queued
     * operation is in flight at a time.
     */
    private boolean bleQueueIsFree = true;

    //First receive
    private boolean firstReceive = true;
    /**
     * Hold the first 15-character frame until the version frame supplies the unit and the set
     * details.
     */
    private MeasureModel firstMesure;
    private SetModel firstSetModel;
    private String firstTemp;
    private String firstSaltConc;
    private String firstDate;
    private BluetoothLeScanner blescan;
    private MyLocation myLocation;
    /**
     * Counts 15-character measure frames, the first one included. It numbers the formatted
     * measures, and onDestroy uses it to detect an empty set.
     */
    private int counter = 0;
    /**
     * Empty until the version frame is received. A value of "1" selects day-first order in
     * parseDate and parseDateSet.
     */
    private String unit = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Bluetooth is set up and scanning starts only when extras are present. The set row below
        // is created either way, so onDestroy can delete it if no measure arrives.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            nameZone = (String) extras.get("edittextZoneName");
            initializeBluetooth();
            enableBluetooth();
        }
        // Placeholder set with sentinel coordinates; onCharacteristicChanged later fills in its
        // salt type, zone, position, version, unit and date.
        firstSetModel = new SetModel("", "", Float.MAX_VALUE, Float.MAX_VALUE, "vLog", "unit", "saltType");
        idSet = dao.addSet(firstSetModel);
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        // onCreate runs before onStartCommand, so dao exists by the time addSet is called.
        dao = new Dao(getApplicationContext());
        STATE_CONNECTION = -1;
        myLocation = new MyLocation(this, ClientActivity.clientActivity);
    }

    @SuppressWarnings("deprecation")
    private void broadcastUpdate(String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Uses mBluetoothAdapter, so it must follow a successful initializeBluetooth. If the adapter
     * is off, it only broadcasts ACTION_BT_DISABLE and no scan starts.
     */
    private void enableBluetooth() {
        if (!mBluetoothAdapter.isEnabled()) {
            Intent local = new Intent();
            local.setAction(BluetoothUtility.ACTION_BT_DISABLE);
            sendBroadcast(local);
        } else {
            ClientActivity.clientActivity.updateLoadBar(BluetoothUtility.STATE_CONNECTING);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                blescan = mBluetoothAdapter.getBluetoothLeScanner();
                ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                ArrayList<ScanFilter> scanFilters = new ArrayList<>();
                // On this path the scanner filters on the service UUID, so only advertisers of
                // that service reach mScanCallback. The legacy path below has no filter and relies
                // on the name check in mLeScanCallback.
                ScanFilter uuidFilter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BluetoothUtility.SERVICE_UUID)).build();
                scanFilters.add(uuidFilter);
                blescan.startScan(scanFilters, scanSettings, mScanCallback);
            } else {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing here means unbinding ends the GATT connection even if the service keeps running
        // as a started service.
        close();
        return super.onUnbind(intent);
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * Looks up the manager only once and the adapter on every call. Returns false if either is
     * unavailable.
     */
    public boolean initializeBluetooth() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Returns true once connectGatt has been called, not once the link is up; the outcome arrives
     * in onConnectionStateChange. With autoConnect false, this is a direct connection attempt.
     */
    public boolean connect(final String address) {
        LogBle.write(getApplicationContext(), "Connection", EnumLog.Connection);
        bleQueue = new BLEQueue();
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API M on, the LE transport is requested explicitly.
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        }

        // Remembered so that the status 133 branch in onConnectionStateChange can reconnect to the
        // same device.
        mBluetoothDeviceAddress = address;
        return true;
    }

    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        } else {
            // Disconnects and closes the handle but leaves mBluetoothGatt set; close() is the
            // method that clears it.
            LogBle.write(getApplicationContext(), "Deconnection", EnumLog.Deconnection);
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            // Clearing this stops updatePos from writing later positions to the set.
            firstLocUpdate = false;
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * Sends the next queued operation only when none is in flight. The flag is taken before the
     * item is fetched, so a nested call returns at once. Trace: enableNotification queues a
     * notification item and then a write item; onDescriptorWrite frees the flag and runs this,
     * which sends the type 2 item; that item's descriptor write calls back and sends the write
     * item; its successful onCharacteristicWrite frees the flag, and the empty queue leaves it
     * free.
     */
    private void processQueue() {
        if (!bleQueueIsFree) {
            return;
        }
        bleQueueIsFree = false;
        QueueItem queueItem = bleQueue.getNextItem();
        if (queueItem == null) {
            bleQueueIsFree = true;
            return;
        }

        // Stays false when the stack refuses the call or when a type 2 item has no descriptor.
        boolean status = false;
        // Item types: 0 = write, 1 = read, 2 = enable notification
        switch (queueItem.itemType) {
            case 0:
                status = mBluetoothGatt.writeCharacteristic(queueItem.characteristic);
                break;
            case 1:
                status = mBluetoothGatt.readCharacteristic(queueItem.characteristic);
                break;
            case 2:
                // Enables notification locally first; the descriptor write then asks the
                // peripheral to send notifications.
                mBluetoothGatt.setCharacteristicNotification(queueItem.characteristic, true);
                BluetoothGattDescriptor descriptor = queueItem.characteristic.getDescriptor(BluetoothUtility.DESCR_UUID);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    status = mBluetoothGatt.writeDescriptor(descriptor);
                }
                break;
            default:
                break;
        }

        // A refused or skipped operation gets no callback, so the flag is freed here; otherwise
        // the queue would stay held.
        if (!status) {
            bleQueueIsFree = true;
        }
    }

    protected BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {


        //Connection
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // For example, probe number "12" matches only a device named "SOBO_12".
            String deviceNumber = ConfigUtils.getProbeNumber(getApplicationContext());
            String deviceName = "SOBO_" + deviceNumber;
            if (device.getName() != null && device.getName().equals(deviceName)) {
                // The scan is stopped before connecting, so later results for the same device do
                // not start a second connect.
                stopScan();
                // The connect call is posted to the main looper, so connectGatt runs on the main
                // thread.
                Handler mHandler = new Handler(getApplicationContext().getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBluetoothDeviceAddress = device.getAddress();
                        connect(mBluetoothDeviceAddress);
                    }

                });
            }
        }
    };

    @Override
    public void onDestroy() {
        // Releases the GATT link, stops the scan if an adapter was obtained, and stops location
        // updates before the set is checked.
        disconnect();
        firstReceive = false;
        if (mBluetoothAdapter != null) {
            stopScan();
        }
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(myLocation);
        // Zero means no 15-character frame arrived, so the placeholder set created in
        // onStartCommand is deleted.
        if (counter == 0) {
            dao.deleteEmptySet(idSet);
        }
        counter = 0;
    }

    /**
     * Mirrors the branch chosen in enableBluetooth. blescan is null if the Lollipop scan never
     * started.
     */
    private void stopScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (blescan != null) {
                blescan.stopScan(mScanCallback);
            }
        } else {
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    @TargetApi(21)
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            final BluetoothDevice device = result.getDevice();
            String deviceNumber = ConfigUtils.getProbeNumber(getApplicationContext());
            String deviceName = "SOBO_" + deviceNumber;
            // Same name test as the legacy callback: the service UUID filter narrows the results,
            // and the name picks the configured probe.
            if (device.getName() != null && device.getName().equals(deviceName)) {
                stopScan();
                Handler mHandler = new Handler(getApplicationContext().getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBluetoothDeviceAddress = device.getAddress();
                        Log.e(device.getName(), device.getName());
                        connect(mBluetoothDeviceAddress);
                    }
                });

            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                Log.e("ScanResult - Results", result.toString());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e("Scan Failed", "Error Code: " + errorCode);
        }
    };


    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {


        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            //Error
            if (status == 133) {
                // On status 133 the handle is closed and connect is retried with the remembered
                // address, which replaces mBluetoothGatt. newState is still checked below.
                gatt.close();
                connect(mBluetoothDeviceAddress);
            }

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogBle.write(getApplicationContext(), "GATT connection", EnumLog.Connection);
                STATE_CONNECTION = BluetoothProfile.STATE_CONNECTED;
                broadcastUpdate(BluetoothUtility.ACTION_GATT_CONNECTED);
                LogBle.write(getApplicationContext(), "Waiting for discovery service", EnumLog.Discovery);
                // Discovery runs on the current handle, and its result arrives in
                // onServicesDiscovered.
                mBluetoothGatt.discoverServices();
                ClientActivity.clientActivity.updateLoadBar(BluetoothUtility.STATE_CONNECTED);
                ClientActivity.clientActivity.updateLoadBar(BluetoothUtility.STATE_DATA);

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The disconnect is broadcast only if a connection was reached before, so a failed
                // first attempt shows no disconnect.
                if (STATE_CONNECTION == BluetoothProfile.STATE_CONNECTED) {
                    broadcastUpdate(BluetoothUtility.ACTION_GATT_DISCONNECTED);
                    ClientActivity.clientActivity.updateLoadBar(BluetoothUtility.STATE_DISCONNECTED);
                }
                STATE_CONNECTION = BluetoothProfile.STATE_DISCONNECTED;
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {

            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogBle.write(getApplicationContext(), "Services discovery", EnumLog.Discovery);
                // Up to API M, notifications are enabled by retry threads; on newer versions
                // enableNotification uses the serialized queue.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    setCharacteristicNotification(gatt);
                } else {
                    enableNotification(gatt);
                }
            } else {
                LogBle.write(getApplicationContext(), "No service found", EnumLog.Error_discovery);
            }
        }

        // The direct writeDescriptor starts the chain: its onDescriptorWrite runs processQueue,
        // which then sends the two queued items. The service, characteristic and descriptor must
        // all exist, because nothing here checks them for null.
        public void enableNotification(BluetoothGatt gatt) {
            BluetoothGattCharacteristic myCarac =
                    gatt.getService(BluetoothUtility.SERVICE_UUID)
                            .getCharacteristic(BluetoothUtility.CHAR_UUID);
            BluetoothGattDescriptor config = myCarac.getDescriptor(BluetoothUtility.DESCR_UUID);
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(config);

            //Demande des notifications
            BluetoothGattCharacteristic characteristic = gatt.getService(BluetoothUtility.SERVICE_UUID)
                    .getCharacteristic(BluetoothUtility.CHAR_UUID);
            bleQueue.addNotification(characteristic, true);
            //Demande des credits
            characteristic = gatt.getService(BluetoothUtility.SERVICE_UUID)
                    .getCharacteristic(BluetoothUtility.CREDITS_UUID);
            // Each cast keeps only the low eight bits of its constant; the resulting four bytes
            // are queued as a write to the credits characteristic.
            byte[] result = {(byte) 127, (byte) Short.MAX_VALUE, (byte) 8388607, (byte) Integer.MAX_VALUE};
            bleQueue.addWrite(characteristic, result);
        }

        // Each of the three threads loops until its stack call returns true. The threads run at
        // the same time, so the descriptor write, the local notification enable and the credits
        // write have no fixed order.
        public void setCharacteristicNotification(BluetoothGatt gatt) {
            final UUID SERVICE_UUID = UUID.fromString("2456e1b9-26e2-8f83-e744-f34f01e9d701");
            final UUID CHAR_UUID = UUID.fromString("2456e1b9-26e2-8f83-e744-f34f01e9d703");
            final UUID CREDITS_UUID = UUID.fromString("2456e1b9-26e2-8f83-e744-f34f01e9d704");
            final UUID DESCR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

            // If the peripheral lacks this service, nothing is enabled and no measure frames
            // arrive.
            final BluetoothGattService service = gatt.getService(SERVICE_UUID);
            if (service != null) {
                final BluetoothGattCharacteristic myCarac =
                        service.getCharacteristic(CHAR_UUID);
                myCarac.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                if (myCarac != null) {
                    final BluetoothGattDescriptor config = myCarac.getDescriptor(DESCR_UUID);
                    config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    if (config != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean success = false;
                                while (!success) {
                                    if (gatt.writeDescriptor(config)) {
                                        success = true;
                                    }
                                }
                            }
                        }).start();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean success = false;
                                while (!success) {
                                    if (gatt.setCharacteristicNotification(myCarac, true)) {
                                        success = true;
                                    }
                                }
                            }
                        }).start();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean success = false;
                                // The credits byte 50 is written again until the stack accepts it.
                                while (!success) {
                                    byte[] b = {50};
                                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(CREDITS_UUID);
                                    characteristic.setValue(b);
                                    success = gatt.writeCharacteristic(characteristic);
                                }
                            }
                        }).start();
                    }
                }
            }
        }


        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Frees the queue whatever the read status was, then sends the next item.
            bleQueueIsFree = true;
            processQueue();
        }


        @SuppressWarnings("deprecation")
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // The frame is decoded to text, and its length picks the branch: 15 characters is a
            // measure, and 10 characters while firstReceive is set is the version frame. Any other
            // length, and any 10-character frame after the first, is ignored.
            final byte[] data = characteristic.getValue();
            if (data != null) {
                String mesure = BluetoothUtility.byteArraytoString(data);
                Intent local = new Intent();
                Calendar c = Calendar.getInstance();
                // The pattern gives year, month, day, hour without a leading zero, and minute,
                // separated by '-', which parseDate and parseDateSet split apart.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-H-mm");
                String date = df.format(c.getTime());
                String formattedDate;
                if (mesure.length() == 15) {
                    DeviceUtils.vibrate(getApplicationContext(), DeviceUtils.VIBRATION_SHORT_TIME);
                    counter++;

                    // Fixed-width fields: characters 0 to 4 are the temperature, 5 to 9 the
                    // concentration, and 10 to 14 the salt code. Whitespace is stripped, so "
                    // 12.5" becomes "12.5".
                    String temp = mesure.substring(0, 5).replaceAll("\\s+", "");
                    String conc = mesure.substring(5, 10).replaceAll("\\s+", "");
                    String salttype = mesure.substring(10, 15).replaceAll("\\s+", "");
                    saltType = BluetoothUtility.saltConverter(salttype);
                    formattedDate = parseDate(date);
                    // Before the version frame, the first measure is only held and its salt type
                    // is saved and broadcast. It is committed later, once the unit is known.
                    if (firstReceive) {
                        firstSetModel.setSaltType(saltType);
                        dao.updateSet(firstSetModel, idSet);
                        firstTemp = temp;
                        firstSaltConc = conc;
                        firstDate = formattedDate;
                        firstMesure = new MeasureModel(formattedDate, temp, conc, 0L);
                        local.putExtra("saltType", saltType);
                        local.setAction(BluetoothUtility.ACTION_SALT_TYPE);
                        sendBroadcast(local);
                    } else {
                        // Later frames are numbered with counter, formatted with the unit,
                        // appended to the shared list, broadcast, logged and stored under idSet.
                        String structMesure = LogBleUtils.formatMeasure(counter, temp, conc, unit, formattedDate);
                        String mesureForLog = LogBleUtils.formatLog(temp, conc, saltType, unit);
                        local.putExtra("mesure", structMesure);
                        local.setAction(BluetoothUtility.ACTION_INDICATION);
                        MeasureModel m = new MeasureModel(formattedDate, temp, conc, idSet);
                        listMeasures.add(m);
                        ClientActivity.updateList();
                        sendBroadcast(local);
                        LogBle.write(getApplicationContext(), "Reception of : " + mesureForLog, EnumLog.Reception);
                        dao.addMesure(m);
                    }
                } else if (mesure.length() == 10 && firstReceive) {
                    // Cleared first, so only one version frame is ever handled and later
                    // 15-character frames take the regular branch.
                    firstReceive = false;

                    String version = mesure.substring(0, 5).replaceAll("\\s+", "");
                    // Every '0' is removed from characters 5 to 9. For example, "00001" becomes
                    // "1" and gives day-first dates; "00000" becomes empty and gives month-first
                    // dates.
                    unit = mesure.substring(5, 10).replaceAll("[0]", "");
                    LogBle.write(getApplicationContext(), "Reception of : " + version + " " + unit, EnumLog.Reception);
                    firstSetModel.setNameZone(nameZone);
                    firstSetModel.setLatitude(nlatitude);
                    firstSetModel.setLongitude(nlongitude);
                    firstSetModel.setVersionLog(version);
                    firstSetModel.setUniteMesure(unit);
                    String formattedDateSet = parseDateSet(date);
                    firstSetModel.setDate(formattedDateSet);
                    dao.updateSet(firstSetModel, idSet);
                    local.putExtra("versionSoft", version);
                    local.setAction(BluetoothUtility.ACTION_VERSION_SOFT);
                    sendBroadcast(local);
                    // Built before the null check. If no 15-character frame came first,
                    // firstMesure is null, so only the set is updated and the version is
                    // broadcast.
                    String structMesure = LogBleUtils.formatFirstMeasure(counter, firstTemp, firstSaltConc, unit, parseDate(date));
                    String mesureForLog = LogBleUtils.formatFirstLog(firstTemp, firstSaltConc, saltType, unit);
                    if (firstMesure != null) {
                        LogBle.write(getApplicationContext(), "Reception of : " + mesureForLog, EnumLog.Reception);
                        local = new Intent();
                        local.putExtra("mesure", structMesure);
                        local.setAction(BluetoothUtility.ACTION_INDICATION);
                        // The held measure receives its fields again, is re-dated with the
                        // now-known unit order, and moves from id 0L to idSet before it is stored.
                        firstMesure.setTempSol(firstTemp);
                        firstMesure.setConcSalt(firstSaltConc);
                        formattedDate = parseDate(date);
                        firstDate = formattedDate;
                        firstMesure.setDate(firstDate);
                        firstMesure.setIdSet(idSet);
                        listMeasures.add(firstMesure);
                        ClientActivity.updateList();
                        sendBroadcast(local);
                        dao.addMesure(firstMesure);
                    }
                }
            }
        }

        // Splits the formatted date on '-' into five parts. When unit is "1", the result is
        // "day/month/year hour:minute"; otherwise it is "month/day/year hour:minute". unit is read
        // at call time, so dates made before the version frame use month-first order.
        private String parseDate(String date) {
            String[] split = date.split("-");
            String year = split[0];
            String month = split[1];
            String day = split[2];
            String hours = split[3];
            String minute = split[4];
            if (unit.equals("1")) {
                return day + "/" + month + "/" + year + " " + hours + ":" + minute;
            }
            return month + "/" + day + "/" + year + " " + hours + ":" + minute;
        }

        // Same split and order rule as parseDate, but without the time; used only for the set
        // date.
        private String parseDateSet(String date) {
            String[] split = date.split("-");
            String year = split[0];
            String month = split[1];
            String day = split[2];
            if (unit.equals("1")) {
                return day + "/" + month + "/" + year;
            }
            return month + "/" + day + "/" + year;
        }


        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Frees the queue whatever the status was. This also fires for the direct descriptor
            // write in enableNotification and for the retry-thread path.
            bleQueueIsFree = true;
            processQueue();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Only a successful write frees the queue. After a failure the flag stays false, so
            // the following processQueue returns without sending anything.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                bleQueueIsFree = true;
            }
            processQueue();
        }

    };

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before connect and after close().
        if (mBluetoothGatt == null) {
            return null;
        }

        return mBluetoothGatt.getServices();
    }

    /**
     * Always updates the shared coordinates, which a later version frame copies into the set. Only
     * the first call while firstLocUpdate is set writes them to the database and the activity. It
     * relies on dao and idSet from a created and started service.
     */
    public static void updatePos(float latitude, float longitude) {
        nlatitude = latitude;
        nlongitude = longitude;
        if (firstLocUpdate) {
            dao.updatePos(nlatitude, nlongitude, idSet);
            ClientActivity.clientActivity.setLocation(nlatitude, nlongitude, ClientActivity.clientActivity.getApplicationContext());
            firstLocUpdate = false;
        }
    }
}
