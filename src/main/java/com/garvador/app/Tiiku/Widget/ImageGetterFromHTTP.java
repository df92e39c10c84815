/*
 * Returns an empty LevelListDrawable at once and downloads the picture on an AsyncTask. When the
 * download finishes, it adds the scaled picture as level 1, resizes the placeholder and re-sets
 * the TextView's text so the layout picks up the new size. Each download is also written as PNG to
 * a cache file that MyTagHandler opens when the image is tapped.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.widget.TextView;

import com.draremex.app.Data.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 从网络读取图片：先返回空白占位，下载完成后换上图片并刷新TextView；图片另存一份到缓存，供放大查看
 */
public class ImageGetterFromHTTP extends BaseImageGetter {

	private final TextView textView;

	public ImageGetterFromHTTP(Context context, TextView textView) {
		super(context);
		this.textView = textView;
	}

	/** Where the picture of a URL is kept once downloaded. */
	static File cacheFile(Context context, String url) {
		return new File(context.getCacheDir(), MD5.string2MD5(url) + ".png");
	}

	@Override
	public Drawable getDrawable(String source) {
		final LevelListDrawable placeholder = new LevelListDrawable();
		// Zero bounds keep the text from reserving space until the picture arrives.
		placeholder.setBounds(0, 0, 0, 0);
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... params) {
				try {
					InputStream in = new URL(params[0]).openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// The cache copy is written before the bitmap is returned, so the file exists
					// by the time the picture appears.
					FileOutputStream out = new FileOutputStream(cacheFile(context, params[0]));
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					return bitmap;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				Drawable drawable = toDrawable(bitmap);
				if (drawable != null) {
					// The placeholder starts with no levels. Adding level 1 and switching to it
					// makes it draw the picture at the picture's bounds.
					placeholder.addLevel(1, 1, drawable);
					placeholder.setBounds(drawable.getBounds());
					placeholder.setLevel(1);
					// Setting the same text again makes the TextView lay out and draw again, now
					// with the placeholder's new size.
					textView.setText(textView.getText());
				}
			}
		}.execute(source);
		return placeholder;
	}
}
