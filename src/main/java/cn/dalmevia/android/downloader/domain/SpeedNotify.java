/*
 * Carries a total download speed string to observers; the constructor and the setter both pass the
 * value through StringUtils.formatDecimal with 1, whether given a string or a double.
 */
package cn.dalmevia.android.downloader.domain;

import com.draremex.app.Data.utils.StringUtils;

public class SpeedNotify {

	/**
	 * 总速度字符串
	 */
	private String totulSpeed;

	public SpeedNotify() {
		super();
	}

	public SpeedNotify(String totulSpeed) {
		super();
		this.totulSpeed = StringUtils.formatDecimal(totulSpeed, 1);
	}

	public String getTotulSpeed() {
		return totulSpeed;
	}

	public void setTotulSpeed(double totulSpeed) {
		this.totulSpeed = StringUtils.formatDecimal(totulSpeed, 1);
	}

}
