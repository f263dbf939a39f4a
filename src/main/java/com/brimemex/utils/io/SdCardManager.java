/*
 * Reads and copies pass through one stream copy that closes both streams. Writes go through
 * openForWriting, which creates the parent folders and then replaces the target file.
 */
package com.brimemex.utils.io;

import android.app.Activity;

import com.brimemex.utils.network.NoDataReceivedException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads, writes and copies files on external storage, given by full path. Missing parent folders
 * are created on writing.
 */
public class SdCardManager {

	Activity activity;

	public SdCardManager(Activity activity) {
		this.activity = activity;
	}

	public boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * Reads the file as UTF-8; gives null when it cannot be read.
	 */
	public String readFile(String path) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// copy closes the file stream when it is done, also after an error.
			copy(new FileInputStream(path), bytes);
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			LogCatManager.printLog(e);
			return null;
		}
	}

	/**
	 * Replaces the file's content with data, as UTF-8.
	 */
	public void writeTofile(String data, String path) throws IOException {
		OutputStream out = openForWriting(path);
		try {
			out.write(data.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * Copies the file at sourcePath to targetPath.
	 * 
	 * @throws NoDataReceivedException when the source file is missing or empty
	 */
	public void writeOnSdCard(String sourcePath, String targetPath) throws IOException, NoDataReceivedException {
		// File.length is 0 for a missing file too, so a missing file and an empty file both throw
		// here before the target is opened.
		if (new File(sourcePath).length() == 0) {
			throw new NoDataReceivedException("No data to copy from " + sourcePath);
		}
		// The source is opened before the target, so a source that cannot be opened leaves the
		// target untouched.
		copy(new FileInputStream(sourcePath), openForWriting(targetPath));
	}

	private OutputStream openForWriting(String path) throws IOException {
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// An existing file at path is truncated, not appended to.
		return new FileOutputStream(path);
	}

	/**
	 * Closes both streams.
	 */
	private void copy(InputStream in, OutputStream out) throws IOException {
		try {
			// Copied in 8 KB chunks, so a file of any size passes through without being held in
			// memory.
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
