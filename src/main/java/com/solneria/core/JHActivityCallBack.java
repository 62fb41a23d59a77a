/*
 * Declares the three calls that web-page bridge code makes on the hosting activity: change
 * orientation, get the activity, and close it.
 */
package com.solneria.core;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public interface JHActivityCallBack {
  void changeOrientation(String ori);

  JHWebActivity getActivityInstance();

  void finishActivity(String title, Map<String, Object> params);
}
