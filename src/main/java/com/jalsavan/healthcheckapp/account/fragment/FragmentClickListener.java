/*
 * Click handler for the account info screen, with the branch fixed by the action code given at
 * construction. Code 0 shows a loading dialog and sends a GET to the logout endpoint, with the
 * fragment as the request callback. Any other code opens the password-change screen on top of the
 * current one.
 */
package com.jalsavan.healthcheckapp.account.fragment;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;

public final class FragmentClickListener implements View.OnClickListener {

    public final int action;

    public final AccountInfoFragment fragment;

    public FragmentClickListener(AccountInfoFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                fragment.loadingDialog.show("讀取中，請稍候");
                JalsaVanJsonRequest request = new JalsaVanJsonRequest(fragment.getContext());
                request.send("GET", "Auth/logout", null, fragment);
                return;
            default:
                FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
                AccountModifyPasswordFragment accountModifyPasswordFragment = new AccountModifyPasswordFragment();
                transaction.add(R.id.fragment_content, accountModifyPasswordFragment, "ACCOUNT_MODIFY_PASSWORD");
                // add keeps the account info fragment in place underneath, and this back stack
                // entry lets Back remove the password screen and show it again.
                transaction.addToBackStack("ACCOUNT_MODIFY_PASSWORD");
                transaction.commit();
                return;
        }
    }
}
