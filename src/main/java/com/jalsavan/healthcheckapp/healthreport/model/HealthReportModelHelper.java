package com.jalsavan.healthcheckapp.healthreport.model;

import org.json.JSONException;
import org.json.JSONObject;

// 將伺服器回傳的健檢報告轉換為 HealthReportModel
public class HealthReportModelHelper {
	
	/**
	 * Reads one entry of the report list; a missing field throws JSONException.
	 */
	public static HealthReportModel parseReport(JSONObject json) throws JSONException {
		// All six fields are required. Any one that is missing throws JSONException.
		HealthReportModel report = new HealthReportModel();
		// A numeric string such as "12" is coerced to an int. Other text throws.
		report.id = json.getInt("id");
		report.summaryId = json.getString("summaryId");
		report.date = json.getString("date");
		report.examName = json.getString("examName");
		report.reportType = json.getString("reportType");
		report.releaseStatus = json.getString("releaseStatus");
		return report;
	}
}
