package app.callback;

import java.io.File;

/**
 * DownloadHelper和ApkDownloadManager的下载状态回调
 */
public interface DownloadCallback {
    // 等待
    void onPending(int percent, String url);

    // 已连接
    void onConnected(int percent, String url);

    // 下载中
    void onProgress(int percent, String url);

    // 暂停
    void onPaused(String url);

    // 完成
    void onCompleted(File file, String url);

    // 失败
    void onError(int code, String msg, String url);
}
