/*
 * Opens single records from the medical-record tab and checks the screens their rows lead to: a
 * medication list, room reports using either the exam or the PACS adapter, pathology entries, an
 * empty room's warning, and PDF output. openRecord signs in, opens the tab and taps a record;
 * back() pops one screen. Each test relies on the order and content of the loaded records: record
 * 0 starts with medications, record 1 has none and has PACS images, record 2 starts with pathology
 * and record 3 has an empty room.
 */
package com.jalsavan.healthcheckapp.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalPathologyReport;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalRecordFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalRoomReportFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicationListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class MedicalRecordTest extends RecordTestCase {
    /**
     * Calls openTab, which signs in and waits for the list, so each test calls this only once and
     * uses back() or tapRow afterwards.
     */
    private void openRecord(int position) {
        openTab();
        tapRow(R.id.medical_record_list, position);
        assertTrue(shown() instanceof MedicalRecordFragment);
    }

    private void back() {
        // Goes through the OnBackPressedDispatcher, as the system back key does. The idle lets the
        // fragment pop finish before shown() is read again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    private int shownIn(MedicalRoomReportFragment room, int id) {
        // Returns one of the View visibility constants for a view inside the room fragment's own
        // layout.
        return room.getView().findViewById(id).getVisibility();
    }

    @Test
    public void medicationsExamValuesAndTheClinicPdf() {
        openRecord(0);
        tapRow(R.id.medical_record_rows, 0);
        MedicationListFragment medications = (MedicationListFragment) shown();
        ListView list = medications.getView().findViewById(R.id.medical_fragment_medication_list);
        // Row 1 is built straight from the adapter, so it need not be laid out on screen.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Amlodipine 5mg", ((TextView) second.findViewById(R.id.medicationName)).getText().toString());
        // This medication has no brand, so the brand view is GONE while the indication stays
        // visible.
        assertEquals(View.GONE, second.findViewById(R.id.medicationBrand).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.indication).getVisibility());
        back();

        tapRow(R.id.medical_record_rows, 1);
        MedicalRoomReportFragment room = (MedicalRoomReportFragment) shown();
        // A room without PACS images lists its exams, and its PACS tab is hidden.
        assertSame(room.examAdapter, room.listView.getAdapter());
        assertEquals(View.GONE, shownIn(room, R.id.medical_fragment_room_report_tab_pacs));
        back();

        // Clears earlier starts so the wait below sees only the intent caused by the PDF tap.
        shadowOf(activity).clearNextStartedActivities();
        tap(R.id.medical_record_clinic_pdf);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent wraps the viewer intent in EXTRA_INTENT, and the file named after
        // ACCOUNT must be written and non-empty before that.
        Intent viewer = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", viewer.getType());
        assertTrue(new File(activity.getFilesDir(), ACCOUNT + ".pdf").length() > 0);
    }

    @Test
    public void pacsImagesEnlargeAndTheEnglishReportIsSaved() {
        openRecord(1);
        // Without medications row 0 is the first room.
        tapRow(R.id.medical_record_rows, 0);
        MedicalRoomReportFragment room = (MedicalRoomReportFragment) shown();
        // Images arrive asynchronously; the check waits for both bitmaps before testing which
        // adapter the list uses.
        waitUntil(() -> room.pacsAdapter.bitmaps.size() == 2);
        assertSame(room.pacsAdapter, room.listView.getAdapter());
        int selected = ContextCompat.getColor(activity, R.color.colorTabSelected);
        View pacsTab = room.getView().findViewById(R.id.medical_fragment_room_report_tab_pacs);
        // The selected PACS tab is painted with a ColorDrawable of colorTabSelected.
        assertEquals(selected, ((ColorDrawable) pacsTab.getBackground()).getColor());

        View thumbnail = room.pacsAdapter.getView(1, null, room.listView).findViewById(R.id.iv_pacs_image);
        thumbnail.performClick();
        // Tapping a thumbnail opens an alert dialog carrying a custom view; pressOk closes it
        // before the tab tap.
        assertNotNull(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView());
        pressOk();

        tap(R.id.medical_fragment_room_report_tab_eng);
        // No PDF viewer is installed here: the saved report meets the "get a viewer" alert.
        assertTrue(waitForAlert().contains("ＰＤＦ"));
        // The saved file is named after the report's accession number.
        assertTrue(new File(activity.getFilesDir(), "ACC20240210001.pdf").length() > 0);
    }

    @Test
    public void pathologyEntriesAndAnEmptyRoom() {
        openRecord(2);
        tapRow(R.id.medical_record_rows, 0);
        MedicalPathologyReport pathology = (MedicalPathologyReport) shown();
        assertTrue(pathology.contentView.getText().toString().contains("胃炎"));
        tapRow(R.id.medical_pathology_entries, 1);
        // Tapping entry 1 replaces the content with that entry's text.
        assertTrue(pathology.contentView.getText().toString().contains("息肉"));
        back();
        // Two pops, pathology then record, so the next tapRow hits the record list.
        back();

        tapRow(R.id.medical_record_list, 3);
        tapRow(R.id.medical_record_rows, 1);
        MedicalRoomReportFragment room = (MedicalRoomReportFragment) shown();
        // A room with no exam data shows the warning view and hides the list.
        assertEquals(View.VISIBLE, shownIn(room, R.id.medical_fragment_room_report_warning));
        assertEquals(View.GONE, shownIn(room, R.id.medical_fragment_room_report_list));
    }
}
