/*
 * FileOpener that opens files by path from the file system; open hands the given path straight to
 * FileInputStream, so a relative path resolves against the process working directory and a missing
 * file raises FileNotFoundException.
 */
package com.syvadex.framework.impl;

import android.content.res.AssetManager;
import android.os.Environment;

import com.syvadex.framework.FileOpener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileLoader implements FileOpener {
	private AssetManager assets;
	private String externalRoot;

	public FileLoader(AssetManager assets) {
		this.assets = assets;
		this.externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	@Override
	public final InputStream open(String file) throws FileNotFoundException {
		return new FileInputStream(file);
	}

}
