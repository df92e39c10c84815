/*
 * Download callback that calls onRefreshUI on every lifecycle event, such as start, waiting,
 * loading, cancel, success and failure. The userTag field identifies which UI element that refresh
 * is for. For start, waiting, loading and cancel, the refresh runs before the base class handler.
 * For success and failure, the base handler is not called at all.
 */
package com.draremex.app.download;

import com.draremex.app.Data.download.callback.AbstractCallback;

public abstract class AbstractDownloadCallback extends AbstractCallback {

    /**
     * 需要刷新的UI的Tag
     */
    private Object userTag;

    public AbstractDownloadCallback(Object userTag) {
        super();
        this.userTag = userTag;
    }

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }

    @Override
    public void onStart() {
        // The UI is refreshed first, then the base class handles the event.
        onRefreshUI();

        super.onStart();
    }

    @Override
    public void onWaiting() {
        onRefreshUI();
        super.onWaiting();
    }

    @Override
    public void onLoading() {
        onRefreshUI();
        super.onLoading();
    }

    @Override
    public void onCancelled() {
        onRefreshUI();
        super.onCancelled();
    }

    @Override
    public void onSuccess() {
        onRefreshUI();
    }

    @Override
    public void onFailure(Exception e, String msg) {
        onRefreshUI();
    }

    /**
     * 注意：onFailure时也会执行
     */
    public abstract void onRefreshUI();

}
