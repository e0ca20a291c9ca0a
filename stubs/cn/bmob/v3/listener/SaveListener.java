// Stand-in for the Bmob SDK/backend: runs in-process, rows are kept in memory.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Result of BmobObject.save (the new objectId) or BmobUser.signUp (the user).
 */
public abstract class SaveListener<T> {
    public abstract void done(T result, BmobException e);
}
