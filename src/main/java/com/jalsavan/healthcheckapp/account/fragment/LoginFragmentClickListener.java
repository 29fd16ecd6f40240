/*
 * Click handler for the login screen's links, each of which opens another account screen in the
 * fragment_content container through the login fragment's parent manager. Code 0 opens forget
 * password, code 1 opens registration, and any other code opens verification.
 */
package com.jalsavan.healthcheckapp.account.fragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalsavan.healthcheckapp.R;

public final class LoginFragmentClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; picks which screen a click opens.
     */
    public final int action;

    public final AccountLoginFragment fragment;

    public LoginFragmentClickListener(AccountLoginFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                FragmentManager manager = fragment.getParentFragmentManager();
                AccountForgetPasswordFragment accountForgetPasswordFragment = new AccountForgetPasswordFragment();
                FragmentTransaction transaction = manager.beginTransaction();
                // add rather than replace keeps the login fragment underneath, and the back stack
                // entry lets Back return to it.
                transaction.add(R.id.fragment_content, accountForgetPasswordFragment, "ACCOUNT_FORGET_PASSWORD");
                transaction.addToBackStack("ACCOUNT_FORGET_PASSWORD");
                transaction.commit();
                return;
            }
            case 1: {
                FragmentManager manager = fragment.getParentFragmentManager();
                AccountRegisterFragment accountRegisterFragment = new AccountRegisterFragment();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.fragment_content, accountRegisterFragment, "ACCOUNT_REGISTER");
                transaction.addToBackStack("ACCOUNT_REGISTER");
                transaction.commit();
                return;
            }
            default: {
                FragmentManager manager = fragment.getParentFragmentManager();
                AccountVerifyFragment accountVerifyFragment = new AccountVerifyFragment();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.fragment_content, accountVerifyFragment, "ACCOUNT_VERIFY");
                // The verify screen is not put on the back stack, so Back does not undo this
                // transaction as it does for the other two screens.
                transaction.commit();
                return;
            }
        }
    }
}
