/*
 * Shows image thumbnails keyed by integer ids. getView looks up each id in the bitmaps map. An id
 * without a bitmap shows a placeholder and is not clickable. An id with a bitmap gets an
 * ImageClickListener carrying this adapter, the id and DEFAULT_TYPE. Nothing here loads images, so
 * a thumbnail appears only after its bitmap is put in the map and the list is redrawn.
 */
package com.jalsavan.healthcheckapp.healthreport.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import handlers.ImageClickListener;

import com.jalsavan.healthcheckapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// PACS 影像縮圖列表
public class PACSImageListAdapter extends BaseAdapter {

    public static final int DEFAULT_TYPE = 0;

    public final Context context;

    /**
     * Ids in display order. The ArrayList constructor keeps the caller's list itself, so changes
     * to it appear after a refresh.
     */
    public List imageIds;

    /**
     * Keyed by Integer image id. Lookups use equals, so a key stored as another number type, such
     * as Long, never matches.
     */
    public final HashMap bitmaps = new HashMap();

    public PACSImageListAdapter(Context context, ArrayList imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    public PACSImageListAdapter(Context context) {
        this.context = context;

        this.imageIds = new ArrayList();
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public Object getItem(int position) {
        return (Integer) imageIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Integer imageId = (Integer) imageIds.get(position);
        Context context = this.context;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.pacs_image_list_item, parent, false);
        }

        ImageView ivImage = convertView.findViewById(R.id.iv_pacs_image);

        // 影像已載入時顯示並可點選，否則顯示預設圖
        if (bitmaps.containsKey(imageId)) {
            ivImage.setImageBitmap((Bitmap) bitmaps.get(imageId));
            // A new listener is created on each bind, so a recycled view always reports the id it
            // currently shows.
            ivImage.setOnClickListener(new ImageClickListener(this, imageId,
                    DEFAULT_TYPE));
            ivImage.setClickable(true);
        } else {
            Resources resources = context.getResources();

            ivImage.setImageBitmap(BitmapFactory.decodeResource(
                    resources, R.drawable.glplaceholder));
            // The placeholder is not clickable, so only images that have finished loading can be
            // opened.
            ivImage.setClickable(false);
        }

        return convertView;
    }
}
