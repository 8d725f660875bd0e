/*
 * Builds display and log lines for measures: the measure formatters use Celsius with g/m² when
 * unit is "1" and Fahrenheit with lbs/lmi for any other value, while the log formatters join raw
 * values with commas.
 */
package com.peldara.sobo.Util;

public class LogBleUtils {

    public static String formatFirstMeasure(int counter, String firstTemp, String firstSaltConc,
                                            String unit, String date) {
        String mesure;
        if (unit.equals("1")) {
            // For counter 3, temperature "5" and concentration "12" this yields "3  |  5 °C   |
            // 12 g/m²  |  " followed by the date.
            mesure = counter + "  |  " + firstTemp + " °C   |  "
                    + firstSaltConc + " g/m²  |  " + date;
        } else {
            mesure = counter + "  |  " + firstTemp + " °F   |  "
                    + firstSaltConc + " lbs/lmi  |  " + date;
        }
        return mesure;
    }

    public static String formatFirstLog(String firstTemp, String firstSaltConc,
                                        String saltType, String unit) {
        String log;
        // Unlike formatLog, the unit here is its own comma-separated field after the temperature.
        log = firstTemp + ", " + unit + ", " + firstSaltConc + ", " + saltType;
        return log;
    }

    public static String formatMeasure(int counter, String temp, String conc,
                                       String unit, String date) {
        String mesure;
        if (unit.equals("1")) {
            mesure = counter + "  |  " + temp + " °C   |  "
                    + conc + " g/m²  |  " + date;
        } else {
            mesure = counter + "  |  " + temp + " °F   |  "
                    + conc + " lbs/lmi  |  " + date;
        }
        return mesure;
    }

    public static String formatLog(String temp, String conc, String salttype, String unit) {
        String log;
        log = temp + " " + unit + ", " + conc + ", " + salttype;
        return log;
    }

}
