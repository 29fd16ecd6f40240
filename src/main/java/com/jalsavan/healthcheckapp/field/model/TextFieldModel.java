package com.jalsavan.healthcheckapp.field.model;

/**
 * A field answered with free text.
 */
public class TextFieldModel extends FieldModel {
}
