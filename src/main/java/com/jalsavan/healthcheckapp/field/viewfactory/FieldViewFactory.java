package com.jalsavan.healthcheckapp.field.viewfactory;

import android.content.Context;
import android.view.ViewGroup;

import com.jalsavan.healthcheckapp.field.model.FieldModel;
import com.jalsavan.healthcheckapp.field.viewholder.FieldViewHolder;

/**
 * Builds the view of one kind of field. The view is made for the parent but not attached to it.
 */
public interface FieldViewFactory {
    /**
     * parent serves for layout params only; the caller adds the returned holder's view itself.
     */
    FieldViewHolder createViewHolder(Context context, FieldModel model, ViewGroup parent);
}
