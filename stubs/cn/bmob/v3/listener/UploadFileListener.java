// Stand-in for the Bmob SDK/backend: runs in-process, rows are kept in memory.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Result of BmobFile.uploadblock: e is null on success.
 */
public abstract class UploadFileListener {
    public abstract void done(BmobException e);

    /**
     * Upload progress in percent; the stand-in reports 100 once, before done.
     */
    public void onProgress(Integer value) {
    }
}
