/*
 * Supplies image streams from file paths on storage.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从存储卡的文件路径读取图片
 */
public class ImageGetterFromSDCard extends BaseImageGetter {

	public ImageGetterFromSDCard(Context context) {
		super(context);
	}

	@Override
	protected InputStream open(String source) throws IOException {
		// source is used as a file path. A missing file throws FileNotFoundException, which
		// getDrawable turns into null.
		return new FileInputStream(source);
	}
}
