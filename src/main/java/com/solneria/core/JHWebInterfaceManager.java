/*
 * Process-wide holder that links web views to native code: one JS-bridge listener, a list of
 * JHWebCallBack receivers, and one activity callback. The lazy holder class creates the single
 * instance on the first getInstance call.
 */
package com.solneria.core;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class JHWebInterfaceManager {
  public JHWebViewConnectJSListener JHWebViewListener;

  /**
   * Null entries are never added, but duplicates are, and the getter returns this live list.
   */
  public List<JHWebCallBack> jhWebCallBackList;

  /**
   * Holds only one activity; each JHWebActivity.onCreate replaces the previous one.
   */
  public JHActivityCallBack jhActivityCallBack;


  private JHWebInterfaceManager() {
    this.jhWebCallBackList = new ArrayList<>();
  }

  public static class SingletonHolder {
    /**
     * The JVM initializes this class only once, on first access, which gives a single lazily built
     * instance without explicit locking.
     */
    public static final JHWebInterfaceManager instance = new JHWebInterfaceManager();
  }

  public static JHWebInterfaceManager getInstance() {
    return SingletonHolder.instance;
  }


  public JHWebViewConnectJSListener getJHWebViewListener() {
    return JHWebViewListener;
  }


  public void setJHWebViewListener(JHWebViewConnectJSListener JHWebViewListener) {
    this.JHWebViewListener = JHWebViewListener;
  }

  public void addJHWebCallBack(JHWebCallBack jhWebCallBack) {
    if (jhWebCallBack != null) {
      jhWebCallBackList.add(jhWebCallBack);
    }
  }

  public void removeJHWebCallBack(JHWebCallBack jhWebCallBack) {
    if (jhWebCallBack != null) {
      // remove drops only the first matching entry, so a callback added twice stays listed once.
      jhWebCallBackList.remove(jhWebCallBack);
    }
  }

  public List<JHWebCallBack> getJHWebCallBackList() {
    return jhWebCallBackList;
  }

  public void setJhActivityCallBack(JHActivityCallBack jhActivityCallBack) {
    this.jhActivityCallBack = jhActivityCallBack;
  }

  public JHActivityCallBack getJhActivityCallBack() {
    return jhActivityCallBack;
  }


}
