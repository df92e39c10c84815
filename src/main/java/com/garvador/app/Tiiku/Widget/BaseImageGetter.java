/*
 * The shared half of the Html.ImageGetter classes. getDrawable asks open for a stream, decodes it,
 * and sizes it through toDrawable. Subclasses override open to supply the source.
 * ImageGetterFromHTTP reuses toDrawable after its own asynchronous download.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片获取基类：子类给出图片的输入流，这里解码并按最大宽度缩放
 */
public class BaseImageGetter implements Html.ImageGetter {

	protected Context context;
	/**
	 * 0, the default, means no limit: toDrawable scales only when this is positive.
	 */
	protected int maxImageWidth;

	public BaseImageGetter(Context context) {
		this.context = context;
	}

	public void setMaxImageWidth(int maxImageWidth) {
		this.maxImageWidth = maxImageWidth;
	}

	@Override
	public Drawable getDrawable(String source) {
		try {
			InputStream in = open(source);
			// A null stream means open has no source, so no image is shown.
			if (in == null) {
				return null;
			}
			// decodeStream returns null for data it cannot decode, and toDrawable passes that null
			// through.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return toDrawable(bitmap);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 图片的输入流；基类没有来源
	 */
	protected InputStream open(String source) throws IOException {
		return null;
	}

	/**
	 * 位图转为Drawable，宽度超过最大宽度时等比缩小
	 */
	protected Drawable toDrawable(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (maxImageWidth > 0 && w > maxImageWidth) {
			// The multiply comes before the divide to keep integer precision. For example, 800×600
			// with a maximum of 400 gives 600*400/800 = 300, so the image is 400×300.
			h = h * maxImageWidth / w;
			w = maxImageWidth;
		}
		drawable.setBounds(0, 0, w, h);
		return drawable;
	}
}
