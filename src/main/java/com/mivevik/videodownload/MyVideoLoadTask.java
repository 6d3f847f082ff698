/*
 * Loads or refreshes the video list off the main thread, then reconfigures the recycler view on
 * the main thread. The first parameter chooses the work, and onPostExecute stops the refresh
 * spinner and reattaches the adapter.
 */
package com.mivevik.videodownload;

import android.os.AsyncTask;

class MyVideoLoadTask extends AsyncTask<Integer, Integer, Void> {
    final MyvideoActivity activity;

    MyVideoLoadTask(MyvideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        // 100 points videos at the store's own file list, not a copy; 101 calls refreshList; other
        // codes do nothing.
        if (params[0] == 100) {
            this.activity.videos = this.activity.videoStore.filelist;
        } else if (params[0] == 101) {
            this.activity.refreshList();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.activity.refreshLayout.setRefreshing(false);
        // View mode 0 gets gridConfig.pageCount columns; any other mode gets one.
        int spanCount = 1;
        if (this.activity.viewMode == 0) {
            spanCount = this.activity.gridConfig.pageCount;
        }
        this.activity.layoutManager.setSpanCount(spanCount);
        this.activity.recyclerView.setAdapter(this.activity.adapter);
        this.activity.updateViews();
        super.onPostExecute(result);
    }
}
