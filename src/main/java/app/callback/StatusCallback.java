package app.callback;

import java.io.File;

/**
 * ApkDownloadManager的下载状态回调
 */
public interface StatusCallback {
    // 等待
    void onCancel(int percent, String url);

    // 已连接
    void onError(int percent, String url);

    // 下载中
    void onStart(int percent, String url);

    // 暂停
    void onMessage(String url);

    // 完成
    void onFile(File file, String url);

    // 失败
    void onResultDetail(int code, String msg, String url);
}
