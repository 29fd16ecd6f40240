/*
 * Builds a text field's view in code: the label over an input hinted "請輸入". It returns a holder
 * whose answer is whatever is typed at the moment getAnswer is called.
 */
package com.jalsavan.healthcheckapp.field.viewfactory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.field.model.FieldModel;
import com.jalsavan.healthcheckapp.field.viewholder.FieldViewHolder;

/**
 * A text field: its label above a multi-line input.
 */
public class TextFieldViewFactory implements FieldViewFactory {

    @Override
    public FieldViewHolder createViewHolder(Context context, FieldModel model, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(context);
        label.setText(model.label);
        layout.addView(label);

        EditText input = new EditText(context);
        input.setHint("請輸入");
        // Sets the input's height to at least two lines.
        input.setMinLines(2);
        layout.addView(input);

        return new FieldViewHolder(layout, model) {
            @Override
            public String getAnswer() {
                // An untouched input gives "", and typed text is returned as is, without trimming.
                return input.getText().toString();
            }
        };
    }
}
