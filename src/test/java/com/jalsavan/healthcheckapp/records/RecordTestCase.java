package com.jalsavan.healthcheckapp.records;

import android.widget.ListView;

import com.jalsavan.healthcheckapp.AppTestCase;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalRecordListFragment;

/** Signed in, the medical-record tab tapped and its records loaded. */
abstract class RecordTestCase extends AppTestCase {
    /**
     * Signs in, opens the tab, and returns its list once rows have loaded, since they arrive
     * asynchronously.
     */
    MedicalRecordListFragment openTab() {
        signIn();
        activity.findViewById(R.id.navigation_medical_record).performClick();
        idle();
        MedicalRecordListFragment list = (MedicalRecordListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("MEDICAL_RECORD_LIST");
        waitUntil(() -> list.listView.getCount() > 0);
        return list;
    }

    /** Taps row position of the shown fragment's list with the given id. */
    void tapRow(int listId, int position) {
        ListView list = shown().getView().findViewById(listId);
        // The row view comes from the adapter, so the position need not be on screen or laid out;
        // the id passed is always 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
    }
}
