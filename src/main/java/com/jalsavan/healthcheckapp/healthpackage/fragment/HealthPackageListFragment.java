/*
 * Lists the health packages from the server and reloads them on every resume. onResume posts a
 * request through General/receiveJsonRequest naming the package-list path. parseResponse turns the
 * reply into PackageModel objects with Gson, and onRequestSuccess rebuilds the rows the
 * SimpleAdapter draws. packageList and rows are kept in the same order, so a tapped row's position
 * picks its package. Failures show a message box, and a 401 goes through ErrorMessageBox to the
 * login screen.
 */
package com.jalsavan.healthcheckapp.healthpackage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import app.listeners.FragmentItemClickListener;

import com.jalsavan.healthcheckapp.ErrorMessageBox;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.healthpackage.model.PackageModel;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.view.GlcFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//健檢套餐(列表)
public class HealthPackageListFragment extends GlcFragment implements RequestCallback {
	/**
	 * The packages shown, in row order; a row tap opens the package at its position.
	 */
	public List packageList = new ArrayList();
	
	/**
	 * Holds one map per package, keyed "name" and "price". The adapter reads this same list, so it
	 * is cleared and refilled, never replaced.
	 */
	public final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	
	public SimpleAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The key array and the view ids pair by position: "name" goes to package_name and "price"
		// to package_price.
		adapter = new SimpleAdapter(getContext(), rows, R.layout.health_package_list_item,
				new String[] {"name", "price"}, new int[] {R.id.package_name, R.id.package_price});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_health_package_list, container, false);
		ListView lvPackages = rootView.findViewById(R.id.package_list);
		lvPackages.setAdapter(adapter);
		// Package taps go to the shared listener tagged 2, which opens the package.
		lvPackages.setOnItemClickListener(new FragmentItemClickListener(2, this));
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// This runs on each resume, so returning to the screen fetches the list again.
		try {
			loadingDialog.show("讀取中，請稍候");
			
			JalsaVanJsonRequest theRequest = new JalsaVanJsonRequest(getContext());
			JSONObject request = new JSONObject();
			// The real endpoint travels as "path" in the body of a generic request.
			request.put("path", "/Package/v1.0/getPackageList");
			
			theRequest.send("POST", "General/receiveJsonRequest", request, this);
		} catch (JSONException e) {
			e.printStackTrace();
			loadingDialog.dismiss();
			MessageBox.show(getContext(), "健檢套餐", "發生未知錯誤", null);
		}
	}
	
	// 將回應轉換為套餐清單
	@Override
	public Object parseResponse(Object response) {
		try {
			// The reply text must be a JSON array of packages. A null response or any parse error
			// is caught and yields null.
			return new ArrayList(Arrays.asList(new Gson().fromJson(response.toString(), PackageModel[].class)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public void onRequestSuccess(Object response, String thread) {
		loadingDialog.dismiss();
		// A null here means parseResponse failed.
		if (response == null) {
			MessageBox.show(getContext(), "健檢套餐", "取得健檢套餐失敗\n回應格式錯誤", null);
			return;
		}
		// packageList is replaced before the rows are rebuilt, so row positions and package
		// positions match again.
		packageList = (List)response;
		rows.clear();
		for (Object item : packageList) {
			PackageModel model = (PackageModel)item;
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", model.name);
			// The price is formatted as on the package screen, so 12800 shows as NT$ 12,800.
			row.put("price", String.format("NT$ %,d", model.price));
			rows.add(row);
		}
		// Without this call the list would keep drawing the old rows.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onRequestError(int code, String thread, String message) {
		loadingDialog.dismiss();
		ErrorMessageBox.show(code, getContext(), "健檢套餐", message);
	}
}
