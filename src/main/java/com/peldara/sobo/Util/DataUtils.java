/*
 * Bridges the database and the display: two methods load sets and their measures through a new Dao
 * per call, and two append unit labels to value strings unless the value is a placeholder marker.
 */
package com.peldara.sobo.Util;

import android.content.Context;

import com.peldara.sobo.BDD.Dao;
import com.peldara.sobo.BDD.MeasureModel;
import com.peldara.sobo.BDD.SetModel;

import java.util.ArrayList;
import java.util.HashMap;

public class DataUtils {

    public static final String NO_DATA_TEXT = "----";
    public static final String SALT_VALUE_HIGH = "HIGH";
    public static final String SALT_VALUE_STATUS = "----";

    public static ArrayList<SetModel> getListOfSetsForIds(Context context, HashMap<Integer, Long> listIds) {
        Dao dao = new Dao(context);
        ArrayList<SetModel> listSet = new ArrayList<>();
        // Keys only drive the loop; each set is fetched by its map value, and the list follows
        // hash order, not key order.
        for (int id : listIds.keySet()) {
            listSet.add(dao.getSet(listIds.get(id)));
        }
        return listSet;
    }

    public static HashMap<Integer, ArrayList<MeasureModel>> getMeasuresForAllSets(Context context, ArrayList<SetModel> listSet) {
        Dao dao = new Dao(context);
        HashMap<Integer, ArrayList<MeasureModel>> measuresMap = new HashMap<>();
        for (int i = 0; i < listSet.size(); i++) {
            // The set id is narrowed to int to key the map, and sets sharing an id overwrite each
            // other's entry.
            int setId = (int) listSet.get(i).getId();
            measuresMap.put(setId, dao.getAllMesure(setId));
        }
        return measuresMap;
    }

    public static String formatConcentrateSaltText(String concSaltValue, String unit) {
        // HIGH and the no-data marker stay without a unit; "12" becomes "12", a space, then the
        // salt unit for the given code.
        if (!concSaltValue.equals(SALT_VALUE_HIGH) && !concSaltValue.equals(NO_DATA_TEXT))
        {
            String saltUnit = SetModel.getSaltUnit(unit);
            concSaltValue = concSaltValue + " " + saltUnit;
        }
        return concSaltValue;
    }

    public static String formatTemperatureText(String tempValue, String unit) {
        if (!tempValue.equals(NO_DATA_TEXT))
        {
            String tempUnit = SetModel.getTemperatureUnit(unit);
            tempValue = tempValue + " " + tempUnit;
        }
        return tempValue;
    }

}
