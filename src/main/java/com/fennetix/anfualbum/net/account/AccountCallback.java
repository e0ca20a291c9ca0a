/*
 * No-op hooks that AccountService invokes with results; callers subclass it and override just the
 * methods their operation reports, such as onUserSuccess or onError.
 */
package com.fennetix.anfualbum.net.account;

import com.fennetix.anfualbum.bean.Collection;
import com.fennetix.anfualbum.bean.Find;
import com.fennetix.anfualbum.bean.User;

import java.util.List;

public class AccountCallback {
    public void onSuccess() {
    }

    public void onUserSuccess(User user) {
    }

    public void onCollectionSuccess(Collection collection) {
    }

    public void onFindListSuccess(List<Find> findList) {
    }

    public void onBooleanResult(boolean result) {
    }

    public void onError(Exception e) {
    }
}
