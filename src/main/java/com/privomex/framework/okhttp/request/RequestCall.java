/*
 * Sends one prebuilt request through the shared OkHttpClient and routes the outcome to a Callback.
 * Before sending, it calls onBefore on the main thread. OkHttp's worker thread then either parses
 * the body or records a failure. Every result is posted to the main Handler, so onError or
 * onResponse, followed by onAfter, also run there. Because onBefore is posted to the same Handler
 * before the call is queued, it runs before any result.
 */
package com.privomex.framework.okhttp.request;

import android.os.Looper;
import android.util.Log;

import com.privomex.framework.okhttp.HttpUtil;
import com.privomex.framework.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute sends it on OkHttp's thread pool and hands the outcome to the
 * callback on the main thread.
 */
public class RequestCall
{
    /**
     * The request is immutable, so each execute call issues a fresh network call for the same
     * request.
     */
    private Request request;

    public RequestCall(Request request)
    {
        this.request = request;
    }

    /**
     * 异步执行：onBefore，然后onError或onResponse，最后onAfter，都在主线程回调
     */
    @SuppressWarnings("unchecked")
    public void execute(final Callback callback)
    {
        // execute reads the client, the handler and the debug state from the shared instance at
        // call time.
        final HttpUtil httpUtil = HttpUtil.getInstance();
        // Called on the main thread before the request is sent: directly when execute runs there,
        // posted otherwise.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            // When execute runs on the main thread, onBefore finishes before the request is even
            // queued.
            callback.onBefore(request);
        } else
        {
            httpUtil.getDelivery().post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onBefore(request);
                }
            });
        }
        // enqueue returns at once. Both overrides below run on an OkHttp dispatcher thread.
        httpUtil.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // Reached for connection errors, timeouts and cancellation; no response exists in
                // these cases.
                sendFailResult(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                // Only the method, host and status are logged, never the path, query or body.
                if (httpUtil.isDebug())
                {
                    Log.d(httpUtil.getTag(), request.method() + " " + request.url().host()
                            + " -> " + response.code());
                }
                // A status outside 200-299 counts as a failure without reaching the parser. For
                // example, 404 produces an IOException with "response code is 404". The code stays
                // readable after close().
                if (!response.isSuccessful())
                {
                    response.close();
                    sendFailResult(call, new IOException("request failed, response code is " + response.code()), callback);
                    return;
                }
                try
                {
                    // The body is consumed and closed by the parser.
                    Object result = callback.parseNetworkResponse(response);
                    // The result is parsed off the main thread and only posted here, so onResponse
                    // never blocks on I/O.
                    sendSuccessResult(result, callback);
                } catch (Exception e)
                {
                    // A parser exception closes the response here, since the parser may have
                    // stopped before consuming the body.
                    response.close();
                    sendFailResult(call, e, callback);
                }
            }
        });
    }

    /**
     * onError and onAfter share one runnable, so nothing posted to the handler can run between
     * them.
     */
    private void sendFailResult(final Call call, final Exception e, final Callback callback)
    {
        HttpUtil.getInstance().getDelivery().post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResult(final Object result, final Callback callback)
    {
        HttpUtil.getInstance().getDelivery().post(new Runnable()
        {
            @Override
            public void run()
            {
                // The result comes straight from parseNetworkResponse, which may be null. onAfter
                // follows in the same runnable.
                callback.onResponse(result);
                callback.onAfter();
            }
        });
    }
}
