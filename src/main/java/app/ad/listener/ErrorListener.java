/*
 * Common error callback, taking a code and a message, shared by all the ad listener interfaces.
 */
package app.ad.listener;

public interface ErrorListener {
    void onError(int code, String msg);
}
