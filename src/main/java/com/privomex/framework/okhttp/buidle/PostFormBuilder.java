/*
 * Builds a form POST whose body is made from the params map, adds optional headers, and wraps the
 * request in a RequestCall. The setters mirror GetBuilder's. The url is passed as given, and
 * params travel in the body only.
 */
package com.privomex.framework.okhttp.buidle;

import com.privomex.framework.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;

/**
 * Form-encoded POST (application/x-www-form-urlencoded, UTF-8). Params are sent in the order
 * they were added.
 */
public class PostFormBuilder extends OkHttpRequestBuilder
{
    @Override
    public PostFormBuilder url(String url)
    {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag)
    {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers)
    {
        // The caller's map is kept by reference, so a later addHeader changes it.
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val)
    {
        if (this.headers == null)
        {
            // Insertion order is kept. A duplicate key replaces the previous value.
            headers = new LinkedHashMap<String, String>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params)
    {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val)
    {
        if (this.params == null)
        {
            // A repeated key overwrites its earlier value, so the form carries it once.
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build()
    {
        // With no params this still produces an empty form body, and the request is sent as a
        // POST.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null)
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                // FormBody.Builder form-encodes each name and value.
                body.add(entry.getKey(), entry.getValue());
            }
        }
        // Request.Builder.url(String) throws for a null url or one that is not http or https. The
        // exception surfaces from build(), not from execute.
        Request.Builder builder = new Request.Builder().url(url).tag(tag).post(body.build());
        if (headers != null)
        {
            // Setting headers replaces every header on the builder, including those derived from
            // nothing else here; the form content type comes from the body.
            builder.headers(Headers.of(headers));
        }
        return new RequestCall(builder.build());
    }
}
