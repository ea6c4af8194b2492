package lib.android.net.net.exception;

/**
 * 请求没有返回内容时抛出
 */
public class NullResonseListenerException extends Exception {
}
