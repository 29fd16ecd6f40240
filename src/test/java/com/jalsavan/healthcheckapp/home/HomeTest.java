/*
 * Tests the main activity's shell: start-up token and permission handling, the bottom tabs and the
 * seven-row menu dialog, home shortcuts, back handling, the about screen's calls and links, the
 * donation entry points, the Google Pay form and push messages. Tests act through views and the
 * back dispatcher. They then read the shown fragment, the selected tab, the alert or toast, and
 * the started intents. started drains older intents so that each check sees only the newest one.
 * The Google Pay and push tests build their own activity or service, and one test sets a static
 * readyToPay flag that it resets in a finally block.
 */
package com.jalsavan.healthcheckapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.jalsavan.healthcheckapp.AppTestCase;
import com.jalsavan.healthcheckapp.IndexFragment;
import com.jalsavan.healthcheckapp.MainActivity;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.about.fragment.AboutInfoFragment;
import com.jalsavan.healthcheckapp.about.fragment.LocationFragment;
import com.jalsavan.healthcheckapp.account.fragment.AccountInfoFragment;
import com.jalsavan.healthcheckapp.consentform.fragment.ConsentFormListFragment;
import com.jalsavan.healthcheckapp.donation.fragment.DonationOptionFragment;
import com.jalsavan.healthcheckapp.donation.fragment.GooglePayDonationActivity;
import com.jalsavan.healthcheckapp.fcm.GlcFirebaseMessagingService;
import com.jalsavan.healthcheckapp.feedback.fragment.ClinicFeedbackFragment;
import com.jalsavan.healthcheckapp.feedback.fragment.FeedbackOptionFragment;
import com.jalsavan.healthcheckapp.healthpackage.fragment.HealthPackageListFragment;
import com.jalsavan.healthcheckapp.healthreport.fragment.HealthReportListFragment;
import com.jalsavan.healthcheckapp.medical.appointment.fragment.MedicalAppointmentMainFragment;
import com.jalsavan.healthcheckapp.medical.appointment.fragment.MedicalReceiptListFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalRecordListFragment;
import com.jalsavan.healthcheckapp.news.fragment.NewsListFragment;
import com.jalsavan.healthcheckapp.server.AccountRoutes;
import com.jalsavan.healthcheckapp.server.DonationRoutes;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-4 (start, tabs and menu, back, home shortcuts), 20 (about), 22-23 (donation, Google Pay), 24 (push). */
public class HomeTest extends AppTestCase {
    private void tab(int id) {
        // Clicks a bottom-navigation item and idles, so the tab's fragment or dialog is in place
        // before any assertion.
        activity.findViewById(id).performClick();
        idle();
    }

    private void menuRow(int row) {
        tab(R.id.navigation_other);
        // The other tab opens a dialog whose list must hold exactly seven rows, matching the rows
        // array in the tab test.
        assertEquals(7, alert().getListView().getCount());
        shadowOf(alert()).clickOnItem(row);
        idle();
    }

