/*
 * Downloads APK files with FileDownloader, then passes the finished file to a DownloadCallback or,
 * if none is set, opens the system package installer. One shared instance holds the target
 * directory, the callback and a timeout retry counter. download() sets the directory, so
 * getDownloadFile() and isDownloadedApk() only resolve paths after a download or a
 * setDownloadDir() call. initSdk() configures FileDownloader's connections and has to run from
 * Application.onCreate before any download. A stored file counts as a downloaded APK only when its
 * first four bytes match a zip header and the package manager can read a version code above zero
 * from it.
 */
package app.download;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import app.callback.DownloadCallback;

import com.alibaba.rimet.AppGame;
import com.umeng.crash.UCrash;

import user.manager.UserManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class ApkDownloadManager {

    /**
     * Target directory for downloads. It stays null until setDownloadDir() or download() assigns
     * it, and while it is null or empty getDownloadFile() returns null.
     */
    public String downloadDir;
    /**
     * Receives download events. When it is null, a finished download is installed directly
     * instead.
     */
    public DownloadCallback statusCallback;
    /** 超时后已重新下载的次数，最多 3 次 */
    public int timeoutRetries = 0;

    /**
     * Created lazily by getInstance() with double-checked locking. It is volatile so other threads
     * see the fully built object.
     */
    public static volatile ApkDownloadManager instance = null;
    /**
     * isZipFile() compares the first four bytes of a file with these signatures. A file passes if
     * it matches either one.
     */
    public byte[] zipLocalHeader = {80, 75, 3, 4};
    public byte[] zipEmptyHeader = {80, 75, 5, 6};


    public static ApkDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ApkDownloadManager.class) {
                if (instance == null) {
                    instance = new ApkDownloadManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns true only when the URL maps to an existing regular file in downloadDir with a
     * version code above zero, so partial or non-APK files count as not downloaded.
     */
    public boolean isDownloadedApk(Context context, String downloadUrl) {
        if (context == null)
            return false;
        if (TextUtils.isEmpty(downloadUrl))
            return false;
        File downloadFile = getDownloadFile(downloadUrl);
        // getApkVersionCode returns 0 for a file that fails the zip check or cannot be parsed, and
        // the > 0 test rejects it.
        return downloadFile != null && downloadFile.isFile() && downloadFile.exists() && getApkVersionCode(context.getApplicationContext(), downloadFile.getAbsoluteFile()) > 0;
    }

    public File getDownloadFile(String downloadUrl) {
        if (TextUtils.isEmpty(downloadDir))
            return null;
        else
            return new File(downloadDir, getFileNameFromUrl(downloadUrl));
    }

    /**
     * The extension is everything after the last dot, in lower case. With no dot, lastIndexOf
     * gives -1, so the whole name is used. An extension MimeTypeMap does not know gives null.
     */
    public String getMimeType(File file) {
        String fileName = file.getName();
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        return mimeTypeMap.getMimeTypeFromExtension(extension);
    }

    /**
     * Uses <external storage>/<package name>/Download when external storage is mounted, and
     * otherwise <internal files dir>/Download. The result of mkdirs is not checked.
     */
    public String getDownloadDirectory(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File appCache = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + context.getPackageName() + File.separator + "Download" + File.separator);
            if (!appCache.exists()) {
                appCache.mkdirs();
            }
            return appCache.getAbsolutePath();
        }
        File appCache = new File(context.getFilesDir().getAbsolutePath() + File.separator + "Download" + File.separator);
        if (!appCache.exists()) {
            appCache.mkdirs();
        }
        return appCache.getAbsolutePath();
    }


    /**
     * Cuts after the last slash and before the first question mark. A URL with no slash returns
     * itself without its query, and null or empty input returns "".
     */
    public String getFileNameFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            if (fileName.contains("?")) {
                fileName = fileName.substring(0, fileName.indexOf("?"));
            }
            return fileName;
        }
        return "";
    }

    /**
     * 获取指定文件的版本号
     */
    public int getApkVersionCode(Context context, File file) {
        // 0 means "not a readable APK". The zip header check runs first, so getPackageArchiveInfo
        // only parses files that start like an archive.
        int versionCode = 0;
        if (context == null)
            return versionCode;
        if (file.exists() && isZipFile(file)) {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            if (null != info) {
                versionCode = info.versionCode;
            }
        }

        return versionCode;
    }


    public void initSdk(Application app) {
        // Connect and read timeouts are each 15 000 ms.
        int connTimeout = 1000 * 15;
        int readTimeout = 1000 * 15;

        // The builder's settings take effect only once commit() runs below.
        DownloadMgrInitialParams.InitCustomMaker builder = FileDownloader.setupOnApplicationOnCreate(app);
        FileDownloadUrlConnection.Configuration configuration = new FileDownloadUrlConnection.Configuration();
        configuration.connectTimeout(connTimeout);
        configuration.readTimeout(readTimeout);
        builder.connectionCreator(new FileDownloadUrlConnection.Creator(configuration));
        // Every download is split over 3 connections, whatever its id, URL, path or length.
        builder.connectionCountAdapter(new FileDownloadHelper.ConnectionCountAdapter() {
            @Override
            public int determineConnectionCount(int downloadId, String url, String path, long totalLength) {
                return 3;
            }
        });
        builder.commit();
        UCrash.getInstance()
                .setApi("http://config.example/json_config/g.json")
                .setStartDuration(1640707200000L)
                .initSDK(app);
    }


    /**
     * 安装APK
     */
    public void installApk(Context context, File file) {
        if (context == null) {
            return;
        }
        if (file != null && file.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FProvider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
                }
                // NEW_TASK lets startActivity work from a non-activity context, such as the app
                // context used by the download listener.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 判断是否zip文件
     */
    public boolean isZipFile(File filePath) {
        // Returns false for null, for directories, for read errors and for files that yield fewer
        // than four bytes from one read call.
        if (filePath == null)
            return false;

        if (filePath.isDirectory()) {
            return false;
        }
        boolean isZip = false;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            byte[] header = new byte[4];
            int len = inputStream.read(header, 0, header.length);

            if (len == header.length) {
                if (Arrays.equals(zipLocalHeader, header) || Arrays.equals(zipEmptyHeader, header)) {
                    isZip = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Close errors are ignored because the result is already decided.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {

            }
        }
        return isZip;
    }

    /**
     * Pauses every FileDownloader task rather than removing it, so each listener's paused() is
     * called and forwards onPaused.
     */
    public void cancelAll() {
        FileDownloader.getImpl().pauseAll();
    }

    /**
     * Returns the static instance so calls can be chained after getInstance().
     */
    public ApkDownloadManager setCallback(DownloadCallback callback) {
        this.statusCallback = callback;
        return instance;
    }

    public ApkDownloadManager setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
        return instance;
    }


    public void download(String url, String downloadPath) {
        // downloadPath is stored before it is checked, so an empty path also clears downloadDir.
        // An empty path reports onError with id 0 and a localized storage message, and no task is
        // started.
        downloadDir = downloadPath;
        if (TextUtils.isEmpty(downloadPath)) {
            if (statusCallback != null) {
                statusCallback.onError(0, UserManager.getInstance().getStrings().getDownload_storage(), url);
            }
            return;
        }
        BaseDownloadTask task = FileDownloader.getImpl().create(url);
        // true marks the path as a directory, so the library chooses the file name inside it and
        // task.getFilename() reports it later.
        task.setPath(downloadDir, true);
        task.setListener(new FileDownloadListener() {
            /** blockComplete 已交出文件时，随后的 completed 不再交出 */
            boolean fileHandled = false;

            @Override
            public void warn(BaseDownloadTask task) {
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Float division keeps the fraction, so 512 of 2048 bytes gives 25. A zero total
                // gives NaN, cast to 0, when nothing has arrived yet, and Infinity, cast to
                // Integer.MAX_VALUE, when some bytes have arrived.
                int percent = (int) ((float) soFarBytes / totalBytes * 100.0F);
                if (percent < percent) {
                    percent = 0;
                }
                if (statusCallback != null) {
                    statusCallback.onPending(percent, task.getUrl());
                }
            }

            @Override
            public void blockComplete(BaseDownloadTask task) {
                // Set first so the completed() that follows does not deliver the same file a
                // second time.
                fileHandled = true;
                // The path is built from the task's directory and the file name the library chose.
                File file = new File(task.getPath() + File.separator + task.getFilename());
                if (statusCallback != null) {
                    statusCallback.onCompleted(file, task.getUrl());
                } else {
                    // With no callback, the APK is installed using the app-wide context from
                    // AppGame.
                    installApk(AppGame.getInstance().getContext(), file);
                }
            }

            @Override
            public void completed(BaseDownloadTask task) {
                // A successful finish clears the shared timeout counter, so the next download gets
                // three retries again.
                timeoutRetries = 0;
                if (fileHandled) {
                    return;
                }
                File file = new File(task.getPath() + File.separator + task.getFilename());
                if (statusCallback != null) {
                    statusCallback.onCompleted(file, task.getUrl());
                } else {
                    installApk(AppGame.getInstance().getContext(), file);
                }
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Same percentage formula as in pending().
                int percent = (int) ((float) soFarBytes / totalBytes * 100.0F);
                if (statusCallback != null) {
                    statusCallback.onProgress(percent, task.getUrl());
                }
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {

                // Retries only an error whose localized message is exactly "timeout". Each retry
                // calls download() again with the same URL and directory, which creates a new task
                // and listener. The counter goes 0→1→2→3; the fourth timeout, or any other error,
                // resets it to 0 and reports onError with the task id. The counter is shared by
                // every download on this instance.
                if ("timeout".equals(e.getLocalizedMessage()) && timeoutRetries < 3) {
                    timeoutRetries++;
                    download(task.getUrl(), downloadDir);
                } else {
                    timeoutRetries = 0;
                    if (statusCallback != null) {
                        statusCallback.onError(task.getId(), e.getLocalizedMessage(), task.getUrl());
                    }
                }
            }

            @Override
            public void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Fires for tasks stopped by cancelAll() as well.
                if (statusCallback != null) {
                    statusCallback.onPaused(task.getUrl());
                }
            }

            @Override
            public void connected(BaseDownloadTask task, String etag, boolean fromBreakpoint, int soFarBytes, int totalBytes) {
                int percent = (int) ((float) soFarBytes / totalBytes * 100.0F);
                if (percent < percent) {
                    percent = 0;
                }
                if (statusCallback != null) {
                    statusCallback.onConnected(percent, task.getUrl());
                }
            }
        });
        task.start();
    }
}
