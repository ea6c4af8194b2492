package app.net;

import java.lang.reflect.Type;
import java.util.Map;

import lib.android.net.data.ResultInfo;

public class SimpleApiRequest<T> extends ApiRequest<T> {


    public String url;

    public static SimpleApiRequest newInstance(){
        return new SimpleApiRequest();
    }

    @Override
    public String getUrl(){
        return url;
    }

    public h.d_2<ResultInfo<T>> executeWithUrl(String url, final Type type, final Map<String, String> params,
                                                    final Map<String, String> header, final boolean hasToken, final boolean hasParameter, final boolean signature){
        this.url = url;
        return super.requestObservable(type, params, header, hasToken, hasParameter, signature);

    }

    public h.d_2<T> execute(String url, final Type type, final Map params, final boolean hasToken, final boolean hasParameter, final boolean signature){
        return (h.d_2<T>) executeWithUrl(url, type, params, null, hasToken, hasParameter, signature);
    }



}
