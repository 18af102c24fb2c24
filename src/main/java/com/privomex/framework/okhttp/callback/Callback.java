package com.privomex.framework.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result handler for RequestCall.execute. parseNetworkResponse runs on the OkHttp worker
 * thread; every other method runs on the main thread, in the order onBefore, then onError or
 * onResponse, then onAfter.
 */
public abstract class Callback<T>
{
    /**
     * 请求发出前
     */
    public void onBefore(Request request)
    {
    }

    /**
     * onError或onResponse之后
     */
    public void onAfter()
    {
    }

    /**
     * 在子线程中把响应解析为结果对象，抛出的异常交给onError
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
