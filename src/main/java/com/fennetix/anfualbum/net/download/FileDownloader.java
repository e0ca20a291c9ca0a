/*
 * Downloads a list of picture URLs into local files on a background thread and reports progress
 * through a DownloadCallback. The singleton's Handler carries each callback back to the thread
 * that created it. The static downloadRunning and downloadToken fields decide whether a run may
 * still post: cancelDownload clears the first, and each new run increments the second.
 */
package com.fennetix.anfualbum.net.download;

import android.os.Handler;

import com.fennetix.anfualbum.util.FileUtils;
import com.fennetix.anfualbum.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class FileDownloader {
    private static FileDownloader instance = null;

    /**
     * volatile so the worker thread sees a cancel or a new token set from another thread.
     */
    private static volatile int downloadRunning = 0;
    private static volatile int downloadToken = 0;

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that first calls
     * getInstance; every callback runs there, and that thread needs a looper.
     */
    private Handler handler = new Handler();

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    private FileDownloader() {
    }

    /**
     * urlList and pictureNames are paired by index; each name is parsed as an int to name the
     * target file. Files download one after another on a new thread. The first exception,
     * including a bad picture name, ends the run and reports onDownloadError. Files already written
     * stay on disk.
     */
    public void downloadFiles(final String store, final String album, final List<String> urlList, final List<String> pictureNames, final DownloadCallback callback) {
        downloadRunning = 1;
        // A later start takes a new token, so this run posts nothing once it is cancelled, even
        // after another download has set downloadRunning back to 1.
        final int token = ++downloadToken;
        new Thread() {
            @Override
            public void run() {
                try {
                    int count = urlList.size();
                    for (int i = 0; i < count; i++) {
                        URL file = new URL(urlList.get(i));
                        URLConnection conn = file.openConnection();
                        InputStream inStream = conn.getInputStream();
                        BufferedInputStream inBuff = new BufferedInputStream(inStream, 2000);
                        File picture = FileUtils.getPictureFile(store, album, Integer.valueOf(pictureNames.get(i)));
                        FileOutputStream out = new FileOutputStream(picture);
                        BufferedOutputStream outBuff = new BufferedOutputStream(out, 2000);
                        int len = 0;
                        byte[] buffer = new byte[50000];
                        // Copies until read returns -1 at end of stream, writing just the len
                        // bytes each read filled.
                        while ((len = inBuff.read(buffer)) != -1) {
                            outBuff.write(buffer, 0, len);
                        }
                        // The buffered output is closed first so it flushes its last bytes into
                        // out before out closes.
                        outBuff.close();
                        out.close();
                        inBuff.close();
                        inStream.close();
                        // Checked after each file: with three URLs and no cancel, the callback
                        // sees onFileDownloaded three times and then onAllDownloaded; an empty
                        // list goes straight to onAllDownloaded.
                        if (downloadRunning == 1 && downloadToken == token) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFileDownloaded();
                                }
                            });
                        }
                    }
                    if (downloadRunning == 1 && downloadToken == token) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onAllDownloaded();
                            }
                        });
                    }
                } catch (Exception e) {
                    // The error is logged whether or not the run was cancelled; only the callback
                    // is gated.
                    LogUtils.error("DownLoadModel", e.getMessage());
                    if (downloadRunning == 1 && downloadToken == token) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDownloadError(e);
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * Stops only the callbacks: the worker thread keeps downloading and writing the remaining
     * files.
     */
    public void cancelDownload() {
        downloadRunning = 0;
    }
}
