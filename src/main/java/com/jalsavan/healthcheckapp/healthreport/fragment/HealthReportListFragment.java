/*
 * Lists the customer's health reports. Each onResume shows a loading dialog and posts a request
 * for the report list. parseResponse turns a JSON array into report models, and onRequestSuccess
 * hands the resulting list to the adapter behind the ListView. Request errors go to
 * ErrorMessageBox together with their code. A parse failure shows an alert but still yields an
 * empty list.
 */
package com.jalsavan.healthcheckapp.healthreport.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.listeners.FragmentItemClickListener;

import com.jalsavan.healthcheckapp.ErrorMessageBox;
import com.jalsavan.healthcheckapp.MainActivity;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.healthreport.model.HealthReportModelHelper;
import com.jalsavan.healthcheckapp.healthreport.view.HealthReportListAdapter;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.utils.MessageBoxAlertCallback;
import com.jalsavan.healthcheckapp.view.GlcFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//健檢報告(列表)
public class HealthReportListFragment extends GlcFragment implements RequestCallback, MessageBoxAlertCallback{
	/**
	 * Replaced by reference on each success and shared with adapter.reports.
	 */
	public List reports = new ArrayList();
	
	public HealthReportListAdapter adapter;
	
	public HealthReportListFragment() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Built in onCreate, so a recreated view reuses this adapter and the reports it already
		// holds.
		adapter = new HealthReportListAdapter(getContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.health_report_list, container, false);
		ListView lvReports = rootView.findViewById(R.id.lv_reports);
		lvReports.setAdapter(adapter);
		lvReports.setOnItemClickListener(new FragmentItemClickListener(4, this));
		
		return rootView;
	}
	
	// 將回應轉換為健檢報告清單
	@Override
	public Object parseResponse(Object response) {
		try {
			// Any parsing problem, including a response that is not a JSONArray, alerts and yields
			// an empty list.
			List reports = new ArrayList();
			JSONArray rawReports = (JSONArray)response;
			
			for (int i = 0; i < rawReports.length(); i++) {
				// The catch below wraps the whole loop, so one malformed entry discards the entire
				// list. The same happens if the response is not a JSONArray.
				reports.add(HealthReportModelHelper.parseReport(rawReports.getJSONObject(i)));
			}
			
			return reports;
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.show(getContext(), "健檢報告", "取得健檢報告失敗\n回應格式錯誤", null);
			// An empty list is returned rather than the current field, so a bad response clears
			// the shown reports once it is applied.
			return new ArrayList();
		}
	}

	@Override
	public void onResume() {
		// The base class resumes first, then the list is loaded.
		super.onResume();
		
		try {
			loadingDialog.show("讀取中，請稍候");
			
			JalsaVanJsonRequest theRequest = new JalsaVanJsonRequest(getContext());
			JSONObject request = new JSONObject();
			// Only the route is sent, with no "params" object, unlike the detail request.
			request.put("path", "/Report/getReportListForCustomer");
			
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
		// The thread tag is not checked here, so every successful reply is taken to be the parsed
		// report list.
		reports = (List)response;
		adapter.reports = reports;
		adapter.notifyDataSetChanged();
		
		loadingDialog.dismiss();
	}

	@Override
	public void onRequestError(int code, String thread, String message) {
		loadingDialog.dismiss();
		// The error code goes to ErrorMessageBox along with the server message.
		ErrorMessageBox.show(code, getContext(), "健檢報告", message);
	}
	
	@Override
	public void onAlertClosed() {
		// Leaves this screen by switching the main activity to its service tab.
		MainActivity.instance.selectServiceTab();
	}
}
