/*
 * Shows a dialog that slides in from the bottom, where the user ticks which stock groups should
 * contain one stock; on completion it submits only the groups whose ticks differ from current
 * membership. fillOriginalBKModelList takes a snapshot of the group list from StockGroupManager.
 * initDialog builds the dialog and inflates one view per group into numbered view stubs. Each tap
 * records the pending state in mCheckedArray, keyed by group type. On completion the changed
 * groups are split into add and remove lists for StockGroupOperation, and a change to block 34 is
 * also followed through the self-stock change listener. hide keeps the pending ticks so reShow can
 * rebuild the dialog after the create-group flow, while dismiss discards them.
 */
package com.evtanix.android.component.stockgroup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.dialogplus.DefaultHolder;
import com.evtanix.android.component.dialogplus.DialogPlus;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.BackPressedListener;
import unnamed.BlockInfo;
import unnamed.OperationCallBack;
import unnamed.PrefsHelper;
import unnamed.SelfStockChangeListener;
import unnamed.SelfStockInfo;
import unnamed.StockInfo;

public class EditItsGroupDialog implements SelfStockChangeListener{

  public Context mContext;
  public StockInfo mStockInfo;
  /**
   * Handler on the main looper, used by show and selfStockChange to run work on the main thread.
   */
  public Handler mHandler = new Handler(Looper.getMainLooper());
  public DialogPlus mDialog;
  /**
   * Holds the pending tick state per group type. initBanKuaiView seeds it with current membership,
   * taps and a successful group creation overwrite it, hide keeps it and dismiss clears it.
   */
  public SparseBooleanArray mCheckedArray = new SparseBooleanArray();
  public String mPageObj;

  /**
   * Each of these listeners and callbacks is set to null after its first call, so it fires at most
   * once per dialog instance.
   */
  public AddOrRemoveListener mOnAddOrRemoveWithCurrentGroupListener;
  public UpdateStockListener mOnUpdateStockListener;
  public UpdateStockCallBack updateStockCallBack;

  public DialogListener editItsGroupDialogListener;

  public View mViewTip;
  public TextView mTVTip;

  /**
   * Set by any tap on a group or on the add item; handleDataWhenHide turns it into the stored tip
   * flag.
   */
  public boolean hasGroupItemClicked;

  public Button mBtnComplete;
  /**
   * 所有原始板块数据集
   */
  public List<BlockInfo> mOriginalBKModelList = new ArrayList<BlockInfo>();

  /**
   * 是否是第一次打开
   */
  public boolean isFirstShow = true;

  public EditItsGroupDialog(Context context, StockInfo stockInfo,
                            AddOrRemoveListener onAddOrRemoveWithCurrentGroupListener,
                            UpdateStockListener onUpdateStockListener){
    mContext = context;
    mStockInfo = stockInfo;
    mOnAddOrRemoveWithCurrentGroupListener = onAddOrRemoveWithCurrentGroupListener;
    mOnUpdateStockListener = onUpdateStockListener;
    // The snapshot must be filled before initDialog, because initBanKuaiViews lays out one view
    // per snapshot entry.
    fillOriginalBKModelList();
    initDialog();
  }

