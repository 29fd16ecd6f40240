package handlers;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jalsavan.healthcheckapp.healthreport.view.PACSImageListAdapter;

/**
 * A tap on a loaded PACS thumbnail shows the same image larger, in a dialog that fills the
 * screen's width.
 */
public final class ImageClickListener
    implements View.OnClickListener
{
    public final int kind;
    public final PACSImageListAdapter adapter;
    public final Integer imageId;

    public ImageClickListener(PACSImageListAdapter adapter, Integer imageId, int kind)
    {
        this.kind = kind;
        this.adapter = adapter;
        this.imageId = imageId;
    }

    @Override
    public final void onClick(View view)
    {
        ImageView imageView = new ImageView(adapter.context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap((Bitmap) adapter.bitmaps.get(imageId));
        new AlertDialog.Builder(adapter.context)
                .setTitle("影像 " + imageId)
                .setView(imageView)
                .setPositiveButton("關閉", null)
                .show();
    }
}
