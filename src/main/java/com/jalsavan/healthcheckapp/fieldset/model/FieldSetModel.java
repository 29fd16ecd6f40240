package com.jalsavan.healthcheckapp.fieldset.model;

import com.jalsavan.healthcheckapp.field.model.FieldModel;

import java.util.ArrayList;

/**
 * One question of the clinic questionnaire: a title and the fields that answer it.
 */
public class FieldSetModel {
    // 題組代碼
    public String id;

    // 題目
    public String title;

    /**
     * The list is final and is filled in place by the parser, in the JSON order.
     */
    public final ArrayList<FieldModel> fields = new ArrayList<FieldModel>();
}
