package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

/**
 * Stand-in for Vitamio's VideoView (the video renderer is not rebuilt). It takes a URI, reports
 * prepared, advances its position with the clock (times the playback speed) while playing, seeks,
 * pauses, and reports completion at its duration. Once prepared it reports the end of buffering, as
 * the real player does when the first data is in. Nothing is decoded; every video lasts
 * {@link #duration} milliseconds.
 */
public class VideoView extends View {

	/** Length of every video the stand-in plays, in milliseconds. */
	public static long duration = 10 * 60 * 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final MediaPlayer mediaPlayer = new MediaPlayer(this);
	private Uri uri;
	private boolean prepared;
	private boolean playing;
	private long position;
	private long startedAt;
	private float speed = 1f;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
	private MediaPlayer.OnInfoListener onInfoListener;

	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			if (playing && getCurrentPosition() >= duration) {
				position = duration;
				playing = false;
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(mediaPlayer);
				}
			}
		}
	};

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoURI(Uri uri) {
		this.uri = uri;
		prepared = false;
		playing = false;
		position = 0;
		handler.post(new Runnable() {
			@Override
			public void run() {
				prepared = true;
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(mediaPlayer);
				}
				if (onInfoListener != null) {
					onInfoListener.onInfo(mediaPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
				}
				if (playing) {
					startedAt = SystemClock.uptimeMillis();
					scheduleCompletion();
				}
			}
		});
	}

	public void start() {
		if (uri == null || playing) {
			return;
		}
		playing = true;
		startedAt = SystemClock.uptimeMillis();
		if (prepared) {
			scheduleCompletion();
		}
	}

	public void pause() {
		if (playing) {
			position = getCurrentPosition();
			playing = false;
			handler.removeCallbacks(completion);
		}
	}

	public void stopPlayback() {
		pause();
		uri = null;
		prepared = false;
		position = 0;
	}

	public boolean isPlaying() {
		return playing;
	}

	public long getCurrentPosition() {
		if (playing && prepared) {
			long now = position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
			return Math.min(now, duration);
		}
		return position;
	}

	public long getDuration() {
		return duration;
	}

	public void seekTo(long msec) {
		position = Math.max(0, Math.min(msec, duration));
		startedAt = SystemClock.uptimeMillis();
		if (playing && prepared) {
			scheduleCompletion();
		}
		if (onSeekCompleteListener != null) {
			// Seek completion is reported synchronously inside seekTo here, where the library's
			// player reports it later, once the seek is done.
			onSeekCompleteListener.onSeekComplete(mediaPlayer);
		}
	}

	public void setPlaybackSpeed(float speed) {
		position = getCurrentPosition();
		startedAt = SystemClock.uptimeMillis();
		this.speed = speed;
		if (playing && prepared) {
			scheduleCompletion();
		}
	}

	/**
	 * The quality setting is ignored here.
	 */
	public void setVideoQuality(int quality) {
	}

	public int getBufferPercentage() {
		return uri == null ? 0 : 100;
	}

	private void scheduleCompletion() {
		handler.removeCallbacks(completion);
		handler.postDelayed(completion, (long) ((duration - position) / speed) + 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		onSeekCompleteListener = l;
	}

	/**
	 * The error listener is dropped here, so no error is ever reported, unlike the library's view,
	 * which calls it when playback fails.
	 */
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
	}

	/**
	 * Buffering updates are never sent here; getBufferPercentage gives 100 as soon as a URI is
	 * set.
	 */
	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfoListener = l;
	}
}
