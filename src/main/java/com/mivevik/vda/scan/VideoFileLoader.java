/*
 * Runs on its own thread to list the files in the configured download folder, sort them with
 * ModifiedTimeComparator, and turn up to a limit of them into VideoInfo records. The result goes
 * back to the Handler's thread as message code 1 carrying the list.
 */
package com.mivevik.vda.scan;

import android.content.Context;
import android.os.Handler;

import com.mivevik.vda.util.AppPrefs;
import com.mivevik.vda.util.LogUtil;
import com.mivevik.vda.model.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class VideoFileLoader extends Thread {
	private static final String tag = LogUtil.tagFor(VideoFileLoader.class);
	Context context;
	int limit;
	Handler handler;

	public VideoFileLoader(Context context, int limit, Handler handler) {
		super();
		this.context = context;
		this.limit = limit;
		this.handler = handler;
	}

	@Override
	public void run() {

		String loc = AppPrefs.getDownloadDir(context);
		File dir = new File(loc);
		File[] filelist = dir.listFiles();
		ArrayList<VideoInfo> videolist = new ArrayList<VideoInfo>();
		if (filelist != null) {
			Arrays.sort(filelist, new ModifiedTimeComparator(this));
			// The limit counts array entries, so subdirectories among the first limit entries use
			// up slots without being added.
			for (int i = 0; i < filelist.length && i < limit; i++) {
				File f = filelist[i];
				if (f.isFile()) {
					VideoInfo vi = new VideoInfo(f.getName(), f.getAbsolutePath(), f.lastModified() + "",
							f.getParent(), AppPrefs.formatSize(f.length()));
					videolist.add(vi);
				}
			}
		}
		handler.obtainMessage(1, videolist).sendToTarget();

	}

}
