/*
 * One exam result, as drawn row by row by ExamValueListAdapter.
 */
package com.jalsavan.healthcheckapp.healthreport.model;

import java.util.ArrayList;

public class HealthCheckItemModel {
	// 檢查值
	public String value;
	
	// 檢查數值單位
	public String unit;
	
	// 檢查描述
	public String description;
	
	// 檢查項目名稱
	public String title;
	
	/**
	 * android.util.Pair entries of a text and a color string for Color.parseColor. Each segment is
	 * drawn in its own color, one per line.
	 */
	public ArrayList colorSegments;
}
