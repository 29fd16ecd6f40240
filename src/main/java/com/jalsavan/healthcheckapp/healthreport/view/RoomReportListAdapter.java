/*
 * Backs the room list on the report screen, showing one row per RoomReportModel with only the room
 * name. HealthReportFragment replaces rooms with its parsed list and calls notifyDataSetChanged.
 * getItem returns the model itself, so an item click handler can read the whole room.
 */
package com.jalsavan.healthcheckapp.healthreport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.healthreport.model.RoomReportModel;

import java.util.ArrayList;
import java.util.List;

// 診間報告列表
public class RoomReportListAdapter extends BaseAdapter {
	public final Context context;
	
	/**
	 * Every entry must be a RoomReportModel, since getView casts each one.
	 */
	public List rooms = new ArrayList();
	
	public RoomReportListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return rooms.size();
	}
	
	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (convertView == null) {
			// Inflated only when no recycled view is given; a recycled view just has its title
			// text replaced.
			convertView = inflater.inflate(R.layout.room_report_list_item, parent, false);
		}
		
		RoomReportModel room = (RoomReportModel)rooms.get(position);
		
		TextView tvTitle = convertView.findViewById(R.id.room_title);
		
		// 顯示診間名稱
		tvTitle.setText(room.roomName);

		return convertView;
	}

}
