/*
 * Downloads one byte range of a file on the shared executor and writes it into the temp file at
 * the matching offset. Each part resumes from its saved start plus its finished count, adds its
 * bytes to the task's shared counter, and broadcasts the file-wide percentage at most every 1.5
 * seconds. It polls the task's cancelled flag after each buffer and stores its progress through
 * the task's dao when stopped or on error. The last part to finish, under the task lock, lets the
 * task clear the saved rows and announce completion.
 */
package com.mivevik.vda.download.services;

import android.content.Intent;
import android.util.Log;

import com.mivevik.vda.download.entities.ThreadInfo;
import com.mivevik.vda.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadPart extends Thread {
        final DownloadTask task;
        //线程信息
        private ThreadInfo threadInfo = null;
        //标识线程是否执行完毕
        public boolean completed = false;
        public DownloadPart(DownloadTask task, ThreadInfo threadInfo) {
            super();
            this.task = task;
            this.threadInfo = threadInfo;
        }
        @Override
        public void run () {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            InputStream inputStream = null;
            Log.i(DownloadTask.TAG, "run");

            try {
                URL url = new URL(threadInfo.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(3000);
                conn.setRequestMethod("GET");
                //设置下载位置
                long start = threadInfo.getStart() + threadInfo.getFinished();
                LogUtil.logInfo(DownloadTask.TAG,"mThreadInfo.getStart() + mThreadInfo.getFinished() "+start);
                // Resuming asks only for the unread tail: a part with start 500, end 999 and 120
                // bytes finished sends bytes=620-999, and the file pointer is moved to 620 below
                // so the bytes land in place.
                conn.setRequestProperty("Range", "bytes="+start
                        +"-" + threadInfo.getEnd());
                //设置文件的保存位置
                File file = new File(DownloadService.tempDir, task.fileInfo.getFileName());
                // The canonical-path check rejects a file name that would resolve outside the temp
                // directory, such as one containing ../, before the file is opened.
                if(!isInDir(new File(DownloadService.tempDir), file)) {
                    throw new IOException("Invalid file name: " + task.fileInfo.getFileName());
                }
                // Mode rwd writes each buffer's content to the storage device synchronously, so
                // saved progress does not run ahead of the bytes on disk.
                raf = new RandomAccessFile(file, "rwd");
                raf.seek(start);

                Intent intent = new Intent("ACTION_UPDATE");
                // Bytes finished in an earlier run are counted once here, so the shared total and
                // the percentage include them.
                task.downloadedBytes.addAndGet(threadInfo.getFinished());
                //开始下载
                if(conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                    //读取数据
                    inputStream = conn.getInputStream();
                    byte[] buffer = new byte[1024*4];
                    int len = -1;
                    long time = System.currentTimeMillis();
                    while((len=inputStream.read(buffer)) != -1) {
                        //写入文件
                        raf.write(buffer, 0, len);
                        //把下载进度发送广播给Activity
                        task.downloadedBytes.addAndGet(len);
                        threadInfo.setFinished(threadInfo.getFinished() + len);
                        // Broadcasts at most once every 1500 ms rather than once per 4 KB buffer.
                        if(System.currentTimeMillis() - time > 1500) {
                            time = System.currentTimeMillis();
                            intent.putExtra("length", task.fileInfo.getLength());
                            intent.putExtra("id", task.fileInfo.getId());
                            // This is an integer percentage over all parts: 250 of 1000 bytes
                            // gives 25. Multiplying before dividing keeps it from rounding to 0.
                            intent.putExtra("finished", task.downloadedBytes.get()*100 / task.fileInfo.getLength());
                            task.context.sendBroadcast(intent);
                        }
                        //在下载暂停时，保存下载进度
                        if(task.cancelled) {
                            //更新数据库中的下载信息
                            task.dao.updateProgress(threadInfo.getUrl(), threadInfo.getId(),
                                    threadInfo.getFinished());
                            // Returning here leaves completed false, so a paused task never
                            // reaches the finish path; the finally block still closes the stream,
                            // the file and the connection.
                            return;
                        }

                    }
                    // The flag is set and checked under the task's lock, so only the part that
                    // sees all parts completed clears the database and broadcasts the finish.
                    synchronized (task) {
                        //标识线程执行完毕
                        completed = true;
                        task.checkAllFinished();
                    }
                }
            }catch(Exception e) {
                e.printStackTrace();
                // A failed part saves its progress and stops the others, as a pause does, and the
                // UI marks the download paused, so the next resume restarts it.
                task.dao.updateProgress(threadInfo.getUrl(), threadInfo.getId(), threadInfo.getFinished());
                task.cancelled = true;
                Intent stopped = new Intent("ACTION_STOP");
                stopped.putExtra("id", task.fileInfo.getId());
                task.context.sendBroadcast(stopped);
            }finally{
                try {
                    if(inputStream != null) {
                        inputStream.close();
                    }
                    if(raf != null) {
                        raf.close();
                    }
                    if(conn != null) {
                        conn.disconnect();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        /**
         * The trailing separator stops a sibling such as temp2 from passing as inside temp,
         * because /x/temp2/a starts with /x/temp but not with /x/temp/. Any IOException counts as
         * outside.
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
