package io.vov.vitamio;

import io.vov.vitamio.widget.VideoView;

/**
 * Stand-in for Vitamio's MediaPlayer (the video renderer is not rebuilt): it answers for the
 * stand-in VideoView that owns it. Nothing is decoded.
 */
public class MediaPlayer {

	public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_NOT_SEEKABLE = 801;

	private final VideoView videoView;

	/**
	 * Built from the owning view here, with every call forwarded to it; the library's player is
	 * built from a Context and decodes media itself.
	 */
	public MediaPlayer(VideoView videoView) {
		this.videoView = videoView;
	}

	public long getDuration() {
		return videoView.getDuration();
	}

	public void setPlaybackSpeed(float speed) {
		videoView.setPlaybackSpeed(speed);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}
}
