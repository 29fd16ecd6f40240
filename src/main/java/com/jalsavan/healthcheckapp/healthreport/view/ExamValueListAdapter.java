/*
 * Renders a room's exam values as a list of titled groups. Each list entry is a Pair of a title
 * and a list of HealthCheckItemModel. getView fills the entry's container with one freshly
 * inflated row per model, showing its title, description, unit followed by value, and a
 * multicolored text built from its colorSegments. The constructor copies the room's examValues
 * into its own list, so later additions to the room's list are not seen here.
 */
package com.jalsavan.healthcheckapp.healthreport.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.healthreport.model.HealthCheckItemModel;
import com.jalsavan.healthcheckapp.healthreport.model.RoomReportModel;

import java.util.ArrayList;
import java.util.List;

public class ExamValueListAdapter extends BaseAdapter {
    public final Context context;

    public List items = new ArrayList();

    public ExamValueListAdapter(Context context, RoomReportModel roomReport) {
        this.context = context;

        // A null room leaves the list empty instead of failing.
        if (roomReport != null) {
            this.items.addAll(roomReport.examValues);
        }
    }
    
    public ExamValueListAdapter(Context context) {
    	this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_value_list_item, parent, false);
        }

        // 每一項為 (標題, 檢查項目清單)
        Pair pair = (Pair) items.get(position);

        TextView tvTitle = convertView.findViewById(R.id.exam_title);
        LinearLayout llItems = convertView.findViewById(R.id.ll_items);
       
        // A recycled view still holds the rows of the entry it showed before, so they are cleared
        // before new rows are added.
        llItems.removeAllViews();
       
        tvTitle.setText((String) pair.first);
        // 標題為空時停用標籤
        tvTitle.setEnabled(!((String) pair.first).isEmpty());

        // 逐一加入此標題底下的檢查項目
        for(int i=0; i<((List) pair.second).size(); i++) {
            
        	HealthCheckItemModel model = (HealthCheckItemModel) ((List) pair.second).get(i);
        	// The row is inflated with a null parent and attached by addView below, so the
        	// inflater does not apply the layout_ attributes of the row's root.
        	View row = inflater.inflate(R.layout.exam_value_list_item_row, null, false);
        	
        	TextView _criteria = row.findViewById(R.id.tv_criteria);
        	TextView _path     = row.findViewById(R.id.tv_sub);
            TextView _value    = row.findViewById(R.id.tv_value);
            TextView _type     = row.findViewById(R.id.exam_value_type);    


            // Must not be null: the loop below calls size() on it.
            ArrayList colors = model.colorSegments;
            		
            // The unit comes before the value, so unit "mg/dL" and value "95" give "mg/dL95". The
            // field is hidden below only when both are empty.
            String type = model.unit + model.value;
            
            String sub = model.description;
            
            // 每一段文字以各自的顏色顯示，段落之間換行
            SpannableStringBuilder value = new SpannableStringBuilder();
            
            // Every segment except the last gets a trailing newline, so three segments give three
            // lines with no blank line at the end. Each span covers only the text appended with
            // it.
            for (int j=0; j<colors.size(); j++) {
            	// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
            	// such as one without a leading '#'.
            	ForegroundColorSpan colorSpan = new ForegroundColorSpan(
            			Color.parseColor(
                        		(String) ((android.util.Pair) colors.get(j)).second
                		)
                );
            	
            	if (j!=colors.size()-1) {
            		value.append(
            				(String) ((android.util.Pair) colors.get(j)).first + "\n",
            				colorSpan, 
            				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            		);
            	} else {
            		value.append(
            				(CharSequence) ((android.util.Pair) colors.get(j)).first,
            				colorSpan, 
            				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            		);
            	}
            }

            _criteria.setText(model.title);
            
            // 說明
            _path.setText(model.description);

            // 沒有說明時隱藏說明欄
            if (sub == null || sub.isEmpty()) {
                // Rows are freshly inflated every time, so this visibility never has to be reset
                // to VISIBLE.
                _path.setVisibility(View.GONE);
            }

            _value.setText(value);
            
            _type.setText(type);
            if (type.isEmpty()) {
                _type.setVisibility(View.GONE);
            }
            	
            // 設定背景色 (第二個 以後的選項)
            if (i != 0) {
            	// Every row after the first gets the layered background. With three models, rows 1
            	// and 2 get it and row 0 keeps the layout's default.
            	row.setBackgroundResource(
                        R.drawable.layerlist_bg
                );
            } 
            // 將 資料填寫至 UI 中
            llItems.addView(row);
                   
        }
        return convertView;
    }
}
