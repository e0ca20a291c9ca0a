/*
 * No-op hooks that FileDownloader posts per file, after the last file, or on failure.
 */
package com.fennetix.anfualbum.net.download;

public class DownloadCallback {
    public void onFileDownloaded() {
    }

    public void onAllDownloaded() {
    }

    public void onDownloadError(Exception e) {
    }
}
