/*
 * Shows the donation choices and, on first creation, also opens an external donation page in the
 * browser right away. One button goes through the shared fragment click handler, and the other
 * opens the in-app Google Pay donation screen.
 */
package com.jalsavan.healthcheckapp.donation.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalsavan.healthcheckapp.FragmentClickHandler;
import com.jalsavan.healthcheckapp.R;

public class DonationOptionFragment extends Fragment
{
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_donation_option, container, false);

        v.findViewById(R.id.donateSinopac).setOnClickListener(new FragmentClickHandler(6, this));
        // Starts GooglePayDonationActivity with the hosting activity as its context.
        v.findViewById(R.id.donateGooglePay).setOnClickListener(view -> startActivity(new Intent(getActivity(), GooglePayDonationActivity.class)));

        // The intent is built on every call but started only when there is no saved state.
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://donation.sinopac.com/OnlineSinoPac/project_donate.aspx?orgID=O002&id=1"));
        // Opened when the tab is shown, not again when a saved view is restored, for example after
        // rotation.
        if (savedInstanceState == null) {
            startActivity(browserIntent);
        }

        return v;
    }
}
