/*
 * Shared downloader built on FileDownloader that fetches one URL into a directory and forwards
 * each lifecycle event to a DownloadCallback. When no callback is set, the finished file goes
 * straight to AppUtils.installApk. Each download call creates a new task with its own listener,
 * but the downloading flag, the stored directory and timeoutRetries live on the single instance
 * and carry across calls, which is how timeout restarts are counted.
 */
package app.update;

import android.text.TextUtils;

import app.callback.DownloadCallback;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.umeng.crash.UCrash;

import java.io.File;

public final class DownloadHelper {

    /**
     * Set true by pending, connected and progress; cleared by blockComplete, completed and error.
     * Pausing leaves it true.
     */
    public boolean downloading = false;

    public DownloadCallback callback;

    public String downloadDir;

    /** 超时后已重新下载的次数，最多 3 次 */
    public int timeoutRetries = 0;

    public volatile static DownloadHelper instance;

    public static DownloadHelper getInstance() {

        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the static instance rather than this, so chaining works on the object obtained from
     * getInstance.
     */
    public DownloadHelper setCallback(DownloadCallback callback) {
        this.callback = callback;
        return instance;
    }

    public DownloadHelper setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
        return instance;
    }

    public void download(String url, String dir) {

        // The dir argument replaces any value given to setDownloadDir. An empty dir reports
        // onError with id 0 and an empty message, and no task is created.
        this.downloadDir = dir;
        if (TextUtils.isEmpty(this.downloadDir)) {
            if (callback != null) {
                callback.onError(0, "", url);
            }
            return;
        }
        BaseDownloadTask task = FileDownloader.getImpl().create(url);
        // Passing true marks the path as a directory, so the library chooses the file name; that
        // is why the file is rebuilt later from getPath plus getFilename.
        task.setPath(this.downloadDir, true);
        task.setListener(new FileDownloadListener() {
            /** blockComplete 已交出文件时，随后的 completed 不再交出 */
            boolean fileHandled = false;

            @Override
            public void progress(BaseDownloadTask task, int totalSoFarBytes, int totalBytes) {
                downloading = true;
                // Ratio of bytes times 100, truncated by the cast: 512 of 2048 bytes gives 25.
                int progress = (int) ((float) totalSoFarBytes / totalBytes * 100);
                if (callback != null) {
                    callback.onProgress(progress, task.getUrl());
                }
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                downloading = true;
                int percents = (int) ((float) soFarBytes / totalBytes * 100);
                if (percents < percents) {
                    percents = 0;
                }
                if (callback != null) {
                    callback.onPending(percents, task.getUrl());
                }
            }

            @Override
            public void warn(BaseDownloadTask task) {
                //  do nothing
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (callback != null) {
                    callback.onPaused(task.getUrl());
                }
            }

            @Override
            public void blockComplete(BaseDownloadTask task) {
                // FileDownloader calls blockComplete on its worker thread before completed, so the
                // file is delivered here first and the callback or the install runs off the main
                // thread.
                downloading = false;
                fileHandled = true;
                final File file = new File(task.getPath() + File.separator + task.getFilename());
                if (callback != null) {
                    callback.onCompleted(file, task.getUrl());
                } else {
                    AppUtils.getInstance().installApk(UCrash.getInstance().getContext(), file);
                }
            }

            @Override
            public void completed(BaseDownloadTask task) {
                downloading = false;
                // A successful finish resets the counter so the next download gets three fresh
                // timeout restarts.
                timeoutRetries = 0;
                if (fileHandled) {
                    return;
                }
                final File file = new File(task.getPath() + File.separator + task.getFilename());
                if (callback != null) {
                    callback.onCompleted(file, task.getUrl());
                } else {
                    AppUtils.getInstance().installApk(UCrash.getInstance().getContext(), file);
                }
            }

            @Override
            public void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                downloading = false;
                // 超时则重新下载，最多 3 次，之后报错
                if ("timeout".equals(e.getLocalizedMessage()) && timeoutRetries < 3) {
                    timeoutRetries++;
                    // Restarts through the public method with the stored directory, creating a new
                    // task and listener while timeoutRetries keeps its value on the instance.
                    DownloadHelper.this.download(task.getUrl(), downloadDir);
                    return;
                }
                timeoutRetries = 0;
                if (callback != null) {
                    callback.onError(task.getId(), e.getLocalizedMessage(), task.getUrl());
                }
            }

            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                downloading = true;
                // Same truncated percentage as progress; a resumed download reports the share
                // already on disk here.
                int progress = (int) ((float) soFarBytes / totalBytes * 100);
                if (progress < progress) {
                    progress = 0;
                }
                if (callback != null) {
                    callback.onConnected(progress, task.getUrl());
                }
            }

        });
        task.start();
    }

    public boolean isDownloading() {
        return downloading;
    }
}
