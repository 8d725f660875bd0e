package org.zendavo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * Stand-in for the segmented control library, which no registry serves: a plain RadioGroup whose
 * RadioButtons are the segments. The library's styling (org.zendavo.R) is not applied.
 */
public class SegmentedControl extends RadioGroup {

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
