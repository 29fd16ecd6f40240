/*
 * Forwards a tap on a record row's action button to the adapter's itemClickListener, along with
 * the position captured at bind time.
 */
package com.jalsavan.healthcheckapp.medical.appointment.view;

import android.view.View;

public final class RecordItemClickListener implements View.OnClickListener {
    public final MedicalAppointmentRecordListAdapter adapter;
    public final int position;

    public RecordItemClickListener(MedicalAppointmentRecordListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's listener is looked up on each click, so it may be set after binding; with
        // none set, the tap is ignored.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(position);
        }
    }
}
