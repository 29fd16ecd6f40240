/*
 * Shows one line per health report: the exam package name, the date, a bracketed type for
 * supplementary exams only and a bracketed status for unreleased reports only.
 * HealthReportListFragment replaces reports and then calls notifyDataSetChanged.
 */
package com.jalsavan.healthcheckapp.healthreport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.healthreport.model.HealthReportModel;

import java.util.ArrayList;
import java.util.List;

public class HealthReportListAdapter extends BaseAdapter {
	public final Context context;
	
	public List reports = new ArrayList();
	
	public HealthReportListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return reports.size();
	}

	@Override
	public Object getItem(int position) {
		return reports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.health_report_list_item, parent, false);
		}

		// Every entry must be a HealthReportModel, or this cast fails.
		HealthReportModel report = (HealthReportModel)reports.get(position);
		
		TextView tvTitle = convertView.findViewById(R.id.report_title);
		TextView tvType = convertView.findViewById(R.id.report_type);
		TextView tvDate = convertView.findViewById(R.id.tv_date);
		TextView tvStatus = convertView.findViewById(R.id.tv_status);
		
		// These constants are compared with the server's values through contentEquals, which needs
		// a non-null reportType and releaseStatus. For example, reportType "補檢" shows "(補檢)", and
		// any other type shows nothing.
		String supplementaryCheck = "補檢";
		// Status "釋出" shows nothing, while any other status X shows "(X)".
		String released = "釋出";
		
		// 檢查套餐名稱
		tvTitle.setText(report.examName);
		// 檢查日期
		tvDate.setText(report.date);
		// 類別
		tvType.setText(supplementaryCheck.contentEquals(report.reportType) 
				? ("(" + report.reportType + ")")
				: "");
		// 狀態
		tvStatus.setText(released.contentEquals(report.releaseStatus) 
				? "" 
				: ("(" + report.releaseStatus + ")"));
		// 未釋出的報告由項目本身攔截點擊
		convertView.setClickable(!released.contentEquals(report.releaseStatus));

		return convertView;
	}

}
