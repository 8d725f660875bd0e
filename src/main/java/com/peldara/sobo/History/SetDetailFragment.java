/*
 * Shows one set's details and its measures. newInstance stores the SetModel in the arguments under
 * "set", and onCreate reads it back. onCreateView inflates the layout and binds the views.
 * onViewCreated then relies on both steps: it loads the set's measures through Dao, fills the
 * header text views and the GPS icon, and shows either the measure list or a no-data text. With no
 * set argument, the views keep their layout defaults.
 */
package com.peldara.sobo.History;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldara.sobo.BDD.Dao;
import com.peldara.sobo.BDD.MeasureModel;
import com.peldara.sobo.BDD.SetModel;
import com.peldara.sobo.R;

import java.util.ArrayList;

public class SetDetailFragment extends Fragment {

    /**
     * Tag for the log entry written when inflation fails.
     */
    private final static String TAG = SetDetailFragment.class.getName();

    /**
     * Key shared by newInstance and onCreate, the same "set" key the history list uses for its
     * intent extra.
     */
    private final static String ARG_SET = "set";

    /**
     * Null when no arguments were given, in which case onViewCreated fills nothing.
     */
    private SetModel mSet;

    @BindView(R.id.set_name) TextView textviewSetName;
    @BindView(R.id.set_date_begin) TextView textviewSetDate;
    @BindView(R.id.set_software_version) TextView textviewSetSoftVersion;
    @BindView(R.id.icon_gps) ImageView imageviewGps;
    @BindView(R.id.set_salt_type) TextView textviewSetSaltType;
    @BindView(R.id.listHistoryMesure) ListView list;
    @BindView(R.id.textview_no_data) TextView textviewNoData;

    /**
     * Root view returned by onCreateView and used as the ButterKnife binding source.
     */
    private View mView;

    private CustomListHistoryMesureAdapter itemsAdapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param set Set to use.
     * @return A new instance of fragment SetDetailFragment.
     */
    public static SetDetailFragment newInstance(SetModel set) {
        SetDetailFragment fragment = new SetDetailFragment();
        Bundle args = new Bundle();
        // The argument Bundle is kept by the framework, so the set is available again when the
        // fragment is recreated.
        args.putParcelable(ARG_SET, set);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSet = getArguments().getParcelable(ARG_SET);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
            mView = inflater.inflate(R.layout.activity_history_mesure, container, false);
            // Binding after inflation makes the @BindView fields non-null for the methods called
            // from onViewCreated.
            ButterKnife.bind(this, mView);
        } catch (InflateException e) {
            // An InflateException is logged under TAG with its stack trace rather than being
            // rethrown.
            Log.e(TAG, e.getMessage(), e);
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Starts empty and is replaced by the Dao result only when a set is present.
        ArrayList<MeasureModel> listMeasures = new ArrayList<MeasureModel>();
        if (mSet != null) {
            Dao dao = new Dao(getActivity());
            // Measures are fetched by the set's id.
            listMeasures = dao.getAllMesure(mSet.getId());
            // Header first, then the list; both need the views bound in onCreateView.
            displaySetInformations(mSet);
            displayMeasuresList(listMeasures);

        }
    }

    /**
     * Set informations about the set in the textviews.
     *
     * @param set Set to use for informations.
     */
    private void displaySetInformations(SetModel set) {
        textviewSetName.setText(set.getNameZone());
        textviewSetDate.setText(set.getDate());
        textviewSetSoftVersion.setText(set.getVersionLog());
        textviewSetSaltType.setText(set.getSaltType());
        // A latitude of Float.MAX_VALUE marks a set without GPS coordinates. MapFragment and the
        // set list adapter use the same check.
        if (set.getLatitude() == Float.MAX_VALUE) {
            imageviewGps.setImageResource(R.drawable.icon_gps_inactiv);
        } else {
            imageviewGps.setImageResource(R.drawable.icon_gps_activ);
        }
    }

    /**
     * Refresh measures listView.
     * If measures list is empty or null, we make the listView disappear,
     * and display a message instead.
     *
     * @param listMeasures List of measures to display.
     */
    private void displayMeasuresList(ArrayList<MeasureModel> listMeasures) {
        // A null or empty list hides the ListView with INVISIBLE, which keeps its space, and shows
        // the no-data text.
        if (listMeasures == null || listMeasures.isEmpty()) {
            list.setVisibility(View.INVISIBLE);
            textviewNoData.setVisibility(View.VISIBLE);
        } else {
            // Rows use the list_item_measure layout, with the activity as context for inflation
            // and Dao access.
            itemsAdapter = new CustomListHistoryMesureAdapter(getActivity(), R.layout.list_item_measure, listMeasures);
            list.setAdapter(itemsAdapter);
            itemsAdapter.notifyDataSetChanged();
        }
    }
}
