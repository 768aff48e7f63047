/*
 * Single shared object pairing a time string with a long duration (default 0), created by the
 * first getInstance call and updated in place by its setters.
 */
package com.obvanix.sdk.mbi.entity;

public class MBIDuration {
	private static MBIDuration instance = null;

	private String time = null;
	private long duration = 0;

	private MBIDuration() {
	}

	public static MBIDuration getInstance() {
		if (instance == null) {
			instance = new MBIDuration();
		}
		return instance;

	}

	public long getDuration() {
		return duration;
	}

	public String getTime() {
		return time;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
