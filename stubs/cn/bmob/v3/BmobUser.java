// Stand-in for the Bmob SDK/backend: runs in-process, rows are kept in memory.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A user row. Users of every BmobUser subclass share one name space. The current user is a copy
 * of its row without the password, refreshed whenever that row is updated.
 */
public class BmobUser extends BmobObject {
    private static BmobUser currentUser;

    private String username;
    private String password;
    private String email;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Saves this user in the rows of its class and makes it the current user. Fails when the
     * user name is taken.
     */
    @SuppressWarnings("unchecked")
    public <T> void signUp(SaveListener<T> listener) {
        for (BmobUser user : allUsers()) {
            if (Objects.equals(user.username, username)) {
                listener.done(null, new BmobException("username '" + username + "' already taken."));
                return;
            }
        }
        insert();
        currentUser = withoutPassword(this);
        listener.done((T) this, null);
    }

    /**
     * Logs in by user name or email. On success the user becomes the current one and is passed
     * to the listener; otherwise the listener gets null and the error.
     */
    @SuppressWarnings("unchecked")
    public static <T> void loginByAccount(String account, String password, LogInListener<T> listener) {
        for (BmobUser user : allUsers()) {
            if ((Objects.equals(user.username, account) || Objects.equals(user.email, account))
                    && Objects.equals(user.password, password)) {
                currentUser = withoutPassword(user);
                listener.done((T) currentUser, null);
                return;
            }
        }
        listener.done(null, new BmobException("username or password incorrect."));
    }

    public static BmobUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The current user, or null when none is logged in or it is not of that class.
     */
    public static <T> T getCurrentUser(Class<T> type) {
        return type.isInstance(currentUser) ? type.cast(currentUser) : null;
    }

    public static void logOut() {
        currentUser = null;
    }

    /**
     * Changes the current user's password. Fails when nobody is logged in or oldPassword is
     * wrong.
     */
    public static void updateCurrentUserPassword(String oldPassword, String newPassword, UpdateListener listener) {
        BmobUser row = currentUser == null ? null : (BmobUser) findRow(currentUser.getClass(), currentUser.getObjectId());
        if (row == null) {
            listener.done(new BmobException("no user is logged in."));
        } else if (!Objects.equals(row.password, oldPassword)) {
            listener.done(new BmobException("old password incorrect."));
        } else {
            row.password = newPassword;
            listener.done(null);
        }
    }

    /**
     * Succeeds for the email of a known user; no mail is sent.
     */
    public static void resetPasswordByEmail(String email, UpdateListener listener) {
        for (BmobUser user : allUsers()) {
            if (email != null && email.equals(user.email)) {
                listener.done(null);
                return;
            }
        }
        listener.done(new BmobException("email '" + email + "' not found."));
    }

    /**
     * Called by BmobObject.update: brings the current user up to date when row is its row.
     */
    static void refreshCurrentUser(BmobObject row) {
        if (currentUser != null && currentUser.getClass() == row.getClass()
                && Objects.equals(currentUser.getObjectId(), row.getObjectId())) {
            copyFields(row, currentUser, false);
            currentUser.password = null;
        }
    }

    private static List<BmobUser> allUsers() {
        List<BmobUser> users = new ArrayList<>();
        for (Map.Entry<Class<?>, List<BmobObject>> entry : ROWS.entrySet()) {
            if (BmobUser.class.isAssignableFrom(entry.getKey())) {
                for (BmobObject row : entry.getValue()) {
                    users.add((BmobUser) row);
                }
            }
        }
        return users;
    }

    private static BmobUser withoutPassword(BmobObject row) {
        BmobUser copy = (BmobUser) copyOf(row);
        copy.password = null;
        return copy;
    }
}
