/*
 * Shows a table of bond rows, requested by market, in a custom row layout, and opens a detail page
 * when a row is tapped. getBaseDataCollect picks the request text, headers and column ids from the
 * current page id. Row binding and taps then read columns by index in that same ids array, so both
 * id arrays must keep one column order. onFinishInflate reads three function switches: whether
 * taps are gated by trading rights, which dialog a missing right shows, and whether the end-date
 * column appears. With gating on, a PermissionManagement task requests the rights at inflate, and
 * each tap checks its parsed flags.
 */
package com.evtanix.android.weituo.gznhg;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.component.hangqing.AutoAdaptContentTextView;
import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.RequestManager;
import unnamed.RuntimeParam;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.TableModel;
import unnamed.ComponentLifecycle;
import unnamed.TitleStruct;

public class GZNHGShiWanTable extends ColumnDragableTable implements ComponentLifecycle, ComponentContainer {

	/**
	 * Filled by initPage and passed as the last argument of the table request.
	 */
	public String mRequestText;
	public int mCtrlId = 0;
	/**
	 * These three defaults go into every TableDataRequest unchanged.
	 */
	public int mFrameId = 4010;
	public int mPageId = 3102;
	public int mPageType = 8;
	public boolean isNeedCheckPermission;
	public PermissionManagement permissionManagement;
	public boolean isNotSupportPermissionOpen;

	public boolean isShowBenxidate = false;

	/**
	 * The two arrays differ only at index 3 (36016 against 36017). Code below reads by index: 0
	 * name, 5 code, 1 rate, 2 daily value, 3 yield, 4 funds-held days, 7 end date, and 6 is the
	 * third StockInfo argument on tap.
	 */
	public final int[] ShiWanID = { 55, 10, 36015, 36016, 130, 4, 34338, 197 };// 请求的列字段
	public int[] YiQianID = { 55, 10, 36015, 36017, 130, 4, 34338, 197 };// 请求的列字段
	/**
	 * Stays null until getBaseDataCollect runs; onItemClick and getCustomItemView both index into
	 * it.
	 */
	public int[] ids;
	public String table_Heads[] = null;// 对应上面每个字段的中文名称
	public TextView mShouYiTV;

	public GZNHGShiWanTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GZNHGShiWanTable(Context context) {
		super(context);
	}

	@Override
	public TableDataRequest getBaseDataCollect() {
		// Must run before the request is built, since it fills ids, table_Heads and mRequestText.
		initPage();
		setNeedCustomItemView(true);
		return new TableDataRequest(mCtrlId, mPageId, mFrameId, mPageType, ids, table_Heads, mRequestText);
	}

