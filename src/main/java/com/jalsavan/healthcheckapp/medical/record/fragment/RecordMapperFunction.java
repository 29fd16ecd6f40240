package com.jalsavan.healthcheckapp.medical.record.fragment;

import com.jalsavan.healthcheckapp.healthreport.model.PathologyReport;
import com.jalsavan.healthcheckapp.medical.record.model.BaseRecordModel;
import com.jalsavan.healthcheckapp.medical.record.model.MedicalRecordModel;
import com.jalsavan.healthcheckapp.medical.record.model.PendingTestModel;
import com.jalsavan.healthcheckapp.medical.record.model.lab.LabDataView;
import com.jalsavan.healthcheckapp.medical.record.model.lab.LabItem;

import java.util.function.Function;

/**
 * Maps records according to kind: 0 turns a LabItem into a LabDataView, 1 gives pathology content,
 * 2 turns a pending test into a record, and any other value turns a medical record into one.
 */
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
                LabDataView labdataview = new LabDataView(itemId, name, description);
                return labdataview;
            }
            case 1:
            {
                PathologyReport pathologyreport = (PathologyReport) obj;
                return pathologyreport.content;
            }
            case 2:
            {
                PendingTestModel pendingtestmodel = (PendingTestModel) obj;
                // getClass acts as a null check and throws NullPointerException on a null element.
                pendingtestmodel.getClass();
                String s = pendingtestmodel.getDate();
                String s1 = pendingtestmodel.getName();
                return new BaseRecordModel(s, s1);
            }
            default:
            {
                MedicalRecordModel medicalrecordmodel = (MedicalRecordModel) obj;
                medicalrecordmodel.getClass();
                String s2 = medicalrecordmodel.getDate();
                // The title is built as "category title". A null part shows up as the text "null".
                String s3 = medicalrecordmodel.category + " " + medicalrecordmodel.title;
                return new BaseRecordModel(s2, s3);
            }
        }
    }
}
