/*
 * Returns a PathologyReport's content string; an object of another type throws ClassCastException,
 * and null throws NullPointerException.
 */
package com.jalsavan.healthcheckapp.healthreport.fragment;

import com.jalsavan.healthcheckapp.healthreport.model.PathologyReport;

import java.util.function.Function;

// 將病理報告轉換為顯示的文字
public final class ReportTextMapper implements Function {
	
	@Override
	public final Object apply(Object obj) {
		return ((PathologyReport) obj).content;
	}
}
