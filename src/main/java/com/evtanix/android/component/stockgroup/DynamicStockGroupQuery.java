/*
 * Fetches a versioned resource through the middleware and serves it as an RxJava Observable
 * source. Subscribing stores the subscriber and sends a request built from version, host and
 * extReq. The reply arrives in receive: its buffer is parsed as JSON into the second type
 * argument, converted by the subclass into the first, and then emitted once followed by
 * completion, or reported as an error.
 */
package com.evtanix.android.component.stockgroup;

import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.gson.GsonUtil;

import java.lang.reflect.ParameterizedType;

import rx.Observable;
import rx.Subscriber;

import unnamed.ComponentLifecycle;
import unnamed.Logger3;
import unnamed.RequestManager;
import unnamed.StuffBaseStruct;

public abstract class DynamicStockGroupQuery<T,F> implements ComponentLifecycle,
    Observable.OnSubscribe<T>{

  public static final String TAG = "DynamicStockGroupQuery";

  /**
   * call sets this before the request is sent, and receive uses it for every outcome, so receive
   * relies on call having run first.
   */
  public Subscriber<? super T> subscriber;

  /**
   * request() reads version, host and extReq; host must be non-empty or no request is sent.
   */
  public long version;

  public String host;

  public String extReq;

  public DynamicStockGroupQuery() {
  }

  /**
   * The type is read from the generic superclass at run time, so a subclass must extend this class
   * directly with concrete type arguments, for example an anonymous subclass; otherwise the cast
   * to ParameterizedType fails.
   */
  private Class<F> getFClass(){
    return (Class<F>)((ParameterizedType)getClass()
        .getGenericSuperclass()).getActualTypeArguments()[1];
  }

  /**
   * Same lookup as getFClass, for the first type argument at index 0.
   */
  private Class<T> getTClass(){
    return (Class<T>)((ParameterizedType)getClass()
        .getGenericSuperclass()).getActualTypeArguments()[0];
  }


  public String buildReqeustText(long versionLocal, String host, String exReq) {
    // Non-positive versions are sent as 0, so both -3 and 0 give version=0.
    long version = versionLocal;
    if (versionLocal <= 0) {
      version = 0L;
    }
    // With version 7, host h and an empty exReq the text is
    // Url=reqtype=download&clienttype=mobileAndroid&storepath=/&version=7&token=<user
    // id>&ukey=<value>&storetype=public&appname=blockstock, followed by CRLF-terminated flag=post
    // and Host=h lines; a non-empty exReq goes before storetype with its own trailing &.
    StringBuffer buffer = new StringBuffer();
    buffer.append("Url=");
    buffer.append("reqtype=");
    buffer.append("download");
    buffer.append("&");
    buffer.append("clienttype=");
    buffer.append("mobileAndroid");
    buffer.append("&");
    buffer.append("storepath=");
    buffer.append("/");
    buffer.append("&");
    buffer.append("version=");
    buffer.append(version);
    buffer.append("&");
    buffer.append("token=");
    buffer.append(MiddlewareProxy.getUserId());
    buffer.append("&");
    buffer.append("ukey=");
    // ukey is a fixed literal while user info is temporary, and otherwise repeats the user id sent
    // as token.
    buffer.append(MiddlewareProxy.isUserInfoTemp() ? "wencai" : MiddlewareProxy
        .getUserId());
    buffer.append("&");
    if (!TextUtils.isEmpty(exReq)) {
      buffer.append(exReq);
      buffer.append("&");
    }
    buffer.append("storetype=").append("public").append("&");
    buffer.append("appname=").append("blockstock").append("\r\n");
    buffer.append("flag=").append("post").append("\r\n");
    buffer.append("Host=").append(host).append("\r\n");
    return buffer.toString();
  }

  @Override
  public void receive(StuffBaseStruct stuffBaseStruct) {
    RequestManager.remove(this);
    Logger3.debug(TAG," DynamicStockGroupQuery receive  start:  "+ System.currentTimeMillis());
    if (stuffBaseStruct instanceof StuffResourceStruct) {
      byte[] buff = ((StuffResourceStruct) stuffBaseStruct).getBuffer();
      if (buff != null) {
        // The bytes are decoded with the platform default charset.
        String result = new String(buff);
        // An empty buffer, a null buffer or a non-resource struct ends the subscriber with an
        // error.
        if (TextUtils.isEmpty(result)) {
          subscriber.onError(new com.evtanix.exception.Exception("Data is null"));
          return;
        }
        // A null result from the subclass conversion is reported as an error, not as an empty
        // emission.
        T dataModels = transDataF2T(GsonUtil.fromJson(result, getFClass()));
        if (dataModels != null) {
          subscriber.onNext(dataModels);
          subscriber.onCompleted();
        } else {
          subscriber.onError(new com.evtanix.exception.Exception("Data is null"));
        }
      } else {
        subscriber.onError(new com.evtanix.exception.Exception("Data is null"));
      }
    } else {
      subscriber.onError(new com.evtanix.exception.Exception("Data is null"));
    }
    Logger3.debug(TAG," DynamicStockGroupQuery receive  end:  "+ System.currentTimeMillis());
  }

  /**
   * receive calls this with the parsed reply; returning null sends onError to the subscriber.
   */
  public abstract T transDataF2T(F data);

  @Override
  public void request() {
    // Without a host this method logs and returns without sending any request.
    if(TextUtils.isEmpty(host)){
      Logger3.error(TAG,"Need To Set A Host!");
      return;
    }
    request(version,host,extReq);
  }

  /**
   * @param version 本地的版本号
   */
  public DynamicStockGroupQuery(long version,String host,String extReq) {
    this.version = version;
    this.host = host;
    this.extReq = extReq;
  }

  @Override
  public void call(Subscriber<? super T> subscriber) {
    // The subscriber is stored before the request goes out, because receive reports the reply to
    // it.
    this.subscriber = subscriber;
    request();
  }

  private void request(long versionLocal,String host,String exReq){
    String reqStr = buildReqeustText(versionLocal, host, exReq);
    Logger3.debug(TAG,"DynamicStockGroupQuery  reqeustWithVersion "+ versionLocal +"  time: " + System.currentTimeMillis());
    MiddlewareProxy.requestByHxBase64Encode(4221, 1101, HexinUtils.getInstanceid(this), reqStr, true);
  }
}
