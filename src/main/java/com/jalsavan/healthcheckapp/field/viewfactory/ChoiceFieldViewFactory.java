/*
 * Builds a choice field's view in code: a vertical layout with the label on top and a RadioGroup
 * holding one button per option, in option order. It returns a holder whose answer is the checked
 * button's text.
 */
package com.jalsavan.healthcheckapp.field.viewfactory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.field.model.ChoiceFieldModel;
import com.jalsavan.healthcheckapp.field.model.FieldModel;
import com.jalsavan.healthcheckapp.field.viewholder.FieldViewHolder;

/**
 * A choice field: its label above one radio button per option.
 */
public class ChoiceFieldViewFactory implements FieldViewFactory {

    @Override
    public FieldViewHolder createViewHolder(Context context, FieldModel model, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(context);
        label.setText(model.label);
        layout.addView(label);

        RadioGroup group = new RadioGroup(context);
        // The cast assumes a ChoiceFieldModel, the class this factory is registered for in
        // FieldSetViewHolder; any other model throws ClassCastException.
        for (String option : ((ChoiceFieldModel) model).options) {
            RadioButton button = new RadioButton(context);
            // Each button gets its own id so the group can track the checked one and getAnswer can
            // look it up.
            button.setId(View.generateViewId());
            button.setText(option);
            group.addView(button);
        }
        layout.addView(group);

        return new FieldViewHolder(layout, model) {
            @Override
            public String getAnswer() {
                // With nothing checked the group reports -1, no view has that id, and the answer
                // is "".
                RadioButton checked = group.findViewById(group.getCheckedRadioButtonId());
                return checked == null ? "" : checked.getText().toString();
            }
        };
    }
}
