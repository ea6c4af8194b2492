/*
 * An ApiRequest whose URL is set on each call. executeWithUrl() stores the URL in a field, then
 * builds the observable from ApiRequest. getUrl() is read only when the observable runs, so calls
 * on one instance that have not run yet all use the URL stored last.
 */
package app.net;

import java.lang.reflect.Type;
import java.util.Map;

import lib.android.net.data.ResultInfo;

import rx.Observable;

public class SimpleApiRequest<T> extends ApiRequest<T> {


    public String url;

    public static SimpleApiRequest newInstance(){
        return new SimpleApiRequest();
    }

    @Override
    public String getUrl(){
        return url;
    }

    public Observable<ResultInfo<T>> executeWithUrl(String url, final Type type, final Map<String, String> params,
                                                    final Map<String, String> header, final boolean hasToken, final boolean hasParameter, final boolean signature){
        this.url = url;
        return super.requestObservable(type, params, header, hasToken, hasParameter, signature);

    }

    /**
     * Passes no headers. The cast is unchecked, so at runtime the items are still ResultInfo
     * objects.
     */
    public Observable<T> execute(String url, final Type type, final Map params, final boolean hasToken, final boolean hasParameter, final boolean signature){
        return (Observable<T>) executeWithUrl(url, type, params, null, hasToken, hasParameter, signature);
    }



}
