/*
 * Builds the body of a confirmation dialog, either for a batch buy or sell order or for cancelling
 * all cancellable orders of the day. When the layout is inflated, onFinishInflate looks up the
 * list, tip and content views, so one of the two init overloads must be called after that. The
 * order overload picks one of four seven-label title arrays from the buy/sell flag and the split
 * policy. It stores the values and hands both arrays to an inner adapter that pairs a label with a
 * value on each row. The cancel-all overload instead writes the order count into the content text,
 * and both overloads set a confirmation prompt in the tip view.
 */
package com.evtanix.android.weituo.plxd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.BaseLinearLayout;
import com.evtanix.plat.android.R;

/**
 * 批量下单委托及全撤确认对话框的内容视图。
 */
public class BatchOrderWeituoDialogView extends BaseLinearLayout {

    /**
     * Each label array has seven entries, and the two variants for one side differ only at index 5
     * (per-order base versus quantity range); indexes 2 and 3 are the price and quantity rows that
     * getView highlights.
     */
    public static String[] titleStrBye = new String[] { "证券代码", "证券名称", "买入价格", "买入数量", "拆单策略", "每笔基数", "委托笔数" };
    public static String[] titleStr2Bye = new String[] { "证券代码", "证券名称", "买入价格", "买入数量", "拆单策略", "数量区间", "委托笔数" };
    public static String[] titleStrSale = new String[] { "证券代码", "证券名称", "卖出价格", "卖出数量", "拆单策略", "每笔基数", "委托笔数" };
    public static String[] titleStr2Sale = new String[] { "证券代码", "证券名称", "卖出价格", "卖出数量", "拆单策略", "数量区间", "委托笔数" };
    public TextView tipTv;
    public String tipMsg;
    public TextView contentTv;
    public Context context;
    public String[] titleStr;
    public String[] vauleStr;
    public ListView lv;
    
    public BatchOrderWeituoDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public BatchOrderWeituoDialogView(Context context) {
        super(context);
    }
    
    /**
     * The view fields stay null until inflation finishes, so calling either init before
     * onFinishInflate fails with a NullPointerException.
     */
    private void initView() {
        lv = (ListView) findViewById(R.id.batch_order_weituo_dialog_lv);
        tipTv = (TextView) findViewById(R.id.batch_order_weituo_dialog_tip_tv);
        contentTv = (TextView) findViewById(R.id.batch_order_weituo_dialog_content_tv);
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }
    
    /**
     * @param values      要显示的内容的数据列表，每条记录对应一项
     * @param splitPloicy 拆单策略，POLICY_GDSL 以外的值使用数量区间标题
     * @param flag        买卖标记（true：买；false：卖）
     */
    public void init(Context context, String[] values, int splitPloicy, boolean flag) {
        this.context = context;
        this.vauleStr = values;
        if (flag) {
            // Example: a buy with POLICY_GDSL shows "每笔基数" on row 5, while a buy with any other
            // policy shows "数量区间" there.
            this.titleStr = (splitPloicy == BatchOrderTransaction.POLICY_GDSL) ? titleStrBye : titleStr2Bye;
            this.tipMsg = "是否确认以上批量买入委托";
        }
        else {
            this.titleStr = splitPloicy == BatchOrderTransaction.POLICY_GDSL ? titleStrSale : titleStr2Sale;
            this.tipMsg = "是否确认以上批量卖出委托";
        }
        // The adapter reads titleStr and vauleStr from the fields each time it draws a row, so
        // both must be set before this line and later changes to them show on the next redraw.
        lv.setAdapter(new MylistAdapter());
        tipTv.setText(tipMsg);
    }

    public class MylistAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The row count comes from the titles, not the values, so values needs at least seven
            // entries because getView reads vauleStr[position] for every title row.
            return titleStr.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            // With no values, no row is inflated and the recycled view is handed back as it is.
            if (vauleStr == null) {
                return convertView;
            }
            ViewHolder holder;
            // Each row's two text views are cached in the view's tag when the row is first
            // inflated, so recycled rows skip the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.batch_order_weituo_dialog_item, null);
                holder = new ViewHolder();
                holder.setLeftTv((TextView) convertView
                        .findViewById(R.id.left_tv));
                holder.setRightTv((TextView) convertView
                        .findViewById(R.id.right_tv));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.getLeftTv().setText(titleStr[position]);
            holder.getRightTv().setText(vauleStr[position]);
            holder.getLeftTv().setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            // 价格与数量两项高亮显示
            if (position == 2 || position == 3) {
                holder.getRightTv().setTextColor(getResources().getColorStateList(R.color.new_yellow));
            } else {
                // The colour is reset on the other rows because a recycled view may still carry
                // the yellow from a price or quantity row.
                holder.getRightTv().setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            }
            return convertView;
        }

        class ViewHolder {
            TextView leftTv;
            TextView rightTv;

            /**
             * @return the leftTv
             */
            public TextView getLeftTv() {
                return leftTv;
            }

            /**
             * @param leftTv
             *            the leftTv to set
             */
            public void setLeftTv(TextView leftTv) {
                this.leftTv = leftTv;
            }

            /**
             * @return the rightTv
             */
            public TextView getRightTv() {
                return rightTv;
            }

            /**
             * @param rightTv
             *            the rightTv to set
             */
            public void setRightTv(TextView rightTv) {
                this.rightTv = rightTv;
            }

        }
    }

    /** 
     * @param context
     * @param revokeTodayWTNum 当日可撤委托单的笔数
     */ 
    public void init(Context context, String revokeTodayWTNum) {
        // Example: with revokeTodayWTNum "12", the count "12" fills the %s slot; this overload
        // sets no list adapter, so the list stays empty unless the order overload also ran.
        String string = String.format("全撤将撤销您当日委托列表中所有可撤委托单，共%s笔可撤委托单。", revokeTodayWTNum);
        this.contentTv.setText(string);
        contentTv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        this.tipMsg = "是否确认以上撤单请求？";
        tipTv.setText(tipMsg);
    }

}
