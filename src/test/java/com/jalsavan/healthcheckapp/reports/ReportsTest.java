/*
 * Tests the health-report list, a report and its rooms, and the consent-form lists, tapping rows
 * with real touch events on laid-out children instead of performItemClick. A download is checked
 * through the started chooser intent and the file it points at. waitForStarted polls the shadow
 * activity and stores the intent in started; the @Before method clears earlier starts so only a
 * test's own taps count. colour() renders a button to read the tab marker it draws.
 */
package com.jalsavan.healthcheckapp.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.AppTestCase;
import com.jalsavan.healthcheckapp.IndexFragment;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.account.fragment.AccountLoginFragment;
import com.jalsavan.healthcheckapp.consentform.fragment.ConsentFormListFragment;
import com.jalsavan.healthcheckapp.healthreport.fragment.HealthReportFragment;
import com.jalsavan.healthcheckapp.healthreport.fragment.HealthReportListFragment;
import com.jalsavan.healthcheckapp.healthreport.fragment.RoomReportFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalPathologyReport;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Jobs 11 (health reports) and 12 (consent forms). */
public class ReportsTest extends AppTestCase {
    /**
     * Written inside the waitUntil lambda, which cannot assign a local variable, so it is a field.
     */
    private Intent started;

    /** A finger on row position of the shown list: a clickable row keeps the tap to itself. */
    private void tapRow(int listId, int position) {
        ListView list = shown().getView().findViewById(listId);
        // getChildAt counts only the children on screen, so the first visible position is
        // subtracted; a row that is not on screen gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Centre of the row in list coordinates; for example a row with top 100 and height 80
        // gives y = 140.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN and an UP 50 ms apart at the same point form a tap. Dispatching both through the
        // list lets a clickable row handle it as its own click.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the main looper one second ahead so delayed click handling and fragment
        // transactions complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ListView list(int id) {
        return shown().getView().findViewById(id);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The colour a button shows beside its text. */
    private int colour(Button button) {
        // The button must already be laid out; Bitmap.createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        // Samples at one tenth of the width and half the height, near the left edge; for example a
        // 200 x 60 button is read at (20, 30).
        return bitmap.getPixel(button.getWidth() / 10, button.getHeight() / 2);
    }

    /** MainActivity's start asks for the notification permission; what a test taps comes after. */
    @Before
    public void forgetStartedActivities() {
        shadowOf(activity).clearNextStartedActivities();
    }

    private Intent waitForStarted() {
        started = null;
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it rather than
        // peeking.
        waitUntil(() -> (started = shadowOf(activity).getNextStartedActivity()) != null);
        return started;
    }

    /** The chooser offers a PDF viewer a content URI that reads the downloaded file. */
    private void assertPdfOffered(String name) throws Exception {
        Intent chooser = waitForStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        // The viewer gets the file provider's content URI under files/, not a file path.
        assertEquals("content://com.jalsavan.healthcheckapp.fileprovider/files/" + name, view.getData().toString());
        byte[] bytes = Files.readAllBytes(new File(activity.getFilesDir(), name).toPath());
        // A PDF starts with "%PDF"; the first four bytes are decoded as ISO-8859-1 so each byte
        // maps to one character.
        assertEquals("%PDF", new String(bytes, 0, 4, "ISO-8859-1"));
    }

    private HealthReportListFragment openReportList() {
        tap(R.id.home_health_report);
        HealthReportListFragment reports = waitForShown(HealthReportListFragment.class);
        // Waits for all 4 rows to be laid out, since tapRow reads children on screen.
        waitUntil(() -> list(R.id.lv_reports).getChildCount() == 4);
        return reports;
    }

    private HealthReportFragment openReport(int position) {
        tapRow(R.id.lv_reports, position);
        HealthReportFragment report = waitForShown(HealthReportFragment.class);
        // A report either fills its room adapter or fails with an alert; waiting for either lets
        // the bad-format test go on.
        waitUntil(() -> report.roomAdapter.getCount() > 0 || alert() != null);
        return report;
    }

    @Test
    public void reportListOpensAReleasedReportAndARoomWithItsTabsAndDownload() throws Exception {
        signIn();
        HealthReportListFragment reports = openReportList();
        ListView rows = list(R.id.lv_reports);
        assertEquals("尊榮健檢套餐", text(rows.getChildAt(1), R.id.report_title));
        assertEquals("(補檢)", text(rows.getChildAt(1), R.id.report_type));
        assertEquals("", text(rows.getChildAt(0), R.id.report_type));
        assertEquals("(未釋出)", text(rows.getChildAt(2), R.id.tv_status));
        tapRow(R.id.lv_reports, 2);
        // Row 2 is unreleased, so tapping it leaves the same list fragment shown.
        assertTrue(shown() == reports);

        openReport(0);
        waitUntil(() -> list(R.id.lv_rooms).getChildCount() == 4);
        tapRow(R.id.lv_rooms, 0);
        RoomReportFragment room = waitForShown(RoomReportFragment.class);
        assertEquals("一般檢查", ((TextView) room.getView().findViewById(R.id.tv_room_name)).getText());
        assertTrue(((ListView) room.firstTabContent).getAdapter().getCount() > 0);
        Button exam = room.getView().findViewById(R.id.btn_tab_exam);
        Button comment = room.getView().findViewById(R.id.btn_tab_comment);
        tap(R.id.btn_tab_comment);
        assertEquals(View.VISIBLE, room.secondTabContent.getVisibility());
        assertEquals(View.GONE, room.firstTabContent.getVisibility());
        int tab = activity.getColor(R.color.colorTabUnselected);
        // The marked colour is read from pixel (8, 8) of the active-tab drawable, and the unmarked
        // one is the plain tab colour.
        int marked = BitmapFactory.decodeResource(activity.getResources(), R.drawable.left_tag_active_red_bg).getPixel(8, 8);
        assertEquals(tab, colour(exam));
        assertEquals(marked, colour(comment));
        tap(R.id.btn_tab_exam);
        assertEquals(View.VISIBLE, room.firstTabContent.getVisibility());
        assertEquals(marked, colour(exam));
        assertEquals(tab, colour(comment));

        tap(R.id.btn_download);
        // The room's download offers the file named 7001.pdf.
        assertPdfOffered("7001.pdf");
    }

    @Test
    public void reportPdfAndPathologyRoom() throws Exception {
        signIn();
        openReportList();
        openReport(0);
        tap(R.id.btn_back);
        // On this report screen, the button with id btn_back offers the report's PDF, 5001.pdf.
        assertPdfOffered("5001.pdf");

        waitUntil(() -> list(R.id.lv_rooms).getChildCount() == 4);
        // Room row 3 opens the pathology screen instead of a RoomReportFragment.
        tapRow(R.id.lv_rooms, 3);
        MedicalPathologyReport pathology = waitForShown(MedicalPathologyReport.class);
        assertEquals("乙狀結腸見一顆 0.4 公分息肉，已切除送病理化驗。", pathology.contentView.getText().toString());
    }

    @Test
    public void badReportFormatAlertsAndAFailedDownloadAlertsThenLeaves() {
        signIn();
        openReportList();
        HealthReportFragment bad = openReport(3);
        assertEquals("取得健檢報告失敗\n回應格式錯誤", waitForAlert());
        pressOk();
        // After the format alert is closed, the room adapter stays empty.
        assertEquals(0, bad.roomAdapter.getCount());

        String token = activity.getSharedPreferences("account", Context.MODE_PRIVATE).getString("TOKEN", null);
        // Removing the saved token from the server's accepted tokens makes the next request fail
        // as signed out.
        server.tokens.remove(token);
        tap(R.id.btn_back);
        assertEquals("請重新登入", waitForAlert());
        pressOk();
        // Closing the "請重新登入" alert leaves the report and returns to the index fragment.
        assertTrue(shown() instanceof IndexFragment);
    }

    @Test
    public void withoutTokenReportsAndConsentFormsShowLogin() {
        // No signIn here, so both the report button and the consent-form entry lead to login.
        tap(R.id.home_health_report);
        waitForShown(AccountLoginFragment.class);
        activity.bottomNav.setSelectedItemId(R.id.navigation_index);
        idle();
        assertTrue(shown() instanceof IndexFragment);
        activity.bottomNav.setSelectedItemId(R.id.navigation_other);
        idle();
        // The other tab opens an alert list; item 0 of that list also ends at the login screen.
        shadowOf(alert()).clickOnItem(0);
        idle();
        waitForShown(AccountLoginFragment.class);
    }

    @Test
    public void consentFormsSignedDownloadAndUnsignedOpenTheSignaturePage() throws Exception {
        signIn();
        tap(R.id.home_consent_form);
        ConsentFormListFragment forms = waitForShown(ConsentFormListFragment.class);
        waitUntil(() -> list(R.id.lv_consent_forms).getChildCount() == 2);
        View row = list(R.id.lv_consent_forms).getChildAt(0);
        assertEquals("無痛腸胃鏡檢查同意書", text(row, R.id.title));
        // The date shows the year, a newline, then month/day.
        assertEquals("2024\n03/01", text(row, R.id.date));
        assertEquals("下載", text(row, R.id.signed_state));
        assertEquals(activity.getColor(R.color.colorTabSelected), colour(forms.unsignedButton));
        tapRow(R.id.lv_consent_forms, 0);
        // A signed row downloads its PDF and offers it through the chooser.
        assertPdfOffered("C240301.pdf");

        tap(R.id.btn_unsigned);
        // The list reloads after the switch, so the test waits until row 0 shows the "簽署" label
        // before reading it.
        waitUntil(() -> "簽署".equals(text(list(R.id.lv_consent_forms).getChildAt(0), R.id.signed_state)));
        assertEquals("電腦斷層攝影檢查同意書", text(list(R.id.lv_consent_forms).getChildAt(0), R.id.title));
        assertEquals(activity.getColor(R.color.colorTabSelected), colour(forms.signedButton));
        assertEquals(activity.getColor(R.color.colorTabUnselected), colour(forms.unsignedButton));
        tapRow(R.id.lv_consent_forms, 0);
        Intent browser = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // An unsigned form opens an ACTION_VIEW intent to the signature page for form C250105.
        assertEquals("http://localhost:18089/signature/C250105", browser.getDataString());
    }
}
