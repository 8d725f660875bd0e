package com.peldara.sobo.BLE;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.LinkedList;

/**
 * First-in first-out list of the GATT operations that BluetoothLeService.processQueue runs one at
 * a time. Item types: 0 = write, 1 = read, 2 = enable notification.
 */
public class BLEQueue {

    private final LinkedList<QueueItem> items = new LinkedList<>();

    /**
     * The bytes become the characteristic's value, which processQueue writes when its turn comes.
     */
    public void addWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);
        add(0, characteristic);
    }

    public void addNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        add(2, characteristic);
    }

    /**
     * Returns null when the queue is empty.
     */
    public QueueItem getNextItem() {
        return items.poll();
    }

    private void add(int itemType, BluetoothGattCharacteristic characteristic) {
        QueueItem item = new QueueItem();
        item.itemType = itemType;
        item.characteristic = characteristic;
        items.add(item);
    }
}
