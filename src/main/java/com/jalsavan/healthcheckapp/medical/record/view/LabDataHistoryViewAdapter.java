/*
 * Feeds a list widget from items, which callers fill with LabDataView objects before the widget
 * asks for rows. getView inflates the lab row layout when there is no view to recycle. It then
 * styles the row as a section header or as a data row and writes the primary and secondary values
 * into two text columns. Each visual property that one branch changes is set again in the other,
 * so a recycled view shows no leftover state.
 */
package com.jalsavan.healthcheckapp.medical.record.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.record.model.lab.LabDataView;

import java.util.ArrayList;
import java.util.List;

public class LabDataHistoryViewAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Raw list whose elements must be LabDataView, or getItem and getView throw
     * ClassCastException.
     */
    public List items;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return (LabDataView) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // With no view to recycle, the row layout is inflated without attaching it to parent,
        // because the list attaches it itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.lab_data_list_item, parent, false);
        }

        LabDataView medicationModel = (LabDataView) this.items.get(position);

        TextView nameView = convertView.findViewById(R.id.title);
        TextView subtitleView = convertView.findViewById(R.id.subtitle);
        TextView dataView = convertView.findViewById(R.id.testData);
        TextView secondaryDataView = convertView.findViewById(R.id.secondaryTestData);

        nameView.setText(medicationModel.title);

        View listItemLayout = convertView.findViewById(R.id.listItem);
        // Headers get larger text with unbounded height, hide the subtitle and both value columns,
        // and use the dark primary colour as background.
        if (medicationModel.isHeader) {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            nameView.setMaxHeight(Integer.MAX_VALUE);
            subtitleView.setVisibility(View.GONE);
            dataView.setVisibility(View.GONE);
            secondaryDataView.setVisibility(View.GONE);

            listItemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        } else {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // Caps title height at 26sp, converted to pixels for this screen's density, so a long
            // title is clipped instead of growing the row.
            nameView.setMaxHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, context.getResources().getDisplayMetrics()));
            subtitleView.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.VISIBLE);
            secondaryDataView.setVisibility(View.VISIBLE);

            subtitleView.setText(medicationModel.subtitle);
            listItemLayout.setBackgroundColor(Color.WHITE);
        }

        // Text is cleared and set to the default black before the optional data is applied; a
        // header still gets these values, only hidden.
        dataView.setText("");
        dataView.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack));
        if (medicationModel.primaryData != null) {
            dataView.setText(medicationModel.primaryData.getDisplayValue());

            // A code sets the text colour; plain was reset above, so a recycled view never keeps
            // the colour of its previous row; Color.parseColor throws on a malformed
            // code.
            if(medicationModel.primaryData.getColorCode() != null && !medicationModel.primaryData.getColorCode().isEmpty()) {
                dataView.setTextColor(Color.parseColor(medicationModel.primaryData.getColorCode()));
            }
        }

        // The secondary column follows the same reset-then-fill steps as the primary one.
        secondaryDataView.setText("");
        secondaryDataView.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack));
        if (medicationModel.secondaryData != null) {
            secondaryDataView.setText(medicationModel.secondaryData.getDisplayValue());

            if(medicationModel.secondaryData.getColorCode() != null && !medicationModel.secondaryData.getColorCode().isEmpty()) {
                secondaryDataView.setTextColor(Color.parseColor(medicationModel.secondaryData.getColorCode()));
            }
        }

        return convertView;
    }

    /**
     * Starts with an empty list, so getCount returns 0 until items is filled.
     */
    public LabDataHistoryViewAdapter(Context context) {
        super();
        items = new ArrayList();
        this.context = context;
    }
}
