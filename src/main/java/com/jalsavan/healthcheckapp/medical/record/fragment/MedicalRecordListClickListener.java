/*
 * Click listener for the medical record list screen: kind 0 opens the lab data history over the
 * list, and kinds 1, 2 and any other value call showCategory with 0, 1 or 2.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.jalsavan.healthcheckapp.R;

public final class MedicalRecordListClickListener
    implements View.OnClickListener
{
    public final int kind;

    public final MedicalRecordListFragment fragment;

    public MedicalRecordListClickListener(MedicalRecordListFragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
            case 0:
            {
                FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
                // add rather than replace keeps the list fragment beneath the history, and the
                // back-stack entry lets Back remove the history and show the list again.
                transaction.add(R.id.fragment_content, new LabDataHistoryFragment(), "LAB_DATA_HISTORY");
                transaction.addToBackStack("LAB_DATA_HISTORY");
                transaction.commit();
                return;
            }
            case 1:
            {
                fragment.showCategory(0);
                return;
            }
            case 2:
            {
                fragment.showCategory(1);
                return;
            }
            // Any kind other than 0 to 2 lands here and shows category 2.
            default:
            {
                fragment.showCategory(2);
                return;
            }
        }
    }
}
