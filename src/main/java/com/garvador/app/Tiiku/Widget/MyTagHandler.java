/*
 * Makes each image in parsed HTML clickable. When the img tag closes, the ImageSpan that Html has
 * just placed is found and a ClickableSpan is laid over the same character. A click opens
 * ImageActivity on the cached download when there is one, and otherwise on the original source.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import org.xml.sax.XMLReader;

import java.io.File;

/**
 * 题目中的图片可点击：点击后在ImageActivity中放大查看（网络图片用下载时缓存的文件）
 */
public class MyTagHandler implements Html.TagHandler {

	private final Context context;

	public MyTagHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// Html handles <img> itself and hands only its closing to the tag handler.
		if (opening || !"img".equalsIgnoreCase(tag)) {
			return;
		}
		int end = output.length();
		// Html puts the image in as one character at the end of the output, so the span is looked
		// for on the last character.
		ImageSpan[] images = output.getSpans(end - 1, end, ImageSpan.class);
		if (images.length == 0) {
			return;
		}
		// If several image spans cover that character, the last one is used.
		final String source = images[images.length - 1].getSource();
		output.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(context, ImageActivity.class);
				// Prefers the file ImageGetterFromHTTP saved. Otherwise the source itself is
				// passed as the data URI.
				File cached = ImageGetterFromHTTP.cacheFile(context, source);
				intent.setData(cached.exists() ? Uri.fromFile(cached) : Uri.parse(source));
				context.startActivity(intent);
			}
		}, end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
