/*
 * Loads the clinic questionnaire. parseResponse turns the JSON array into a list of FieldSetModel
 * through FieldSetModelHelper. onRequestSuccess builds one page view per set, creating a field
 * view for each field with the factory registered for its model class. It then appends the holders
 * and shows the first page. On a request error the dialog is dismissed and ErrorMessageBox
 * receives the status code along with the message.
 */
package com.jalsavan.healthcheckapp.feedback.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.ErrorMessageBox;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.exception.IllegalParameterException;
import com.jalsavan.healthcheckapp.field.model.FieldModel;
import com.jalsavan.healthcheckapp.field.viewfactory.FieldViewFactory;
import com.jalsavan.healthcheckapp.field.viewholder.FieldViewHolder;
import com.jalsavan.healthcheckapp.fieldset.model.FieldSetModel;
import com.jalsavan.healthcheckapp.fieldset.modelhelper.FieldSetModelHelper;
import com.jalsavan.healthcheckapp.fieldset.viewholder.FieldSetViewHolder;
import com.jalsavan.healthcheckapp.healthreport.fragment.MainReturnCallback;
import com.jalsavan.healthcheckapp.log.Logger;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class QuestionnaireLoadCallback implements RequestCallback {
    public final ClinicFeedbackFragment fragment;

    public QuestionnaireLoadCallback(ClinicFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object parseResponse(Object response) {
        ArrayList result;
        try {
            // Any parse failure gives an empty list, which onSuccess reports as a system error.
            result = new FieldSetModelHelper().parseFieldSets((JSONArray) response);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ArrayList();
        }
        return result;
    }

    @Override
    public void onRequestError(int errorCode, String endPoint, String errorMessage) {
        ClinicFeedbackFragment fragment = this.fragment;
        fragment.loadingDialog.dismiss();
        ErrorMessageBox.show(errorCode, fragment.getContext(), "門診意見回饋", errorMessage);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSuccess(Object response, String endPoint) {
        ClinicFeedbackFragment fragment = this.fragment;
        fragment.loadingDialog.dismiss();
        // questionSets is replaced here, but holders is only appended to. Each set adds exactly
        // one holder, even when some of its fields are skipped, which keeps the indexes of the two
        // lists in line.
        fragment.questionSets = (List<FieldSetModel>) response;
        for (FieldSetModel fieldSetModel : fragment.questionSets) {
            Context context = fragment.getContext();
            FieldSetViewHolder fieldSetViewHolder = new FieldSetViewHolder();
            fieldSetViewHolder.fieldViewHolders = new ArrayList<>();
            // questionContainer is passed as the parent only to get layout params; attachToRoot is
            // false, so showQuestion does the attaching later.
            View view = LayoutInflater.from(context).inflate(R.layout.list_fieldset, fragment.questionContainer, false);
            TextView titleView = view.findViewById(R.id.question_title);
            LinearLayout linearLayout = view.findViewById(R.id.question_container);
            titleView.setText(fieldSetModel.title);
            for (FieldModel fieldModel : fieldSetModel.fields) {
                // The lookup uses the exact runtime class, so a subclass with no entry of its own
                // gets no factory.
                FieldViewFactory fieldViewFactory = FieldSetViewHolder.viewFactories.get(fieldModel.getClass());
                // A field whose type has no factory is logged and dropped, and the set is still
                // shown with its other fields.
                if (fieldViewFactory == null) {
                    Logger.log("Failed to get field view factory for " + fieldModel.getClass().toString());
                    continue;
                }
                // The factory receives linearLayout as the parent, but the view is added to it
                // explicitly on the next lines.
                FieldViewHolder fieldViewHolder = fieldViewFactory.createViewHolder(context, fieldModel, linearLayout);
                View fieldView = fieldViewHolder.view;
                fieldSetViewHolder.fieldViewHolders.add(fieldViewHolder);
                linearLayout.addView(fieldView);
            }
            fieldSetViewHolder.view = view;
            fragment.holders.add(fieldSetViewHolder);
        }
        try {
            // This only fails when the server returned no question sets, or none that could be read.
            fragment.showQuestion(0);
        }
        catch (IllegalParameterException e) {
            e.printStackTrace();
            // The message box is given a MainReturnCallback built with code 5 as its callback.
            MessageBox.show(fragment.getContext(), "門診意見回饋", "系統異常", new MainReturnCallback(5));
        }
    }
}
