// Stand-in for the Bmob SDK/backend: runs in-process, rows are kept in memory.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Result of BmobUser.loginByAccount: the user, or null and the error.
 */
public abstract class LogInListener<T> {
    public abstract void done(T user, BmobException e);
}
