/*
 * Turns a string response into an object of the subclass's type argument using Gson. The final
 * onSucceed parses the body and passes the bean to the three-argument onSucceed. A parse error, or
 * a failed request, goes instead to the three-argument onFailed, which logs it. The target class
 * is found once by reflection and then cached in mSubClass.
 */
package com.evtanix.middleware.http.response;

import com.evtanix.util.gson.GsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import unnamed.HttpResponse2;
import unnamed.Logger3;

public abstract class JsonHttpResponse<T> extends HttpResponse<String> {

    public Class<T> mSubClass;

    public T formatResponse(String json) throws Exception {
        T bean = GsonUtil.fromJson(json , getSubClass());
        return bean;
    }

    public Class<T> getSubClass() {
        if (mSubClass == null) {
            Class<?> clazz = getClass();
            Type type = clazz.getGenericSuperclass();
            // This cast holds only when the runtime class directly extends JsonHttpResponse with a
            // plain class argument, such as an anonymous new JsonHttpResponse<User>(){}. A raw
            // subclass fails this cast, and so does a type argument that is itself generic.
            ParameterizedType ptype = (ParameterizedType) type;
            Type[] params = ptype.getActualTypeArguments();
            mSubClass = (Class<T>) params[0];
        }
        return mSubClass;
    }

    public abstract void onSucceed(int what, HttpResponse2<String> response, T t);

    public void onFailed(int what, HttpResponse2<String> response, Exception e) {

        // Builds a new exception whose message holds what, the response and the cause's message.
        // It reuses the cause's stack trace so the log points at the original failure.
        final StringBuffer buffer = new StringBuffer()
                .append("Http request error, What = ").append(what)
                .append(", Response = ").append(response)
                .append(", Exception = ").append(e.getMessage());
        Exception e1 = new Exception(buffer.toString());

        e1.setStackTrace(e.getStackTrace());

        Logger3.log(e1);

    }

    @Override
    public final void onSucceed(int what, HttpResponse2<String> response) {
        T t;
        try {
            String result = response.get();
            // Any parse failure, including a body that Gson cannot map to the target class, ends
            // in onFailed, and the bean callback is skipped.
            t = formatResponse(result);
        } catch (Exception e) {
            onFailed(what, response, e);
            return;
        }

        onSucceed(what, response, t);
    }

    @Override
    public final void onFailed(int what, HttpResponse2<String> response) {
        // A request failure takes the same logging path as a parse failure, passing the response's
        // own exception.
        onFailed(what, response, response.getException());
    }
}
