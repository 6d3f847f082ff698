package com.mivevik.vda.download.database;

import com.mivevik.vda.download.entities.ThreadInfo;

import java.util.List;

/**
 * 线程数据库操作的接口类
 * 
 */
public interface ThreadDao {
	/**插入线程信息*/
	public void insertThread(ThreadInfo threadInfo);
	
	/**删除线程信息*/
	public void deleteThreads(String url);
	
	/**更新线程信息*/
	public void updateProgress(String url,int thread_id,long finished);
	
	/**查询文件的线程信息*/
	public List queryThreads(String url);
}
