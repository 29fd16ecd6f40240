package com.jalsavan.healthcheckapp.healthpackage.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One health package of the package list, read by Gson.
 */
public class PackageModel {
	// 套餐名稱
	public String name;
	
	// 價格 (元)
	public int price;
	
	// 檢查類別
	public List<Category> categories = new ArrayList<Category>();
	
	/**
	 * A category of the package and the check items it holds.
	 */
	public static class Category {
		// 類別名稱
		public String name;
		
		// 檢查項目
		public List<String> items = new ArrayList<String>();
	}
}
