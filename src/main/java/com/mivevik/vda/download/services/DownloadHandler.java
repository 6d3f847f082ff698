/*
 * Turns a probed file into a running download on the service's handler thread. On message 0 it
 * builds a two-part DownloadTask, starts it and records it in the service's map under the file id,
 * where later commands look it up.
 */
package com.mivevik.vda.download.services;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivevik.vda.download.entities.FileInfo;

/**
 * 消息处理类
 */
class DownloadHandler extends Handler {
        final DownloadService service;

        DownloadHandler(DownloadService service) {
            this.service = service;
        }
        @Override
        public void handleMessage(Message msg){
            switch(msg.what){
                case 0:
                    FileInfo fileInfo = (FileInfo) msg.obj;
                    Log.i(DownloadService.TAG, "Init:"+fileInfo);

                    // The 2 is the part count that start() splits the byte ranges by; a length of
                    // -1 makes start() broadcast finish at once instead.
                    DownloadTask task = new DownloadTask(service,fileInfo,2);
                    task.start();
                    service.tasks.put(fileInfo.getId(),task);
                    break;
            }
        }
    }
