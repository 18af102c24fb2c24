/*
 * Builds a GET request from a url, optional query params and headers, and wraps it in a
 * RequestCall. The setters fill the inherited fields in any order, and build() reads them once.
 * Params go into the url rather than the body.
 */
package com.privomex.framework.okhttp.buidle;

import com.privomex.framework.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET request. Params are appended to the url as query parameters, in the order they were
 * added.
 */
public class GetBuilder extends OkHttpRequestBuilder
{
    @Override
    public GetBuilder url(String url)
    {
        this.url = url;
        return this;
    }

    @Override
    public GetBuilder tag(Object tag)
    {
        this.tag = tag;
        return this;
    }

    @Override
    public GetBuilder headers(Map<String, String> headers)
    {
        // The caller's map is stored as given, so a later addHeader writes into that same map.
        this.headers = headers;
        return this;
    }

    @Override
    public GetBuilder addHeader(String key, String val)
    {
        if (this.headers == null)
        {
            // A LinkedHashMap keeps insertion order. Adding a key that is already present replaces
            // its value rather than adding a second header.
            headers = new LinkedHashMap<String, String>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public GetBuilder params(Map<String, String> params)
    {
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val)
    {
        if (this.params == null)
        {
            params = new LinkedHashMap<String, String>();
        }
        // A repeated key overwrites its earlier value, so the query carries each key only once
        // when built from this map.
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build()
    {
        // HttpUrl.get throws IllegalArgumentException for a url that is not http or https.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        // Without params the url is used unchanged, including any query string it already has.
        if (params != null)
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag).get();
        if (headers != null)
        {
            // Headers.of rejects null names or values, so a map holding them fails here at build
            // time.
            builder.headers(Headers.of(headers));
        }
        return new RequestCall(builder.build());
    }
}
