/*
 * Coordinates the multi-part download of one file. start() reads the saved byte ranges for the URL
 * from the database, or splits the length into new ones, and runs a DownloadPart for each on a
 * shared cached pool. The parts report through the shared byte counter, the cancelled flag and
 * checkAllFinished, which runs under this object's lock. cancel() and saveFile() handle removal
 * and moving the finished file. A length of -1 makes start, cancel and saveFile go straight to
 * their broadcasts.
 */
package com.mivevik.vda.download.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mivevik.vda.download.database.SqliteThreadDao;
import com.mivevik.vda.download.database.ThreadDao;
import com.mivevik.vda.download.entities.FileInfo;
import com.mivevik.vda.download.entities.ThreadInfo;
import com.mivevik.vda.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadTask {
    static final String TAG = LogUtil.tagFor(DownloadTask.class);

    /**
     * One cached pool is shared by every task and by the service's probe threads, so idle threads
     * are reused across downloads.
     */
    public static   ExecutorService executor = Executors.newCachedThreadPool();
    Context context;
    ThreadDao dao = null;
    FileInfo fileInfo;
    /**
     * Every part adds to it from its own thread, hence the atomic type.
     */
    final AtomicLong downloadedBytes = new AtomicLong();
    public boolean cancelled = false;
    private int mThreadCount = 1;
    private List mThreadList = null;

    public DownloadTask(Context context, FileInfo fileInfo, int threadCount) {
        this.context = context;
        this.fileInfo = fileInfo;
        this.mThreadCount = threadCount;
        dao = new SqliteThreadDao(context);
    }

    private void sendRemoveBroadcast() {

        Intent intent = new Intent("ACTION_REMOVE");
        intent.putExtra("fileInfo",fileInfo);
        context.sendBroadcast(intent);
    }

    private void sendSavedBroadcast() {
        LogUtil.logInfo(TAG,"ACTION_SAVED DELETE Task self:"+fileInfo.getId());
        Intent intent = new Intent("ACTION_SAVED");
        intent.putExtra("fileInfo",fileInfo);
        context.sendBroadcast(intent);
    }

    /**
     * Each part calls this as it completes. Only the call that sees every part's flag set deletes
     * the URL's saved ranges and broadcasts ACTION_FINISH, so rows left in the database mean the
     * download can resume.
     */
    final synchronized void checkAllFinished() {
        boolean allFinished = true;

        for (DownloadPart item : (List<DownloadPart>)mThreadList) {
            if(!item.completed){
                allFinished = false;
                break;
            }
        }

        //判断线程是否都执行完毕
        if(allFinished){
            //删除线程信息
            dao.deleteThreads(fileInfo.getUrl());
            //发送广播通知UI下载任务结束
            sendFinishBroadcast();
        }
    }

    private void sendFinishBroadcast() {
        Intent intent = new Intent("ACTION_FINISH");
        intent.putExtra("id",fileInfo.getId());
        context.sendBroadcast(intent);
    }

    /**
     * Holds the task's lock while the parts are started, so a part that completes early waits in
     * checkAllFinished until every part is listed.
     */
    public synchronized void start(){

        // A length of -1 comes from a failed probe; no parts run, and the UI is told the task
        // ended.
        if(fileInfo.getLength()==-1){
            sendFinishBroadcast();
            return;
        }

        //查询数据库的线程信息
        List threads = dao.queryThreads(fileInfo.getUrl());
        //如果数据库中没有线程信息,就按线程数创建新的线程信息
        if(threads.size() == 0){
            //获取每个线程下载的长度
            long len = fileInfo.getLength()/mThreadCount;
            // Split for 1001 bytes and 2 parts: len is 500, so part 0 gets the values 499 and 0
            // and part 1 gets 999 and 500. The last part's end is then raised to 1001, so the
            // leftover byte is covered.
            for(int i=0;i<mThreadCount;i++){
                ThreadInfo threadInfo = new ThreadInfo((i+1)*len-1, 0, i, len*i, fileInfo.getUrl());
                //如果循环到了最后一个线程
                if(i == mThreadCount -1){
                    threadInfo.setEnd(fileInfo.getLength());
                }
                threads.add(threadInfo);

                dao.insertThread(threadInfo);
            }
        }
        // The list is rebuilt on each start and is read by checkAllFinished and cancel.
        mThreadList = new ArrayList<>();
        //启动多个线程进行下载
        for (ThreadInfo item : (List<ThreadInfo>)threads) {
            DownloadPart thread = new DownloadPart(this,item);
            executor.execute(thread);
            //添加线程到集合中
            mThreadList.add(thread);
        }
        //发送广播告知UI界面下载任务开始
        Intent intent = new Intent("ACTION_START");
        intent.putExtra("fileInfo",fileInfo);
        context.sendBroadcast(intent);
    }

    public void saveFile(String srcDir ,String descDir ){
        LogUtil.logInfo(TAG,"ACTION_SAVED:"+fileInfo);

        if(fileInfo.getLength()==-1){
            sendSavedBroadcast();
            return;
        }

        // Both paths are checked against their directories before renameTo, so a name containing
        // ../ moves nothing.
        File fileSrc = new File(srcDir+File.separator+fileInfo.getFileName());
        File fileDesc = new File(descDir+File.separator+fileInfo.getFileName());
        if(!isInDir(new File(srcDir+File.separator), fileSrc)
                || !isInDir(new File(descDir+File.separator), fileDesc)){
            LogUtil.logInfo(TAG,"invalid file name:"+fileInfo.getFileName());
            return;
        }

        boolean result = fileSrc.renameTo(fileDesc);
        // A destination that already exists also counts as saved, so a repeated save still tells
        // the UI; if neither holds, nothing is broadcast.
        if(result || fileDesc.exists()){
            LogUtil.logInfo(TAG,"saved:"+fileDesc.getAbsolutePath());
            sendSavedBroadcast();
        }
    }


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

    public synchronized void cancel(){

        if(fileInfo.getLength()==-1){
            Log.i("avd_DownloadTask", "delete bug:sendRemoveBroadcast 1");
            sendRemoveBroadcast();
            return;
        }

        //删除线程信息
        dao.deleteThreads(fileInfo.getUrl());
        cancelled = true;
        for (DownloadPart item : (List<DownloadPart>)mThreadList) {
            item.interrupt();
        }

        Log.i("avd_DownloadTask", "delete bug:sendRemoveBroadcast 2");
        sendRemoveBroadcast();

    }
}
