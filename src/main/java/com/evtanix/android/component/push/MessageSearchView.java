package com.evtanix.android.component.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.ForumRequest;
import unnamed.PageComponent;

/**
 * The search bar of the message page (id message_search): a search with the text the page shows
 * asks its observer (the page) for the first page again; another text opens the message page for
 * that text (the forum's messages holding it).
 */
public class MessageSearchView extends LinearLayout implements View.OnClickListener {

    public EditText inputEditText;
    public String searchText;
    public String fid;
    public String pid;
    public PageComponent searchObserver;

    public MessageSearchView(Context context) {
        super(context);
    }

    public MessageSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inputEditText = findViewById(R.id.message_search_input);
        findViewById(R.id.message_search_button).setOnClickListener(this);
    }

    public void setInputEditText(String text) {
        searchText = text;
        inputEditText.setText(text);
        inputEditText.setSelection(inputEditText.getText().length());
    }

    public void setFTag(String fid, String pid) {
        this.fid = fid;
        this.pid = pid;
    }

    public void setSearchObserver(PageComponent observer) {
        searchObserver = observer;
    }

    public void showSoftInput() {
        inputEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onClick(View v) {
        String text = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.equals(searchText)) {
            if (searchObserver != null) {
                searchObserver.notifyRequest(new ForumRequest(fid, pid, 1));
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        bundle.putString("pid", pid);
        bundle.putString("searchText", text);
        bundle.putString("searchKeyType", "2");
        EQGotoFrameAction action = new EQGotoFrameAction(1, PushMessageList.FRAME_MESSAGE_LIST);
        action.setParam(new EQGotoParam(12, bundle));
        MiddlewareProxy.executorAction(action);
    }
}