    private void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    @Test
    public void startKeepsAndPostsTheDeviceTokenAndAsksForNotifications() {
        assertTrue(shown() instanceof IndexFragment);
        // The token comes from FirebaseMessaging here and must equal the one the app stored under
        // DEVICETOKEN.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, activity.getSharedPreferences("account", Context.MODE_PRIVATE).getString("DEVICETOKEN", null));
        // The token is posted asynchronously, so the test waits until the account routes have
        // recorded it.
        waitUntil(() -> AccountRoutes.deviceTokens.containsValue(token));
        assertEquals("android.permission.POST_NOTIFICATIONS",
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void tabsAndTheOtherMenuRowsOpenTheirScreens() {
        signIn();
        tab(R.id.navigation_appointment);
        assertTrue(shown() instanceof MedicalAppointmentMainFragment);
        tab(R.id.navigation_medical_record);
        // The medical record screen is checked through its fragment tag rather than through shown.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("MEDICAL_RECORD_LIST") instanceof MedicalRecordListFragment);
        tab(R.id.navigation_donation);
        assertTrue(shown() instanceof DonationOptionFragment);
        tab(R.id.navigation_index);
        assertTrue(shown() instanceof IndexFragment);
        // Array order follows dialog rows 0 to 6, so row 5 is the about screen that menuRow(5)
        // opens later.
        Class<?>[] rows = {ConsentFormListFragment.class, MedicalReceiptListFragment.class, HealthPackageListFragment.class,
                FeedbackOptionFragment.class, NewsListFragment.class, AboutInfoFragment.class, AccountInfoFragment.class};
        for (int row = 0; row < rows.length; row++) {
            menuRow(row);
            assertTrue(rows[row].getSimpleName(), rows[row].isInstance(shown()));
        }
    }

    @Test
    public void backStepsTheQuestionThenTheStackThenConfirmsTheExit() {
        signIn();
        tap(R.id.home_feedback);
        tap(R.id.clinic_feedback_option);
        ClinicFeedbackFragment form = waitForShown(ClinicFeedbackFragment.class);
        waitUntil(() -> form.currentIndex == 0);
        // Moving to question 2 first lets the first back press be consumed by the form.
        form.nextButton.performClick();
        back();
        assertEquals(0, form.currentIndex);
        back();
        assertTrue(shown() instanceof FeedbackOptionFragment);
        // Back at the root asks for confirmation; the negative button keeps the activity running.
        back();
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        back();
        // The second attempt shows the exit message again, and OK finishes the activity.
        assertEquals(activity.getString(R.string.exit_message), shadowOf(alert()).getMessage().toString());
        pressOk();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeShortcutsSelectTheirTabsAndScreens() {
        signIn();
        int[] buttons = {R.id.home_appointment, R.id.home_medical_record, R.id.home_health_report,
                R.id.home_consent_form, R.id.home_feedback, R.id.home_donation};
        // The three middle shortcuts land on screens under the other tab, so that tab is the one
        // selected for them.
        int[] tabs = {R.id.navigation_appointment, R.id.navigation_medical_record, R.id.navigation_other,
                R.id.navigation_other, R.id.navigation_other, R.id.navigation_donation};
        Class<?>[] screens = {MedicalAppointmentMainFragment.class, MedicalRecordListFragment.class,
                HealthReportListFragment.class, ConsentFormListFragment.class, FeedbackOptionFragment.class,
                DonationOptionFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each shortcut starts from the home tab, so the previous shortcut's screen never
            // carries into the next check.
            tab(R.id.navigation_index);
            tap(buttons[i]);
            assertEquals(tabs[i], activity.bottomNav.getSelectedItemId());
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(shown()));
            assertNull(alert());
        }
        tab(R.id.navigation_index);
        tap(R.id.home_version);
        // The version shortcut answers with a toast rather than a screen.
        assertEquals("應用程式版本為1.1-62", ShadowToast.getTextOfLatestToast());
    }

    /** The newest activity started since the last call, or null. */
    private Intent started() {
        Intent last = shadowOf(activity).getNextStartedActivity();
        // Each getNextStartedActivity call removes an entry, so looping until null empties the
        // queue; the next call to started then sees only intents started afterwards.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // older ones
        }
        return last;
    }

    private void answerPermission(int result) {
        // Passes the last permission request's code back with the given result, where -1 is
        // PackageManager.PERMISSION_DENIED and 0 is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {"android.permission.CALL_PHONE"}, new int[] {result});
        idle();
    }

    @Test
    public void aboutEntriesShowLocationAndNewsCallAndOpenLinks() {
        menuRow(5);
        tap(R.id.btn_location);
        assertTrue(shown() instanceof LocationFragment);
        tap(R.id.btn_open_map);
        // The map button starts a geo intent built from the location's coordinates.
        assertTrue(started().getData().toString().startsWith("geo:23.500000,120.500000?q="));
        back();
        tap(R.id.speaker_0);
        assertTrue(shown() instanceof NewsListFragment);
        back();
        assertTrue(shown() instanceof AboutInfoFragment);

        tap(R.id.call_office);
        assertEquals("android.permission.CALL_PHONE", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // After a denial, no call intent may start.
        answerPermission(-1);
        assertNull(started());
        tap(R.id.call_mobile);
        // The permission is granted in the shadow application before answering 0, so the app's own
        // permission check also passes and the call starts.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        answerPermission(0);
        Intent call = started();
        assertEquals(Intent.ACTION_CALL + " tel:0912345678", call.getAction() + " " + call.getData());
        // With the permission now held, each entry starts its intent directly; the two arrays pair
        // each entry with its expected URI by index.
        int[] entries = {R.id.call_office, R.id.call_hr_phone, R.id.contact_yahoo, R.id.contact_twitter, R.id.contact_ins};
        String[] uris = {"tel:0800123456", "tel:0223456789", "https://tw.yahoo.com/", "https://twitter.com/",
                "https://www.instagram.com/"};
        for (int i = 0; i < entries.length; i++) {
            tap(entries[i]);
            assertEquals(uris[i], started().getData().toString());
        }
    }

    @Test
    public void donationTabAndItsButtonsOpenTheDonationPages() {
        // Selecting the donation tab itself starts the donation web page, and the first donation
        // button opens the same page.
        tab(R.id.navigation_donation);
        String page = "https://donation.sinopac.com/OnlineSinoPac/project_donate.aspx?orgID=O002&id=1";
        assertEquals(page, started().getData().toString());
        tap(R.id.donateSinopac);
        assertEquals(page, started().getData().toString());
        // The Google Pay button starts the in-app payment activity instead of a web page.
        tap(R.id.donateGooglePay);
        assertEquals(GooglePayDonationActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void googlePayNotReadyAlertsAndCloses() {
        // With readyToPay false, the activity reports Google Pay as unusable and finishes after
        // OK.
        Activity pay = Robolectric.buildActivity(GooglePayDonationActivity.class).setup().get();
        assertEquals("很抱歉，您的 Google Pay 無法使用", waitForAlert());
        pressOk();
        assertTrue(pay.isFinishing());
    }

    private String payWith(Activity pay, String... fields) {
        // fields must hold four values in the order pid, name, mobile, amount; the alert message
        // is returned after the alert is dismissed.
        int[] ids = {R.id.pid, R.id.name, R.id.mobile, R.id.amount};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) pay.findViewById(ids[i])).setText(fields[i]);
        }
        pay.findViewById(R.id.pay).performClick();
        String message = waitForAlert();
        pressOk();
        return message;
    }

    @Test
    public void readyGooglePayChecksTheFormPaysAndThanks() throws Exception {
        // The static flag makes the payments client report readiness; the finally block resets it
        // so that other tests, such as the not-ready one, see false.
        PaymentsClient.readyToPay = true;
        try {
            Activity pay = Robolectric.buildActivity(GooglePayDonationActivity.class).setup().get();
            idle();
            // Donations accumulate in a static list, so the new entry is found at the size
            // recorded before paying.
            int before = DonationRoutes.donations.size();
            String missing = "尚有欄位未填寫";
            assertEquals(missing, payWith(pay, "", "王小明", "0912345678", "500"));
            // A fully filled form is still refused while the receipt choice is left as it starts;
            // after no receipt is chosen below, the same form is accepted.
            assertEquals(missing, payWith(pay, "A123456789", "王小明", "0912345678", "500"));
            pay.findViewById(R.id.noReceiptRadio).performClick();
            // Both an amount with leading zeros and an eleven-digit amount are refused.
            assertEquals(missing, payWith(pay, "A123456789", "王小明", "0912345678", "007"));
            assertEquals(missing, payWith(pay, "A123456789", "王小明", "0912345678", "99999999999"));
            assertEquals("感謝您的捐款", payWith(pay, "A123456789", "王小明", "0912345678", "500"));
            assertTrue(pay.isFinishing());
            JSONObject donation = DonationRoutes.donations.get(before);
            assertEquals(500, donation.getInt("amount"));
            assertFalse(donation.getBoolean("needReceipt"));
            // The pay token is stored as a JSON string whose environment field reads TEST.
            assertEquals("TEST", new JSONObject(donation.getString("payToken")).getString("environment"));
        } finally {
            PaymentsClient.readyToPay = false;
        }
    }

    @Test
    public void pushWithANotificationPostsOneOpeningMainActivityDataOnlyNone() {
        GlcFirebaseMessagingService service = Robolectric.buildService(GlcFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("reportId", "1");
        // A data-only message, here carrying just a reportId, posts no notification.
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(manager).size());
        // The same bundle is reused, so the second message carries the reportId plus the
        // notification title and body keys.
        data.putString("gcm.notification.title", "健檢報告");
        data.putString("gcm.notification.body", "您的報告已完成");
        service.onMessageReceived(new RemoteMessage(data));
        // The message with notification keys posts on the default channel, with the body as its
        // text and a content intent aimed at MainActivity.
        Notification shownNote = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(activity.getString(R.string.default_notification_channel_id), shownNote.getChannelId());
        assertEquals("您的報告已完成", shownNote.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(shownNote.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
