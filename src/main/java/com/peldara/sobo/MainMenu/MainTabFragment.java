/*
 * Main menu page: five image buttons each open another screen, and the logo opens the website. The
 * buttons share this fragment's onClick, which picks the screen by view id, while the binding
 * class wires the logo straight to openPeldaraWebPage. Views must be bound in onCreateView before
 * any listener is set.
 */
package com.peldara.sobo.MainMenu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peldara.sobo.BLE.ClientActivity;
import com.peldara.sobo.Config.Configuration;
import com.peldara.sobo.Help.HelpActivity;
import com.peldara.sobo.History.History;
import com.peldara.sobo.R;
import com.peldara.sobo.Search.Search;

public class MainTabFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.buttonMesure) ImageButton btnMesure;
    @BindView(R.id.buttonHistory)ImageButton btnHistory;
    @BindView(R.id.buttonSearch)ImageButton btnSearch;
    @BindView(R.id.buttonConfig)ImageButton btnConfig;
    @BindView(R.id.buttonHelp)ImageButton btnHelp;
    @BindView(R.id.image_peldara) ImageView imageviewLogo;

    /**
     * Constructor View
     * Set every button
     * OnClickListeners
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tab, container, false);
        // Binding has to come first; until it runs, the button fields are null and setting their
        // listeners would throw.
        ButterKnife.bind(this, view);

        // The logo is not in this list; its click is wired by openPeldaraWebPage's @OnClick.
        btnMesure.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnConfig.setOnClickListener(this);
        btnHelp.setOnClickListener(this);

        return view;
    }

    /**
     * Set Onclick for every button
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        // Ids not listed fall through and do nothing; only the five buttons register this
        // listener.
        switch (v.getId()){
            case R.id.buttonMesure :
                // The measure screen is started with no extras.
                Intent intent = new Intent(getActivity(), ClientActivity.class);
                startActivity(intent);
                break;
            case R.id.buttonConfig :
                Intent intentConfig = new Intent(getActivity(), Configuration.class);
                startActivity(intentConfig);
                break;
            case R.id.buttonHistory :
                Intent intentHistory = new Intent(getActivity(), History.class);
                // History is the only screen given an extra: the string filters with the value
                // all.
                Bundle b = new Bundle();
                b.putString("filters", "all");
                intentHistory.putExtras(b);
                startActivity(intentHistory);
                break;
            case R.id.buttonSearch :
                Intent intentSearch = new Intent(getActivity(), Search.class);
                startActivity(intentSearch);
                break;
            case R.id.buttonHelp :
                Intent intentHelp = new Intent(getActivity(), HelpActivity.class);
                startActivity(intentHelp);
                break;
        }
    }

    @OnClick(R.id.image_peldara)
    public void openPeldaraWebPage() {
        // The address comes from a string resource, so it can change without touching this code.
        String url = getString(R.string.website_peldara);
        // If no installed app handles this address, startActivity throws
        // ActivityNotFoundException.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
