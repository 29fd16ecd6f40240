package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.jalsavan.healthcheckapp.MainActivity;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.about.fragment.AboutInfoFragment;
import com.jalsavan.healthcheckapp.about.fragment.LocationFragment;

/**
 * Handles the entries of the about screen by index: 0 the location screen, 1 the clinic's news
 * (the speaker entry), 2 to 4 the three phone numbers, 5 to 7 the clinic's pages elsewhere.
 */
public final class AboutClickListener implements View.OnClickListener
{
    public final AboutInfoFragment aboutFragment;
    public final int action;

    public AboutClickListener(AboutInfoFragment fragment, int action)
    {
        this.action = action;
        aboutFragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch (action) {
            case 0:
            {
                // The location screen is added over the about screen, so Back returns to it.
                FragmentTransaction transaction = aboutFragment.getParentFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_content, new LocationFragment(), "LOCATION");
                transaction.addToBackStack("LOCATION");
                transaction.commit();
                return;
            }
            case 1:
            {
                FragmentTransaction transaction = aboutFragment.getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_content, MainActivity.instance.newsFragment, null);
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            // The call types are the ones placeCall maps to the office, mobile and HR numbers.
            case 2:
                aboutFragment.callWithPermission(1002);
                return;
            case 3:
                aboutFragment.callWithPermission(1003);
                return;
            case 4:
                aboutFragment.callWithPermission(1004);
                return;
            case 5:
                aboutFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://tw.yahoo.com/")));
                return;
            case 6:
                aboutFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/")));
                return;
            default:
                aboutFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/")));
        }
    }
}
