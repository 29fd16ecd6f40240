package com.jalsavan.healthcheckapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.AppTestCase;
import com.jalsavan.healthcheckapp.IndexFragment;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.account.fragment.AccountForgetPasswordFragment;
import com.jalsavan.healthcheckapp.account.fragment.AccountInfoFragment;
import com.jalsavan.healthcheckapp.account.fragment.AccountLoginFragment;
import com.jalsavan.healthcheckapp.account.fragment.AccountModifyPasswordFragment;
import com.jalsavan.healthcheckapp.account.fragment.AccountRegisterFragment;
import com.jalsavan.healthcheckapp.account.fragment.AccountVerifyFragment;
import com.jalsavan.healthcheckapp.server.AccountRoutes;

import org.json.JSONObject;
import org.junit.Test;

public class AccountTest extends AppTestCase {
    private SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private String token() {
        return prefs("account").getString("TOKEN", null);
    }

    /** A fresh account on the server, password "pw1", mobile "0911000111". */
    private String newAccount(boolean verified) throws Exception {
        // System.nanoTime keeps each id distinct, because AccountRoutes.accounts is reached
        // statically and may still hold accounts made earlier.
        String id = "T" + System.nanoTime();
        AccountRoutes.accounts.put(id, new JSONObject().put("id", id).put("password", "pw1")
                .put("mobile", "0911000111").put("name", "Name " + id).put("verified", verified));
        return id;
    }

    /** The "other" tab, then the menu row 我的帳號. */
    private void openAccount() {
        activity.findViewById(R.id.navigation_other).performClick();
        idle();
        // The other tab opens a list dialog. Only the row whose text equals menu_account is
        // clicked, and if none matches, nothing happens and the following wait fails.
        ListView rows = alert().getListView();
        for (int i = 0; i < rows.getCount(); i++) {
            if (activity.getString(R.string.menu_account).equals(rows.getItemAtPosition(i))) {
                shadowOf(rows).performItemClick(i);
            }
        }
        idle();
    }

    /** Presses the keyboard action of a field. */
    private void action(int id) {
        ((TextView) shown().getView().findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    private void login(String account, String password) {
        type(R.id.user_account, account);
        type(R.id.user_password, password);
        action(R.id.user_password);
    }

    /** Waits for a MessageBox (not the loading dialog), presses its OK and answers its message. */
    private String message() {
        // The loading dialog is an alert too, so waiting only for a non-null alert could read the
        // progress dialog's message instead of the answer.
        waitUntil(() -> alert() != null && !(alert() instanceof ProgressDialog));
        String message = shadowOf(alert()).getMessage().toString();
        pressOk();
        return message;
    }

    @Test
    public void loginStoresTheTokenAndReturnsToTheServiceTab() throws Exception {
        String id = newAccount(true);
        openAccount();
        waitForShown(AccountLoginFragment.class);
        login(id, "pw1");
        waitForShown(IndexFragment.class);
        // The token stored on the device must map to the logged-in id on the server.
        assertEquals(id, server.tokens.get(token()));
        assertEquals(R.id.navigation_index, activity.bottomNav.getSelectedItemId());
        // If DEVICETOKEN was never stored, the default "none" would have to equal the server's
        // entry, so two missing values cannot pass as equal.
        assertEquals(prefs("account").getString("DEVICETOKEN", "none"), AccountRoutes.deviceTokens.get(id));
    }

    @Test
    public void loginAlertsAndItsButtonsOpenForgotPasswordRegistrationAndVerification() throws Exception {
        openAccount();
        waitForShown(AccountLoginFragment.class);
        // The checks come in this order: an empty field, a wrong password, then an unverified
        // account. None of them stores a token.
        login("", "pw1");
        assertEquals("尚有欄位未填寫", message());
        login(newAccount(true), "wrong");
        assertTrue(message().startsWith("帳號或密碼錯誤"));
        login(newAccount(false), "pw1");
        assertTrue(message().startsWith("帳號尚未完成驗證"));
        assertNull(token());

        // As the waits show, btn_doLogin leads to the forgotten-password screen and
        // btn_confrimVerify leads to registration.
        tap(R.id.btn_doLogin);
        waitForShown(AccountForgetPasswordFragment.class);
        activity.getSupportFragmentManager().popBackStackImmediate();
        tap(R.id.btn_confrimVerify);
        waitForShown(AccountRegisterFragment.class);
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Nothing here stored a pending verify TIME, so the verification area stays hidden. The
        // next test sets one to make it appear.
        assertEquals(View.GONE, shown().getView().findViewById(R.id.layout_verify).getVisibility());
    }

    @Test
    public void theLoginScreensVerificationAreaWhileACodeIsPendingVerifiesTheAccount() throws Exception {
        String id = newAccount(false);
        AccountRoutes.accounts.get(id).put("verifyCode", "1239870");
        // A TIME 60 s in the future marks a code as still pending, and that is what makes the
        // login screen show its verification area.
        prefs("verify").edit().putLong("TIME", System.currentTimeMillis() + 60000).apply();
        openAccount();
        waitForShown(AccountLoginFragment.class);
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.layout_verify).getVisibility());
        tap(R.id.btn_verifyAgain);
        waitForShown(AccountVerifyFragment.class);
        type(R.id.user_verify_code, "1239870");
        tap(R.id.user_submit);
        waitForShown(IndexFragment.class);
        assertTrue(AccountRoutes.accounts.get(id).getBoolean("verified"));
    }

