package com.jalsavan.healthcheckapp.healthreport.model;

/**
 * One entry in the customer's report list.
 */
public class HealthReportModel {
	// 報告編號
	public int id;
	
	// 顧客健檢編號
	public String summaryId;
	
	// 檢查日期
	public String date;
	
	//檢查套餐名稱
	public String examName;
	
	// 類別 (初檢/補檢)
	public String reportType;
	
	// 健檢報告的狀態
	public String releaseStatus;
}
