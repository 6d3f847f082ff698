package com.mivevik.vda.download.entities;

/**
 * 线程信息封装: one part of a download, the byte range start..end of the file at url, of which
 * finished bytes are saved.
 */
public class ThreadInfo {
	private int id;
	private String url;
	private long start;
	private long end;
	private long finished;

	public ThreadInfo(long end, long finished, int id, long start, String url) {
		this.end = end;
		this.finished = finished;
		this.id = id;
		this.start = start;
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public long getFinished() {
		return finished;
	}

	public void setFinished(long finished) {
		this.finished = finished;
	}
}
