/*
 * Shows consent records as list rows, reusing recycled row views; each row gets the record's
 * title, its date if present, and a status label. Callers fill the public consents list, which
 * starts empty, and set the signed flag, which picks one label for every row.
 */
package com.jalsavan.healthcheckapp.consentform.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.consentform.model.ConsentData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ConsentFormListAdapter extends BaseAdapter {

    public final Context context;
    public List consents;
    /**
     * Read for every row, so one value sets the status label on all rows at once.
     */
    public boolean signed = false;

    public ConsentFormListAdapter(final Context context)
    {
        this.context = context;
        consents = new ArrayList();
    }


    @Override
    public final int getCount() {
        return consents.size();
    }

    @Override
    public final Object getItem(final int position) {
        return consents.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Every row reports the same id, -1, so ids cannot tell rows apart.
        return -1;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.consent_form_list_item, parent, false);
        }
        // The list is untyped, so any element that is not a ConsentData makes this cast throw.
        final ConsentData data = (ConsentData) consents.get(position);

        final TextView title = rowView.findViewById(R.id.title);

        title.setText(data.getTitle());

        final TextView date = rowView.findViewById(R.id.date);
        // Cleared first because a recycled row would otherwise keep the previous record's date
        // when this record has none.
        date.setText("");
        if (data.getDate() != null)
        {
            // The pattern puts the year on one line and month/day on the next.
            final SimpleDateFormat DATAFORMAT = new SimpleDateFormat("yyyy\nMM/dd");
            date.setText(DATAFORMAT.format(data.getDate()));
        }

        final TextView signedState = rowView.findViewById(R.id.signed_state);
        if (signed)
        {
            signedState.setText("簽署");
        }
        else
        {
            signedState.setText("下載");
        }
        return rowView;
    }


}
