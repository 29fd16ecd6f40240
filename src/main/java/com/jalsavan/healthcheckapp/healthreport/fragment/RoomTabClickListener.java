/*
 * Click listener for a pair of tab buttons inside a RoomReportFragment. Type 0 shows the
 * fragment's firstTabContent and hides secondTabContent, and any other type does the reverse.
 */
package com.jalsavan.healthcheckapp.healthreport.fragment;

import android.view.View;
import android.widget.Button;

import com.jalsavan.healthcheckapp.R;

// 切換兩個分頁按鈕的背景，並顯示對應的內容
public final class RoomTabClickListener implements View.OnClickListener {
	
	public final RoomReportFragment fragment;
	
	public final Button firstTab;
	
	public final Button secondTab;
	
	/**
	 * 0 selects the first content; every other value selects the second.
	 */
	public final int type;

	/**
	 * clinTab becomes firstTab and drTab becomes secondTab. The fragment's content views are read
	 * only at click time, so they only need to be assigned before the first click, not before
	 * construction.
	 */
	public RoomTabClickListener(RoomReportFragment fragment, Button clinTab, Button drTab, int type) {
		this.type = type;
		this.fragment = fragment;
		firstTab = clinTab;
		secondTab = drTab;
	}

	@Override
	public void onClick(View view) {
		switch(type) {
			// 顯示第一個內容
			case 0:
				showFirstContent(firstTab, secondTab, fragment);
				break;
			
			// 顯示第二個內容
			default:
				showSecondContent(firstTab, secondTab, fragment);
		};
	}
	
	// 顯示第一個內容，隱藏第二個內容
	private static void showFirstContent(View first, View second, RoomReportFragment fragment) {
		// 設定兩個按鈕的背景
		first.setBackgroundResource(R.drawable.left_tag_active_red_bg);
		second.setBackgroundResource(R.color.colorTabUnselected);
		// The hidden content is set to GONE, not INVISIBLE, so it takes up no layout space.
		fragment.firstTabContent.setVisibility(View.VISIBLE);
		fragment.secondTabContent.setVisibility(View.GONE);
	}
	
	// 顯示第二個內容，隱藏第一個內容
	private static void showSecondContent(View first, View second, RoomReportFragment fragment) {
		// 設定兩個按鈕的背景
		first.setBackgroundResource(R.drawable.left_tag_active_red_bg);
		second.setBackgroundResource(R.color.colorTabUnselected);
		fragment.secondTabContent.setVisibility(View.VISIBLE);
		fragment.firstTabContent.setVisibility(View.GONE);
	}
}
