/*
 * Lets native third-party calls report results back, and lets pages be refreshed.
 */
package com.solneria.core;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public interface JHWebCallBack {
  // 调用原生第三方接口时此方法会调用
  void thirdCallBack(int code,String dataString, String param, Map<String, Object> params);

  void refresh();
}
