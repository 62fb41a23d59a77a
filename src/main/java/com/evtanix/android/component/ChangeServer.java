/*
 * Lets the user pick which server the app connects to, from a list of radio buttons. After
 * inflation, init reads the server list and current server from the communication manager. It adds
 * one button per server, plus an extra entry at position size() when the auto-check setting is on,
 * and registers for server changes. A check change saves the position to shared preferences and
 * runtime data, then connects to that server or reconnects all. Server-change and foreground
 * callbacks recompute the connected position and, through the handler, re-check the matching
 * button.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.common.net.ServerManager;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.R;

import unnamed.AppContext;
import unnamed.RuntimeParam;
import unnamed.ServerInfo;
import unnamed.ServerInfoList;
import unnamed.SharedPrefsUtil;

public class ChangeServer extends LinearLayout implements Component, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, CommunicationManager.ServerInfoChangeListener {

	public Button btnBack;
	public RadioGroup rgServers;
	/** 当前选择项的index */
	public int selectedIndex = -1;
	/** 当前连接服务器的index */
	public int currentConnectIndex = -1;
	public ServerInfoList serverList;
	public ServerManager serverManager;
	public CommunicationManager commManager;
	/** 标记当前页面是否在显示前台 */
	public boolean isOnForeground = true;
	public CommunicationService communicationService;
	/**
	 * Holds each button's view id in the order the buttons were added, so an id's index here is
	 * its server position; onCheckedChanged turns an id back into a position with indexOf.
	 */
	public ServerInfoList idList;
	/**
	 * Set when a specific server is chosen and cleared when the extra entry is chosen;
	 * serverInfoChange ignores updates while it is null.
	 */
	public ServerInfo selectedServerInfo;
	public static final int WHAT_UPDATE_SELECTED = 1;

	/**
	 * Built with the no-argument constructor, so setChecked runs on the looper of the thread that
	 * created this view, not on the thread that reported a server change.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == WHAT_UPDATE_SELECTED) {
				setChecked();
			}
		}
	};

	public ChangeServer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChangeServer(Context context) {
		super(context);
	}

	/**
	 * Returns si's position in serverList, or serverList.size() when si is null or absent; with
	 * three servers an unknown server maps to 3, the same position as the extra entry.
	 */
	private int findIndex(ServerInfo si) {

		int unknownIndex = serverList.size();
		if (si == null) {
			return unknownIndex;
		}

		for (int i = 0; i < serverList.size(); i++) {
			if (si.equals(serverList.get(i))) {
				return i;
			}
		}

		return unknownIndex;
	}

	private void init() {
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		rgServers = (RadioGroup) findViewById(R.id.serverGroup);
		if (rgServers != null) {
			rgServers.removeAllViews();
			rgServers.setOnCheckedChangeListener(this);
		}
		// A saved value of -1 means no choice was made yet, which makes the extra entry start
		// checked.
		int index = SharedPrefsUtil.getInt(this.getContext(),
				"_sp_sever_index_record",
				"sever_index", -1);
		communicationService = CommunicationService.getCommunicationService();
		commManager = communicationService.getCommunicationManager();
		commManager.registerServerInfoChangeListener(this);
		serverManager = commManager.getServerManager();
		serverList = serverManager.getServerList();
		currentConnectIndex = findIndex(commManager.getCurrentServerInfo());
		idList = new ServerInfoList();
		ServerInfo currentSI = commManager.getCurrentServerInfo();
		int autoconnect = MiddlewareProxy.getFunctionManager().getInt(
				"jh_auto_check_server", 0);
		if (serverList != null && serverList.size() > 0) {
			// Runs one step past the list end; the step i == size() adds the extra entry only when
			// autoconnect is nonzero, so three servers give four buttons with the flag on and
			// three with it off.
			for (int i = 0; i <= serverList.size(); i++) {
				if (i != serverList.size() || autoconnect != 0) {
					RadioButton rb = new RadioButton(getContext());
					rb.setTextColor(getResources().getColor(com.evtanix.qrcodelib.R.color.black));
					if (i < serverList.size()) {
						rb.setText(((ServerInfo) serverList.get(i)).getName());
					} else if (i == serverList.size()) {
						// 若之前还没有选择，则默认设置为自动连接
						if (index == -1) {
							rb.setChecked(true);
						}
						rb.setText("\u81ea\u52a8\u9009\u62e9");
					}

					// 若当前连接的服务器与列表中的一致，则设置为选中连接状态
					if (currentSI != null && currentSI.isSameAs(serverList.getNamed(i))) {
						rb.setChecked(true);
					}

					// Ids run consecutively from serverGroup0, so a button's id minus that base
					// equals its position.
					int resId = R.id.serverGroup0 + i;
					rb.setId(resId);
					rb.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

					// The id is recorded before addView, so if adding a checked button makes the
					// group report a change, indexOf can already resolve it.
					idList.add(resId);
					rgServers.addView(rb, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
		}
	}

	private void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
	}

	/**
	 * Checks the child whose index equals currentConnectIndex and copies that index into
	 * selectedIndex; nothing is checked when the index has no child, such as size() without the
	 * extra entry.
	 */
	private void setChecked() {
		// 若当前连接的服务器与列表中的一致，则设置为选中连接状态
		if (rgServers != null) {
			int cnt = rgServers.getChildCount();
			for (int i = 0; i < cnt; i++) {
				if (currentConnectIndex == i) {
					selectedIndex = currentConnectIndex;
					RadioButton rb = (RadioButton) rgServers.getChildAt(i);
					rb.setChecked(true);
				}
			}
			invalidate();
		}
	}

	@Override
	public void onBackground() {
		isOnForeground = false;
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkedId) {
		// indexOf gives -1 for an id missing from idList; that value is still saved, but neither
		// branch below connects.
		int position = idList.indexOf(checkedId);
		// 检测到选择的服务器信息改变了，则保存选择结果并重新连接
		selectedIndex = position;

		// Re-checking the saved position returns early with no reconnect; a failed read is ignored
		// and the new choice is still saved.
		try {
			int savedIndex = SharedPrefsUtil.getInt(this.getContext(),
					"_sp_sever_index_record",
					"sever_index", -1);
			if (selectedIndex == savedIndex) {
				return;
			}
		} catch (Exception e) {

		}
		AppContext.getInstance().getRuntimeDataManager().setSeverIndex(position);
		SharedPrefsUtil.putInt(getContext(), "_sp_sever_index_record",
				"sever_index", position);

		if (position != -1 && position < serverList.size()) {
			serverManager.setServerIndex(position);
			selectedServerInfo = serverManager.getServer(position);
			MiddlewareProxy.connectIndicatedServer(
					selectedServerInfo, position);
		} else if (position == serverList.size()) {
			selectedServerInfo = null;
			commManager.reConnectAllServer(2);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
		initTheme();
	}

	/**
	 * When the extra entry is selected, the buttons are left alone; otherwise a mismatch with the
	 * connected position queues a re-check.
	 */
	@Override
	public void onForeground() {
		isOnForeground = true;
		currentConnectIndex = findIndex(commManager.getCurrentServerInfo());
		if (selectedIndex == serverList.size()) {
			return;
		}
		if (selectedIndex != currentConnectIndex) {
			handler.obtainMessage(WHAT_UPDATE_SELECTED).sendToTarget();
		}
	}

	@Override
	public void onRemove() {
		// Undoes the listener registration made in init.
		commManager.unregisterServerInfoChangeListener();
	}

	@Override
	public void parseRuntimeParam(RuntimeParam object) {

	}

	/**
	 * Acts only while a specific server is chosen, and posts a re-check only while visible; after
	 * a return to the foreground, onForeground does the catch-up.
	 */
	@Override
	public void serverInfoChange(ServerInfo si) {
		if (selectedServerInfo == null) {
			return;
		}
		currentConnectIndex = findIndex(si);
		if (isOnForeground) {
			if (selectedIndex != currentConnectIndex) {
				handler.obtainMessage(WHAT_UPDATE_SELECTED).sendToTarget();
			}
		}
	}

	@Override
	public void onActivity() {

	}

	@Override
	public int OnNotifyProcess(String arg1) {
		return 0;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onPageFinishInflate(HXUIController arg0) {

	}
}
