/*
 * Serializable record of one download, passed in Intent extras between the service, its worker
 * threads and broadcast receivers. It carries the file's id, name, URL, total length and finished
 * count, plus two flags. Length is filled in after the server is probed, and -1 means the size
 * could not be learned.
 */
package com.mivevik.vda.download.entities;

import java.io.Serializable;

/**
 * 文件信息封装
 * 
 * 文件ID（id）
 * 文件的名称（fileName）
 * 文件的长度（length）
 * 文件的URL（url）
 * 下载的进度（finished）
 * 
 *
 */
public class FileInfo implements Serializable{
	/**
	 * Defaults to true for every new object, whichever constructor builds it.
	 */
	private boolean isShow = true;
		
	public boolean getIsShow() {
		return isShow;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * Starts false, and the full constructor sets it to false again.
	 */
	private boolean isDownload = false;
	
	public boolean getIsDownload() {
		return isDownload;
	}

	public void setIsDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	/**文件的ID*/
	private int id;
	/**文件的名称*/
	private String fileName;
	/**文件的长度*/
	private long length;
	/**文件的URL*/
	private String url;
	/**下载的进度*/
	private long finished;
	
	public void setLength(long length) {
		this.length = length;
	}

	public FileInfo(){
		
	}
	
	/**
	 * Arguments come in the order name, finished, id, length, url, which is not field order, so
	 * callers passing the two longs must keep finished before length.
	 */
	public FileInfo(String fileName, long finished, int id, long length, String url) {
		super();
		this.fileName = fileName;
		this.finished = finished;
		this.id = id;
		this.length = length;
		this.url = url;
		this.isDownload = false;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFinished() {
		return finished;
	}

	public int getId() {
		return id;
	}

	public long getLength() {
		return length;
	}

	public String getUrl() {
		return url;
	}
	
	public void setFinished(int finished) {
		this.finished = finished;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "FileInfo{" +
				"fileName='" + fileName + '\'' +
				", id=" + id +
				", url='" + url + '\'' +
				", length=" + length +
				", finished=" + finished +
				'}';
	}
}
