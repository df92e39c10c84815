/*
 * Shows an image read from the content URI in the launching Intent and lets the user pinch-zoom it
 * through a PhotoViewAttacher. The matrix listener stores the displayed rectangle's left edge in a
 * static field. The tap listener reads that field to choose between resetting the zoom and
 * closing. Back and tap both close the activity with no transition animation.
 */
package com.garvador.app.Tiiku.Widget;

import android.app.Activity;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvador.app.Ministudy.Tiiku.View.DataView.R;

import java.io.FileNotFoundException;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageActivity extends Activity {

	private PhotoViewAttacher mAttacher;
	private TextView mCurrMatrixTv;
	private ImageView mImageView;
	/**
	 * Left edge of the displayed image rect, updated on each matrix change; negative means the
	 * image reaches past the view's left side. Being static, it is shared by instances and keeps
	 * its last value until the next matrix change.
	 */
	private static float left = 0f;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_activity);

		mImageView = (ImageView) findViewById(R.id.iv_photo);

		Uri uri = getIntent().getData();
		Drawable d = null;
		try {
			// If the stream cannot be opened, d stays null and the view gets no image, but the
			// attacher is still set up.
			d = Drawable.createFromStream(
					getContentResolver().openInputStream(uri), null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		mImageView.setImageDrawable(d);

		mAttacher = new PhotoViewAttacher(mImageView);

		mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
		mAttacher.setOnPhotoTapListener(new PhotoTapListener());
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back finishes without animation and returns false; every other key gets the default
		// handling.
		if (keyCode == event.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(0, 0);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private class MatrixChangeListener implements
			PhotoViewAttacher.OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {
			// For example, a fitted image has left 0 or more, while one zoomed to 2x and panned
			// toward its right half has a negative left.
			left = rect.left;
		}
	}


	private class PhotoTapListener implements
			PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {

			// While zoomed in and panned, a tap resets the zoom instead of closing
			if (left < 0) {
				mAttacher.setScale(1.0f);
			} else {
				ImageActivity.this.finish();
				overridePendingTransition(0, 0);
			}

		}
	}
}
