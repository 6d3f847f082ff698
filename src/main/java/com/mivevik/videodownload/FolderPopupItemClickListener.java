/*
 * Folder picker row handler for MyvideoActivity. It shows the picked folder, stores it as the
 * display download directory, reloads the video list with a new MyVideoLoadTask, then closes the
 * popup.
 */
package com.mivevik.videodownload;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.mivevik.vda.util.AppPrefs;

import java.util.ArrayList;

class FolderPopupItemClickListener implements AdapterView.OnItemClickListener {
   final MyvideoActivity activity;
   final ArrayList list;
   final PopupWindow window;

   FolderPopupItemClickListener(MyvideoActivity activity, ArrayList list, PopupWindow window) {
      this.activity = activity;
      this.list = list;
      this.window = window;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // position indexes list directly, so list must hold folder strings in the same order as the
      // popup's rows.
      String folder = (String)this.list.get(position);
      this.activity.folderText.setText(folder);
      AppPrefs.setDisplayDownloadDir(this.activity, folder);
      (new MyVideoLoadTask(this.activity)).execute(101);
      this.window.dismiss();
   }
}
