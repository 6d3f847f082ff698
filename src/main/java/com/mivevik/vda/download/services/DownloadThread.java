/*
 * Probes one file before its download task exists. It sends a GET, takes the content length from a
 * 200 response, and when that length is positive creates the temp directory and a temp file
 * preallocated to that size. The length, or -1 on any exception, is stored on the FileInfo, which
 * is then posted as message 0 to the service's handler so the task can be created.
 */
package com.mivevik.vda.download.services;

import android.util.Log;

import com.mivevik.vda.download.entities.FileInfo;
import com.mivevik.vda.util.AppPrefs;
import com.mivevik.vda.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadThread extends Thread {
        final DownloadService service;
        private FileInfo fileInfo = null;
        public DownloadThread(DownloadService service, FileInfo fileInfo) {
            super();
            this.service = service;
            this.fileInfo = fileInfo;
        }
        @Override
        public void run () {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            try{
                URL url = new URL(fileInfo.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(3000);
                conn.setRequestMethod("GET");
                //获得文件的长度
                int length = -1;
                // Only a 200 response yields a length; any other status, or a server that sends no
                // length, leaves -1.
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    length = conn.getContentLength();
                    LogUtil.logInfo(DownloadService.TAG,"VIDEO_LENGTH "+length
                            + " size:" + AppPrefs.formatSize(length)
                            +" info:"+fileInfo);
                }

                //长度未知时不创建文件，仍交给下载任务处理
                if(length > 0) {
                    // For 0 or -1 no file is made, but the length is still passed on, and -1 makes
                    // the task skip straight to its broadcasts.
                    File dir = new File(DownloadService.tempDir);
                    if(!dir.exists()) {//判断文件夹是否存在，如果不存在则创建文件夹
                        dir.mkdirs();
                    }
                    //创建文件
                    File file = new File(dir, fileInfo.getFileName());
                    if(!isInDir(dir, file)) {
                        throw new IOException("Invalid file name: " + fileInfo.getFileName());
                    }
                    raf = new RandomAccessFile(file, "rwd");
                    // Preallocating the full size lets each part seek to its own range and write
                    // there in any order.
                    raf.setLength(length);
                }

                // Set on the same object that is posted, so the handler receives the probed
                // length.
                fileInfo.setLength(length);
                Log.i(DownloadService.TAG, "obtainMessage");

                //通知Service创建下载任务
                service.handler.obtainMessage(0, fileInfo).sendToTarget();
            }catch (Exception e) {
                // Any failure is passed on as an unknown length, so the UI reports the file as
                // unusable.
                e.printStackTrace();
                fileInfo.setLength(-1);
                service.handler.obtainMessage(0, fileInfo).sendToTarget();
            }finally{
                try{
                    if(raf != null) {
                        raf.close();
                    }
                    if(conn != null) {
                        conn.disconnect();
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Same canonical-path containment test as in the other download classes: a resolved path
         * must start with the directory plus a separator.
         */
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
