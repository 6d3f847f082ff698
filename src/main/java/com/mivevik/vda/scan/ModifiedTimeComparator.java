package com.mivevik.vda.scan;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first by their last-modified time, so the loader's limit keeps the newest.
 */
public class ModifiedTimeComparator implements Comparator<File> {
	final VideoFileLoader loader;

	public ModifiedTimeComparator(VideoFileLoader loader) {
		this.loader = loader;
	}

	@Override
	public int compare(File f1, File f2) {
		return Long.compare(f2.lastModified(), f1.lastModified());
	}
}
