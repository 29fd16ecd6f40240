/*
 * Fragment that shows one room report in a single ListView and switches that list between an exam
 * value adapter and a PACS image adapter through tab buttons. onCreateView binds the report's exam
 * values and image ids, decides which tabs are visible, and for reports that have only images
 * sends one image request per id; each result fills the PACS adapter's bitmap map.
 * downloadEngReport fetches a report file by the report's comment and opens it as a PDF through a
 * FileProvider chooser. Failures appear in message boxes whose close action returns to the service
 * tab.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.jalsavan.healthcheckapp.FragmentClickHandler;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.healthreport.model.RoomReportModel;
import com.jalsavan.healthcheckapp.healthreport.view.ExamValueListAdapter;
import com.jalsavan.healthcheckapp.healthreport.view.PACSImageListAdapter;
import com.jalsavan.healthcheckapp.log.Logger;
import com.jalsavan.healthcheckapp.network.JalsaVanFileRequest;
import com.jalsavan.healthcheckapp.network.JalsaVanImageRequest;
import com.jalsavan.healthcheckapp.network.JalsaVanRequest;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.view.GlcFragment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicalRoomReportFragment extends GlcFragment {
    /**
     * Used as the exam tab's kind, so ReportTabClickListener takes its case 0 and binds
     * examAdapter.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Reassigned on each onCreateView and read by ReportTabClickListener, which swaps the adapter
     * on it.
     */
    public ListView listView;
    public ExamValueListAdapter examAdapter;
    public PACSImageListAdapter pacsAdapter;
    /**
     * Must be assigned before onCreateView to be shown; if it is null there, nothing is bound and
     * no tab is selected. downloadEngReport also reads its comment.
     */
    public RoomReportModel report;

    public MedicalRoomReportFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both adapters are created once per fragment and kept across view rebuilds, so
        // onCreateView can rebind them without reallocating.
        pacsAdapter = new PACSImageListAdapter(getContext());
        examAdapter = new ExamValueListAdapter(getContext());
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_medical_room_report, container, false);
        listView = view.findViewById(R.id.medical_fragment_room_report_list);
        TextView warningText = view.findViewById(R.id.medical_fragment_room_report_warning);
        View pdfActionView = view.findViewById(R.id.medical_fragment_room_report_action);
        Button examButton = view.findViewById(R.id.medical_fragment_room_report_tab_exam);
        Button pacsButton = view.findViewById(R.id.medical_fragment_room_report_tab_pacs);
        Button engButton = view.findViewById(R.id.medical_fragment_room_report_tab_eng);
        // The clicked button goes first in each listener, so that button is painted selected and
        // the other two unselected.
        examButton.setOnClickListener(new ReportTabClickListener(this, examButton, pacsButton, engButton, DEFAULT_VALUE));
        pacsButton.setOnClickListener(new ReportTabClickListener(this, pacsButton, examButton, engButton, 1));
        engButton.setOnClickListener(new FragmentClickHandler(12, this));
        if (report != null) {
            // Each view build rebinds the adapters to the current report, and clearing bitmaps
            // drops images from an earlier build so they are not shown against the new ids.
            examAdapter.items = report.examValues;
            examAdapter.notifyDataSetChanged();
            pacsAdapter.imageIds = report.items;
            pacsAdapter.bitmaps.clear();
            pacsAdapter.notifyDataSetChanged();
            // Exam values take priority: a report with both exam values and image ids shows only
            // the exam tab, and none of its images are requested.
            if (!report.examValues.isEmpty()) {
                examButton.setVisibility(View.VISIBLE);
                pacsButton.setVisibility(View.GONE);
                engButton.setVisibility(View.GONE);
                pdfActionView.setVisibility(View.GONE);
                // performClick runs the exam listener right away, so the list starts bound to
                // examAdapter.
                examButton.performClick();

            } else if (!report.items.isEmpty()) {
                // Image-only reports show the PACS tab, the English tab and the PDF action.
                examButton.setVisibility(View.GONE);
                pacsButton.setVisibility(View.VISIBLE);
                engButton.setVisibility(View.VISIBLE);
                pdfActionView.setVisibility(View.VISIBLE);

                // One request per image id; the id goes both to the request constructor and into
                // params.fileId.
                for (Integer item : (ArrayList<Integer>) report.items) {
                    final int imageId = item;

                    try {
                        JalsaVanRequest request = new JalsaVanImageRequest(this.getContext(), imageId);
                        JSONObject payload = new JSONObject();
                        JSONObject paramsRoot = new JSONObject();
                        paramsRoot.put("fileId", imageId);
                        payload.put("path", "/File/getFile");
                        payload.put("params", paramsRoot);
                        // Each success adds one bitmap and refreshes the adapter, so images appear
                        // in the order their requests complete.
                        request.send(payload, new RequestCallback() {
                            @Override
                            public Object parseResponse(Object response) {
                                return response;
                            }

                            @Override
                            public void onRequestSuccess(Object response, String tag) {
                                Bitmap image = (Bitmap)response;
                                // Integer.valueOf turns the tag back into the map key, for example
                                // tag "42" stores the bitmap under 42; a tag that is not a decimal
                                // number throws NumberFormatException.
                                pacsAdapter.bitmaps.put(Integer.valueOf(tag), image);
                                pacsAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onRequestError(int status, String tag, String errorMessage) {
                                // A failed image is only logged, and its id stays in the list
                                // without a bitmap.
                                Log.e("Room Report", "Request Failed with " + errorMessage);
                            }
                        });
                    } catch (JSONException e) {
                        // A JSONException while building the payload skips only this id, and the
                        // loop goes on to the next one.
                        Log.e("Room Report", "Request failed for " + imageId);
                    }
                }
                // Selecting the PACS tab binds pacsAdapter to the list.
                pacsButton.performClick();
            } else {
                // With no exam values and no image ids, the warning is shown in place of the list,
                // and no tab click binds an adapter in this build.
                warningText.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                pdfActionView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Static helper that takes the fragment as an argument; it needs report to be non-null and
     * uses report.comment both as the file request argument and as the accessNo parameter.
     */
    public static void downloadEngReport(MedicalRoomReportFragment fragment) {
        try {
            // The loading dialog is shown first and is dismissed on each handled outcome: success,
            // request error and JSONException.
            fragment.loadingDialog.show("讀取中，請稍候");
            JalsaVanRequest request = new JalsaVanFileRequest(fragment.getContext(), fragment.report.comment);
            JSONObject payload = new JSONObject();
            JSONObject paramsRoot = new JSONObject();
            paramsRoot.put("accessNo", fragment.report.comment);
            payload.put("path", "/Report/getEngReport");
            payload.put("params", paramsRoot);
            Logger.log(fragment.report.comment);
            request.send(payload, new RequestCallback() {
                private final String title = "門診報告";

                @Override
                public Object parseResponse(Object response) {
                    return response;
                }

                @Override
                public void onRequestSuccess(Object response, String tag) {
                    fragment.loadingDialog.dismiss();
                    // The response is cast to String and resolved as a file name under
                    // getFilesDir(); if that file does not exist, an error box with kind 5 is
                    // shown instead.
                    File imageFile = new File(fragment.getContext().getFilesDir(), (String)response);
                    if (imageFile.exists()) {
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        // The authority string must match a FileProvider declared for the app, or
                        // getUriForFile throws IllegalArgumentException.
                        target.setDataAndType(FileProvider.getUriForFile(fragment.getContext(), "com.jalsavan.healthcheckapp.fileprovider", imageFile), "application/pdf");
                        // Lets the viewer read the FileProvider URI.
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // NO_HISTORY keeps the viewer activity out of the history stack once the
                        // user leaves it.
                        target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        Intent intent = Intent.createChooser(target, "瀏覽" + this.title);
                        try {
                            // A null resolveActivity means no installed app can handle the
                            // chooser, so a message box with kind 4 is shown instead of launching.
                            if (intent.resolveActivity(fragment.getContext().getPackageManager()) != null) {
                                fragment.startActivity(intent);
                            } else {
                                MessageBox.show(fragment.getContext(), this.title, "請下載ＰＤＦ瀏覽器後，再次嘗試", new AlertDismissCallback(4));
                            }
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        MessageBox.show(fragment.getContext(), this.title, "發生未知錯誤", new AlertDismissCallback(5));
                    }

                }

                @Override
                public void onRequestError(int status, String tag, String errorMessage) {
                    fragment.loadingDialog.dismiss();
                    // The request's own errorMessage is shown to the user, with kind 3 on close.
                    MessageBox.show(fragment.getContext(), this.title, errorMessage, new AlertDismissCallback(3));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.loadingDialog.dismiss();
            // This path passes null as the close callback, unlike the other failure paths.
            MessageBox.show(fragment.getContext(), "門診報告", "發生未知錯誤", null);
        }
    }
}
