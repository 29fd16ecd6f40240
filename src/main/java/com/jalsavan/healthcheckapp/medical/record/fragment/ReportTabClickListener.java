/*
 * Tab click listener for the room report screen that highlights the clicked tab and points the
 * fragment's shared ListView at either its exam adapter or its PACS adapter. Kind 0 binds
 * examAdapter, and any other kind binds pacsAdapter.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import android.view.View;
import android.widget.Button;

import com.jalsavan.healthcheckapp.R;

public final class ReportTabClickListener
    implements View.OnClickListener
{
    public final int kind;
    public final MedicalRoomReportFragment fragment;
    /**
     * firstButton is always painted selected and the other two unselected, so the order of buttons
     * given to the constructor decides which tab lights up.
     */
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;

    public ReportTabClickListener(MedicalRoomReportFragment fragment, Button firstButton, Button secondButton, Button thirdButton, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
            case 0:
            {
                firstButton.setBackgroundResource(R.color.colorTabSelected);
                secondButton.setBackgroundResource(R.color.colorTabUnselected);
                thirdButton.setBackgroundResource(R.color.colorTabUnselected);
                // This reads fragment.listView, so it must run after onCreateView has assigned it;
                // the adapter is then refreshed.
                fragment.listView.setAdapter(fragment.examAdapter);
                fragment.examAdapter.notifyDataSetChanged();
                return;
            }
            default:
            {
                firstButton.setBackgroundResource(R.color.colorTabSelected);
                secondButton.setBackgroundResource(R.color.colorTabUnselected);
                thirdButton.setBackgroundResource(R.color.colorTabUnselected);
                fragment.listView.setAdapter(fragment.pacsAdapter);
                fragment.pacsAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
