/*
 * A linear-layout page for ETF subscription or redemption, with a price input, a code view, a
 * quantity input and a limit view. parseRuntimeParam picks the mode from the runtime value and
 * sets the business code and the confirm-dialog title. sendRequest, which outside listeners reach
 * through the static wrapper, blanks the fields and sends the code and business code under id
 * 22330. Control replies fill the code view, the limit (unless a function flag hides it) and the
 * unit multiple, and keep two texts for the listeners. Submit checks that price and quantity are
 * filled, then shows a table dialog whose amount row marks a broken unit or limit rule.
 */
package com.evtanix.android.weituo.etf;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertHelper;
import unnamed.CtrlDataReply;
import unnamed.DialogFactory;
import unnamed.EtfConfirmNoListener;
import unnamed.EtfConfirmYesListener;
import unnamed.EtfPriceInputWatcher;
import unnamed.InputChecker;
import unnamed.RequestParams;
import unnamed.RequestParamsFactory;
import unnamed.RuntimeParam;
import unnamed.TableDialog;
import unnamed.TextDataReply;

public class ETFKskjSg extends MLinearLayout implements View.OnClickListener
{

    // 申购份额限制
    private TextView             limitView;

    // 委托价格输入框
    private EditText             priceInput;

    // 证券编码框
    private TextView             codeView;

    // 申请份额输入框
    private EditText             quantityInput;

    // 委托按钮
    private Button               submitButton;

    /**
     * Set when the function flag is 10000; it skips both limit parsing in replies and the limit
     * check in the confirm dialog.
     */
    private boolean              limitHidden;

    /**
     * Parsed from the limit control; it falls to 0 when that control is missing or not a number,
     * so then any positive amount is marked as over the limit unless the limit is hidden.
     */
    private long                 maxQuantity;

    /**
     * Amounts must be a multiple of this; the default 1 lets any whole number through.
     */
    private int                  unitMultiple  = 1;

    private InputChecker inputChecker;

    /* 是否申购 */
    private boolean              buyMode;

    // 买弹窗例标题
    private String               dialogTitle;

    // 业务标识
    private String               businessCode;

    // 控件2167的文本
    private String               limitRuleText;

    // 控件2127的文本
    private String               noticeText;

    // 供外部监听器类访问页面状态
    public static TextView getCodeView(ETFKskjSg page) {
        return page.codeView;
    }

    public static void sendRequest(ETFKskjSg page, String code) {
        page.sendRequest(code);
    }

    public static TextView getLimitView(ETFKskjSg page) {
        return page.limitView;
    }

    public static EditText getQuantityInput(ETFKskjSg page) {
        return page.quantityInput;
    }

    public static EditText getPriceInput(ETFKskjSg page) {
        return page.priceInput;
    }

    public static String getBusinessCode(ETFKskjSg page) {
        return page.businessCode;
    }

    public static String getLimitRuleText(ETFKskjSg page) {
        return page.limitRuleText;
    }

    public static String getNoticeText(ETFKskjSg page) {
        return page.noticeText;
    }

    public ETFKskjSg(Context context)
    {
        super(context, null);
    }

    public ETFKskjSg(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam arg) {
        if (arg != null) {
            // The runtime value must be an Integer; values other than 3671 and 3675 leave buyMode,
            // businessCode and dialogTitle unchanged.
            int temp = (Integer) arg.getValue();
            if (temp == 3671) {
            	buyMode = true;
                businessCode ="etf_kj";
                dialogTitle = getResources().getString(R.string.etf_buy_title);
            }
            else if(temp == 3675){
            	buyMode = false;
                businessCode ="etf_ks";
                dialogTitle = getResources().getString(R.string.etf_sale_title);
                // the limit row shows the shares one may redeem
                ((TextView) findViewById(R.id.sgxx_title_certain)).setText(R.string.etf_sale_limit);
            }
        }
    }

