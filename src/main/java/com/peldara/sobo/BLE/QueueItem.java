package com.peldara.sobo.BLE;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Pairs an item type, -1 when unset, with a characteristic that is null until set.
 */
public class QueueItem {

    public int itemType;
    public BluetoothGattCharacteristic characteristic;

    public QueueItem() {
        itemType = -1;
        characteristic = null;
    }
}
