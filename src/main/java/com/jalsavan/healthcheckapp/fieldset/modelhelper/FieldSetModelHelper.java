/*
 * Turns the questionnaire's JSON array of question sets into FieldSetModel objects, keeping the
 * array order of sets and of the fields in each set. parseFieldSets reads each set's id, title and
 * fields and hands each field object to parseField, which picks the model class from "type". A
 * missing required key throws JSONException, so the whole parse fails and no partial list is
 * returned.
 */
package com.jalsavan.healthcheckapp.fieldset.modelhelper;

import com.jalsavan.healthcheckapp.field.model.ChoiceFieldModel;
import com.jalsavan.healthcheckapp.field.model.FieldModel;
import com.jalsavan.healthcheckapp.field.model.TextFieldModel;
import com.jalsavan.healthcheckapp.fieldset.model.FieldSetModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the questionnaire's question sets. Each field becomes the model of its "type"; a type the
 * app does not know becomes a plain FieldModel.
 */
public class FieldSetModelHelper {

    public ArrayList<FieldSetModel> parseFieldSets(JSONArray rawSets) throws JSONException {
        ArrayList<FieldSetModel> fieldSets = new ArrayList<FieldSetModel>();
        for (int i = 0; i < rawSets.length(); i++) {
            JSONObject rawSet = rawSets.getJSONObject(i);
            FieldSetModel fieldSet = new FieldSetModel();
            // id, title and fields are required here; an empty fields array gives a set with no
            // fields.
            fieldSet.id = rawSet.getString("id");
            fieldSet.title = rawSet.getString("title");
            JSONArray rawFields = rawSet.getJSONArray("fields");
            for (int j = 0; j < rawFields.length(); j++) {
                fieldSet.fields.add(parseField(rawFields.getJSONObject(j)));
            }
            fieldSets.add(fieldSet);
        }
        return fieldSets;
    }

    public FieldModel parseField(JSONObject rawField) throws JSONException {
        FieldModel field;
        String type = rawField.getString("type");
        // The match is exact and case-sensitive, so "Choice" becomes a plain FieldModel.
        if (type.equals("choice")) {
            ChoiceFieldModel choice = new ChoiceFieldModel();
            // A choice field must carry an options array, and each entry is read as a string.
            JSONArray options = rawField.getJSONArray("options");
            for (int i = 0; i < options.length(); i++) {
                choice.options.add(options.getString(i));
            }
            field = choice;
        } else if (type.equals("text")) {
            field = new TextFieldModel();
        } else {
            field = new FieldModel();
        }
        field.id = rawField.getString("id");
        // The label is optional; a field without one gets "".
        field.label = rawField.optString("label", "");
        return field;
    }
}
