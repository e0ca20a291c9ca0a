// Stand-in for the Bmob SDK/backend: runs in-process, rows are kept in memory.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Result of an update or delete: e is null on success.
 */
public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
