/*
 * Click listener for the lab data history screen: kinds 0 and 1 step the owning
 * LabDataHistoryFragment backward or forward through navigate, and any other kind puts the medical
 * record list back into the content container.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.jalsavan.healthcheckapp.R;

public final class LabDataHistoryNavClickListener
    implements View.OnClickListener
{
    public final int kind;
    public final LabDataHistoryFragment fragment;

    public LabDataHistoryNavClickListener(LabDataHistoryFragment fragment, int kind)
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
                fragment.navigate(-1);
                return;
            }
            case 1:
            {
                fragment.navigate(1);
                return;
            }
            default:
            {
                // replace removes the fragments in fragment_content and installs a new
                // MedicalRecordListFragment; this transaction is not added to the back stack.
                FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_content, new MedicalRecordListFragment(), "MEDICAL_RECORD_LIST");
                transaction.commit();
                return;
            }
        }
    }
}
