/*
 * Drives the lab-data history screen opened from the medical-record tab. It checks that the two
 * date columns step one visit at a time and stop at either end, and that a row redrawn into a
 * reused view takes or drops the warning colour. The history field is set once the fragment shows;
 * dates() and gpt() both read it. Pressing back then returns to the list fragment, which is found
 * again by its tag.
 */
package com.jalsavan.healthcheckapp.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.record.fragment.LabDataHistoryFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalRecordListFragment;

import org.junit.Test;

public class LabDataHistoryTest extends RecordTestCase {
    private LabDataHistoryFragment history;

    /**
     * Joins primary and secondary dates with "/". At the oldest visit the secondary text is empty,
     * which leaves a trailing slash, as in "2023-03-01/".
     */
    private String dates() {
        return history.dateView.getText() + "/" + history.secondaryDateView.getText();
    }

    /** Row 3 (肝功能 GPT) drawn into view, as the list redraws a row in place. */
    private TextView gpt(View view, int id) {
        ListView list = history.getView().findViewById(R.id.lab_data_list);
        // A non-null view is handed to the adapter as the view to refill rather than inflate,
        // which is how a ListView redraws a recycled row.
        return history.adapter.getView(3, view, list).findViewById(id);
    }

    @Test
    public void datesStepAndStopAtTheEndsAndTheListReturns() {
        openTab();
        tap(R.id.medical_record_lab_history);
        history = waitForShown(LabDataHistoryFragment.class);
        // The entries load asynchronously; without this wait the count and text checks would read
        // an empty adapter.
        waitUntil(() -> history.adapter.getCount() > 0);
        assertEquals("2024-03-05/2023-09-01", dates());
        assertEquals(6, history.adapter.getCount());
        TextView primary = gpt(null, R.id.testData);
        TextView secondary = gpt(null, R.id.secondaryTestData);
        assertEquals("35", primary.getText().toString());
        assertEquals("42", secondary.getText().toString());
        assertEquals(Color.parseColor("#C62828"), secondary.getCurrentTextColor());
        int plain = primary.getCurrentTextColor();
        ListView list = history.getView().findViewById(R.id.lab_data_list);

        // Row 1 is built while the newest dates show, when its older value is coloured. The view
        // is kept so it can be refilled after the dates shift.
        View coloured = (View) history.adapter.getView(1, null, list).findViewById(R.id.testData).getParent();
        tap(R.id.lab_data_previous);
        // One step back shifts both columns: the old secondary date 2023-09-01 becomes primary and
        // the next older visit fills the secondary slot.
        assertEquals("2023-09-01/2023-03-01", dates());
        // 空腹血糖's older value has no colour: drawn plain in the row whose older value was coloured.
        TextView older = history.adapter.getView(1, coloured, list).findViewById(R.id.secondaryTestData);
        assertEquals("96", older.getText().toString());
        assertEquals(plain, older.getCurrentTextColor());
        View row = (View) gpt(null, R.id.testData).getParent();
        assertEquals("42", gpt(row, R.id.testData).getText().toString());
        tap(R.id.lab_data_previous);
        tap(R.id.lab_data_previous);
        // From 2023-09-01/2023-03-01, the first tap reaches 2023-03-01 with an empty secondary
        // date; the second tap, already at the oldest visit, changes nothing.
        assertEquals("2023-03-01/", dates());
        tap(R.id.lab_data_next);
        tap(R.id.lab_data_next);
        tap(R.id.lab_data_next);
        // Three forward taps from the oldest visit: two reach 2024-03-05 and the third stops
        // there.
        assertEquals("2024-03-05/2023-09-01", dates());
        // A value without a colour is drawn plain, also in a row that showed a coloured one.
        assertEquals(plain, gpt(row, R.id.testData).getCurrentTextColor());

        tap(R.id.lab_data_back);
        assertTrue(shown() instanceof MedicalRecordListFragment);
        // The list shown after back is the same instance registered under the
        // "MEDICAL_RECORD_LIST" tag.
        assertEquals(shown(), activity.getSupportFragmentManager().findFragmentByTag("MEDICAL_RECORD_LIST"));
    }
}
