package com.jalsavan.healthcheckapp.medical.record.fragment.placeholder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sample content for user interfaces.
 */
public class PlaceholderContent {

    /**
     * A list of sample (placeholder) items.
     */
    public static final ArrayList<PlaceholderItem> ITEMS = new ArrayList<PlaceholderItem>();

    /**
     * A map of sample (placeholder) items, by ID.
     */
    public static final HashMap<String, PlaceholderItem> ITEM_MAP = new HashMap<String, PlaceholderItem>();

    /**
     * Twenty-five items are built once in the static block, with ids "1" to "25", so ITEMS and
     * ITEM_MAP always hold the same 25 entries.
     */
    private static final int COUNT = 25;

    static {
        // Add some sample items.
        for (int i = 1; i <= COUNT; i++) {
            addItem(String.valueOf(i), createPlaceholderItem(i));
        }
    }

    /**
     * Each item goes into both the list and the map; a repeated id would leave two list entries
     * but only the last one in the map.
     */
    private static void addItem(String id, PlaceholderItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(id, item);
    }

    private static PlaceholderItem createPlaceholderItem(int position) {
        String content = "Item " + position;
        // Empty loop; no details are built for an item.
        for (int i = 0; i < position; i++) {
        }
        return new PlaceholderItem(String.valueOf(position), content);
    }

    /**
     * The id passed in is not stored, so an item carries only its content text.
     */
    public static class PlaceholderItem {
        public final String content;

        public PlaceholderItem(String id, String content) {
            this.content = content;

        }

        @Override
        public final String toString() {
            return content;
        }
    }
}