    @Test
    public void accountInfoShowsTheNameAndLogoutDropsTheToken() throws Exception {
        String id = newAccount(true);
        String token = server.issueToken(id);
        prefs("account").edit().putString("TOKEN", token).apply();
        openAccount();
        AccountInfoFragment info = waitForShown(AccountInfoFragment.class);
        // The name arrives after a server call, so the test waits for it instead of asserting at
        // once.
        waitUntil(() -> ("Name " + id).equals(info.nameView.getText().toString()));

        tap(R.id.btn_logout);
        // Logout must clear the local token, return to the home screen and make the server forget
        // the token.
        waitUntil(() -> token() == null && shown() instanceof IndexFragment);
        assertFalse(server.tokens.containsKey(token));
    }

    @Test
    public void accountInfoWithAnUnknownTokenShowsLogin() {
        // A token the server does not know leads straight to login, with no alert shown.
        prefs("account").edit().putString("TOKEN", "unknown").apply();
        openAccount();
        waitForShown(AccountLoginFragment.class);
        assertNull(alert());
    }

    @Test
    public void changePasswordChecksItsFieldsThenDropsTheTokenAndTheNewPasswordLogsIn() throws Exception {
        String id = newAccount(true);
        prefs("account").edit().putString("TOKEN", server.issueToken(id)).apply();
        openAccount();
        waitForShown(AccountInfoFragment.class);
        tap(R.id.btn_modify_password);
        waitForShown(AccountModifyPasswordFragment.class);
        tap(R.id.user_submit);
        assertEquals("尚有欄位未填寫", message());
        type(R.id.user_account, id);
        type(R.id.user_password, "pw1");
        type(R.id.user_new_pwd, "pw2");
        type(R.id.user_confirm_pwd, "pw3");
        tap(R.id.user_submit);
        assertEquals("密碼驗證失敗，請確認兩次輸入密碼是否一致", message());
        // The passwords are typed again after the mismatch message before the second attempt.
        type(R.id.user_password, "pw1");
        type(R.id.user_new_pwd, "pw2");
        type(R.id.user_confirm_pwd, "pw2");
        // The keyboard action on the last field submits just as the button does.
        action(R.id.user_confirm_pwd);
        waitForShown(AccountLoginFragment.class);
        // A password change ends the session on the device, and only the new password logs in
        // afterwards.
        assertNull(token());

        login(id, "pw2");
        waitForShown(IndexFragment.class);
        assertEquals(id, server.tokens.get(token()));
    }

    @Test
    public void registerChecksItsFieldsThenVerifyWithTheTextedCodeAndLogin() throws Exception {
        String id = "R" + System.nanoTime();
        openAccount();
        waitForShown(AccountLoginFragment.class);
        tap(R.id.btn_confrimVerify);
        waitForShown(AccountRegisterFragment.class);
        tap(R.id.user_submit);
        assertEquals("尚有欄位未填寫", message());
        type(R.id.user_account, id);
        type(R.id.user_mobile, "0922000222");
        // "1970102" has seven digits. It is only reported after the password mismatch is fixed,
        // which shows the password check runs before the birthday check.
        type(R.id.user_birthday, "1970102");
        type(R.id.user_password, "pw1");
        type(R.id.user_confirm_pwd, "pw2");
        tap(R.id.user_submit);
        assertTrue(message().startsWith("密碼驗證失敗"));
        type(R.id.user_confirm_pwd, "pw1");
        tap(R.id.user_submit);
        assertTrue(message().startsWith("生日格式錯誤"));
        type(R.id.user_birthday, "1970OC20");
        tap(R.id.user_submit);
        assertTrue(message().startsWith("生日格式錯誤"));
        // "19701020" is sent as "1970-10-20", which is checked below.
        type(R.id.user_birthday, "19701020");
        action(R.id.user_confirm_pwd);
        waitForShown(AccountVerifyFragment.class);
        JSONObject account = AccountRoutes.accounts.get(id);
        assertEquals("1970-10-20", account.getString("birthday"));
        // Registration already issues a token before the code is verified.
        assertEquals(id, server.tokens.get(token()));

        // Appending "9" makes the code wrong whatever the texted code is.
        type(R.id.user_verify_code, account.getString("verifyCode") + "9");
        tap(R.id.user_submit);
        assertTrue(message().startsWith("驗證碼錯誤"));
        type(R.id.user_verify_code, account.getString("verifyCode"));
        action(R.id.user_verify_code);
        waitForShown(IndexFragment.class);
        assertTrue(account.getBoolean("verified"));
        // Successful verification removes the pending TIME from the "verify" prefs.
        assertFalse(prefs("verify").contains("TIME"));

        // Dropping the token makes the account menu open the login screen again.
        prefs("account").edit().remove("TOKEN").apply();
        openAccount();
        waitForShown(AccountLoginFragment.class);
        login(id, "pw1");
        waitForShown(IndexFragment.class);
    }

    @Test
    public void forgotPasswordChecksTheMobileAndTheTextedPasswordLogsIn() throws Exception {
        String id = newAccount(true);
        openAccount();
        waitForShown(AccountLoginFragment.class);
        tap(R.id.btn_doLogin);
        waitForShown(AccountForgetPasswordFragment.class);
        tap(R.id.user_submit);
        assertEquals("尚有欄位未填寫", message());
        type(R.id.user_account, id);
        type(R.id.user_mobile, "0900000000");
        tap(R.id.user_submit);
        assertTrue(message().startsWith("帳號或手機號碼錯誤"));
        type(R.id.user_mobile, "0911000111");
        action(R.id.user_mobile);
        waitForShown(AccountLoginFragment.class);
        // A successful request replaces the password on the server. The new one is read from the
        // server's store, as if it had been texted.
        String password = AccountRoutes.accounts.get(id).getString("password");
        assertNotEquals("pw1", password);

        login(id, password);
        waitForShown(IndexFragment.class);
        assertEquals(id, server.tokens.get(token()));
    }
}
