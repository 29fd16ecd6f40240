/*
 * Shows one room's report: the room name, the exam values list and the comment as two tabs, and a
 * download button shown only when the room has attachments. Downloading requests the first
 * attachment with this fragment as callback, and the loading dialog stays up until the success or
 * error answer. On success the returned file name is found in the app's files directory and opened
 * in a PDF viewer through a FileProvider URI.
 */
package com.jalsavan.healthcheckapp.healthreport.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.jalsavan.healthcheckapp.ErrorMessageBox;
import com.jalsavan.healthcheckapp.FragmentClickHandler;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.healthreport.model.RoomReportModel;
import com.jalsavan.healthcheckapp.healthreport.view.ExamValueListAdapter;
import com.jalsavan.healthcheckapp.network.JalsaVanFileRequest;
import com.jalsavan.healthcheckapp.network.JalsaVanRequest;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.view.GlcFragment;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

//診間報告: 檢查數值與醫師建議兩個分頁，以及下載診間報告檔案
public class RoomReportFragment extends GlcFragment implements RequestCallback {
	/**
	 * Must be set before the view is built.
	 */
	public RoomReportModel roomReport;
	
	// 第一個分頁的內容 (檢查數值)
	public View firstTabContent;
	
	// 第二個分頁的內容 (醫師建議)
	public View secondTabContent;
	
	/**
	 * Android needs a public no-argument constructor to recreate a fragment.
	 */
	public RoomReportFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_room_report, container, false);
		TextView tvRoomName = rootView.findViewById(R.id.tv_room_name);
		ListView lvExamValues = rootView.findViewById(R.id.lv_exam_values);
		TextView tvComment = rootView.findViewById(R.id.tv_comment);
		Button btnExamTab = rootView.findViewById(R.id.btn_tab_exam);
		Button btnCommentTab = rootView.findViewById(R.id.btn_tab_comment);
		Button btnDownload = rootView.findViewById(R.id.btn_download);
		
		tvRoomName.setText(roomReport.roomName);
		lvExamValues.setAdapter(new ExamValueListAdapter(getContext(), roomReport));
		tvComment.setText(roomReport.comment);
		// The tab contents are stored before performClick below runs the first listener, which
		// receives this fragment but not the views.
		firstTabContent = lvExamValues;
		secondTabContent = tvComment;
		
		// 每個分頁的監聽器先拿到被點的按鈕，被點的分頁才會標示為選取
		btnExamTab.setOnClickListener(new RoomTabClickListener(this, btnExamTab, btnCommentTab, 0));
		btnCommentTab.setOnClickListener(new RoomTabClickListener(this, btnCommentTab, btnExamTab, 1));
		// performClick runs the exam tab's listener once, so the screen opens in the state that a
		// tap on that tab leaves.
		btnExamTab.performClick();
		
		// 有附件時才能下載診間報告
		btnDownload.setVisibility(roomReport.attachments.isEmpty() ? View.GONE : View.VISIBLE);
		btnDownload.setOnClickListener(new FragmentClickHandler(10, this));
		
		return rootView;
	}
	
	/**
	 * Downloads the room's first attachment; the fragment receives the file name.
	 */
	public static void downloadRoomReport(RoomReportFragment fragment) {
		try {
			fragment.loadingDialog.show("讀取中，請稍候");
			
			// get(0) throws on an empty list, and onCreateView hides the download button in that
			// case. With attachments [42, 57] only file 42 is requested.
			Object fileId = fragment.roomReport.attachments.get(0);
			// The id goes both to the request's constructor, as a string, and into the fileId
			// param.
			JalsaVanRequest request = new JalsaVanFileRequest(fragment.getContext(), String.valueOf(fileId));
			JSONObject payload = new JSONObject();
			JSONObject params = new JSONObject();
			params.put("fileId", fileId);
			payload.put("path", "/File/getFile");
			payload.put("params", params);
			request.send(payload, fragment);
		} catch (JSONException e) {
			e.printStackTrace();
			// The dialog shown above is still up, so it is dismissed before the alert.
			fragment.loadingDialog.dismiss();
			MessageBox.show(fragment.getContext(), "健檢報告", "發生未知錯誤", null);
		}
	}
	
	@Override
	public Object parseResponse(Object response) {
		// The answer passes through unchanged; onRequestSuccess casts it to the saved file's name.
		return response;
	}
	
	// 檔案下載後的回傳，以 PDF 瀏覽器開啟
	@Override
	public void onRequestSuccess(Object response, String thread) {
		loadingDialog.dismiss();
		// getContext() is null once the fragment is detached, for example if the screen was closed
		// before the answer arrived; then the dialog is only dismissed.
		Context context = getContext();
		if (context != null) {
			File file = new File(context.getFilesDir(), (String)response);
			if (file.exists()) {
				Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
				// The content URI and the read-permission flag let the viewer open a file from
				// this app's private storage; NO_HISTORY keeps the viewer out of the back stack
				// once it is left.
				pdfOpenintent.setDataAndType(FileProvider.getUriForFile(context, "com.jalsavan.healthcheckapp.fileprovider", file), "application/pdf");
				pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				pdfOpenintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				try {
					startActivity(Intent.createChooser(pdfOpenintent, "Open File"));
				} catch (ActivityNotFoundException e) {
					// No alert is shown in this case.
					e.printStackTrace();
				}
			} else {
				MessageBox.show(context, "健檢報告", "發生未知錯誤", null);
			}
		}
	}
	
	@Override
	public void onRequestError(int code, String thread, String message) {
		loadingDialog.dismiss();
		ErrorMessageBox.show(code, getContext(), "健檢報告", message);
	}
}
