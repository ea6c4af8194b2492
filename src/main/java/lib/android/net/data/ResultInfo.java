/*
 * Wraps a response's code, message and generic data payload; the payload can be read but has no
 * setter here.
 */
package lib.android.net.data;

/**
 * 接口返回的统一结构：code为1表示成功
 */
public class ResultInfo<T> {

    public int code;

    public String message;

    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }
}
