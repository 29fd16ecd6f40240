/*
 * Raw Function that converts model objects by kind: lab items become LabDataView, pathology
 * reports become their content, and pending tests and medical records become a BaseRecordModel
 * with a date and a title. Each branch casts without checking, so the caller must choose the kind
 * that matches the element type.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import com.jalsavan.healthcheckapp.healthreport.model.PathologyReport;
import com.jalsavan.healthcheckapp.medical.record.model.BaseRecordModel;
import com.jalsavan.healthcheckapp.medical.record.model.MedicalRecordModel;
import com.jalsavan.healthcheckapp.medical.record.model.PendingTestModel;
import com.jalsavan.healthcheckapp.medical.record.model.lab.LabDataView;
import com.jalsavan.healthcheckapp.medical.record.model.lab.LabItem;

import java.util.function.Function;

public final class RecordMapperFunction
    implements Function
{
    public final int kind;

    public RecordMapperFunction(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj)
    {

        switch (this.kind)
        {
            case 0:
            {
                LabItem item = (LabItem) obj;
                int itemId = item.getId();
                String name = item.getName();
                String description = item.getDescription();
                return new LabDataView(itemId, name, description);
            }
            case 1:
            {
                PathologyReport pathologyReport = (PathologyReport) obj;
                // Returns the content field itself, so the result has whatever type content has.
                return pathologyReport.content;
            }
            case 2:
            {
                PendingTestModel pendingTest = (PendingTestModel) obj;
                String date = pendingTest.getDate();
                String name = pendingTest.getName();
                // The pending test's name is used as the record title.
                return new BaseRecordModel(date, name);
            }
            default:
            {
                // Any kind other than 0 to 2 treats the input as a MedicalRecordModel.
                MedicalRecordModel record = (MedicalRecordModel) obj;
                String date = record.getDate();
                // Category and title are joined with one space, so category "A" and title "B" give
                // "A B"; a null part becomes the text "null".
                String title = record.category + " " + record.title;
                return new BaseRecordModel(date, title);
            }
        }
    }
}
