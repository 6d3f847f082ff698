/*
 * Builds a video thumbnail for one list row. The adapter starts it on a cache miss, passing the
 * row's image view, its play icon view and the video path. The result is stored in ThumbnailCache
 * and shown only while the row still shows that video.
 */
package com.mivevik.videodownload;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.mivevik.vda.common.ThumbnailCache;

import java.io.File;

/**
 * The thumbnail is decoded in the background step; onPostExecute caches and shows it on the main
 * thread.
 */
class ThumbnailTask extends AsyncTask<String, String, Bitmap> {
    final MyvideoActivity activity;
    private ImageView thumbView = null;
    private ImageView container = null;
    /**
     * Set in doInBackground and read in onPostExecute, which runs after it.
     */
    private String videoPath = null;

    public ThumbnailTask(MyvideoActivity activity, ImageView thumbView, ImageView container) {
        super();
        this.activity = activity;
        this.thumbView = thumbView;
        this.container = container;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        videoPath = params[0];
        File videoFile = new File(videoPath);
        // MINI_KIND asks for the small thumbnail size; the call returns null when no frame can be
        // extracted.
        return ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(),
                MediaStore.Images.Thumbnails.MINI_KIND);
    }

    @Override
    protected void onPostExecute(Bitmap thumbnail) {
        // The cache key is the absolute form of the path.
        String absPath = new File(videoPath).getAbsolutePath();

        // With no bitmap nothing is cached, and the row keeps the empty image and hidden play icon
        // set at bind time.
        if (thumbnail != null) {
            BitmapDrawable drawable = new BitmapDrawable(this.activity.getResources(), thumbnail);
            ThumbnailCache.getInstance().put(absPath, drawable);
            // A row bound to another video since then keeps that video's image.
            if (videoPath.equals(this.thumbView.getTag())) {
                this.thumbView.setImageBitmap(thumbnail);
                this.container.setVisibility(View.VISIBLE);
            }
        }

        super.onPostExecute(thumbnail);
    }
}
