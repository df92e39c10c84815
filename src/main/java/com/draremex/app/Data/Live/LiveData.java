/*
 * Extends the stored Live entity with a paid-tier tag and a factory that copies a Live into a
 * LiveData under a given category id. The constructor passes its liveName and reason parameters to
 * the super constructor in swapped order. fromLive passes the frozen reason and the live name in
 * matching swapped positions, so the two must be changed together.
 */
package com.draremex.app.Data.Live;

import com.draremex.Data.Greenrobot.DraremexDao.Live;

import java.io.Serializable;

public class LiveData extends Live implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Always LIVE_FREE after construction, because neither constructor nor fromLive sets it.
	 */
	public LIVE_VIDEO_TYPE live_video_type = LIVE_VIDEO_TYPE.LIVE_FREE;

	public LiveData() {
		super();
	}

	public LiveData(Long liveId, Integer subjectId, String subjectName,
			Integer categoryId, String liveName, String reason, String speaker,
			Long startTime, Long endTime, String content, String playUrl,
			Integer type, Integer status, Integer isJoin, Integer joinNum) {
		super(liveId, subjectId, subjectName, categoryId, reason, liveName,
				speaker, startTime, endTime, content, playUrl, type, status,
				isJoin, joinNum);
	}

	public enum LIVE_VIDEO_TYPE {
		LIVE_FREE,
		LIVE_VIP,
		LIVE_SVIP,
		LIVE_1,
		LIVE_2,
		LIVE_3
	}

	public LIVE_VIDEO_TYPE getLive_video_type() {
		return live_video_type;
	}

	public void setLive_video_type(LIVE_VIDEO_TYPE live_video_type) {
		this.live_video_type = live_video_type;
	}

	/**
	 * The category id comes from the argument rather than from live, so the same Live can be filed
	 * under any category.
	 */
	public static LiveData fromLive(Live live, int categoryId) {
		LiveData liveData = new LiveData((long) live.getLiveId(), live.getSubjectId(),
				live.getSubjectName(), categoryId, live.getFrozenReason(),
				live.getLiveName(), live.getSpeaker(), live.getStartTime(),
				live.getEndTime(), live.getContent(), live.getPlayUrl(),
				live.getType(), live.getStatus(), live.getIsJoin(),
				live.getJoinNum());

		return liveData;
	}

}
