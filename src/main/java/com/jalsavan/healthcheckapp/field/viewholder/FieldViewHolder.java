package com.jalsavan.healthcheckapp.field.viewholder;

import android.view.View;

import com.jalsavan.healthcheckapp.field.model.FieldModel;

/**
 * The view of one field and the answer the user has given in it.
 */
public abstract class FieldViewHolder {
    public final View view;
    public final FieldModel model;

    /**
     * The view and model are fixed for the holder's life. Subclasses supply only getAnswer.
     */
    public FieldViewHolder(View view, FieldModel model) {
        this.view = view;
        this.model = model;
    }

    /**
     * The current answer; empty while nothing is chosen or typed.
     */
    public abstract String getAnswer();
}
