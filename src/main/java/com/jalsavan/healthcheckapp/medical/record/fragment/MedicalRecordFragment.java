/*
 * Lays out one MedicalRecordModel as a title, a date and a list of rows, and takes the result of
 * the clinic PDF download started from its button. A successful download's name arrives in
 * onRequestSuccess, which opens the saved PDF in a viewer the user picks, while failures only show
 * a message.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.listeners.FragmentItemClickListener;

import com.jalsavan.healthcheckapp.ErrorMessageBox;
import com.jalsavan.healthcheckapp.FragmentClickHandler;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.healthreport.model.RoomReportModel;
import com.jalsavan.healthcheckapp.medical.record.model.BaseRecordModel;
import com.jalsavan.healthcheckapp.medical.record.model.MedicalRecordModel;
import com.jalsavan.healthcheckapp.medical.record.view.MedicalRecordListAdapter;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.view.GlcFragment;

import java.io.File;

/**
 * One medical record: the medication row (when it has medications) and one row per room, and the
 * clinic PDF download (FragmentClickHandler 11), whose answer comes back here. recordModel must be
 * set before the view is built.
 */
public class MedicalRecordFragment extends GlcFragment implements RequestCallback {
    public MedicalRecordModel recordModel;

    public MedicalRecordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_record, container, false);
        TextView titleView = view.findViewById(R.id.medical_record_title);
        TextView dateView = view.findViewById(R.id.medical_record_date);
        ListView listView = view.findViewById(R.id.medical_record_rows);
        titleView.setText(recordModel.category + " " + recordModel.title);
        dateView.setText(recordModel.getDate());

        // Rows follow FragmentItemClickListener 6: the medication list first when there is one,
        // then the rooms in order.
        MedicalRecordListAdapter adapter = new MedicalRecordListAdapter(getContext());
        // The medication row comes first only when there are medications; with two it reads 用藥紀錄
        // and 2 項藥品, and each room sits one row lower, so a record with medications and two rooms
        // has three rows, the first room at row 1.
        if (!recordModel.medications.isEmpty()) {
            adapter.records.add(new BaseRecordModel("用藥紀錄", recordModel.medications.size() + " 項藥品"));
        }
        for (Object room : recordModel.roomReports) {
            adapter.records.add(new BaseRecordModel(((RoomReportModel) room).roomName, null));
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FragmentItemClickListener(6, this));
        view.findViewById(R.id.medical_record_clinic_pdf).setOnClickListener(new FragmentClickHandler(11, this));
        return view;
    }

    // 檔案下載沒有 JSON 回應可轉換
    @Override
    public Object parseResponse(Object response) {
        return response;
    }

    // 門診報告下載後的回傳：檔名位於 app 的 files 目錄
    @Override
    public void onRequestSuccess(Object response, String thread) {
        loadingDialog.dismiss();
        Context context = getContext();
        // The answer can arrive after the fragment is detached; then there is no context and
        // nothing is shown.
        if (context == null) {
            return;
        }
        // The response is cast to String and resolved against getFilesDir, the directory
        // JalsaVanFileRequest writes its downloads to.
        File file = new File(context.getFilesDir(), (String) response);
        if (file.exists()) {
            Intent target = new Intent(Intent.ACTION_VIEW);
            // getUriForFile needs the authority to match a provider declared for the app and the
            // file to lie under a path that provider shares, or it throws.
            target.setDataAndType(FileProvider.getUriForFile(context, "com.jalsavan.healthcheckapp.fileprovider", file), "application/pdf");
            // The read grant lets the chosen viewer open the content URI; no history keeps the
            // viewer out of the back stack once it is left.
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                startActivity(Intent.createChooser(target, "瀏覽門診報告"));
            } catch (ActivityNotFoundException e) {
                // With no app able to take the intent, the failure is only logged and nothing is
                // shown.
                e.printStackTrace();
            }
        } else {
            // A missing file after a reported success gets the general error message.
            MessageBox.show(context, "門診報告", "發生未知錯誤", new AlertDismissCallback(0));
        }
    }

    @Override
    public void onRequestError(int code, String thread, String message) {
        // The dialog is closed before the message in both outcomes.
        loadingDialog.dismiss();
        ErrorMessageBox.show(code, getContext(), "門診報告", message);
    }
}
