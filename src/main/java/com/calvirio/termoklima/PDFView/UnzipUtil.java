/*
 * Extracts a zip archive into a folder and builds subfolders as needed. It stops with an
 * IOException at the first entry whose resolved path falls outside that folder, and entries
 * written before that stay on disk.
 */
package com.calvirio.termoklima.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Writes every entry of a zip file under a folder; an entry that would land outside it is
 * refused.
 */
public class UnzipUtil {

	private final String zipFile;
	private final String location;

	public UnzipUtil(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	public void unzip() throws IOException {
		File base = new File(location).getCanonicalFile();
		ZipFile zip = new ZipFile(zipFile);
		try {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				File target = new File(base, entry.getName()).getCanonicalFile();
				// Comparing canonical paths with a trailing separator rejects both ../ escapes and
				// sibling folders that share the prefix, such as base-old next to base.
				if (!target.getPath().startsWith(base.getPath() + File.separator)) {
					throw new IOException("Entry outside of target dir: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent folders are made even when the archive has no directory entry for them.
				target.getParentFile().mkdirs();
				InputStream input = zip.getInputStream(entry);
				OutputStream output = new FileOutputStream(target);
				byte[] buffer = new byte[4096];
				int count;
				while ((count = input.read(buffer)) != -1) {
					output.write(buffer, 0, count);
				}
				output.close();
				input.close();
			}
		} finally {
			zip.close();
		}
	}
}