    @Override
    public void onPageFinishInflate() {
        super.onPageFinishInflate();

        priceInput = (EditText) findViewById(R.id.wtprice);
        codeView = (TextView) findViewById(R.id.code_id);
        quantityInput = (EditText) findViewById(R.id.wtamount);
        limitView = (TextView) findViewById(R.id.sgxxvalue);

        // 开关打开时不展示"申购上限"相关区域
        if (MiddlewareProxy.getFunctionManager().getIntValue(
                "etf_kj_sg_show_sgsx", 0) == 10000) {
            limitHidden = true;
            limitView.setVisibility(View.GONE);
            findViewById(R.id.sgxx_title_certain).setVisibility(View.GONE);
            findViewById(R.id.sgxx_title_tip).setVisibility(View.GONE);

        }

        submitButton = (Button) findViewById(R.id.btn_confirm);
        submitButton.setOnClickListener(this);

        // 价格输入框添加输入监听
        priceInput.addTextChangedListener(new EtfPriceInputWatcher(this));

        // 构建输入检查器
        inputChecker = new InputChecker(getContext());
        // 增加各个输入框的检查项
        InputChecker.CheckItem priceChecker = new InputChecker.CheckItem(
                priceInput,
                0);
        inputChecker.addCheckItem(priceChecker);
        InputChecker.CheckItem quantityChecker = new InputChecker.CheckItem(
                quantityInput,
                3);
        inputChecker.addCheckItem(quantityChecker);

        // businessCode is left as parseRuntimeParam set it, whichever of the two runs first.

        // 换肤
        applyTheme();
    }

