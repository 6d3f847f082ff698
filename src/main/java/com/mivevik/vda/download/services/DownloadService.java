/*
 * Android service that takes download commands as intent actions and drives DownloadThread,
 * DownloadTask and the temp directory. Each command first recomputes the static download root and
 * temp path from preferences. Start probes files on the shared executor. Stop, remove, remove-all
 * and save act on tasks in the id-keyed map, which the handler fills once a probe reports back.
 */
package com.mivevik.vda.download.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.mivevik.vda.download.entities.FileInfo;
import com.mivevik.vda.util.AppPrefs;
import com.mivevik.vda.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/*
* 
* 多线程文件下载（服务Service）
*
*/
public class DownloadService extends Service {
	static final String TAG = LogUtil.tagFor(DownloadService.class);
	/**
	 * These are static so the worker classes read the paths directly; they stay empty until the
	 * first command with an action arrives.
	 */
	public static  String downloadRoot = "";
	public static  String tempDir = "";

	/**
	 * Keyed by file id and filled by DownloadHandler on the handler's thread.
	 */
	Map tasks = new LinkedHashMap();
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent!=null && intent.getAction()!=null){
			downloadRoot = AppPrefs.getDownloadDir(this);
			tempDir = downloadRoot+File.separator+"temp";
			//加载初始化子线程
			if("ACTION_START".equals(intent.getAction())){
				// A restart carries a list of files under fileInfos, otherwise a single fileInfo
				// is sent. Each file is probed by its own DownloadThread before any task exists
				// for it.
				boolean isRestart = intent.getBooleanExtra("isRestart", false);
				if(isRestart){
					ArrayList<FileInfo> arrayList = (ArrayList<FileInfo>) intent.getSerializableExtra("fileInfos");
					for (FileInfo item : arrayList) {
						DownloadTask.executor.execute(new DownloadThread(this,item));
					}
				}else{
					FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
					Log.i("test", "Start:"+fileInfo.toString());
					DownloadTask.executor.execute(new DownloadThread(this,fileInfo));
				}
			}else if ("ACTION_STOP".equals(intent.getAction())){
				ArrayList<FileInfo> arrayList = (ArrayList<FileInfo>) intent.getSerializableExtra("fileInfos");
				for (FileInfo item : arrayList) {
					
					Log.i("test", "Stop:"+item.toString());
					// Stopping only sets the flag; each part saves its progress when it next
					// checks it. A file still being probed has no task yet, so it is skipped.
					DownloadTask task = (DownloadTask) tasks.get(item.getId());
					if(task!=null)
						task.cancelled = true;
				}
			}else if ("ACTION_REMOVE".equals(intent.getAction())){
				FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
				Log.i("avd_DownloadService", "delete bug:"+fileInfo.toString());
				DownloadTask task = (DownloadTask) tasks.get(fileInfo.getId());
				
				
				 // The temp file is deleted before the task is cancelled. With no task, the
				 // ACTION_REMOVE broadcast is sent here, the same one cancel() sends.
				 File file = new File(tempDir, fileInfo.getFileName());
		         if (isInDir(new File(tempDir), file) && file.exists()) {
		             file.delete();
		         }
		         
		         if(task!=null){
		        	 Log.i("avd_DownloadService", "delete bug task.remove");
		        	 task.cancel();
		         }else{
		        	 Log.i("avd_DownloadService", "delete bug task.send broad cast");
		        	 Intent intent2 = new Intent("ACTION_REMOVE");
			         intent2.putExtra("fileInfo",fileInfo);
			         sendBroadcast(intent2);
		         }	 
			}else if ("ACTION_REMOVE_ALL".equals(intent.getAction())){
				Set<Integer> keys = (Set<Integer>) tasks.keySet();
				for (Integer key : keys) {
					DownloadTask task = (DownloadTask) tasks.get(key);
			        task.cancel();
				}
				
				// After every task is cancelled, each entry in the temp directory is deleted;
				// listFiles returns null if the directory does not exist.
				File workDir = new File(tempDir); 
				File[] files = workDir.listFiles();
				if(files!=null){
					for (File file : files) {
						file.delete();
					}
				}
			} else if("ACTION_SAVED".equals(intent.getAction())){
				FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");

				DownloadTask task = (DownloadTask) tasks.get(fileInfo.getId());
				LogUtil.logInfo(TAG,"ACTION_SAVED DELETE Service "+fileInfo.getId());
				if(task != null){
					LogUtil.logInfo(TAG,"ACTION_SAVED:"+fileInfo.toString());

					// Moves the finished file from the temp directory to the download root; a file
					// with no task is left in place.
					task.saveFile(tempDir,downloadRoot);
				}
			}
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that builds the
	 * service, and DownloadThread posts probed files to it.
	 */
	Handler handler = new DownloadHandler(this);

	private static boolean isInDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
