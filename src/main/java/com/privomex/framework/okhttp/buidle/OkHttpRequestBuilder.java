/*
 * Abstract fluent builder for HTTP requests: each setter returns the builder so calls can be
 * chained, the protected fields give subclasses a place for url, tag, headers and params, and
 * build produces the RequestCall.
 */
package com.privomex.framework.okhttp.buidle;

import com.privomex.framework.okhttp.request.RequestCall;

import java.util.Map;

public abstract class OkHttpRequestBuilder
{
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public abstract OkHttpRequestBuilder url(String url);

    public abstract OkHttpRequestBuilder tag(Object tag);

    public abstract OkHttpRequestBuilder headers(Map<String, String> headers);

    public abstract OkHttpRequestBuilder addHeader(String key, String val);

    public abstract RequestCall build();

    public abstract OkHttpRequestBuilder params(Map<String, String> params);

    public abstract OkHttpRequestBuilder addParams(String key, String val);

}
