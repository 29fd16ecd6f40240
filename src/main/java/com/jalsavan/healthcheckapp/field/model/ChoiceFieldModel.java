package com.jalsavan.healthcheckapp.field.model;

import java.util.ArrayList;

/**
 * A field answered by picking one of its options.
 */
public class ChoiceFieldModel extends FieldModel {
    // 選項
    public final ArrayList<String> options = new ArrayList<String>();
}
