/*
 * A shared instance draws four random characters from CHARS onto a 160×60 white bitmap, each in
 * its own colour and at a jittered height. It keeps the text so getCode can check input against
 * the most recent image.
 */
package com.draremex.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：createBitmap 生成新的四位验证码并画成图片，getCode 返回最近一次的验证码
 */
public class Code {

	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	/**
	 * Created lazily on first use. Because every caller shares it, getCode returns the code from
	 * whichever createBitmap ran last, and null before the first one.
	 */
	private static Code instance;
	private final Random random = new Random();
	private String code;

	public static Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		// This replaces the code before drawing, so any earlier image no longer matches getCode.
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(160, 60, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(40);
		paint.setFakeBoldText(true);
		for (int i = 0; i < code.length(); i++) {
			// Each channel is 0 to 149, which keeps the characters dark on the white background.
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// The x positions are 15, 50, 85 and 120, and the baseline varies from 45 to 54.
			canvas.drawText(String.valueOf(code.charAt(i)), 15 + i * 35, 45 + random.nextInt(10), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}
}
