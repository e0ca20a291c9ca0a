// Stand-in for the Bmob SDK/backend: runs in-process, rows are kept in memory.
package cn.bmob.v3.datatype;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

/**
 * A file kept by the backend. Uploads are copied into a local store folder, "bmob-files" in the
 * temp folder, and get a file: URL.
 */
public class BmobFile {
    private static final String SCHEME = "file://";
    private static final File STORE = new File(System.getProperty("java.io.tmpdir"), "bmob-files");

    private File localFile;
    private String url;

    public BmobFile() {
    }

    public BmobFile(File file) {
        this.localFile = file;
    }

    /**
     * Copies the local file into the store under a unique name and sets the URL to it.
     */
    public void uploadblock(UploadFileListener listener) {
        if (localFile == null || !localFile.isFile()) {
            listener.done(new BmobException("file " + localFile + " does not exist."));
            return;
        }
        File stored = new File(STORE, UUID.randomUUID().toString().replace("-", "") + "_" + localFile.getName());
        try {
            STORE.mkdirs();
            Files.copy(localFile.toPath(), stored.toPath());
        } catch (IOException e) {
            listener.done(new BmobException("upload failed: " + e.getMessage()));
            return;
        }
        url = SCHEME + stored.getAbsolutePath();
        listener.onProgress(100);
        listener.done(null);
    }

    public String getFileUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Removes the stored file the URL names. Fails when the URL names no file of the store.
     */
    public void delete(UpdateListener listener) {
        File stored = url != null && url.startsWith(SCHEME) ? new File(url.substring(SCHEME.length())) : null;
        if (stored == null || !STORE.getAbsoluteFile().equals(stored.getParentFile()) || !stored.delete()) {
            listener.done(new BmobException("file " + url + " not found."));
            return;
        }
        listener.done(null);
    }
}
