/*
 * Shows one health report as a list of exam rooms and can open a downloaded report file as a PDF.
 * onCreate builds the room adapter, and onCreateView binds it to the list. Each onResume shows a
 * loading dialog and posts a request carrying report.summaryId. parseResponse turns the JSON reply
 * into a list of rooms, and onRequestSuccess casts its response to that list. onRequestSuccess
 * tells the two kinds of reply apart by its tag: the request path means room data, and report.id
 * means the name of a downloaded file. Request errors dismiss the dialog and show an alert, and
 * closing that alert switches the main activity to its service tab.
 */
package com.jalsavan.healthcheckapp.healthreport.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import app.listeners.FragmentItemClickListener;

import com.jalsavan.healthcheckapp.FragmentClickHandler;
import com.jalsavan.healthcheckapp.MainActivity;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.exception.IllegalDataFormatException;
import com.jalsavan.healthcheckapp.healthreport.model.HealthReportModel;
import com.jalsavan.healthcheckapp.healthreport.model.RoomReportModelHelper;
import com.jalsavan.healthcheckapp.healthreport.view.RoomReportListAdapter;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.utils.MessageBoxAlertCallback;
import com.jalsavan.healthcheckapp.view.GlcFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//檢查報告
public class HealthReportFragment extends GlcFragment implements RequestCallback, MessageBoxAlertCallback{
	/**
	 * Must be set before onResume() runs, since its summaryId goes into the request and its id matches
	 * download callbacks.
	 */
	public HealthReportModel report;

	/**
	 * Rooms last received from the server. The list is replaced as a whole on each successful
	 * detail request and shared by reference with roomAdapter.rooms.
	 */
	public List rooms = new ArrayList();
	
	public RoomReportListAdapter roomAdapter;
	
	public HealthReportFragment() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The adapter is created in onCreate rather than in onCreateView, so a rebuilt view gets
		// the same adapter and the rooms it already holds.
		roomAdapter = new RoomReportListAdapter(getContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.health_report, container, false);
		ListView lvRooms = rootView.findViewById(R.id.lv_rooms);
		Button btnBack = rootView.findViewById(R.id.btn_back);
		
		// 設定檢查項目 UI
		btnBack.setOnClickListener(new FragmentClickHandler(9, this));
		lvRooms.setAdapter(roomAdapter);
        lvRooms.setOnItemClickListener(new FragmentItemClickListener(3, this));
		
		return rootView;
	}
	
	// 將回應轉換為診間報告清單
	@Override
	public Object parseResponse(Object response) {
		try {
			JSONObject responseJson = (JSONObject)response;
			List rooms = new ArrayList();
			// A missing "examRoom" key, or one whose value is not an array, throws JSONException
			// and falls through to the alert below.
			JSONArray examRooms = responseJson.getJSONArray("examRoom");
			for (int i = 0; i < examRooms.length(); i++) {
				// Rooms keep the server's order. One room that the helper rejects with
				// IllegalDataFormatException drops the whole list, not just that entry.
				rooms.add(RoomReportModelHelper.parseRoomReport(examRooms.getJSONObject(i)));
			}
			return rooms;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalDataFormatException e) {
			e.printStackTrace();
		}
		
		// Reached only when parsing failed; the caller then keeps the rooms already shown.
		MessageBox.show(getContext(), "健檢報告", "取得健檢報告失敗\n回應格式錯誤", null);
		// This is the field, not the local list, so any rooms parsed before the failure are
		// discarded.
		return rooms;
	}

	@Override
	public void onResume() {
		// The base class resumes first, before the request is built.
		super.onResume();
		
		try {
			// Shown before anything else so that every later path can dismiss it: success, request
			// error and the JSON catch below.
			loadingDialog.show("讀取中，請稍候");
			
			JalsaVanJsonRequest theRequest = new JalsaVanJsonRequest(getContext());
			// The server route goes inside the body as "path", with its arguments under "params",
			// while the URL is always the generic receiveJsonRequest endpoint.
			JSONObject request = new JSONObject();
			JSONObject params= new JSONObject();
			// 顧客健檢編號
			params.put("summaryId", report.summaryId);
			request.put("path", "/Report/getReportDetail");
			request.put("params", params);
			
			// 發送請求，結果會在 onRequestSuccess() 或 onRequestError() 中回傳
			theRequest.send("POST", "General/receiveJsonRequest", request, this);
		} catch (JSONException e) {
			e.printStackTrace();
			loadingDialog.dismiss();
			MessageBox.show(getContext(), "健檢報告", "發生未知錯誤", null);
		}
	}

	// 請求成功的回傳
	@Override
	public void onRequestSuccess(Object response, String thread) {
		// The tag is the endpoint passed to send in onResume, so this branch handles the room
		// detail reply.
		if (thread.contentEquals("General/receiveJsonRequest")) {
			// The cast relies on parseResponse having already turned the JSON into a list. The
			// adapter then shares this same list.
			rooms = (List)response;
			roomAdapter.rooms = rooms;
			roomAdapter.notifyDataSetChanged();
		}
		else if (thread.contentEquals(String.valueOf(report.id))) {
			// 檔案下載後的回傳
			Context context = getContext();
			if (context != null) {
				// The response is treated as a file name relative to the app's private files
				// directory.
				File file = new File(context.getFilesDir(), (String)response);
				if (file.exists()) {
					// The authority must match the FileProvider declared for the app, and the file
					// must lie in one of its configured paths, or getUriForFile throws
					// IllegalArgumentException.
					Uri path = FileProvider.getUriForFile(context, "com.jalsavan.healthcheckapp.fileprovider", file);
					Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
					pdfOpenintent.setDataAndType(path, "application/pdf");
					// Lets the chosen viewer read the content URI without the file being made
					// public.
					pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// NO_HISTORY keeps the viewer off the back stack once the user leaves it.
					pdfOpenintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					// The chooser lets the user pick among the installed PDF viewers each time.
					Intent intent = Intent.createChooser(pdfOpenintent, "Open File");
					try {
						startActivity(intent);
						
					} catch (ActivityNotFoundException e) {
						// With no PDF viewer installed, the failure is only logged and the user
						// sees nothing.
						e.printStackTrace();
					}
				} else {
					// Passing this fragment means closing the alert leads to the service tab
					// through onAlertClosed.
					MessageBox.show(context, "健檢報告", "發生未知錯誤", this);
				}
			}
		}
		
		// Dismissed for every tag, including tags that match neither branch.
		loadingDialog.dismiss();
	}

	@Override
	public void onRequestError(int code, String thread, String message) {
		loadingDialog.dismiss();
		// The server's message is shown as is, and closing the alert leaves the screen through
		// onAlertClosed.
		MessageBox.show(getContext(), "健檢報告", message, this);
	}
	
	@Override
	public void onAlertClosed() {
		MainActivity.instance.selectServiceTab();
	}
}