  private void fillOriginalBKModelList(){
    // handleDataWhenHide leaves this list null, so it is recreated here when reShow refills it.
    if (mOriginalBKModelList == null) {
      mOriginalBKModelList = new ArrayList<BlockInfo>();
    } else {
      mOriginalBKModelList.clear();
    }
    List<BlockInfo> models = StockGroupManager.getInstance().getSourceModels();
    if (models != null) {
      int size = models.size();
      if (size > 0) {
        for (int index = 0; index < size; ++index) {
          BlockInfo model = models.get(index);
          if (model != null) {
            // A self-stock group gets a clone whose stock list is rebuilt from the middleware's
            // self-stock list; a null entry there still adds an empty StockInfo.
            if (model.isSelfStockType()) {
              List<StockInfo> stocks = new ArrayList<StockInfo>();
              Vector<SelfStockInfo> selfStocks = MiddlewareProxy.getSelfStockInfoList();
              if (selfStocks != null) {
                int selfStockSize = selfStocks.size();
                if (size > 0) {
                  StockInfo stock = null;
                  SelfStockInfo selfStockInfo = null;
                  for (int selfStockIndex = 0; selfStockIndex < selfStockSize; ++selfStockIndex) {
                    stock = new StockInfo();
                    selfStockInfo = selfStocks.get(selfStockIndex);
                    if (selfStockInfo != null) {
                      stock.mStockName = selfStockInfo.getStockName();
                      stock.mStockCode = selfStockInfo.getStockCode();
                      stock.mMarket = selfStockInfo.getMarket();
                    }
                    stocks.add(stock);
                  }
                }
              }
              BlockInfo temp = model.clone();
              temp.setStocks(stocks);
              mOriginalBKModelList.add(temp);
            } else if (!model.isType33()) {
              mOriginalBKModelList.add(model.clone());
            }
          }
        }
      }
    }
  }

  /**
   * 关闭dialog
   */
  public void dismiss(){
    // mDialog is dropped after closing, so a later show does nothing until initDialog builds a new
    // dialog.
    if (mDialog != null && mDialog.isShowing()) {
      mDialog.dismiss();
      mDialog = null;
    }
    // Callers must respect the order here: onBtnCompleteClick reads its changes before calling
    // dismiss, because this step nulls the snapshot and the next step clears the pending ticks.
    handleDataWhenHide();
    if (mCheckedArray != null) {
      mCheckedArray.clear();
    }
    if (editItsGroupDialogListener != null) {
      editItsGroupDialogListener.onEditItsGroupDialogDismiss();
    }
  }

  /**
   * 比较出所有自选股状态发生改变的自选股板块集合
   * key代表板块id，value代表板块中自选股最近状态
   */
  public SparseBooleanArray getCheckedStateChangedArray() {
    // Returns only groups whose pending tick differs from current membership, with the new state
    // as the value. Example: if the stock is in group 5 and the user unticks it, the result is {5:
    // false}; ticking it twice leaves 5 out. Returns null once handleDataWhenHide has released the
    // snapshot.
    if (mOriginalBKModelList != null) {
      SparseBooleanArray stateChangedModels = new SparseBooleanArray();
      int size = mOriginalBKModelList.size();
      BlockInfo model = null;
      boolean isChecked = false;
      int blocksn = -1;
      for (int index = 0; index < size; ++index) {
        model = mOriginalBKModelList.get(index);
        if (model != null) {
          isChecked = StockGroupManager.containsStock(mStockInfo, model);
          blocksn = model.getType();
          if (mCheckedArray.indexOfKey(blocksn) >= 0) {
            boolean selectedState = mCheckedArray.get(blocksn);
            if (selectedState != isChecked) {
              stateChangedModels.put(blocksn, selectedState);
            }
          }
        }
      }
      return stateChangedModels;
    }
    return null;
  }

  /**
   * 隐藏或关闭时处理数据
   */
  public void handleDataWhenHide() {
    // The stored flag changes only while it is still true. Closing without any tap keeps it true.
    // Closing after a tap writes false, and from then on setTipVisibility no longer shows the tip.
    if (PrefsHelper.getDefaultBoolean("sp_name_edit_its_group_is_tip_show", "sp_key_edit_its_group_is_tip_show", true)) {
      PrefsHelper.saveDefaultBoolean("sp_name_edit_its_group_is_tip_show",
              "sp_key_edit_its_group_is_tip_show", !hasGroupItemClicked);
    }
    if (mViewTip != null && mViewTip.getVisibility() != View.GONE) {
      mViewTip.setVisibility(View.GONE);
    }
    // The snapshot is released here, so fillOriginalBKModelList must run again before the views
    // can be rebuilt.
    if (mOriginalBKModelList != null) {
      mOriginalBKModelList.clear();
      mOriginalBKModelList = null;
    }
  }

