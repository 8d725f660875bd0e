/*
 * Shows the temporary log file as a list, one row per line. onCreateView builds the list and its
 * adapter and keeps them in static fields, and update reloads the file into that same adapter, so
 * update works only after a view has been created.
 */
package com.peldara.sobo.MainMenu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peldara.sobo.BLE.CustomListAdapter;
import com.peldara.sobo.Log.LogBle;
import com.peldara.sobo.R;

import java.util.ArrayList;
import java.util.List;

public class LogTabFragment extends Fragment {
    private static ListView list;
    private static ArrayAdapter<String> itemsAdapter;
    private static ArrayList<String> arrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log_tab, container, false);
        list=(ListView)view.findViewById(R.id.listLog);
        // The adapter wraps arrayList itself, so lines added to arrayList show up once
        // notifyDataSetChanged is called.
        arrayList = new ArrayList<>();
        itemsAdapter = new CustomListAdapter(this.getActivity().getApplicationContext(), R.layout.layout_listview, arrayList);
        List<String> fifo = LogBle.getFileTempLog(getContext());
        for (String s : fifo){
            arrayList.add(s);
        }
        itemsAdapter.notifyDataSetChanged();
        list.setAdapter(itemsAdapter);
        return view;
    }

    public static void update(Context context) {
        // Clearing before reloading keeps lines already shown from being added a second time.
        itemsAdapter.clear();
        List<String> fifo = LogBle.getFileTempLog(context);
        for (String s : fifo){
            arrayList.add(s);
        }
        itemsAdapter.notifyDataSetChanged();
    }
}
