/*
 * Draws a package's categories in a ListView and reuses recycled rows. Each row shows the category
 * name with its item count. Only the row at selectedIndex also shows its items, one per line, over
 * a highlight colour; other rows hide the items and clear the background. After selectedIndex
 * changes, the list must be refreshed for rows to redraw.
 */
package com.jalsavan.healthcheckapp.healthpackage.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.healthpackage.model.PackageModel;

import java.util.List;

/**
 * The categories of a package; the selected row is marked and shows its check items.
 */
public class PackageCategoryListAdapter extends BaseAdapter {
	public final Context context;
	public final List<PackageModel.Category> categories;
	/**
	 * The chosen row; -1 while none is chosen.
	 */
	public int selectedIndex = -1;
	
	public PackageCategoryListAdapter(Context context, List<PackageModel.Category> categories) {
		this.context = context;
		this.categories = categories;
	}
	
	@Override
	public int getCount() {
		return categories.size();
	}
	
	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// A recycled row can carry another row's visibility and colour, so both are set below on
		// every call.
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(R.layout.health_package_category_item, parent, false);
		}
		PackageModel.Category category = categories.get(position);
		boolean selected = position == selectedIndex;
		
		TextView name = rowView.findViewById(R.id.category_name);
		// A category named Blood with three items shows "Blood（3項）", with full-width parentheses.
		name.setText(category.name + "（" + category.items.size() + "項）");
		TextView items = rowView.findViewById(R.id.category_items);
		items.setText(String.join("\n", category.items));
		// With selectedIndex at -1 no position matches, so every row's items stay hidden.
		items.setVisibility(selected ? View.VISIBLE : View.GONE);
		rowView.setBackgroundColor(selected ? ContextCompat.getColor(context, R.color.packageCategorySelected) : Color.TRANSPARENT);
		
		return rowView;
	}
}
