package com.jalsavan.healthcheckapp.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one fragment_base_record_item row (written by hand; this build has no view
 * binding): the root and its item_number and content texts.
 */
public final class FragmentBaseRecordItemBinding {
    public final LinearLayout rootView;
    public final TextView primaryText;
    public final TextView secondaryText;

    /**
     * All three views are set once here and never replaced; no argument is checked for null, so
     * each row needs its own binding.
     */
    public FragmentBaseRecordItemBinding(LinearLayout rootView, TextView primaryText, TextView secondaryText) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
