package com.jalsavan.healthcheckapp.account.fragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Click handler for the login screen: 0 opens forgot-password, 1 opens registration, any other
 * value opens verification.
 */
public final class LoginFragmentClickListener implements View.OnClickListener {

    public final int action;

    public final AccountLoginFragment fragment;

    public LoginFragmentClickListener(AccountLoginFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                AccountLoginFragment accountLoginFragment = this.fragment;
                int i = AccountLoginFragment.DEFAULT_CODE;
                FragmentManager manager = accountLoginFragment.w();
                AccountForgetPasswordFragment accountForgetPasswordFragment = new AccountForgetPasswordFragment();
                FragmentTransaction transaction = manager.d();
                // Each screen goes into the same container id with a tag matching its back stack
                // name.
                transaction.g(2131231090, accountForgetPasswordFragment, "ACCOUNT_FORGET_PASSWORD", 1);
                transaction.c("ACCOUNT_FORGET_PASSWORD");
                transaction.d();
                return;
            case 1:
                AccountLoginFragment accountLoginFragment2 = this.fragment;
                int i2 = AccountLoginFragment.DEFAULT_CODE;
                FragmentManager manager2 = accountLoginFragment2.w();
                AccountRegisterFragment accountRegisterFragment = new AccountRegisterFragment();
                FragmentTransaction transaction2 = manager2.d();
                transaction2.g(2131231090, accountRegisterFragment, "ACCOUNT_REGISTER", 1);
                transaction2.c("ACCOUNT_REGISTER");
                transaction2.d();
                return;
            default:
                AccountLoginFragment accountLoginFragment3 = this.fragment;
                int i3 = AccountLoginFragment.DEFAULT_CODE;
                FragmentManager manager3 = accountLoginFragment3.w();
                AccountVerifyFragment accountVerifyFragment = new AccountVerifyFragment();
                FragmentTransaction transaction3 = manager3.d();
                transaction3.g(2131231090, accountVerifyFragment, "ACCOUNT_VERIFY", 1);
                // Unlike the other two branches, verification is not added to the back stack, so
                // Back does not return to it as a separate step.
                transaction3.d();
                return;
        }
    }
}
