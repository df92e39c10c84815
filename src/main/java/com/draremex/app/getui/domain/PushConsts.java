/*
 * Command codes for push payloads; 1 in a payload's a field makes the receiver upload its log.
 */
package com.draremex.app.getui.domain;

public class PushConsts {

    // 上传日志
    public static final int PUSH_UPLOAD_LOG = 1;
}
