/*
 * Converts one room object of the server's JSON into a RoomReportModel. parseRoomReport reads the
 * required name, then each optional array, and sends each exam group's items through parseItem,
 * which checks every colour segment. Every JSONException is wrapped in IllegalDataFormatException.
 * parseItem's own IllegalDataFormatException passes through unwrapped, so callers handle one
 * exception type.
 */
package com.jalsavan.healthcheckapp.healthreport.model;

import androidx.core.util.Pair;

import com.jalsavan.healthcheckapp.exception.IllegalDataFormatException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 將伺服器回傳的診間報告轉換為 RoomReportModel
public class RoomReportModelHelper {
	
	/**
	 * Reads one room: its name, comment, exam values grouped under titles, PACS image ids,
	 * attachment file ids and pathology entries. A missing name or a colour that cannot be shown
	 * throws IllegalDataFormatException.
	 */
	public static RoomReportModel parseRoomReport(JSONObject json) throws IllegalDataFormatException {
		try {
			RoomReportModel room = new RoomReportModel(json.getString("roomName"));
			// An absent comment becomes the empty string.
			room.comment = json.optString("comment", "");
			
			// 檢查資料：(標題, 檢查項目清單)
			JSONArray groups = json.optJSONArray("examValues");
			// optJSONArray gives null when the key is absent or is not an array, and the null
			// check in the loop condition then adds nothing. The images, attachments and pathology
			// loops work the same way.
			for (int i = 0; groups != null && i < groups.length(); i++) {
				JSONObject group = groups.getJSONObject(i);
				JSONArray rawItems = group.getJSONArray("items");
				ArrayList items = new ArrayList();
				for (int j = 0; j < rawItems.length(); j++) {
					items.add(parseItem(rawItems.getJSONObject(j)));
				}
				// Each group is an androidx Pair of its title, empty when absent, and its parsed
				// items.
				room.examValues.add(new Pair(group.optString("title", ""), items));
			}
			
			// PACS 影像編號
			JSONArray images = json.optJSONArray("images");
			for (int i = 0; images != null && i < images.length(); i++) {
				room.items.add(Integer.valueOf(images.getInt(i)));
			}
			
			// 附件檔案編號
			JSONArray attachments = json.optJSONArray("attachments");
			for (int i = 0; attachments != null && i < attachments.length(); i++) {
				room.attachments.add(Integer.valueOf(attachments.getInt(i)));
			}
			
			// 病理報告
			JSONArray pathology = json.optJSONArray("pathology");
			for (int i = 0; pathology != null && i < pathology.length(); i++) {
				room.pathologyEntries.add(new PathologyReport(pathology.getJSONObject(i).getString("content")));
			}
			return room;
		} catch (JSONException e) {
			throw new IllegalDataFormatException(e);
		}
	}
	
	// 檢查項目：名稱、數值、單位、說明，以及各段結果文字與顏色
	private static HealthCheckItemModel parseItem(JSONObject json) throws JSONException, IllegalDataFormatException {
		HealthCheckItemModel item = new HealthCheckItemModel();
		item.title = json.getString("title");
		// title and segments are required; value, unit and description default to the empty
		// string.
		item.value = json.optString("value", "");
		item.unit = json.optString("unit", "");
		item.description = json.optString("description", "");
		item.colorSegments = new ArrayList();
		
		JSONArray segments = json.getJSONArray("segments");
		for (int i = 0; i < segments.length(); i++) {
			JSONObject segment = segments.getJSONObject(i);
			String color = segment.getString("color");
			// ExamValueListAdapter parses the colour while drawing, so a bad one is refused here
			if (!color.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
				// The pattern takes '#' and six or eight hex digits: '#1A2B3C' passes, while
				// '#ABC' or 'red' throws with the colour in the message.
				throw new IllegalDataFormatException("顏色格式錯誤: " + color);
			}
			// Segments use android.util.Pair of text and colour, unlike the androidx Pair of the
			// groups.
			item.colorSegments.add(new android.util.Pair(segment.getString("text"), color));
		}
		return item;
	}
}
