/*
 * Reports a presenter's result: success with no data, or an error code and message.
 */
package app.ui.base;

public interface ResultCallback {
    void onSuccess();
    void onError(int code, String msg);
}
