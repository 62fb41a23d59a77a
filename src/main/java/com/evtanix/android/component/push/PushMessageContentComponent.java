package com.evtanix.android.component.push;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

/**
 * The body of the message detail page (id content_push_message): the message's source and time
 * line, then the message in a web view, either its page (an "hl" message) or its text (a "pt"
 * message: escaped HTML, with links to its attachments).
 */
public class PushMessageContentComponent extends LinearLayout {

    /** Told when the user follows a link of the message; true when it handled the link. */
    public interface MsgDetailJumpListener {
        boolean onLinkHref(String url);
    }

    public TextView infoView;
    public WebView webView;
    public MsgDetailJumpListener listener;
    /** What is shown: the page address (hl) or the text (pt). */
    public String shownUrl;
    public String shownContent;

    public PushMessageContentComponent(Context context) {
        super(context);
    }

    public PushMessageContentComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        infoView = findViewById(R.id.push_content_info);
        webView = findViewById(R.id.push_content_web);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return listener != null && listener.onLinkHref(request.getUrl().toString());
            }
        });
    }

    public void setOnMsgDetailJumpListener(MsgDetailJumpListener listener) {
        this.listener = listener;
    }

    /** Shows an "hl" message: its page. */
    public void loadURL(String url, String info, String content) {
        infoView.setText(info);
        shownUrl = url;
        shownContent = null;
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** Shows a "pt" message: its text, whose markup comes escaped. */
    public void loadContent(String url, String info, String content, String guid) {
        infoView.setText(info);
        shownUrl = null;
        shownContent = Html.fromHtml(content == null ? "" : content, Html.FROM_HTML_MODE_LEGACY).toString();
        webView.loadDataWithBaseURL(null, shownContent, "text/html", "utf-8", null);
    }
}
