/*
 * Checks that the category buttons of the medical-record tab swap what one ListView shows, and
 * that a row tap opens that category's screen or does nothing. Records give 4 rows that open a
 * record, pending tests give 2 rows whose first opens an item list of 3, and groups give 2 plain
 * rows that ignore taps. A second test shows that the tab asks for login when nobody is signed in.
 */
package com.jalsavan.healthcheckapp.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.account.fragment.AccountLoginFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.BaseRecordItemFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalRecordFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalRecordListFragment;

import org.junit.Test;

public class RecordListTest extends RecordTestCase {
    @Test
    public void categoriesSwitchTheListAndEachModeOpensItsOwnScreen() {
        // openTab signs in and waits for rows. The same ListView serves every category, so its
        // count always reflects the category last tapped.
        MedicalRecordListFragment list = openTab();
        ListView rows = list.listView;
        assertEquals(4, rows.getCount());
        tapRow(R.id.medical_record_list, 1);
        assertEquals("檢查 放射科", ((TextView) shown().getView().findViewById(R.id.medical_record_title)).getText().toString());
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Idling finishes the back navigation so the next tapRow finds the list as the shown
        // fragment.
        idle();

        tap(R.id.medical_record_category_pending);
        assertEquals(2, rows.getCount());
        tapRow(R.id.medical_record_list, 0);
        // Polls until the item fragment is shown instead of casting shown() at once.
        BaseRecordItemFragment items = waitForShown(BaseRecordItemFragment.class);
        assertEquals("未執行檢驗", ((TextView) items.getView().findViewById(R.id.base_record_title)).getText().toString());
        ListView itemList = items.getView().findViewById(R.id.base_record_list);
        assertEquals(3, itemList.getCount());
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // A pending test without items, and the category groups, ignore taps.
        tapRow(R.id.medical_record_list, 1);
        // The same list instance is still shown, proving the tap opened nothing.
        assertSame(list, shown());
        tap(R.id.medical_record_category_groups);
        assertEquals(2, rows.getCount());
        // Group rows are backed by plain strings, the first of them being "門診".
        assertEquals("門診", rows.getAdapter().getItem(0));
        tapRow(R.id.medical_record_list, 0);
        assertSame(list, shown());

        tap(R.id.medical_record_category_records);
        // Returning to records restores all 4 rows and makes taps open records again.
        assertEquals(4, rows.getCount());
        tapRow(R.id.medical_record_list, 0);
        assertTrue(shown() instanceof MedicalRecordFragment);
    }

    @Test
    public void withoutASignInTheTabAsksForLogin() {
        // This test never signs in, so tapping the tab leads to the login fragment.
        activity.findViewById(R.id.navigation_medical_record).performClick();
        waitForShown(AccountLoginFragment.class);
    }
}
