package com.jalsavan.healthcheckapp.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalsavan.healthcheckapp.ErrorMessageBox;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.WebViewActivity;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.view.GlcFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//最新消息(列表)
public class NewsListFragment extends GlcFragment implements RequestCallback, AdapterView.OnItemClickListener {
	
	/**
	 * One map per news item (title, date, link), in row order; filled in place so the adapter
	 * keeps showing it.
	 */
	public final List<Map<String, String>> newsList = new ArrayList<Map<String, String>>();
	
	public SimpleAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		adapter = new SimpleAdapter(getContext(), newsList, R.layout.news_list_item,
				new String[] {"title", "date"}, new int[] {R.id.news_title, R.id.news_date});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
		ListView lvNews = rootView.findViewById(R.id.news_list);
		lvNews.setAdapter(adapter);
		lvNews.setOnItemClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		try {
			loadingDialog.show("讀取中，請稍候");
			
			JalsaVanJsonRequest theRequest = new JalsaVanJsonRequest(getContext());
			JSONObject request = new JSONObject();
			request.put("path", "/News/v1.0/getNewsList");
			
			theRequest.send("POST", "General/receiveJsonRequest", request, this);
		} catch (JSONException e) {
			e.printStackTrace();
			loadingDialog.dismiss();
			MessageBox.show(getContext(), "最新消息", "發生未知錯誤", null);
		}
	}
	
	// 將回應轉換為消息清單
	@Override
	public Object parseResponse(Object response) {
		try {
			List<Map<String, String>> news = new ArrayList<Map<String, String>>();
			JSONArray rawNews = (JSONArray)response;
			for (int i = 0; i < rawNews.length(); i++) {
				JSONObject item = rawNews.getJSONObject(i);
				Map<String, String> entry = new HashMap<String, String>();
				entry.put("title", item.getString("title"));
				entry.put("date", item.optString("date", ""));
				entry.put("link", item.getString("link"));
				news.add(entry);
			}
			return news;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSuccess(Object response, String thread) {
		loadingDialog.dismiss();
		if (response == null) {
			MessageBox.show(getContext(), "最新消息", "取得最新消息失敗\n回應格式錯誤", null);
			return;
		}
		newsList.clear();
		newsList.addAll((List<Map<String, String>>)response);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onRequestError(int code, String thread, String message) {
		loadingDialog.dismiss();
		ErrorMessageBox.show(code, getContext(), "最新消息", message);
	}
	
	// 點選消息，以內建瀏覽頁開啟
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getContext(), WebViewActivity.class);
		intent.putExtra("url", newsList.get(position).get("link"));
		startActivity(intent);
	}
}
