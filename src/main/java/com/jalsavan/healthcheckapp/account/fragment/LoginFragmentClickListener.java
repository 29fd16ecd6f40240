package com.jalsavan.healthcheckapp.account.fragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalsavan.healthcheckapp.R;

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

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                AccountLoginFragment accountLoginFragment = this.fragment;
                FragmentManager manager = accountLoginFragment.getParentFragmentManager();
                AccountForgetPasswordFragment accountForgetPasswordFragment = new AccountForgetPasswordFragment();
                FragmentTransaction transaction = manager.beginTransaction();
                // Each screen goes into the same container id with a tag matching its back stack
                // name.
                transaction.add(R.id.fragment_content, accountForgetPasswordFragment, "ACCOUNT_FORGET_PASSWORD");
                transaction.addToBackStack("ACCOUNT_FORGET_PASSWORD");
                transaction.commit();
                return;
            case 1:
                AccountLoginFragment accountLoginFragment2 = this.fragment;
                FragmentManager manager2 = accountLoginFragment2.getParentFragmentManager();
                AccountRegisterFragment accountRegisterFragment = new AccountRegisterFragment();
                FragmentTransaction transaction2 = manager2.beginTransaction();
                transaction2.add(R.id.fragment_content, accountRegisterFragment, "ACCOUNT_REGISTER");
                transaction2.addToBackStack("ACCOUNT_REGISTER");
                transaction2.commit();
                return;
            default:
                AccountLoginFragment accountLoginFragment3 = this.fragment;
                FragmentManager manager3 = accountLoginFragment3.getParentFragmentManager();
                AccountVerifyFragment accountVerifyFragment = new AccountVerifyFragment();
                FragmentTransaction transaction3 = manager3.beginTransaction();
                transaction3.add(R.id.fragment_content, accountVerifyFragment, "ACCOUNT_VERIFY");
                // Unlike the other two branches, verification is not added to the back stack, so
                // Back does not return to it as a separate step.
                transaction3.commit();
                return;
        }
    }
}
