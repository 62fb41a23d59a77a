/*
 * Hosts the message-push settings list and saves each change through MessageSettingDataSource.
 * Setup runs in onPageFinishInflate, after the layout is inflated, because init looks up the
 * RecyclerView by id. The data source then loads the settings and hands the list to the adapter.
 * Toggles come back through settingChanged, which handles the master row here and sends the other
 * changes off to be saved.
 */
package com.evtanix.android.component.push.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.plat.android.R;

import unnamed.MessageSettingDataSource;
import unnamed.TitleStruct;
import unnamed.ToastUtil;

/**
 * 消息设置页面
 */
public class MessageSettingPage extends LinearLayout implements ComponentContainer, MessageSettingAdapter.SettingChangedListener {

    public RecyclerView rvSetting;
    public MessageSettingAdapter adapter;
    public MessageSettingDataSource dataSource;

    public MessageSettingPage(Context context) {
        this(context, null);
    }

    public MessageSettingPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageSettingPage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void init() {
        adapter = new MessageSettingAdapter(getContext()).setListener(this);

        rvSetting = findViewById(R.id.rv_msg_setting);
        rvSetting.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSetting.setAdapter(adapter);

        dataSource = new MessageSettingDataSource();
        // The loaded list goes to setData, which adds the master row in front of it.
        dataSource.load(getContext(), list -> adapter.setData(list));
    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.gray_F5F5F5));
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

    /** The title bar shows the page's own title. */
    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void settingChanged(MessageSettingModel messageSettingModel) {

        boolean isOpen = messageSettingModel.shielded == 1;

        // Turning the master off clears every row and still falls through to save the master
        // model. Turning it on only redraws, so the rows come back with their stored values.
        if (TextUtils.isEmpty(messageSettingModel.fid)) {
            //master控制按钮, 关闭所有设置
            if (!isOpen) adapter.closeAll();
            // RecyclerView throws if notifyDataSetChanged is called during a layout pass, so the
            // refresh is skipped then and rows keep their old look until they are bound again.
            if (!rvSetting.isComputingLayout()) adapter.notifyDataSetChanged();
            //master按钮打开时只刷新表现层, 结束流程
            if (isOpen) return;
        }

        //请求更新设置, 有错误信息时提示
        dataSource.update(getContext(), messageSettingModel, errorMsg -> {
            // Only a non-empty error message produces a toast, shown for 2000 ms; success gives no
            // feedback.
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.makeText(getContext(), errorMsg, 2000).show();
            }
        });
    }

    @Override
    public void onPageFinishInflate(HXUIController hxuiController) {
        init();
        initTheme();
    }
}