  /**
   * 尝试隐藏dialog，此方法与dismiss方法的区别在于此方法不清空选中状态，也不通知监听器
   */
  public void hide(){
    // Because mCheckedArray stays intact, reShow can restore the pending ticks through
    // initBanKuaiViews after the create-group dialog closes.
    if (mDialog != null && mDialog.isShowing()) {
      mDialog.hide();
      mDialog = null;
    }
    handleDataWhenHide();
  }

  /**
   * 初始化添加新板块的view
   */
  public void initAddView(View parentView, int position) {
    // The layout must contain a ViewStub with id vs_group_<position>; initBanKuaiViews passes the
    // snapshot size, which is the slot right after the last group.
    ViewStub viewStub = (ViewStub) parentView.findViewById(mContext.getResources().getIdentifier(
        "vs_group_" + position, "id", mContext.getPackageName()));
    viewStub.setLayoutResource(R.layout.stockgroup_edit_its_group_add_item);
    ImageView addItemView = (ImageView) viewStub.inflate();
    int drawableRes = ThemeManager.getDrawableRes(mContext, R.drawable.stockgroup_edit_its_group_add);
    addItemView.setImageResource(drawableRes);
    addItemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hasGroupItemClicked = true;
        // Temporary users get an EQGotoActivityAction instead of the create-group dialog.
        if (MiddlewareProxy.isUserInfoTemp()) {
          MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
        } else {
          showCreateGroupDialog();
        }
        // hide is used rather than dismiss, so the pending ticks survive until the create-group
        // flow calls reShow.
        hide();
      }
    });
  }

  /**
   * 初始化一个板块的view
   */
  public void initBanKuaiView(View parentView, int position, BlockInfo model, boolean isChecked) {
    // Uses the same vs_group_<position> stub naming as initAddView; position is the group's index
    // in the snapshot.
    ViewStub viewStub = (ViewStub) parentView.findViewById(mContext.getResources().getIdentifier(
        "vs_group_" + position, "id", mContext.getPackageName()));
    GroupItemView groupItemView;
    if (model.isSelfStockType()) {
      viewStub.setLayoutResource(R.layout.stockgroup_edit_its_group_zixuan_item);
      groupItemView = (GroupItemView) viewStub.inflate();
      ImageView zixuanGroupImageView = (ImageView) groupItemView.findViewById(R.id.iv_zixuan_group);
      int zixuanGroupImageViewBgDrawableRes = ThemeManager.getDrawableRes(mContext, R.drawable.stockgroup_edit_its_group_zixuan);
      zixuanGroupImageView.setImageResource(zixuanGroupImageViewBgDrawableRes);
    } else {
      viewStub.setLayoutResource(R.layout.stockgroup_edit_its_group_other_item);
      groupItemView = (GroupItemView) viewStub.inflate();
    }
    final ImageView finalCheckImageView = (ImageView) groupItemView.findViewById(R.id.iv_checked);
    finalCheckImageView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    int checkedImageViewBgDrawableRes = ThemeManager.getDrawableRes(mContext, R.drawable.stockgroup_edit_its_group_checked);
    finalCheckImageView.setImageResource(checkedImageViewBgDrawableRes);
    final TextView finalBkNameTextView = (TextView) groupItemView.findViewById(R.id.tv_bk_name);
    finalBkNameTextView.setText(GroupItemView.getDisplayedBKName(model.getShortName()));
    if (isChecked) {
      int bkNameTextColor = ThemeManager.getColor(mContext, R.color.stockgroup_edit_its_group_tv_bk_name_text_checked_color);
      finalBkNameTextView.setTextColor(bkNameTextColor);
    } else {
      int bkNameTextColor = ThemeManager.getColor(mContext, R.color.stockgroup_edit_its_group_tv_bk_name_text_normal_color);
      finalBkNameTextView.setTextColor(bkNameTextColor);
    }
    groupItemView.setChecked(isChecked);
    final int blocksn = model.getType();
    // Recording the initial state here gives every shown group a key, so
    // getCheckedStateChangedArray compares all of them, not only the tapped ones.
    mCheckedArray.put(blocksn, isChecked);
    final GroupItemView finalGroupItemView = groupItemView;
    groupItemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hasGroupItemClicked = true;
        // The new state is the inverse of the view's current checked flag, and it is stored before
        // the visuals are updated.
        boolean isCheckedAfterClickEvent = !finalGroupItemView.isChecked();
        if (mCheckedArray != null) {
          mCheckedArray.put(blocksn, isCheckedAfterClickEvent);
        }
        finalGroupItemView.setChecked(isCheckedAfterClickEvent);
        if (isCheckedAfterClickEvent) {
          finalCheckImageView.setVisibility(View.VISIBLE);
          int bkNameTextColor = ThemeManager.getColor(mContext, R.color.stockgroup_edit_its_group_tv_bk_name_text_checked_color);
          finalBkNameTextView.setTextColor(bkNameTextColor);
        } else {
          finalCheckImageView.setVisibility(View.GONE);
          int bkNameTextColor = ThemeManager.getColor(mContext, R.color.stockgroup_edit_its_group_tv_bk_name_text_normal_color);
          finalBkNameTextView.setTextColor(bkNameTextColor);
        }
      }
    });
  }

  /**
   * 初始化所有板块的view
   */
  public void initBanKuaiViews(View parentView) {
    // 布局界面中布局的总数
    int allLayoutCount = 0;
    int size = 0;
    // index advances for every entry, null ones included, so each group uses its list position as
    // its stub number and a null entry leaves its stub uninflated.
    int index = -1;
    BlockInfo model = null;
    if (mOriginalBKModelList != null) {
      size = mOriginalBKModelList.size();
      boolean isChecked = false;
      int blocksn = -1;
      for (int i = 0; i < size; ++i) {
        ++index;
        model = mOriginalBKModelList.get(index);
        if (model != null) {
          isChecked = StockGroupManager.containsStock(mStockInfo, model);
          blocksn = model.getType();
          // A pending tick overrides membership. This matters on reShow, where mCheckedArray still
          // holds the earlier taps.
          if (mCheckedArray.indexOfKey(blocksn) >= 0) {
            isChecked = mCheckedArray.get(blocksn);
          }
          initBanKuaiView(parentView, index, model, isChecked);
        }
      }
    }
    // allLayoutCount equals the snapshot size, and the add button takes the next stub only when
    // there are at most 8 entries. Example: 4 groups fill stubs 0 to 3 and the add button goes to
    // stub 4; 9 groups leave no add button.
    allLayoutCount = index + 1;
    if (allLayoutCount < 9) {
      initAddView(parentView, allLayoutCount);
    }
  }

  /**
   * 初始化dialog
   */
  public void initDialog() {
    LayoutInflater inflater = LayoutInflater.from(mContext);
    final View contentView = inflater.inflate(R.layout.stockgroup_edit_its_group, null);
    // 初始化tip
    mViewTip = contentView.findViewById(R.id.ll_tip);
    final int tipPopupWindowBgDrawableRes = ThemeManager.getDrawableRes(mContext, R.drawable.stockgroup_edit_its_group_tip_popup_window_bg);
    mViewTip.setBackgroundResource(tipPopupWindowBgDrawableRes);
    mTVTip = (TextView) contentView.findViewById(R.id.tv_tip);
    final int contentViewBgColor = ThemeManager.getColor(mContext, R.color.stockgroup_edit_its_group_bg_color);
    contentView.findViewById(R.id.ll_content).setBackgroundColor(contentViewBgColor);
    DefaultHolder holder = new DefaultHolder(contentView);
    // Back press goes through dismiss, which discards pending ticks and notifies the dialog
    // listener. The slide-in is short on the first build and medium when reShow rebuilds the
    // dialog.
    mDialog = DialogPlus.newDialog(mContext)
      .setBackgroundColorResId(R.color.transparent)
      .setContentHolder(holder)
            .setCancelable(false)
            .setOnBackPressListener(new BackPressedListener() {

              @Override
              public void onBackPressed(DialogPlus dialog) {
                dismiss();
              }
            })
            .setInAnimation(isFirstShow ? R.anim.slide_in_from_bottom_with_short_duration
                    : R.anim.slide_in_from_bottom_with_medium_duration)
            .setOutAnimation(R.anim.slide_out_to_bottom_with_short_duration).create();
    // 初始化界面显示
    initWidget(contentView);
    // 初始化所有板块界面显示
    initBanKuaiViews(contentView);
  }

  /**
   * 初始化界面显示
   */
  public void initWidget(View parentView){
    final TextView finalStockNameCodeTextView = (TextView) parentView.findViewById(R.id.tv_stock_name_code);
    finalStockNameCodeTextView.setText(mStockInfo.mStockName + " " + mStockInfo.mStockCode);
    int stockNameCodeTextViewTextColor =ThemeManager.getColor(mContext, R.color.stockgroup_edit_its_group_tv_bk_name_text_normal_color);
    finalStockNameCodeTextView.setTextColor(stockNameCodeTextViewTextColor);
    ImageView closeImageView = (ImageView) parentView.findViewById(R.id.iv_close);
    int closeImageViewBgDrawableRes =  ThemeManager.getDrawableRes(mContext, R.drawable.stockgroup_edit_its_group_close);
    closeImageView.setImageResource(closeImageViewBgDrawableRes);
    closeImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    View divideLineView = parentView.findViewById(R.id.view_divide_line);
    int divideLineViewBgColor =ThemeManager.getColor(mContext, R.color.stockgroup_edit_its_group_divide_line_color);
    divideLineView.setBackgroundColor(divideLineViewBgColor);
    mBtnComplete = (Button) parentView.findViewById(R.id.btn_complete);
    int btnCompleteBgDrawableRes = ThemeManager.getDrawableRes(mContext, R.drawable.stockgroup_edit_its_group_btn_complete_bg);
    mBtnComplete.setBackgroundResource(btnCompleteBgDrawableRes);
    int btnCompleteTextColor = ThemeManager.getColor(mContext, R.color.stockgroup_edit_its_group_btn_complete_text_normal_color);
    mBtnComplete.setTextColor(btnCompleteTextColor);
    mBtnComplete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBtnCompleteClick();
      }
    });
  }

  /**
   * 当前线程是否是主线程
   *
   * @return true:是；false:不是
   */
  public boolean isInMainThread() {
    // A thread without a looper gets null here and so also counts as not the main thread.
    Looper looper = Looper.myLooper();
    return Looper.getMainLooper() == looper;
  }

  public boolean isShowing(){
    return mDialog != null && mDialog.isShowing();
  }

  /**
   * EditItsGroupDialog中完成button的点击事件处理
   */
  public void onBtnCompleteClick() {
    // Removing its own listener stops repeated taps from submitting twice; a rebuilt dialog gets a
    // fresh listener from initWidget.
    mBtnComplete.setOnClickListener(null);
    // 判断网络
    if (!HexinUtils.isNetWorking()) {
      // Without a network the edit is dropped: a toast dialog is shown and dismiss discards the
      // pending ticks.
      new StockGroupToastDialog(mContext, 8).show();
      dismiss();
      return;
    }
    boolean isZXGroupCheckStateChanged = false;
    // Changes must be read before the final dismiss clears the state they are computed from; the
    // asynchronous callback later reads this local result.
    final SparseBooleanArray checkStateChangedArray = getCheckedStateChangedArray();
    if (checkStateChangedArray != null && checkStateChangedArray.size() > 0) {
      // Whether block 34 is among the changes decides who reports the result: this callback or
      // selfStockChange.
      isZXGroupCheckStateChanged = checkStateChangedArray.indexOfKey(34) >= 0;
      List<Integer> blocksToAdd = new ArrayList<Integer>();
      List<Integer> blocksToRemove = new ArrayList<Integer>();
      int size = checkStateChangedArray.size();
      int blocksn = -1;
      for (int i = 0; i < size; ++i) {
        // 板块sn
        blocksn = checkStateChangedArray.keyAt(i);
        // 板块选中状态
        boolean isChecked = checkStateChangedArray.get(blocksn);
        // Each changed group goes to the list that matches its new state; for example {5: false,
        // 12: true} gives add [12] and remove [5].
        if (isChecked) {
          blocksToAdd.add(blocksn);
        } else {
          blocksToRemove.add(blocksn);
        }
      }
      if (blocksToAdd.size() > 0 || blocksToRemove.size() > 0) {
        if (isZXGroupCheckStateChanged) {
          // Registered before the update starts, so the self-stock change notification reaches
          // selfStockChange, which unregisters this object again.
          MiddlewareProxy.addSelfStockChangeListener(this);
        }
        final boolean finalIsZXGroupCheckStateChanged = isZXGroupCheckStateChanged;
        StockGroupOperation.getInstance().updateStockGroups(mStockInfo,
            blocksToAdd, blocksToRemove, new OperationCallBack() {

              @Override
              public void callBack(boolean result) {
                BlockInfo currentModel = StockGroupManager.getInstance().getCurrentModel();
                if (mOnAddOrRemoveWithCurrentGroupListener != null && currentModel != null) {
                  // 如果是自选股的添加删除，而自选股变成功之后，会在回调自选股改变监听器会判断并调用一次此接口，
                  // 因此这里就不调用此接口
                  if (currentModel.getType() != 34) {
                    // The current-group listener fires only if the group being viewed was among
                    // the changed keys.
                    if (checkStateChangedArray.indexOfKey(currentModel.getType()) >= 0) {
                      mOnAddOrRemoveWithCurrentGroupListener.onAddOrRemoveWithCurrentGroup();
                      mOnAddOrRemoveWithCurrentGroupListener = null;
                    }
                  }
                }
                // When block 34 did not change, this callback shows the result toast (3 on
                // success, 4 on failure) and notifies the update listener; otherwise
                // selfStockChange handles the update listener.
                if (!finalIsZXGroupCheckStateChanged) {
                  int toastType = 0;
                  if (result) {
                    toastType = 3;
                  } else {
                    toastType = 4;
                  }
                  new StockGroupToastDialog(mContext, toastType).show();
                  if (mOnUpdateStockListener != null) {
                    // 不是自选股操作
                    mOnUpdateStockListener.onUpdateStock();
                    mOnUpdateStockListener = null;
                  }
                }
                // The update callback runs after every result, whether success or failure.
                if (updateStockCallBack != null) {
                  updateStockCallBack.onUpdateStockCallBack();
                  updateStockCallBack = null;
                }
              }
            });
      }
    }
    // Runs right after the update starts, without waiting for its callback, and also when nothing
    // changed.
    dismiss();
  }

  /**
   * 重新显示
   */
  public void reShow() {
    // hide released both the snapshot and the dialog, so both are rebuilt here; mCheckedArray is
    // reused as it is.
    isFirstShow = false;
    fillOriginalBKModelList();
    initDialog();
    show();
  }

  @Override
  public void selfStockChange(boolean success, String info) {
    // Unregistering is posted to the main thread instead of being done inline; the rest of the
    // method runs at once.
    mHandler.post(new Runnable() {

      @Override
      public void run() {
        MiddlewareProxy.removeSelfStockChangeListener(EditItsGroupDialog.this);
      }
    });

    // The cached block 34 model is changed in place: on success the stock is put at the front, on
    // failure it is removed.
    BlockInfo zxGroupModel = StockGroupManager.getInstance().getModelBySn(34);
    if (zxGroupModel != null) {
      // 动态添加自选股
      if (success) {
        zxGroupModel.addStockFirst(mStockInfo);
      } else {
        zxGroupModel.removeStock(mStockInfo);
      }
    }
    BlockInfo currentModel = StockGroupManager.getInstance().getCurrentModel();
    if (currentModel != null) {
      // The current-group listener fires here only when the group being viewed is a self-stock
      // group.
      if (mOnAddOrRemoveWithCurrentGroupListener != null && currentModel.isSelfStockType()) {
        mOnAddOrRemoveWithCurrentGroupListener.onAddOrRemoveWithCurrentGroup();
        mOnAddOrRemoveWithCurrentGroupListener = null;
      }
      new StockGroupToastDialog(mContext, 3).show();
    }
    if (mOnUpdateStockListener != null) {
      mOnUpdateStockListener.onUpdateStock();
      mOnUpdateStockListener = null;
    }
  }

  @Override
  public void syncSelfStockSuccess() {
  }

  public void setDialogListener(DialogListener dialogListener) {
    this.editItsGroupDialogListener = dialogListener;
  }

  public void setTipVisibility() {
    // 是否显示提示信息
    boolean isTipShow = PrefsHelper.getDefaultBoolean("sp_name_edit_its_group_is_tip_show", "sp_key_edit_its_group_is_tip_show", true);
    if (isTipShow) {
      // Picks a different tip text when the snapshot holds more than one group.
      int strId = mOriginalBKModelList != null && mOriginalBKModelList.size() > 1
          ? R.string.stockgroup_edit_its_group_tv_tip_text
          : R.string.stockgroup_edit_its_group_tv_tip_text_group_size_1;
      mTVTip.setText(strId);
      mViewTip.setVisibility(View.VISIBLE);
    }

  }

  public void setUpdateStockCallBack(UpdateStockCallBack updateStockCallBack) {
    this.updateStockCallBack = updateStockCallBack;
  }

  /**
   * 显示dialog
   */
  public void show(){
    // Nothing is shown if the host activity has finished, if hide or dismiss has released mDialog,
    // or if the dialog is already showing. Off the main thread the call is posted to mHandler.
    if (!HexinUtils.isHexinActivityFinished()) {
      if (mDialog != null && !mDialog.isShowing()) {
        if (isInMainThread()) {
          showInMainThread();
        } else {
          mHandler.post(new Runnable() {

            @Override
            public void run() {
              showInMainThread();
            }
          });
        }
      }
    }
  }

  public void showCreateGroupDialog() {
    new CreateGroupDialog(mContext, new CreateGroupDialog.CreateGroupListener() {

      @Override
      public void onCancel() {
        // Every outcome rebuilds and reshows this dialog, which the add item's hide left released.
        reShow();
      }

      @Override
      public void onFailure() {
        reShow();
      }

      // The new group is marked as ticked before the rebuild, so it shows as ticked and counts as
      // an addition on completion whenever containsStock reports the stock absent from it.
      @Override
      public void onSuccess(BlockInfo blockInfo) {
        // 保存选中状态
        mCheckedArray.put(blockInfo.getType(), true);
        reShow();
      }
    }).show();
  }

  public void showInMainThread(){
    // The tip is set after the dialog is shown, and the dialog listener is told last.
    mDialog.show();
    setTipVisibility();
    if (editItsGroupDialogListener != null) {
      editItsGroupDialogListener.onEditItsGroupDialogShow();
    }

  }

  /**
   * Notified once after a change that involved the group currently being viewed.
   */
  public interface AddOrRemoveListener {
    void onAddOrRemoveWithCurrentGroup();
  }

  /**
   * Called once after updateStockGroups reports back, whatever the result.
   */
  public interface UpdateStockCallBack{
    void onUpdateStockCallBack();
  }

  /**
   * Called once after an update whose result has been reported by this dialog or by
   * selfStockChange.
   */
  public interface UpdateStockListener {
    void onUpdateStock();
  }

  public interface DialogListener{
    void onEditItsGroupDialogDismiss();

    void onEditItsGroupDialogShow();
  }
}
