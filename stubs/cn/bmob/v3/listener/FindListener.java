// Stand-in for the Bmob SDK/backend: runs in-process, rows are kept in memory.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.util.List;

/**
 * Result of BmobQuery.findObjects. T, the type argument of the (anonymous) subclass, names the
 * queried table.
 */
public abstract class FindListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
