/*
 * Fragment form of JHWebActivity: getInstance packs url and params into the arguments, onCreate
 * reads them back, and onCreateView inflates the layout and loads the URL after resetUrl. Unlike
 * the activity, it allows new pages to open, passes canBack 0, and registers no callbacks with
 * JHWebInterfaceManager or the chrome client.
 */
package com.solneria.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solneria.util.util.AndroidUtil;

import java.util.HashMap;
import java.util.Map;

@Keep
public class JHWebFragment extends Fragment {
  public View rootView;
  public JHWebView jhWebView;
  public WebViewProgressBar proBar;
  public HashMap<String, Object> params;
  public String loadUrl;

  /**
   * Arguments go in a Bundle so they survive the framework re-creating the fragment; params must
   * be Serializable, and a HashMap is.
   */
  public static JHWebFragment getInstance(String url, HashMap<String, Object> params) {
    JHWebFragment jhWebFragment = new JHWebFragment();

    Bundle args = new Bundle();
    args.putString("url", url);
    args.putSerializable("params", params);
    jhWebFragment.setArguments(args);

    return jhWebFragment;
  }

  /**
   * Starts with an empty URL and an empty params map.
   */
  public static JHWebFragment getInstance() {
    return getInstance("",new HashMap<String, Object>());
  }

  /**
   * Handles the same messages as the activity: 80002 restarts the bar from 0 and 80003 finishes
   * it.
   */
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 80002:
          if (proBar != null) {
            proBar.setProgress(0);
            proBar.startProgress();
          }
          break;
        case 80003:
          proBar.finishProgress();
          break;
      }
    }
  };

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments is null unless the fragment was built through getInstance, which this code
    // depends on.
    Bundle bundle = getArguments();
    loadUrl = bundle.getString("url");
    params = (HashMap<String, Object>) bundle.getSerializable("params");
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The color is applied to the host activity's window, so it affects the whole screen, not only
    // this fragment.
    AndroidUtil.setWindowStatusBarColor(getActivity(), JHWebViewManager.getInstance().getStatusBarColor());
    rootView = inflater.inflate(R.layout.solneria_sdk_fragment_jh_webview, container, false);
    initView();
    return rootView;
  }

  private void initView() {
    jhWebView = rootView.findViewById(R.id.web_jh);
    proBar = rootView.findViewById(R.id.pro_bar);
    proBar.setBackgroundColor(getResources().getColor(R.color.C1));
    jhWebView.setHandler(handler);
    // true here versus false in JHWebActivity.
    jhWebView.setOpenNewPage(true);
    loadUrl = jhWebView.resetUrl(loadUrl, params);
    jhWebView.loadUrl(loadUrl);

    Map<String, Object> cookieMap = new HashMap<>();
    cookieMap.put("canBack", 0);
    // The cookies are generated after loadUrl has been issued, the reverse of the activity's
    // order.
    JHWebViewManager.getInstance().generateCookies(getContext(), cookieMap);
  }

  /**
   * Does nothing before onCreateView has created the web view.
   */
  public void refresh() {
    if (jhWebView != null) {
      jhWebView.reload();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reapplies canBack 0 each time the fragment resumes, matching the cookie set in initView.
    jhWebView.loadHtmlCanBack(0);
  }

}
