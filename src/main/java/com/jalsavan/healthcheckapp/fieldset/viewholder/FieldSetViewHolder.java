package com.jalsavan.healthcheckapp.fieldset.viewholder;

import android.view.View;

import com.jalsavan.healthcheckapp.field.model.ChoiceFieldModel;
import com.jalsavan.healthcheckapp.field.model.FieldModel;
import com.jalsavan.healthcheckapp.field.model.TextFieldModel;
import com.jalsavan.healthcheckapp.field.viewfactory.ChoiceFieldViewFactory;
import com.jalsavan.healthcheckapp.field.viewfactory.FieldViewFactory;
import com.jalsavan.healthcheckapp.field.viewfactory.TextFieldViewFactory;
import com.jalsavan.healthcheckapp.field.viewholder.FieldViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The view of one question set and the holders of its shown fields.
 */
public class FieldSetViewHolder {
    /**
     * The view factory of each field model class; fields of other classes are not shown.
     */
    public static final Map<Class<? extends FieldModel>, FieldViewFactory> viewFactories =
            new HashMap<Class<? extends FieldModel>, FieldViewFactory>();

    static {
        // The lookup is by exact class. A subclass of these models finds no factory unless it is
        // put here too, and a plain FieldModel from an unknown type has none.
        viewFactories.put(ChoiceFieldModel.class, new ChoiceFieldViewFactory());
        viewFactories.put(TextFieldModel.class, new TextFieldViewFactory());
    }

    public View view;
    public ArrayList<FieldViewHolder> fieldViewHolders;
}
