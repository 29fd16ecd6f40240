/*
 * Drives the appointment screens end to end through the running activity. Each test reaches a list
 * by tapping real rows, waits for the next fragment's adapter to fill, then asserts on adapter
 * data, row views and alert messages. Rows are located by clinic id through indexOf rather than by
 * fixed positions. touchRow, action and recordRow then tap or read those rows on whichever list
 * the shown fragment holds. Alerts are read with answer, which skips the loading dialog, and each
 * one is dismissed with pressOk before the next step.
 */
package com.jalsavan.healthcheckapp.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsavan.healthcheckapp.AppTestCase;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.account.fragment.AccountLoginFragment;
import com.jalsavan.healthcheckapp.medical.appointment.fragment.MedicalAppointmentMainFragment;
import com.jalsavan.healthcheckapp.medical.appointment.fragment.MedicalAppointmentRecordListFragment;
import com.jalsavan.healthcheckapp.medical.appointment.fragment.MedicalClinicProgressFragment;
import com.jalsavan.healthcheckapp.medical.appointment.fragment.MedicalClinicRegistrationsFragment;
import com.jalsavan.healthcheckapp.medical.appointment.fragment.MedicalDoctorClinicTimeFragment;
import com.jalsavan.healthcheckapp.medical.appointment.fragment.MedicalDoctorListFragment;
import com.jalsavan.healthcheckapp.medical.appointment.fragment.MedicalReceiptListFragment;
import com.jalsavan.healthcheckapp.medical.appointment.view.MedicalAppointmentRecordViewHolder;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppointmentTest extends AppTestCase {
    @Test
    public void bookATimeSeeItsNumberInMyAppointmentsAndCancelIt() {
        signIn();
        MedicalDoctorClinicTimeFragment times = openClinicTimes(0, 0);
        // Adapter order is not assumed; the position found here is the one touchRow later maps
        // onto a visible child.
        int c01 = indexOf(times.adapter.items, c -> c.id.equals("C01"));
        touchRow(c01);
        assertTrue(answer().startsWith("確定預約"));
        pressOk();
        // The matcher is kept so that its matched text, for example "第 7 號", can be compared with
        // the number later shown on the record row.
        Matcher number = Pattern.compile("第 \\d+ 號").matcher(answer());
        assertTrue(number.find());
        pressOk();
        // Two back steps leave the clinic-time list and then the doctor list, returning to the
        // appointment tab whose records button is tapped next.
        back();
        back();

        tap(R.id.btn_appointment_records);
        MedicalAppointmentRecordListFragment records = waitForShown(MedicalAppointmentRecordListFragment.class);
        // Records arrive after the fragment is shown; without this wait indexOf would search an
        // empty list and fail.
        waitUntil(() -> records.adapter.getItemCount() > 0);
        int mine = indexOf(records.adapter.records, r -> r.clinicTime.id.equals("C01"));
        MedicalAppointmentRecordViewHolder row = recordRow(records, mine);
        assertEquals(number.group(), row.numberView.getText().toString());
        row.actionButton.performClick();
        assertTrue(answer().startsWith("確定取消"));
        pressOk();
        assertEquals("已取消預約", answer());
        pressOk();
        // The cancelled record must eventually drop out of the adapter, so the condition is polled
        // rather than asserted at once.
        waitUntil(() -> records.adapter.records.stream().noneMatch(r -> r.clinicTime.id.equals("C01")));
    }

    @Test
    public void aFullOrStoppedTimeShowsItsStatusAndTakesNoTap() {
        // No sign-in here: clinic times and their status labels are read while signed out.
        MedicalDoctorClinicTimeFragment times = openClinicTimes(0, 0);
        int full = indexOf(times.adapter.items, c -> c.id.equals("C03"));
        assertEquals("額滿(保留現場掛號)", action(full));
        touchRow(full);
        // A null alert means the tap on a full row opened neither a confirmation nor a loading
        // dialog.
        assertNull(alert());

        back();
        back();
        // C07 and C08 are listed under the first doctor of department 1, so navigation restarts
        // from the tab.
        times = openClinicTimes(1, 0);
        int stopped = indexOf(times.adapter.items, c -> c.id.equals("C07"));
        assertEquals("停診", action(stopped));
        touchRow(stopped);
        assertNull(alert());
        // C08 sits beside the stopped C07 and still offers booking, so the status belongs to each
        // clinic time, not to the doctor.
        assertEquals("我要預約", action(indexOf(times.adapter.items, c -> c.id.equals("C08"))));
    }

    @Test
    public void aStoppedClinicsAppointmentCannotBeCancelled() {
        signIn();
        openTab();
        tap(R.id.btn_appointment_records);
        MedicalAppointmentRecordListFragment records = waitForShown(MedicalAppointmentRecordListFragment.class);
        waitUntil(() -> records.adapter.getItemCount() > 0);
        // C04 is looked up among the signed-in account's own records, not in a clinic-time list.
        MedicalAppointmentRecordViewHolder row = recordRow(records, indexOf(records.adapter.records, r -> r.clinicTime.id.equals("C04")));
        assertEquals("停診", row.actionButton.getText().toString());
        // Both the stopped label and the disabled state are asserted, so a row showing the label
        // but still enabled fails.
        assertFalse(row.actionButton.isEnabled());
    }

    @Test
    public void progressOpensTheClinicsNumbersColouredByStatusInRowsWithARemainder() {
        openTab();
        tap(R.id.btn_clinic_progress);
        MedicalClinicProgressFragment progress = waitForShown(MedicalClinicProgressFragment.class);
        waitUntil(() -> progress.adapter.getCount() > 0);
        int c01 = indexOf(progress.adapter.items, c -> c.clinicId.equals("C01"));
        // The remark is read from the adapter item, checking C01's progress text before its
        // numbers are opened.
        assertEquals("看診中 4 號", progress.adapter.items.get(c01).remark);
        touchRow(c01);

        MedicalClinicRegistrationsFragment numbers = waitForShown(MedicalClinicRegistrationsFragment.class);
        waitUntil(() -> numbers.adapter.getCount() > 0);
        // Worked example from the data: 13 numbers at five per row give two full rows plus a third
        // holding 11, 12 and 13, hence three rows.
        assertEquals(3, numbers.adapter.getCount());
        ListView list = list();
        int[] cells = {R.id.medical_scheduled_number_item_0, R.id.medical_scheduled_number_item_1,
                R.id.medical_scheduled_number_item_2, R.id.medical_scheduled_number_item_3, R.id.medical_scheduled_number_item_4};
        // 1 done, 2 done, 3 cancel, 4 in progress, 5 booked; 13 is free.
        int[] colours = {R.color.cardview_dark_background, R.color.cardview_dark_background, R.color.colorWhite,
                R.color.colorPrimary, R.color.colorInitial};
        for (int i = 0; i < 5; i++) {
            // Row 0 holds numbers 1 to 5, so cell i must read i + 1 and carry the colour listed
            // for that number's status.
            TextView cell = list.getChildAt(0).findViewById(cells[i]);
            assertEquals(String.valueOf(i + 1), cell.getText().toString());
            assertEquals(activity.getColor(colours[i]), cell.getCurrentTextColor());
        }
        // In the third row, cells 0 to 2 hold 11, 12 and 13, so cells[2] is the last number and
        // the cell after it stays blank.
        TextView last = list.getChildAt(2).findViewById(cells[2]);
        assertEquals("13", last.getText().toString());
        assertEquals(activity.getColor(R.color.colorTextBlack), last.getCurrentTextColor());
        assertEquals("", ((TextView) list.getChildAt(2).findViewById(cells[3])).getText().toString());
        // The row layout has a sixth cell; on the remainder row it must be hidden rather than left
        // empty.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.medical_scheduled_number_item_5).getVisibility());
    }

    @Test
    public void receiptsFromTheOtherMenu() {
        signIn();
        activity.findViewById(R.id.navigation_other).performClick();
        idle();
        ListView menu = alert().getListView();
        // The menu is searched by its label so the test does not depend on the receipts row's
        // position; every row whose label matches is clicked.
        for (int i = 0; i < menu.getCount(); i++) {
            if (activity.getString(R.string.menu_receipts).equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        MedicalReceiptListFragment receipts = waitForShown(MedicalReceiptListFragment.class);
        // Waits for exactly three receipts, then checks that the first one's text ends with its
        // amount.
        waitUntil(() -> receipts.adapter.getCount() == 3);
        assertTrue(receipts.adapter.getItem(0).endsWith("NT$ 250"));
    }

    @Test
    public void myAppointmentsWithoutAValidTokenShowLogin() {
        // Signed out, so the records button must land on the login screen instead of the record
        // list.
        openTab();
        tap(R.id.btn_appointment_records);
        waitForShown(AccountLoginFragment.class);
    }

    /**
     * Selects the appointment tab and returns only once the department adapter has rows, so later
     * touchRow calls find children.
     */
    private void openTab() {
        activity.findViewById(R.id.navigation_appointment).performClick();
        MedicalAppointmentMainFragment main = waitForShown(MedicalAppointmentMainFragment.class);
        waitUntil(() -> main.adapter.getCount() > 0);
    }

    /** Appointment tab -> the dept'th department -> its doctor'th doctor's clinic times. */
    private MedicalDoctorClinicTimeFragment openClinicTimes(int dept, int doctor) {
        openTab();
        touchRow(dept);
        MedicalDoctorListFragment doctors = waitForShown(MedicalDoctorListFragment.class);
        waitUntil(() -> doctors.adapter.getCount() > 0);
        // The doctor list has replaced the department list, so list() inside touchRow now resolves
        // to the doctor list's view.
        touchRow(doctor);
        MedicalDoctorClinicTimeFragment times = waitForShown(MedicalDoctorClinicTimeFragment.class);
        waitUntil(() -> times.adapter.getCount() > 0);
        return times;
    }

    private ListView list() {
        View view = shown().getView();
        ListView list = view.findViewById(R.id.appointment_list);
        // When the shown fragment has no appointment_list, its appointment_dept_list is used
        // instead; if it has neither, the result is null.
        return list != null ? list : view.findViewById(R.id.appointment_dept_list);
    }

    /** A finger's tap on the shown list's row: down and up on it, through the list. */
    private void touchRow(int position) {
        ListView list = list();
        // Idling first lets pending layout finish, so the row's bounds are set before its centre
        // is computed.
        idle();
        // ListView children cover only the visible rows, so the adapter position is offset by the
        // first visible one; a row that is off screen yields null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Aiming at the centre keeps both events inside the row: a row spanning top 96 to bottom
        // 192 gives y = 144.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped 50 ms after the down, well under the long-press timeout, so the
        // list treats the pair as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The list handles the tap through posted and delayed work, so the main looper is run one
        // second forward before anything reads the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String action(int position) {
        ListView list = list();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Returns the row's action label, the booking, full or stopped wording that the tests
        // compare.
        return ((TextView) row.findViewById(R.id.medical_appointment_item_action)).getText().toString();
    }

    private MedicalAppointmentRecordViewHolder recordRow(MedicalAppointmentRecordListFragment records, int position) {
        RecyclerView list = records.getView().findViewById(R.id.appointment_record_list);
        // RecyclerView binds holders only for rows it has laid out. The row is therefore scrolled
        // into place and layout is idled before its holder is looked up; otherwise the lookup can
        // return null.
        list.scrollToPosition(position);
        idle();
        return (MedicalAppointmentRecordViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** The message of the next alert that is not the loading dialog. */
    private String answer() {
        // A progress dialog shows first while the request runs, and its message is not the answer,
        // so the condition waits until a different alert replaces it.
        waitUntil(() -> alert() != null && !(alert() instanceof ProgressDialog));
        return shadowOf(alert()).getMessage().toString();
    }

    private void back() {
        // Going through the back dispatcher lets the callbacks registered there handle the press,
        // as a hardware back would.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    /**
     * Returns the first matching position. If nothing matches it throws an AssertionError, so the
     * test fails at the lookup rather than later with a position of -1.
     */
    private static <T> int indexOf(List<T> items, Predicate<T> test) {
        for (int i = 0; i < items.size(); i++) {
            if (test.test(items.get(i))) {
                return i;
            }
        }
        throw new AssertionError("not listed");
    }
}
