/*
 * Parses an OkHttp response body with Gson into the class given as the subclass's type argument.
 */
package com.privomex.framework.okhttp.callback;

import com.google.gson.Gson;
import com.privomex.framework.utils.LogUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class ResultCallback<T> extends Callback<T>
{
	
	private Class<T> entityClass; 
    @Override
    public T parseNetworkResponse(Response response) throws Exception
    {
        String res = response.body().string();
        LogUtil.debugE("gson", "-"+res);
        Type genType = getClass().getGenericSuperclass();
        // The subclass's direct superclass must be parameterized with a plain class, as in
        // ResultCallback<User>. Otherwise the ParameterizedType cast fails, and a List<User>
        // argument fails the Class cast.
        entityClass = (Class<T>) ((ParameterizedType) genType).getActualTypeArguments()[0];
        T gson =new Gson().fromJson(res, entityClass);
        return gson;
    }
    
    @Override
    public void onResponse(T response) {

    }
    
}
