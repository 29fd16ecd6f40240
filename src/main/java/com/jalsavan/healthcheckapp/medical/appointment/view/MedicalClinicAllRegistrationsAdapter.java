/*
 * Lays out a flat list of NumberInfo entries as a grid inside a ListView. splitIntoRows cuts the
 * list into rows of columnCount entries and notifies the list. getView then fills up to six cells
 * per row with each number, a tinted background and a text color chosen by the entry's status.
 * getStatusBackground and the text-color switch in getView both key on the status ordinal, so they
 * match the intended colors only while the StatusType order matches their cases. Rows must be
 * rebuilt through splitIntoRows after the numbers or the column count change.
 */
package com.jalsavan.healthcheckapp.medical.appointment.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.appointment.model.NumberInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MedicalClinicAllRegistrationsAdapter extends BaseAdapter {
    public final Context context;
    /**
     * A raw list whose elements are the List views that subList returns in splitIntoRows; getView
     * casts each one back to List.
     */
    public ArrayList rows;
    /**
     * The default of 5 applies until splitIntoRows gets a positive count; getView also reads it to
     * decide which cells to hide.
     */
    public int columnCount = 5;

    public MedicalClinicAllRegistrationsAdapter(Context context) {
        this.context = context;
        rows = new ArrayList();
    }

    /**
     * Returns a freshly mutated copy of the shared drawable on each call, so tinting one cell does
     * not recolor every other cell that uses the same resource. Ordinals 0 to 3 pick the cancel,
     * in-progress, booked and normal colors, and any higher ordinal falls to the done color.
     */
    public Drawable getStatusBackground(NumberInfo.StatusType statusType) {
        Drawable drawable = Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.ic_book_number_textview)).mutate();
        // Tinted by the position of the status in its enum
        switch (statusType.ordinal()) {
        default:
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorDoneNumBackground), PorterDuff.Mode.SRC_IN));
            break;
        case 0:
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorCancelNumBackground), PorterDuff.Mode.SRC_IN));
            break;
        case 1:
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorInProgressNumBackground), PorterDuff.Mode.SRC_IN));
            break;
        case 2:
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorBookedNumBackground), PorterDuff.Mode.SRC_IN));
            break;
        case 3:
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorNormalNumBackground), PorterDuff.Mode.SRC_IN));
            break;
        }
        return drawable;
    }

    // Splits the numbers into rows of columnCount entries; the last row holds the remainder
    public void splitIntoRows(int columnCount, List numbers) {
        // A zero or negative count keeps the previous columnCount, and the parameter is then
        // overwritten, so the loop below divides by the stored value.
        if (columnCount > 0) {
            this.columnCount = columnCount;
        }
        columnCount = this.columnCount;
        // A new list is created rather than the old one cleared, so rows handed out earlier by
        // getItem are not emptied. With null numbers, the grid ends up empty.
        rows = new ArrayList<>();

        if (numbers != null) {
            int number = numbers.size();
            // Example: 12 numbers with columnCount 5 give 2 full rows (entries 0-4 and 5-9) and a
            // remainder of 2, which becomes a third row holding entries 10-11.
            int row = number / columnCount;
            int i;

            for (i = 0; i < row; i++) {
                // subList returns views backed by numbers, so structural changes to that list
                // afterwards break these rows; call this method again after changing it.
                rows.add(numbers.subList(i * columnCount, i * columnCount + columnCount));
            }
            i = number % columnCount;
            if (i > 0) {
                rows.add(numbers.subList(number - i, number));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_medical_department_scheduled_numbers, parent, false);
        }

        // Each row holds at most columnCount entries, so the last row may be shorter than the
        // number of visible cells.
        List numbers = (List) rows.get(position);
        TextView[] tvs = {
                convertView.findViewById(R.id.medical_scheduled_number_item_0),
                convertView.findViewById(R.id.medical_scheduled_number_item_1),
                convertView.findViewById(R.id.medical_scheduled_number_item_2),
                convertView.findViewById(R.id.medical_scheduled_number_item_3),
                convertView.findViewById(R.id.medical_scheduled_number_item_4),
                convertView.findViewById(R.id.medical_scheduled_number_item_5),
        };

        for (int i = 0; i < tvs.length; i++) {
            TextView textView = tvs[i];
            // Cells at or past columnCount are hidden and the others shown, so recycled rows follow
            // a changed columnCount. columnCount above 6 shows no more than six.
            textView.setVisibility(i >= columnCount ? View.GONE : View.VISIBLE);

            // Cells past the row's end are blanked and given the normal background, so recycled
            // text and tints don't linger; for example, in a 3-entry row with columnCount 5, cells
            // 3 and 4 are blanked.
            if (numbers.size() <= i) {
                textView.setText("");
                textView.setBackground(getStatusBackground(NumberInfo.StatusType.normal));
            }
            else {
                textView.setText(String.valueOf(((NumberInfo) numbers.get(i)).number));
                textView.setBackground(getStatusBackground(((NumberInfo) numbers.get(i)).getStatus()));

                int color;
                // Text color follows the same ordinal order as getStatusBackground: 0 is white, 1
                // primary, 2 initial, 3 black, and any other ordinal the dark card background.
                switch (((NumberInfo) numbers.get(i)).getStatus().ordinal()) {
                default:
                    color = ContextCompat.getColor(context, R.color.cardview_dark_background);
                    break;
                case 0:
                    color = ContextCompat.getColor(context, R.color.colorWhite);
                    break;
                case 1:
                    color = ContextCompat.getColor(context, R.color.colorPrimary);
                    break;
                case 2:
                    color = ContextCompat.getColor(context, R.color.colorInitial);
                    break;
                case 3:
                    color = ContextCompat.getColor(context, R.color.colorTextBlack);
                    break;
                }
                textView.setTextColor(color);
            }
        }
        return convertView;
    }
}
