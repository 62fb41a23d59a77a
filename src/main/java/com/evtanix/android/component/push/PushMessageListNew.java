/*
 * Hosts a push-message list page with an optional search bar above it, configured from a runtime
 * parameter bundle. onPageFinishInflate binds the child views. pushMessageList is assigned only
 * there, so parseRuntimeParam, onForeground and notifyRequest all depend on it having run first.
 * parseRuntimeParam copies forum ids, the title name and the search settings from the bundle into
 * the list, and decides whether the search bar shows. getTitleStruct builds the title from those
 * same fields, and the page registers itself as the search view's observer.
 */
package com.evtanix.android.component.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.ForumRequest;
import unnamed.PageComponent;
import unnamed.PushChildForumStruct;
import unnamed.RuntimeParam;
import unnamed.TitleStruct;

public class PushMessageListNew extends LinearLayout implements Component,ComponentContainer, PageComponent {

    public PushMessageList pushMessageList; //消息盒子列表界面
    /**
     * Used as the read status both when seeding the list in parseRuntimeParam and in every
     * notifyRequest call, so this page never filters by read state.
     */
    public static final String READANDUNREAD = "-1";//全部阅读标记
    public static final String UNREAD = "0";//未读标记

    public View messageSearchLay;//搜索布局
    public MessageSearchView messageSearchView;//搜索框布局

    public String fName;//title标题名称

    /**
     * Both search fields are filled only by parseRuntimeParam and stay null until it runs.
     */
    public String fuzzySearchText;//用于模糊搜索的关键字
    public String fuzzySearchKeyType;//模糊搜索的关键字类型

    public PushMessageListNew(Context context) {
        super(context);
    }

    public PushMessageListNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int OnNotifyProcess(String msg) {

        return 0;
    }

    @Override
    public void unlock() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void onForeground() {
        pushMessageList.onForeground();
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public TitleStruct getTitleStruct() {
        // There are four outcomes. Search text with no name hides the title. Search text with a
        // name, or a name alone, shows that name. Neither gives null. For example, fuzzySearchText
        // "abc" with fName null gives a hidden title.
        if(!TextUtils.isEmpty(fuzzySearchText)){
            TitleStruct titleStruct = new TitleStruct();
            if(TextUtils.isEmpty(fName)){
                titleStruct.setTitleVisible(false);
            } else{
                titleStruct.setTitleView((TextView) TitleBarViewBuilder.createTitleView(getContext(), fName));
            }
            return titleStruct;
        }else if(!TextUtils.isEmpty(fName)){
            TitleStruct titleStruct = new TitleStruct();
            titleStruct.setTitleView((TextView) TitleBarViewBuilder.createTitleView(getContext(), fName));
            return titleStruct;
        }
        return null;
    }

    @Override
    public void notifyRequest(ForumRequest msg) {
        // A null request is ignored. Otherwise the list reloads with the current key type and the
        // read-all status, taking only the forum, parent and page index from the request.
        if(msg != null){
            pushMessageList.requestDataByForumId(msg.forumId,msg.parentId,READANDUNREAD,msg.pageIndex,fuzzySearchKeyType);
        }
    }

    @Override
    public void onPageFinishInflate(HXUIController hxuiController) {
        this.pushMessageList = findViewById(R.id.pushmsg_list);
        this.messageSearchView = findViewById(R.id.message_search);
        this.messageSearchLay = findViewById(R.id.message_search_lay);
        // The background follows the user's VIP status at inflate time and is resolved through
        // ThemeManager so it matches the active theme. Nothing in this class picks it again later.
        int resId = HexinUtils.isUserVIP() ? R.drawable.titlebar_vip_bg_img : R.drawable.titlebar_normal_bg_img;
        messageSearchLay.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), resId));

    }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) {
        if (runtimeParam instanceof EQGotoParam) {
            // Keys missing from the bundle come back as null from getString, and those nulls are
            // passed on unchanged.
            Bundle data = (Bundle) runtimeParam.getValue();
            String pid = data.getString("pid");//pid
            String fid = data.getString("fid");//fid
            fName = data.getString("fname");

            fuzzySearchText = data.getString("searchText");//用于模糊搜索的关键字
            fuzzySearchKeyType = data.getString("searchKeyType");//模糊搜索的关键字类型
            PushChildForumStruct pushChildForumStruct = new PushChildForumStruct();
            pushChildForumStruct.setFid(fid);
            pushChildForumStruct.setPid(pid);
            pushChildForumStruct.setReadStatus(READANDUNREAD);

            pushMessageList.setmPushChildForumStruct(pushChildForumStruct);
            pushMessageList.setSearchText(fuzzySearchText);
            pushMessageList.setSearchKeyType(fuzzySearchKeyType);
            // Content tags are turned on only when the key type is exactly the string "2", so a
            // null type turns them off.
            pushMessageList.setShowContentTag("2".equals(fuzzySearchKeyType));
            //需要展示搜索搜索框
            if (!HexinUtils.isEmptyOrDoubleline(fuzzySearchText)) {
                messageSearchLay.setVisibility(View.VISIBLE);
                messageSearchView.setInputEditText(fuzzySearchText);
                messageSearchView.setFTag(fid, pid);
                messageSearchView.setSearchObserver(this);
                messageSearchView.showSoftInput();
            }else{
                // GONE rather than INVISIBLE, so the bar takes no space when there is no search
                // text.
                messageSearchLay.setVisibility(View.GONE);
            }
        }
    }
}
