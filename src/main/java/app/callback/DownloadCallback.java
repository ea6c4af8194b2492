package app.callback;

import java.io.File;

/**
 * DownloadHelper的下载回调
 */
public interface DownloadCallback {
    void onPending(int percent, String url);

    void onConnected(int percent, String url);

    void onProgress(int percent, String url);

    void onPaused(String url);

    void onCompleted(File file, String url);

    void onError(int code, String msg, String url);
}
