package com.mivevik.videodownload;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.mivevik.vda.common.ThumbnailCache;

import java.io.File;

/**
 * The background step only wraps the path in a File. The thumbnail is decoded in onPostExecute, on
 * the main thread.
 */
class ThumbnailTask extends AsyncTask<String, String, File> {
    final MyvideoActivity activity;
    private ImageView thumbView = null;
    private ImageView container = null;

    public ThumbnailTask(MyvideoActivity myvideoActivity, ImageView imageView1, ImageView imageView2) {
        super();
        this.activity = myvideoActivity;
        this.thumbView = imageView1;
        this.container = imageView2;
    }

    @Override
    protected File doInBackground(String... params) {
        String videoPath = params[0];
        File videoFile = new File(videoPath);
        return videoFile;
    }

    @Override
    protected void onPostExecute(File file) {
        String absPath = file.getAbsolutePath();
        // Kind 1 is MediaStore's MINI_KIND thumbnail size.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(absPath, 1);

        // A null thumbnail leaves the image unchanged and the play icon hidden.
        if (thumbnail != null) {
            BitmapDrawable drawable = new BitmapDrawable(this.activity.getResources(), thumbnail);
            // The cache key is the absolute path, while bindHolder looks up video.getUrl(); cache
            // hits need the two to be equal.
            ThumbnailCache.getInstance().put(absPath, drawable);
            this.thumbView.setImageBitmap(thumbnail);
            this.container.setVisibility(View.VISIBLE);
        }

        super.onPostExecute(file);
    }
}
