package com.jalsavan.healthcheckapp.healthreport.model;

/**
 * One pathology entry of a room report.
 */
public class PathologyReport {
	// 病理報告內容
	public final String content;
	
	public PathologyReport(String content) {
		// content is final and set only here. It is the text that ReportTextMapper yields.
		this.content = content;
	}
}
