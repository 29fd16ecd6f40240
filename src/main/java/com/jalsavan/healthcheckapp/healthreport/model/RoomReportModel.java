/*
 * Data for one exam room in a report. The final lists are created empty in the constructor, and
 * comment starts as an empty string, so readers need no null checks on a new instance.
 */
package com.jalsavan.healthcheckapp.healthreport.model;

import java.util.ArrayList;

public class RoomReportModel {
	// 診間名稱
	public final String roomName;
	
	/**
	 * Not final, so it can be filled in after construction.
	 */
	public String comment;
	
	// 檢查資料，存放 (標題, HealthCheckItemModel 清單) 的 Pair
	public final ArrayList examValues;
	
	public final ArrayList items;
	
	public final ArrayList attachments;
	
	// 病理報告內容，存放 PathologyReport
	public final ArrayList pathologyEntries;
	
	public RoomReportModel(String roomName) {
		this.roomName = roomName;
		this.comment = "";
		this.examValues = new ArrayList();
		this.items = new ArrayList();
		this.attachments = new ArrayList();
		this.pathologyEntries = new ArrayList();
	} 
}