	// 按当前页面选择请求参数、表头和列字段
	private void initPage() {
		// Any page other than 2381 and 4640 gets the SHENZHEN set; for example, current page 4640
		// gives SHANGHAI_BOND with ShiWanID. Only this branch relabels mShouYiTV, which initTheme
		// assigns, so initTheme must have run first.
		if (MiddlewareProxy.getCurrentPageId() != 2381 && MiddlewareProxy.getCurrentPageId() != 4640) {
			mRequestText = "type=SHENZHEN_BOND";
			table_Heads = getResources().getStringArray(R.array.gzngh_trade_table_yiqian_head);
			ids = YiQianID;
			mShouYiTV.setText(R.string.gznhg_yiqian_shouyi);
		} else {
			mRequestText = "type=SHANGHAI_BOND";
			table_Heads = getResources().getStringArray(R.array.gzngh_trade_table_shiwan_head);
			ids = ShiWanID;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		TableModel model = getModel();
		if (model != null) {
			String name = model.getValueById(position, ids[0]);
			String code = model.getValueById(position, ids[5]);
			String shijishouyi = model.getValueById(position, ids[6]);
			// Default target, replaced only for pages 2381 and 2382.
			int framePageId = 4626;
			StockInfo data = new StockInfo(name, code, shijishouyi);
			// These pages skip the rights check entirely. Page 2382 is not one of initPage's
			// exceptions, so it uses YiQianID columns but still goes to 2384.
			if (MiddlewareProxy.getCurrentPageId() == 2381 || MiddlewareProxy.getCurrentPageId() == 2382) {
				framePageId = 2384;
				saveStockListStruct(position, model);
			} else if (isNeedCheckPermission) {
				String message = getResources().getString(R.string.gzngh_permission_not_match_tip);
				// Page 4640 checks the Sh flag and every other page the Sz flag; the return below
				// stops navigation after showing a dialog.
				if (MiddlewareProxy.getCurrentPageId() == 4640) {
					// Both flags start false and turn true only after a reply is parsed, so taps
					// before the rights reply arrives are blocked.
					if (!permissionManagement.isShPermissionOk()) {
						if (isNotSupportPermissionOpen) {
							permissionManagement.showNotSupportPermissionOpenDialog("");
						} else {
							permissionManagement.showPermissionDialog(String.format(message, "上海"));
						}
						return;
					}
				} else {
					if (!permissionManagement.isSzPermissionOk()) {
						if (isNotSupportPermissionOpen) {
							permissionManagement.showNotSupportPermissionOpenDialog("");
						} else {
							permissionManagement.showPermissionDialog(String.format(message, "深圳"));
						}
						return;
					}
				}
			}
			EQGotoFrameAction frameAction = new EQGotoFrameAction(1, framePageId);
			frameAction.setParam(new RuntimeParam(1, data));
			MiddlewareProxy.executorAction(frameAction);
		}
	}

	@Override
	public View getCustomItemView(int position, View convertView, ViewGroup parent, TableModel model, String[] titles, int[] columnIds) {
		View itemView = convertView;
		ItemViewHolder itemViewHolder = null;
		if(itemView == null){
			itemView = LayoutInflater.from(getContext()).inflate(R.layout.guozhai_list_item, parent, false);
			itemViewHolder = new ItemViewHolder();
			itemViewHolder.stockName = (TextView)itemView.findViewById(R.id.stockName);
			itemViewHolder.stockCode = (TextView)itemView.findViewById(R.id.stockCode);
			itemViewHolder.nianhuaYilv = (AutoAdaptContentTextView)itemView.findViewById(R.id.nianhuayilv);
			itemViewHolder.riShouyi = (DigitalTextView)itemView.findViewById(R.id.rishouyi);
			itemViewHolder.shouyi = (DigitalTextView)itemView.findViewById(R.id.shouyi);
			itemViewHolder.shijiZhankuan = (DigitalTextView)itemView.findViewById(R.id.shijizhankuan);
			itemViewHolder.dateOfEnd = (TextView) itemView.findViewById(R.id.date_of_end);
			itemView.setTag(itemViewHolder);
		}else{
			itemViewHolder = (ItemViewHolder) itemView.getTag();
		}
		//证券名称
		itemViewHolder.stockName.setText(model.getValueById(position, ids[0]));
		itemViewHolder.stockName.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
		//证券代码
		itemViewHolder.stockCode.setText(model.getValueById(position, ids[5]));
		itemViewHolder.stockCode.setTextColor(ThemeManager.getColor(getContext(), R.color.hangqing_table_stockcode_color));
		//年化利率(注意考虑%)
		String nianhuaYilvStr = model.getValueById(position, ids[1]);
		// The suffix is added only for column id 10 with a real value: "2.35" becomes "2.35%",
		// while "" or "--" stays as is.
		if (10 == ids[1] && !invalidValue(nianhuaYilvStr)) {
			nianhuaYilvStr += "%";
		}
		itemViewHolder.nianhuaYilv.setText(nianhuaYilvStr);
		itemViewHolder.nianhuaYilv.setTextColor(HexinUtils.getTransformedColor(model.getColorById(position, ids[1]), getContext()));
		//日收益
		itemViewHolder.riShouyi.setText(model.getValueById(position, ids[2]));
		itemViewHolder.riShouyi.setTextColor(HexinUtils.getTransformedColor(model.getColorById(position, ids[2]), getContext()));
		// Hidden on every bind, so the value set above is never shown.
		itemViewHolder.riShouyi.setVisibility(View.GONE);
		//收益
		itemViewHolder.shouyi.setText(model.getValueById(position, ids[3]));
		itemViewHolder.shouyi.setTextColor(HexinUtils.getTransformedColor(model.getColorById(position, ids[3]), getContext()));
		//实际占款(注意考虑天)
		String shijiZhankuanStr = TextUtils.isEmpty(model.getValueById(position, ids[4])) ? "--" : model.getValueById(position, ids[4]);
		if (130 == ids[4] && !invalidValue(shijiZhankuanStr)) {
			shijiZhankuanStr += "天";
		}
		itemViewHolder.shijiZhankuan.setText(shijiZhankuanStr);
		itemViewHolder.shijiZhankuan.setTextColor(HexinUtils.getTransformedColor(model.getColorById(position, ids[4]), getContext()));
		//到期日
		itemViewHolder.dateOfEnd.setText(model.getValueById(position, ids[7]));
		itemViewHolder.dateOfEnd.setTextColor(HexinUtils.getTransformedColor(model.getColorById(position, ids[7]), getContext()));
		
		// Only ever made visible here; the flag is read once in onFinishInflate, so every row gets
		// the same choice.
		if (isShowBenxidate) {
			itemViewHolder.dateOfEnd.setVisibility(View.VISIBLE);
		}
		return itemView;
	}

	private boolean invalidValue(String value) {
		return TextUtils.isEmpty(value) || "--".equals(value);
	}

	@Override
	public View getFooterView() {
		return null;
	}

	@Override
	public String getExtrRequestStr(boolean extendInfo) {
		return null;
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct titlestruct = new TitleStruct();
		View view = null;
		// 0 gives a refresh button, 10000 a link to the profit table page, and any other value
		// leaves view null as the right view.
		int mode = MiddlewareProxy.getFunctionManager().getFunctionValue("gznhg_show_profit_table", 0);
		if (mode == 0) {
			// 模式一：刷新按钮
			view = TitleBarViewBuilder.createImageView(getContext(), R.drawable.hk_refresh_img);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					request();
					MiddlewareProxy.requestFlush(false);
				}
			});
		} else if (mode == 10000) {
			// 模式二：逆回购收益表
			view = TitleBarViewBuilder.createTextView(getContext(), "逆回购收益表");
			if (view instanceof TextView) {
				((TextView) view).setTextSize(13f);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Targets frame 2727 with a type-4 message, the form
					// GuoZhaiDescription.parseRuntimeParam accepts.
					EQGotoFrameAction action = new EQGotoFrameAction(1, 2727);
					// GuoZhaiDescription reads a message (type 4): "9" the title, "19" the address
					android.os.Bundle data = new android.os.Bundle();
					data.putString("9", "逆回购收益表");
					// Points at a page bundled in the app's assets.
					data.putString("19", "file:///android_asset/gznhg_profit_table.html");
					action.setParam(new com.evtanix.app.event.param.EQMessage(4, data));
					MiddlewareProxy.executorAction(action);
				}
			});
		}
		titlestruct.setRightView(view);
		return titlestruct;
	}

	@Override
	public void initTheme() {
		super.initTheme();
		int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		findViewById(R.id.line0).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		findViewById(com.evtanix.R.id.line1).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		findViewById(R.id.line2).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		findViewById(com.evtanix.R.id.line3).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));

		findViewById(R.id.line4).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		findViewById(R.id.line5).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		
		// The line6 divider and the benxidaozhang header appear only with the end-date switch on,
		// matching dateOfEnd in each row.
		View line6 = findViewById(R.id.line6);
		if (isShowBenxidate) {
			line6.setVisibility(View.VISIBLE);
		}
		line6.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		
		// 设置文字颜色
		((TextView) findViewById(R.id.pinzhong)).setTextColor(textColor);
		((TextView) findViewById(R.id.nianhuayilv)).setTextColor(textColor);
		((TextView) findViewById(R.id.rishouyi)).setTextColor(textColor);
		((TextView) findViewById(R.id.shijizhankuan)).setTextColor(textColor);
		TextView dateOfEnd = (TextView) findViewById(R.id.benxidaozhang);
		dateOfEnd.setTextColor(textColor);
		if (isShowBenxidate) {
			dateOfEnd.setVisibility(View.VISIBLE);
		}
		// initPage writes to this field, so it depends on this assignment having happened.
		mShouYiTV = ((TextView) findViewById(R.id.shouyi));
		mShouYiTV.setTextColor(textColor);
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Only 10000 turns gating on; any other value, including the default 0, leaves it off.
		int tempValue = MiddlewareProxy.getFunctionManager().getFunctionValue("is_gznhg_need_check_permission", 0);
		if (tempValue == 10000) {
			isNeedCheckPermission = true;
			permissionManagement = new PermissionManagement(this.getContext());
			// Sent right at inflate; the result arrives later through receive.
			permissionManagement.request();
		} else {
			isNeedCheckPermission = false;
		}
		int value = MiddlewareProxy.getFunctionManager().getFunctionValue("is_gznhg_not_support_permission_open", 0);
		if (value == 10000) {
			isNotSupportPermissionOpen = true;
		} else {
			isNotSupportPermissionOpen = false;
		}
		int showBenxidate = MiddlewareProxy.getFunctionManager().getFunctionValue("is_gznhg_product_table_show_benxi_date", 0);
		if (showBenxidate == 10000) {
			isShowBenxidate = true;
		} else {
			isShowBenxidate = false;
		}
	}

	/**
	 * Holds per-market rights flags for the table. request registers this task with RequestManager
	 * and sends a query; receive passes table replies to parsePermission, which sets the flags
	 * read by onItemClick.
	 */
	public class PermissionManagement extends NetWorkClientTask {
		public Context context;
		public boolean isShPermissionOk;
		public boolean isSzPermissionOk;
		
		public PermissionManagement(Context context) {
			this.context = context;
			isShPermissionOk = false;
			isSzPermissionOk = false;
		}

		@Override
		public void request() {
			// The task id comes from getTaskInstanceId, which also registers this task so the
			// reply is routed back to receive.
			MiddlewareProxy.request(2603, 22423, getTaskInstanceId(), "ctrlcount=1\r\nctrlid_0=2219\r\nctrlvalue_0=1", true, false);
		}

		public int getTaskInstanceId() {
			int id = -1;
			try {
				// If the queue is full the id stays -1, and request still sends with -1.
				id = RequestManager.addTask(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
			return id;
		}

		public boolean isShPermissionOk() {
			return isShPermissionOk;
		}

		public boolean isSzPermissionOk() {
			return isSzPermissionOk;
		}

		@Override
		public void receive(StuffBaseStruct entity) {
			// Other reply types are ignored and the flags keep their prior values.
			if (entity instanceof StuffTableStruct) {
				parsePermission((StuffTableStruct) entity);
			}
		}

		@Override
		public void onRemove() {
			// Unregisters the task added by getTaskInstanceId.
			RequestManager.removeTask(this);
		}

		public void parsePermission(StuffTableStruct struct) {
			String rightsName = getResources().getString(R.string.gzngh_permission_match_name);
			String rightsStatic = getResources().getString(R.string.gzngh_permission_match_status);
			String shPermissionKey = getResources().getString(R.string.gzngh_permission_match_sh);
			String szPermissionKey = getResources().getString(R.string.gzngh_permission_match_sz);
			String[] tempNames = struct.getData(2201);
			String[] tempStatics = struct.getData(2202);
			// If either column is missing, both flags stay false and every gated tap is blocked.
			if (tempNames == null || tempStatics == null) {
				return;
			}
			// Starts permissive. A row whose name holds rightsName and whose status holds
			// rightsStatic clears Sh if its name holds the Sh key, else Sz if it holds the Sz key.
			// A name holding both keys clears only Sh. Status is read by the same index, so it
			// needs at least as many rows as the names.
			isShPermissionOk = true;
			isSzPermissionOk = true;
			for (int i = 0; i < tempNames.length; i++) {
				if (tempNames[i].contains(rightsName) && (tempStatics[i].contains(rightsStatic))) {
					if (tempNames[i].contains(shPermissionKey)) {
						isShPermissionOk = false;
					} else if (tempNames[i].contains(szPermissionKey)) {
						isSzPermissionOk = false;
					}
				}
			}

		}

		public void showPermissionDialog(String message) {
			CharSequence title = "提示";
			CharSequence message1 = message;
			CharSequence btnSure = context.getResources().getString(R.string.gzngh_permission_open_cancel_text);
			CharSequence btnCancel = context.getResources().getString(R.string.gzngh_permission_open_sure_text);
			final HexinDialog mDialog = DialogFactory.createTwoButtonDialog(context, title, message1, btnSure, btnCancel);
			mDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing the dismiss listener first keeps it from running when dismiss is
					// called.
					mDialog.setOnDismissListener(null);
					if (mDialog != null) {
						mDialog.dismiss();
					}
					// After closing, this button opens frame 4644.
					EQGotoFrameAction frameAction = new EQGotoFrameAction(0, 4644);
					frameAction.setParam(new EQGotoParam(5, 4644));
					MiddlewareProxy.executorAction(frameAction);
				}
			});

			mDialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.setOnDismissListener(null);
					if (mDialog != null) {
						mDialog.dismiss();
					}
				}
			});
			mDialog.show();
		}

		public void showNotSupportPermissionOpenDialog(String platString) {
			// Shows a fixed resource message through DialogHelper.
			CharSequence message = getResources().getString(R.string.gzngh_not_support_permission_open);
			DialogHelper.showDialog(GZNHGShiWanTable.this.getContext(), message );
		}
	}

	/**
	 * Stored as the row view's tag so recycled rows skip the findViewById calls.
	 */
	public static class ItemViewHolder {
		public TextView stockName;
		public TextView stockCode;
		public AutoAdaptContentTextView nianhuaYilv;
		public DigitalTextView riShouyi;
		public DigitalTextView shouyi;
		public DigitalTextView shijiZhankuan;
		public TextView dateOfEnd;
	}
	
}
