/*
 * Renders one row per MeasureModel, reusing a recycled row view or inflating the given layout.
 * Each row shows a 1-based row number and the date. It also shows the temperature and salt
 * concentration, formatted by DataUtils with the unit of the measure's set, which Dao reads.
 */
package com.peldara.sobo.History;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peldara.sobo.BDD.Dao;
import com.peldara.sobo.BDD.MeasureModel;
import com.peldara.sobo.R;
import com.peldara.sobo.Util.DataUtils;

import java.util.ArrayList;

public class CustomListHistoryMesureAdapter extends ArrayAdapter<MeasureModel> {
    /**
     * Layout resource inflated for rows when no recycled view is offered.
     */
    private int id;
    /**
     * The same list handed to super, so getView reads the adapter's own backing data.
     */
    private ArrayList<MeasureModel> listMesure;
    private Context mContext;

    public CustomListHistoryMesureAdapter(Context context, int resource, ArrayList<MeasureModel> listMesure) {
        super(context, resource, listMesure);
        this.mContext = context;
        this.id = resource;
        this.listMesure = listMesure;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View mView = v;
        // ListView passes a recycled row here when it has one; a new row is inflated only when
        // none is passed.
        if (mView == null) {
            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = vi.inflate(id, null);
        }

        TextView idMesure = (TextView) mView.findViewById(R.id.measure_id);
        TextView dateMesure = (TextView) mView.findViewById(R.id.measure_date);
        TextView tempMesure = (TextView) mView.findViewById(R.id.measure_temperature);
        TextView concMesure = (TextView) mView.findViewById(R.id.measure_salt_concentration);

        //Set all values information
        if (listMesure.get(position) != null) {
            MeasureModel measure = listMesure.get(position);
            // The number shown is the row position plus one, not a stored id; position 0 shows
            // "1".
            idMesure.setText(String.format("%s", (position + 1)));

            // A Dao is created for each row bound and asked for the unit of the measure's set by
            // set id.
            Dao dao = new Dao(mContext);
            String unit = dao.getUnitSet(measure.getIdSet());

            dateMesure.setText(measure.getDate());
            String tempValue = measure.getTempSol();
            String concSaltValue = measure.getConcSalt();
            // The same unit goes to both formatters, so temperature and concentration text agree
            // for a set.
            tempMesure.setText(DataUtils.formatTemperatureText(tempValue, unit));
            concMesure.setText(DataUtils.formatConcentrateSaltText(concSaltValue, unit));
        }
        return mView;
    }

    public void setUnit(String unitMesure) {
    }
}