    private void applyTheme() {

        // 根据主题获取颜色
        int priceTextColor = ThemeManager.getColor(
                getContext(),
                R.color.global_text_lightblue);
        int priceHintColor = ThemeManager.getColor(
                getContext(),
                R.color.global_text_lightblue_gray);
        int lineColor = ThemeManager.getColor(
                getContext(),
                R.color.weituo_panel_underline);
        int btnTextColor = ThemeManager.getColor(
                getContext(),
                R.color.button_text_color);
        int tipdata = ThemeManager.getColor(getContext(),
                R.color.result_red);

        // 设置按钮背景图片
        findViewById(R.id.btn_confirm)
                .setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_buy_button));

        // 设置 输入框 的文字颜色
        priceInput.setTextColor(priceTextColor);
        priceInput.setHintTextColor(priceHintColor);
        quantityInput.setTextColor(priceTextColor);
        quantityInput.setHintTextColor(priceHintColor);

        // 代码显示框文字颜色
        codeView.setTextColor(priceTextColor);
        // The limit value is drawn in the result_red colour, unlike the other texts.
        limitView.setTextColor(tipdata);

        // 设置 输入框下方的线条 背景颜色
        findViewById(R.id.lineup_1).setBackgroundColor(lineColor);
        findViewById(R.id.line_1).setBackgroundColor(lineColor);
        findViewById(R.id.line_2).setBackgroundColor(btnTextColor);
        findViewById(R.id.line_code).setBackgroundColor(btnTextColor);
        findViewById(2131559044).setBackgroundColor(btnTextColor);

        // 设置 输入框左侧的文字颜色
        ((TextView) findViewById(R.id.firm)).setTextColor(priceTextColor);
        ((TextView) findViewById(R.id.amount)).setTextColor(priceTextColor);
        ((TextView) findViewById(R.id.sgxx_title_certain)).setTextColor(priceTextColor);
        // 设置 输入框右侧的单位文字颜色
        ((TextView) findViewById(R.id.sgxx_title_tip)).setTextColor(priceTextColor);

    }

    /**
     * The code view, limit, quantity and hint are reset before sending, so values from the
     * previous code do not stay on screen while the new reply is pending.
     */
    private void sendRequest(String code){
        codeView.setText("");
        limitView.setText(getResources().getString(R.string.stringdef));
        quantityInput.setText("");
        quantityInput.setHint(getResources().getString(R.string.snowball_amount));
        // The code goes under key 36676 and the business code set in parseRuntimeParam under
        // 32657.
        RequestParams params = RequestParamsFactory.create();
        params.put(36676, code);
        params.put(32657, businessCode);
        MiddlewareProxy.request(
                FRAME_ID,
                22330,
                getInstanceId(),
                params.build());
    }

    /**
     * Nothing is sent at init; in this class queries go out only from sendRequest.
     */
    @Override
    public void initRequest() {
    }

    /**
     * 收到文本回复后清除界面填写信息
     */
    @Override
    public boolean handleTextDataReply(TextDataReply receiver) {
        // Any text reply empties all four fields and returns false.
        clearInputs();
        return false;
    }

    @Override
    public void handleCtrlDataReply(CtrlDataReply receiver) {
        if (receiver != null) {
            // The code view is updated only when 2103 has text; otherwise it keeps what it had,
            // which sendRequest has already blanked.
            String windCodeCtrlid = receiver.getCtrlData(2103);
            if (windCodeCtrlid != null && windCodeCtrlid.length() > 0) {
                codeView.setText(windCodeCtrlid);
            }

            // The control id for the limit comes from an integer resource instead of a constant.
            int resid = ETFKskjSg.this.getResources().getInteger(R.integer.querysgquanxianlimit);
            if (!limitHidden) {
                // 申购限额
                String limit = receiver.getCtrlData(resid);
                // "5000" gives maxQuantity 5000; "abc" gives 0 while limitView still shows "abc".
                if (limit != null && limit.length() > 0) {
                    limitView.setText(limit);
                    try {
                        maxQuantity = Long.parseLong(limit);
                    } catch (NumberFormatException e) {
                        maxQuantity = 0;
                    }
                }
                else {
                    maxQuantity = 0;
                }
            }
            // A value of 100 puts 100 into the fundkj_amount hint; text that is not a number
            // resets the multiple to 1 with the generic hint, and a missing value resets it to 1
            // but leaves the hint as it was.
            String borrowUnit = receiver.getCtrlData(2124);
            if (borrowUnit != null && borrowUnit.length() > 0) {
                try {
                    unitMultiple = Integer.parseInt(borrowUnit);
                    quantityInput.setHint(String.format(getResources()
                            .getString(R.string.fundkj_amount), String.valueOf(unitMultiple)));
                } catch (NumberFormatException e) {
                    unitMultiple = 1;
                    quantityInput.setHint(getResources().getString(R.string.snowball_amount));
                }
            }
            else {
                unitMultiple = 1;
            }
            // Both texts are stored even when null and are read by outside listeners through the
            // static getters.
            limitRuleText = receiver.getCtrlData(2167);
            noticeText = receiver.getCtrlData(2127);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_confirm) {
            String quan = quantityInput.getText().toString();
            String alertMsg = null;

            // Price is checked before quantity, so only the first empty field is reported.
            if (priceInput.getText().toString().equals("")) {
                alertMsg = getResources().getString(R.string.sgprice_null);
            }
            else if (quan.equals("")) {
                alertMsg = getResources().getString(R.string.snowball_amount);
            }

            if (alertMsg != null) {
                AlertHelper.showAlert(
                        getContext(),
                        getResources().getString(R.string.weituo_dialog_tip),
                        alertMsg,
                        null,
                        null);

            }
            else {
                // 清除edittext 的焦点
                clearFocus();
                // Focus is cleared and the checker's input hidden before the dialog opens.
                inputChecker.hideInput();
                // 弹窗 确认信息
                showConfirmDialog();
            }

        }
    }

    private void clearInputs()
    {
        quantityInput.setText("");
        priceInput.setText("");
        codeView.setText("");
        limitView.setText("");
    }

    private void showConfirmDialog() {
        // The table rows go in the order price, code, quantity.
        List<String> list = new ArrayList<String>();
        list.add(priceInput.getText().toString());
        list.add(codeView.getText().toString());
        list.add(quantityInput.getText().toString());
        String[] tableStr = list.toArray(new String[3]);
        
        String dialogMessage = dialogTitle;

        TableDialog dialog = DialogFactory.createTableDialog(getContext(), dialogMessage, tableStr);

        // The plain quantity row is replaced below by an HTML line that may carry a marker.
        String tempAmount = quantityInput.getText().toString();
        String text = "";
        try {
            long temp = Long.parseLong(tempAmount);
            // The unit check wins over the limit check. With unit 100, an amount of 250 gets
            // "(非申购单位整数倍)". With unit 100 and limit 200, an amount of 300 gets "(超过申购上限)". A unit
            // of 0 makes % throw ArithmeticException, which the catch turns into no marker, as it does an amount that is not a number.
            if (temp % unitMultiple != 0) {
                text = "(非申购单位整数倍)";
            }
            else if (!limitHidden && temp > maxQuantity) {
                text = "(超过申购上限)";
            }
        } catch (Exception e) {
            e.printStackTrace();
            text = "";
        }
        // Gives for example "250份" followed by a red font tag holding "(非申购单位整数倍)"; when no rule
        // is broken the tag is empty.
        text = tempAmount + "份<font color=\"#e93030\">" + text + "</font>";

        TextView quanTextView = (TextView) dialog.findViewById(R.id.table_amount);
        quanTextView.setText(Html.fromHtml(text));
        ((Button) dialog.findViewById(R.id.yes_button)).setOnClickListener(
                new EtfConfirmYesListener(this, dialog));

        ((Button) dialog.findViewById(R.id.no_button)).setOnClickListener(
                new EtfConfirmNoListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Releases the checker and sets the field to null when the page is removed.
        inputChecker.onRemove();
        inputChecker = null;
    }
}
