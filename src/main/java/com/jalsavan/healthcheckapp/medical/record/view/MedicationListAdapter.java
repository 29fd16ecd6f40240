/*
 * Renders MedicationModel entries as cards with a name, a dose line, a supply line and five
 * optional labelled notes: brand, appearance, warning, indication and side effect. getView first
 * builds each note's labelled text and sets it, then rebuilds the same strings to decide each
 * note's visibility. No constructor sets context or medications, so callers assign both before
 * use.
 */
package com.jalsavan.healthcheckapp.medical.record.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.record.model.MedicationModel;

import java.util.List;

public class MedicationListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Raw list; getView casts each element to MedicationModel.
     */
    public List medications;

    @Override
    public final int getCount() {
        return medications.size();
    }

    @Override
    public final Object getItem(int position) {
        return medications.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are not used; all are 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the medication row only when there is no view to recycle; every field below is
        // rewritten, so reused views carry nothing over.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.medication_list_item, parent, false);
        }

        MedicationModel medicationModel = (MedicationModel) this.medications.get(position);

        // 薬の名前
        TextView medicationNameView = convertView.findViewById(R.id.medicationName);
        TextView medicationInformationView = convertView.findViewById(R.id.medicationInformation);
        TextView medicationAmountCountView = convertView.findViewById(R.id.medicationAmountCount);
        TextView medicationBrandView = convertView.findViewById(R.id.medicationBrand);
        TextView medicationAppearanceView = convertView.findViewById(R.id.medicationAppearance);
        TextView warningView = convertView.findViewById(R.id.warning);
        TextView indicationView = convertView.findViewById(R.id.indication);
        TextView sideEffectView = convertView.findViewById(R.id.sideEffect);

        // The dose line joins dosage, unit and frequency with spaces, so 1, tab and TID give "1
        // tab TID". The supply line shows the amount and then the day count, so 30 and 10 give "30
        // (10日份)".
        medicationNameView.setText(medicationModel.name);

        // 投薬情報（量＋用法）
        medicationInformationView.setText(medicationModel.dosage + " " + medicationModel.unit + " " + medicationModel.frequency);
        // 処方日数・数量
        medicationAmountCountView.setText(medicationModel.amount + " (" + medicationModel.days + "日份)");
        String medicationBrand = medicationModel.brand;
        // An empty brand stays empty; any other value gets the brand label as prefix, so "X"
        // becomes "ⓞ廠牌：X".
        if ("".equals(medicationBrand)) {
            medicationBrand = "";
        } else {
            medicationBrand = "ⓞ廠牌：" + medicationBrand;
        }
        // 廠牌
        medicationBrandView.setText(medicationBrand);
        String medicationAppearance = medicationModel.appearance;

        // Appearance, warning, indication and side effect follow the same rule: empty stays empty,
        // and anything else is prefixed with its label.
        if ("".equals(medicationAppearance)) {
            medicationAppearance = "";
        } else {
            medicationAppearance = "ⓞ外觀：" + medicationAppearance;
        }
        medicationAppearanceView.setText(medicationAppearance);

        String warning = medicationModel.warning;
        if ("".equals(warning)) {
            warning = "";
        } else {
            warning = "△警語：" + warning;
        }
        warningView.setText(warning);

        // 適応症
        String indication = medicationModel.indication;
        if ("".equals(indication)) {
            indication = "";
        } else {
            indication = "△適應症：" + indication;
        }
        indicationView.setText(indication);

        // 副作用
        String sideEffect = medicationModel.sideEffect;
        if ("".equals(sideEffect)) {
            sideEffect = "";
        } else {
            sideEffect = "△副作用：" + sideEffect;
        }
        sideEffectView.setText(sideEffect);

        // 表示制御
        medicationBrand = medicationModel.brand;
        // Visibility comes from freshly rebuilt strings. A note is GONE exactly when its source
        // field is the empty string, since any other value gains a non-empty prefix.
        if ("".equals(medicationBrand)) {
            medicationBrand = "";
        } else {
            medicationBrand = "ⓞ廠牌：" + medicationBrand;
        }
        // Visibility is set on every bind, so a recycled card that hid a note shows it again for
        // the next medication.
        medicationBrandView.setVisibility(medicationBrand.isEmpty() ? View.GONE : View.VISIBLE);

        medicationAppearance = medicationModel.appearance;
        if ("".equals(medicationAppearance)) {
            medicationAppearance = "";
        } else {
            medicationAppearance = "ⓞ外觀：" + medicationAppearance;
        }
        medicationAppearanceView.setVisibility(medicationAppearance.isEmpty() ? View.GONE : View.VISIBLE);

        warning = medicationModel.warning;
        if ("".equals(warning)) {
            warning = "";
        } else {
            warning = "△警語：" + warning;
        }
        warningView.setVisibility(warning.isEmpty() ? View.GONE : View.VISIBLE);

        indication = medicationModel.indication;
        if ("".equals(indication)) {
            indication = "";
        } else {
            indication = "△適應症：" + indication;
        }
        indicationView.setVisibility(indication.isEmpty() ? View.GONE : View.VISIBLE);

        sideEffect = medicationModel.sideEffect;
        if ("".equals(sideEffect)) {
            sideEffect = "";
        } else {
            sideEffect = "△副作用：" + sideEffect;
        }
        sideEffectView.setVisibility(sideEffect.isEmpty() ? View.GONE : View.VISIBLE);

        return convertView;
    }
}
