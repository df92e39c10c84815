package com.draremex.app.Video.callback;

/**
 * 回调通知, 用户操作选中或取消选中课程
 *
 */
public interface OnSelectCountChangeListener {
	/**
	 * 回调
	 * @param selectCount 用户选中的课程数量
	 * @param allCount 允许被选中的课程总数
	 */
	void onSelectCountChanged(int selectCount, int allCount);
}
