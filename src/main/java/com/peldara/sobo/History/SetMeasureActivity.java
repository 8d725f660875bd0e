/*
 * Shows one saved measurement set on two pages, details and map, switched by a segmented control.
 * onCreate binds the views, reads the set from the launching intent, builds the pager adapter with
 * one page per control option, and wires the control so that checking an option moves the pager.
 */
package com.peldara.sobo.History;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldara.sobo.BDD.SetModel;
import com.peldara.sobo.R;

import org.zendavo.SegmentedControl;

public class SetMeasureActivity extends AppCompatActivity {

    private static final String ARG_SET = "set";

    @BindView(R.id.set_control) SegmentedControl segmentedControl;
    @BindView(R.id.content_view_pager) ViewPager mContentViewPager;
    private SetMeasurePagerAdapter mPagerAdapter;
    private SetModel mSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_measure);

        ButterKnife.bind(this);

        // Without extras mSet stays null, and that null is what both pages receive.
        if(getIntent().getExtras() != null) {
            mSet = getIntent().getParcelableExtra(ARG_SET);
        }

        // The page count is the number of children in the control, so each option maps to one
        // page.
        mPagerAdapter = new SetMeasurePagerAdapter(getFragmentManager(), segmentedControl.getChildCount(), mSet);
        mContentViewPager.setAdapter(mPagerAdapter);
        segmentedControl.setOnCheckedChangeListener(new SegmentedControlOptionsChangedListener());
    }

    private class SegmentedControlOptionsChangedListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only the details and map ids move the pager; any other checked id is ignored.
            if (checkedId == R.id.option_details) {
                mContentViewPager.setCurrentItem(0);
                segmentedControl.check(R.id.option_details);
            } else if(checkedId == R.id.option_map)  {
                mContentViewPager.setCurrentItem(1);
                segmentedControl.check(R.id.option_map);
            }
        }
    }

}
