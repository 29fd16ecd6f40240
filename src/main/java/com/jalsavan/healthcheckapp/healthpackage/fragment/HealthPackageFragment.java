/*
 * Shows one package: its name, its price, and a list of its categories drawn by
 * PackageCategoryListAdapter. The adapter is built in onCreate from packageModel before any view
 * exists, and onCreateView attaches it to the list. Category taps go to a shared item-click
 * listener.
 */
package com.jalsavan.healthcheckapp.healthpackage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.listeners.FragmentItemClickListener;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.healthpackage.model.PackageModel;
import com.jalsavan.healthcheckapp.healthpackage.view.PackageCategoryListAdapter;
import com.jalsavan.healthcheckapp.view.GlcFragment;

//健檢套餐(內容)
public class HealthPackageFragment extends GlcFragment {
	/**
	 * Must be set before the fragment is created.
	 */
	public PackageModel packageModel;
	
	public PackageCategoryListAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The adapter keeps the package's own categories list rather than a copy, so the rows
		// follow that list.
		adapter = new PackageCategoryListAdapter(getContext(), packageModel.categories);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The price uses "NT$ %,d" in the default locale, so 12800 shows as NT$ 12,800.
		View rootView = inflater.inflate(R.layout.fragment_health_package, container, false);
		((TextView)rootView.findViewById(R.id.package_name)).setText(packageModel.name);
		((TextView)rootView.findViewById(R.id.package_price)).setText(String.format("NT$ %,d", packageModel.price));
		ListView lvCategories = rootView.findViewById(R.id.category_list);
		lvCategories.setAdapter(adapter);
		// Category taps go to the shared listener tagged 1, which marks the chosen category.
		lvCategories.setOnItemClickListener(new FragmentItemClickListener(1, this));
		
		return rootView;
	}
}
