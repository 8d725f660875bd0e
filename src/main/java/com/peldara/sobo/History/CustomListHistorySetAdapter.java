package com.peldara.sobo.History;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldara.sobo.BDD.MeasureModel;
import com.peldara.sobo.BDD.SetModel;
import com.peldara.sobo.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Custom list allow to display rows with differents views.
 *
 */
public class CustomListHistorySetAdapter extends ArrayAdapter<SetModel> {

    private final static String ARG_SET = "set";

    private int id;
    private ArrayList<SetModel> listSet;

    // Search ID for delete the set in database
    private HashMap<Integer, SetModel> set;
    private HashMap<Integer, HashMap<Integer, MeasureModel>> setList;
    /**
     * Ticked rows: the key is the row position and the value is that row's set id. History reads
     * this for PDF export and deletion.
     */
    private HashMap<Integer, Long> idChecked;

    private ArrayList<Long> tempId = new ArrayList<>();
    private String unit;
    private Context mContext;

    public CustomListHistorySetAdapter(Context context, int textViewResourceId, ArrayList<SetModel> setList) {
        super(context, textViewResourceId, setList);
        this.mContext = context;
        this.listSet = setList;
        this.id = textViewResourceId;
        this.set = new HashMap<>();
        this.setList = new HashMap<>();
        this.idChecked = new HashMap<>();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        View mView = v;
        if (mView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = vi.inflate(id, null);
        }

        // Get all informations of views
        TextView nameSet = (TextView) mView.findViewById(R.id.set_name);
        TextView dateValueSet = (TextView) mView.findViewById(R.id.set_date_value);
        ImageView gpsImageView = (ImageView) mView.findViewById(R.id.icon_gps);
        TextView saltType = (TextView) mView.findViewById(R.id.set_salttype_value);
        final CheckBox checkSet = (CheckBox) mView.findViewById(R.id.checkSet);

        //Set all values information
        if (listSet.get(position) != null) {
            tempId.add(position, listSet.get(position).getId());
            unit = listSet.get(position).getUniteMesure();

            nameSet.setText(listSet.get(position).getNameZone());
            String formattedDate = listSet.get(position).getDate();
            dateValueSet.setText(formattedDate);
            // A latitude of Float.MAX_VALUE marks a set without GPS coordinates. Any other value
            // shows the active icon.
            if (listSet.get(position).getLatitude() == Float.MAX_VALUE) {
                gpsImageView.setImageResource(R.drawable.icon_gps_inactiv);
            } else {
                gpsImageView.setImageResource(R.drawable.icon_gps_activ);
            }
            saltType.setText(listSet.get(position).getSaltType());

            // Get id of item checked
            checkSet.setTag(position);
            // Each bind shows whether the row is in idChecked. The tag holds the row position,
            // which the checkbox listener uses as the key in idChecked.
            checkSet.setChecked(idChecked.containsKey(position));
        }

        //Display details on all measures for one set when we clicked
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent setInformation = new Intent(mContext, SetMeasureActivity.class);
                // NEW_TASK is needed because mContext can be an application context, as History
                // passes, and that context cannot start an activity otherwise.
                setInformation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The set travels under key "set" as a Parcelable.
                setInformation.putExtra(ARG_SET, listSet.get(position));
                mContext.startActivity(setInformation);
            }
        });

        //Add to the checkbox the id of current set
        checkSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key comes from the tag. Unticking removes that entry.
                Integer pos = (Integer) v.getTag();
                if (checkSet.isChecked()) {
                    idChecked.put(pos, listSet.get(position).getId());
                } else
                    idChecked.remove(pos);
            }
        });

        return mView;
    }

    /**
     * Returns the live map itself, so callers see later ticks and clears.
     */
    public HashMap<Integer, Long> getIdSet() {
        return idChecked;
    }

    /**
     * Drops all selections. History calls this after deleting, since positions shift.
     */
    public void clearIdSet() {
        idChecked.clear();
    }

}
