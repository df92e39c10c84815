/*
 * Supplies image streams from the app's assets.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从assets读取图片
 */
public class ImageGetterFromAssets extends BaseImageGetter {

	public ImageGetterFromAssets(Context context) {
		super(context);
	}

	@Override
	protected InputStream open(String source) throws IOException {
		// source is a path inside assets. A missing file throws IOException, which getDrawable
		// turns into null.
		return context.getAssets().open(source);
	}
}
