/*
 * Result listener for user requests: payload on success, code and message on failure.
 */
package user.callback;

public interface UserCallback {
    void onSuccess(Object data);

    void onFailure(int code, String message);
}
