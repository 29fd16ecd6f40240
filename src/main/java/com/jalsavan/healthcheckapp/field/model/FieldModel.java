package com.jalsavan.healthcheckapp.field.model;

/**
 * One field of a questionnaire question set. A field whose type the app does not know stays a
 * plain FieldModel, which has no view factory, so it is not shown.
 */
public class FieldModel {
    // 欄位代碼，送出答案時用
    public String id;

    // 題目文字
    public String label;
}
