package com.mivevik.videodownload;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivevik.vda.download.entities.FileInfo;
import com.mivevik.vda.download.services.DownloadService;
import com.hw.avi.R;

/**
 * The downloads list of the browser screen: MyApplication.downloads, each row with its file name,
 * percent and a remove button.
 */
class DownloadListAdapter extends BaseAdapter implements View.OnClickListener {
    final MainActivity activity;

    DownloadListAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the percent of download id. The finish report (100 with length -1) asks the service
     * to move the file into the download folder.
     */
    void updateProgress(int id, long finished, long length) {
        for (Object item : MyApplication.downloads) {
            FileInfo info = (FileInfo) item;
            if (info.getId() == id) {
                info.setFinished((int) finished);
                if (finished == 100 && length == -1) {
                    activity.startService(new Intent(activity, DownloadService.class)
                            .setAction("ACTION_SAVED").putExtra("fileInfo", info));
                }
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return MyApplication.downloads.size();
    }

    @Override
    public Object getItem(int position) {
        return MyApplication.downloads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.download_item, parent, false);
        }
        FileInfo info = (FileInfo) getItem(position);
        ((TextView) convertView.findViewById(R.id.download_name)).setText(info.getFileName());
        ((TextView) convertView.findViewById(R.id.download_progress)).setText(info.getFinished() + "%");
        View remove = convertView.findViewById(R.id.download_remove);
        remove.setTag(info);
        remove.setOnClickListener(this);
        return convertView;
    }

    /** A row's remove: the service deletes its temp file and the list drops it. */
    @Override
    public void onClick(View v) {
        activity.startService(new Intent(activity, DownloadService.class)
                .setAction("ACTION_REMOVE").putExtra("fileInfo", (FileInfo) v.getTag()));
    }
}
