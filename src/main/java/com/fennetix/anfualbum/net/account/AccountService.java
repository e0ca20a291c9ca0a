/*
 * Wraps the Bmob SDK for user accounts, Collection records that link a user name to a store id,
 * the Find list and feedback, turning each SDK listener result into calls on an AccountCallback.
 * Each operation that takes an AccountCallback sets its own static pending flag to 1 and starts an
 * asynchronous SDK call. Its listener invokes the callback only while that flag is still 1, and
 * the matching cancel method sets it to 0. Because the flags are static and per operation, a
 * cancel silences every outstanding call of that kind, and starting a new call lets earlier
 * unfinished ones report again. Callers reach the service through the lazily created singleton
 * from getInstance.
 */
package com.fennetix.anfualbum.net.account;

import android.text.TextUtils;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.fennetix.anfualbum.bean.Collection;
import com.fennetix.anfualbum.bean.Find;
import com.fennetix.anfualbum.bean.Suggestion;
import com.fennetix.anfualbum.bean.User;

import java.io.File;
import java.util.List;

/**
 * 账户相关模块。
 */
public class AccountService {
    /**
     * Created lazily by getInstance; the constructor is private, so this is the one shared
     * service.
     */
    private static AccountService instance = null;

    /**
     * Pending flags, one per operation: 1 while its results should be delivered, 0 after the
     * matching cancel. Listeners test the flag at each callback point, not once at the start.
     */
    private static int signUpPending = 0;
    private static int loginPending = 0;
    private static int updatePasswordPending = 0;
    private static int resetPasswordPending = 0;
    private static int updatePortraitPending = 0;
    private static int queryUserPending = 0;
    private static int addCollectionPending = 0;
    private static int removeCollectionPending = 0;
    private static int queryCollectionsPending = 0;
    private static int isCollectedPending = 0;
    private static int queryFindPending = 0;
    private static int submitSuggestionPending = 0;

    /**
     * Double-checked locking: the unsynchronized test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each creating one.
     */
    public static AccountService getInstance() {
        if (instance == null) {
            synchronized (AccountService.class) {
                if (instance == null) {
                    instance = new AccountService();
                }
            }
        }
        return instance;
    }

    private AccountService() {
    }

    /**
     * Reads the user that the Bmob SDK keeps for the current login session, typed as this app's
     * User; isLoggedIn treats a null here as logged out.
     */
    public User getCurrentUser() {
        return BmobUser.getCurrentUser(User.class);
    }

