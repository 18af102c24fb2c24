/*
 * Holds the OkHttpClient and main-thread Handler that RequestCall uses to send requests and
 * deliver callbacks. getInstance creates the one instance on first use. post() and get() each
 * return a fresh builder, and that builder's build() yields a RequestCall. Debug settings made
 * through debug() live on this instance, so every later request reads them.
 */
package com.privomex.framework.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.privomex.framework.okhttp.buidle.GetBuilder;
import com.privomex.framework.okhttp.buidle.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One shared OkHttpClient for every request, plus the main-thread Handler that results are
 * delivered on. Requests start from post() or get().
 */
public class HttpUtil
{
    /**
     * Created lazily by getInstance; every request and every delivery goes through this instance.
     */
    private static HttpUtil mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;
    private boolean debug;
    private String tag;

    private HttpUtil()
    {
        // The same 10 second limit applies to connecting, reading and writing. A slower request
        // reaches Callback.onError through onFailure.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // Bound to the main looper, so runnables posted here run on the UI thread in the order
        // they were posted.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static HttpUtil getInstance()
    {
        if (mInstance == null)
        {
            synchronized (HttpUtil.class)
            {
                if (mInstance == null)
                {
                    mInstance = new HttpUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 打开调试日志：每个请求的方法、主机和响应码以此tag输出
     */
    public HttpUtil debug(String tag)
    {
        // Once set, the flag stays on, because nothing in this class clears it.
        this.debug = true;
        this.tag = tag;
        return this;
    }

    public boolean isDebug()
    {
        return debug;
    }

    public String getTag()
    {
        return tag;
    }

    public OkHttpClient getOkHttpClient()
    {
        return mOkHttpClient;
    }

    public Handler getDelivery()
    {
        return mDelivery;
    }

    /**
     * 表单POST请求
     */
    public static PostFormBuilder post()
    {
        // Each call returns a new builder, so state never leaks between requests.
        return new PostFormBuilder();
    }

    /**
     * GET请求，参数拼在url后
     */
    public static GetBuilder get()
    {
        return new GetBuilder();
    }
}
