package com.peldara.sobo.Util;

import com.peldara.sobo.BLE.BluetoothUtility;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Rules that the measure lines and the measure rows rest on, for the values that the screen tests
 * do not reach.
 */
public class RulesTest {

    @Test
    public void unknownSaltLabelsAndUndecodableLinesStayAsTheyAre() {
        assertEquals("MGCL", BluetoothUtility.saltConverter("MGCL"));
        assertEquals("", BluetoothUtility.byteArraytoString(null));
    }

    @Test
    public void placeholdersAndUnknownUnitsGetNoUnit() {
        assertEquals("----", DataUtils.formatTemperatureText("----", "1"));
        assertEquals("----", DataUtils.formatConcentrateSaltText("----", "2"));
        assertEquals("3.5 ", DataUtils.formatConcentrateSaltText("3.5", "3"));
    }
}
