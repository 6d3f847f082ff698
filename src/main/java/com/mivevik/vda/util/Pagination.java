package com.mivevik.vda.util;

/**
 * split() fills a new Pagination and leaves the receiver's fields untouched.
 */
public class Pagination {

	/*
	 * 如果 总长度 - 页数*buffer 不能被整除， 将每页上的 buffer 调整到和最末尾的buffer 再尽量接近
	 */
	public int remainder = 0;

	public int pageCount = 0; // 页数

	public Pagination split(int max, int buffer, int pageheader) {
		Pagination p = new Pagination();
		// There is always at least one page, even for a total of zero or below half a buffer.
		if (max % buffer == 0) {
			p.pageCount = Math.max(max / buffer, 1);

		} else {
			int remainder = max % buffer;
			if (remainder >= (buffer / 2)) {
				p.pageCount = (max / buffer) + 1;
				buffer = buffer - ((buffer - remainder) / p.pageCount);
			} else {
				p.pageCount = Math.max(max / buffer, 1);
				// Example: max 100, buffer 30 gives 3 pages, buffer 33; pageheader 3 then gives
				// remainder 33 - 12/3 = 29.
				buffer += remainder / p.pageCount;
			}

		}
		p.remainder = buffer - ((p.pageCount + 1) * pageheader / p.pageCount);
		return p;
	}

}
