package com.draremex.Data.Server;

/**
 * 科目 视频 观看历史
 *
 */
public class GoodSubjectWatchLogData {

}