    /**
     * Clears the firstLogin field on the server for the current user, retrying after each failure
     * until count attempts are used. With count 3, failure, failure, success makes three update
     * calls, and three failures also stop there. A count of 0 or less does nothing, and no result
     * reaches any caller.
     */
    public void updateFirstLogin(final int count) {
        if (count > 0) {
            User user = getCurrentUser();
            user.setFirstLogin(false);
            user.update(new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    if (e != null) {
                        updateFirstLogin(count - 1);
                    }
                }
            });
        }
    }

    /**
     * Registers a new account whose user name and email are both userId, so userId serves as the
     * email address that resetPassword later relies on. New accounts start with firstLogin true
     * until updateFirstLogin clears it. The callback gets onUserSuccess with the user the SDK
     * returns, or onError.
     */
    public void signUp(String userId, String password, final AccountCallback callback) {
        signUpPending = 1;
        User user = new User();
        user.setUsername(userId);
        user.setPassword(password);
        user.setEmail(userId);
        user.setFirstLogin(true);
        user.signUp(new SaveListener<User>() {
            @Override
            public void done(User user, BmobException e) {
                if (e == null) {
                    if (signUpPending == 1) {
                        callback.onUserSuccess(user);
                    }
                } else {
                    if (signUpPending == 1) {
                        callback.onError(e);
                    }
                }
            }
        });
    }

    /**
     * Does not undo a sign-up already sent; the account may still be created, and only the
     * callback is dropped.
     */
    public void cancelSignUp() {
        signUpPending = 0;
    }

    /**
     * Success is judged by a non-null user rather than a null exception; with no user, onError
     * receives whatever exception the SDK passed.
     */
    public void login(String userId, String pwd, final AccountCallback callback) {
        loginPending = 1;
        User.loginByAccount(userId, pwd, new LogInListener<User>() {
            @Override
            public void done(User user, BmobException e) {
                if (user != null) {
                    if (loginPending == 1) {
                        callback.onUserSuccess(user);
                    }
                } else {
                    if (loginPending == 1) {
                        callback.onError(e);
                    }
                }
            }
        });
    }

    public void cancelLogin() {
        loginPending = 0;
    }

    /**
     * Changes the logged-in user's password after the server checks oldPwd. On success
     * onUserSuccess receives a new, empty User rather than the current user, so it serves only as
     * a signal.
     */
    public void updatePassword(String oldPwd, String newPwd, final AccountCallback callback) {
        updatePasswordPending = 1;
        User.updateCurrentUserPassword(oldPwd, newPwd, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    if (updatePasswordPending == 1) {
                        callback.onUserSuccess(new User());
                    }
                } else {
                    if (updatePasswordPending == 1) {
                        callback.onError(e);
                    }
                }
            }
        });
    }

    public void cancelUpdatePassword() {
        updatePasswordPending = 0;
    }

    /**
     * Sends a reset request for userId as an email address, which matches because signUp stores
     * the same value as the account's email. onSuccess means the SDK reported no error for the
     * request.
     */
    public void resetPassword(String userId, final AccountCallback callback) {
        resetPasswordPending = 1;
        BmobUser.resetPasswordByEmail(userId, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    if (resetPasswordPending == 1) {
                        callback.onSuccess();
                    }
                } else {
                    if (resetPasswordPending == 1) {
                        callback.onError(e);
                    }
                }
            }
        });
    }

    public void cancelResetPassword() {
        resetPasswordPending = 0;
    }

    /**
     * Steps run in order: find the user, upload the new file, point the current user at the new
     * URL, then delete the old file. The old URL is read before the upload, so it still names the
     * replaced picture. A successful run calls onUserSuccess and then onSuccess; with no old URL
     * nothing is deleted. If deleting the old file fails, onUserSuccess is followed by onError. If
     * no user matches, no callback fires at all.
     */
    public void updatePortrait(String userId, final String path, final AccountCallback callback) {
        updatePortraitPending = 1;
        BmobQuery<User> queryUser = new BmobQuery<>();
        queryUser.addWhereEqualTo("username", userId);
        queryUser.findObjects(new FindListener<User>() {
            @Override
            public void done(List<User> users, BmobException exception) {
                if (exception == null) {
                    // Each matching user starts its own upload and its own round of callbacks.
                    for (User foundUser : users) {
                        final String pictureName = foundUser.getPortraitUrl();
                        // uploadblock sends the local file at path; getFileUrl is read only after
                        // its listener reports success, when the URL is known.
                        final BmobFile bmobFile = new BmobFile(new File(path));
                        bmobFile.uploadblock(new UploadFileListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    // A fresh User carrying only portraitUrl, so the update sends
                                    // just that field; this same partial object is what
                                    // onUserSuccess receives.
                                    final User user = new User();
                                    user.setPortraitUrl(bmobFile.getFileUrl());
                                    user.update(BmobUser.getCurrentUser().getObjectId(), new UpdateListener() {
                                        @Override
                                        public void done(BmobException e) {
                                            if (e == null) {
                                                if (updatePortraitPending == 1) {
                                                    callback.onUserSuccess(user);
                                                }
                                                // isEmpty treats null and "" alike, covering a user
                                                // with no stored URL.
                                                if (TextUtils.isEmpty(pictureName)) {
                                                    if (updatePortraitPending == 1) {
                                                        callback.onSuccess();
                                                    }
                                                    return;
                                                }
                                                // An empty BmobFile given only the old URL is enough
                                                // for delete to address the stored file.
                                                BmobFile file = new BmobFile();
                                                file.setUrl(pictureName);
                                                file.delete(new UpdateListener() {
                                                    @Override
                                                    public void done(BmobException e) {
                                                        if (e == null) {
                                                            if (updatePortraitPending == 1) {
                                                                callback.onSuccess();
                                                            }
                                                        } else {
                                                            if (updatePortraitPending == 1) {
                                                                callback.onError(e);
                                                            }
                                                        }
                                                    }
                                                });
                                            } else {
                                                if (updatePortraitPending == 1) {
                                                    callback.onError(e);
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    if (updatePortraitPending == 1) {
                                        callback.onError(e);
                                    }
                                }
                            }

                            @Override
                            public void onProgress(Integer integer) {
                            }
                        });
                    }
                } else {
                    if (updatePortraitPending == 1) {
                        callback.onError(exception);
                    }
                }
            }
        });
    }

    /**
     * Only suppresses callbacks; the query, upload, user update and delete already started still
     * run to completion.
     */
    public void cancelUpdatePortrait() {
        updatePortraitPending = 0;
    }

    /**
     * Looks users up by username and calls onUserSuccess once per match; an empty result calls
     * nothing, so no callback marks the end.
     */
    public void queryUser(String userId, final AccountCallback callback) {
        queryUserPending = 1;
        BmobQuery<User> bmobQuery = new BmobQuery<>();
        bmobQuery.addWhereEqualTo("username", userId);
        bmobQuery.findObjects(new FindListener<User>() {
            @Override
            public void done(List<User> list, BmobException e) {
                if (e == null) {
                    for (User user : list) {
                        if (queryUserPending == 1) {
                            callback.onUserSuccess(user);
                        }
                    }
                } else {
                    if (queryUserPending == 1) {
                        callback.onError(e);
                    }
                }
            }
        });
    }

    public void cancelQueryUser() {
        queryUserPending = 0;
    }

    /**
     * Creates a Collection linking userId to storeId unless one already exists, as decided by a
     * first query for that pair. A match reports onError with a fixed message and saves nothing.
     */
    public void addCollection(final String userId, final String storeId, final AccountCallback callback) {
        addCollectionPending = 1;
        BmobQuery<Collection> query = new BmobQuery<>();
        query.addWhereEqualTo("userName", userId);
        query.addWhereEqualTo("storeId", storeId);
        query.findObjects(new FindListener<Collection>() {
            @Override
            public void done(List<Collection> list, BmobException e) {
                // Stays false when the lookup fails, so a failed lookup still leads to the save
                // below and its error is never reported.
                boolean isCollected = false;
                if (e == null) {
                    if (list.size() > 0) {
                        isCollected = true;
                        if (addCollectionPending == 1) {
                            callback.onError(new Exception("该收藏已存在"));
                        }
                    }
                }
                if (!isCollected) {
                    final Collection collection = new Collection();
                    collection.setUserName(userId);
                    collection.setStoreId(storeId);
                    collection.save(new SaveListener() {
                        @Override
                        public void done(Object o, BmobException e) {
                            if (e == null) {
                                if (addCollectionPending == 1) {
                                    // onCollectionSuccess gets the local object that was just
                                    // saved.
                                    callback.onCollectionSuccess(collection);
                                }
                            } else {
                                if (addCollectionPending == 1) {
                                    callback.onError(e);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public void cancelAddCollection() {
        addCollectionPending = 0;
    }

    /**
     * Deletes every Collection matching the pair, and each delete reports on its own: two matches
     * give two callbacks, which may be one success and one error. No match gives no callback.
     */
    public void removeCollection(String userId, String storeId, final AccountCallback callback) {
        removeCollectionPending = 1;
        BmobQuery<Collection> query = new BmobQuery<>();
        query.addWhereEqualTo("userName", userId);
        query.addWhereEqualTo("storeId", storeId);
        query.findObjects(new FindListener<Collection>() {
            @Override
            public void done(List<Collection> list, BmobException e) {
                if (e == null) {
                    for (final Collection collection : list) {
                        // The loop variable is final, so each listener reports the record it
                        // deleted.
                        collection.delete(new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    if (removeCollectionPending == 1) {
                                        callback.onCollectionSuccess(collection);
                                    }
                                } else {
                                    if (removeCollectionPending == 1) {
                                        callback.onError(e);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    if (removeCollectionPending == 1) {
                        callback.onError(e);
                    }
                }
            }
        });
    }

    public void cancelRemoveCollection() {
        removeCollectionPending = 0;
    }

    /**
     * Streams the user's collections one onCollectionSuccess at a time and ends with onSuccess, so
     * an empty list yields onSuccess alone.
     */
    public void queryCollections(final String userId, final AccountCallback callback) {
        queryCollectionsPending = 1;
        BmobQuery<Collection> query = new BmobQuery<>();
        query.addWhereEqualTo("userName", userId);
        query.findObjects(new FindListener<Collection>() {
            @Override
            public void done(List<Collection> list, BmobException e) {
                if (e == null) {
                    for (Collection collection : list) {
                        // The flag is tested per item, so a cancel made inside one callback stops
                        // the remaining items and the final onSuccess.
                        if (queryCollectionsPending == 1) {
                            callback.onCollectionSuccess(collection);
                        }
                    }
                    if (queryCollectionsPending == 1) {
                        callback.onSuccess();
                    }
                } else {
                    if (queryCollectionsPending == 1) {
                        callback.onError(e);
                    }
                }
            }
        });
    }

    public void cancelQueryCollections() {
        queryCollectionsPending = 0;
    }

    /**
     * Answers onBooleanResult(true) when at least one Collection matches the pair and false when
     * none does; a query failure goes to onError instead.
     */
    public void isCollected(String userId, String storeId, final AccountCallback callback) {
        isCollectedPending = 1;
        BmobQuery<Collection> query = new BmobQuery<>();
        query.addWhereEqualTo("userName", userId);
        query.addWhereEqualTo("storeId", storeId);
        query.findObjects(new FindListener<Collection>() {
            @Override
            public void done(List<Collection> list, BmobException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        if (isCollectedPending == 1) {
                            callback.onBooleanResult(true);
                        }
                    } else {
                        if (isCollectedPending == 1) {
                            callback.onBooleanResult(false);
                        }
                    }
                } else {
                    if (isCollectedPending == 1) {
                        callback.onError(e);
                    }
                }
            }
        });
    }

    public void cancelIsCollected() {
        isCollectedPending = 0;
    }

    /**
     * Loads Find records sorted ascending by idSort and hands over the whole list in one
     * onFindListSuccess call.
     */
    public void queryFind(final AccountCallback callback) {
        queryFindPending = 1;
        BmobQuery<Find> query = new BmobQuery<>();
        query.order("idSort");
        query.findObjects(new FindListener<Find>() {
            @Override
            public void done(List<Find> list, BmobException e) {
                if (e == null) {
                    if (queryFindPending == 1) {
                        callback.onFindListSuccess(list);
                    }
                } else {
                    if (queryFindPending == 1) {
                        callback.onError(e);
                    }
                }
            }
        });
    }

    public void cancelQueryFind() {
        queryFindPending = 0;
    }

    /**
     * True while the SDK holds a current user, that is, while a login session is cached.
     */
    public boolean isLoggedIn() {
        if (User.getCurrentUser() == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Saves a Suggestion built from the four given values; onSuccess carries no data, and the
     * string the save returns is dropped.
     */
    public void submitSuggestion(String type, String content, String contact, String version, final AccountCallback callback) {
        submitSuggestionPending = 1;
        Suggestion data = new Suggestion(type, content, contact, version);
        data.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                if (e == null) {
                    if (submitSuggestionPending == 1) {
                        callback.onSuccess();
                    }
                } else {
                    if (submitSuggestionPending == 1) {
                        callback.onError(e);
                    }
                }
            }
        });
    }

    public void cancelSubmitSuggestion() {
        submitSuggestionPending = 0;
    }
}
