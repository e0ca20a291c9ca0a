// Stand-in for the Bmob SDK/backend: runs in-process, rows are kept in memory.
package cn.bmob.v3.exception;

/**
 * Error handed to a listener when the backend refuses a request.
 */
public class BmobException extends Exception {
    public BmobException(String message) {
        super(message);
    }
}
