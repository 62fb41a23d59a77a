/*
 * A column-draggable table page holding a code input, an amount input and name and value views,
 * talking to the middleware under frame 2633. Tapping a table row copies that row's 2102 value
 * into the code input and keeps its 2106 value for the next submit. The submit button checks both
 * inputs, builds a newline-separated "ctrlcount/ctrlid/ctrlvalue" request and sends it under id
 * 20606. Text replies open either a confirm dialog (3016) or a message dialog, and 3004 clears the
 * form and queries again. Control replies fill the code input and the name and value views. Static
 * accessors let outside listener classes read and change the page's fields.
 */
package com.evtanix.android.weituo.cnjj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.CnjjCodeInputWatcher;
import unnamed.CnjjDialogNoListener;
import unnamed.CnjjDialogYesListener;
import unnamed.CnjjRetMsgPositiveListener;
import unnamed.CnjjSecondConfirmNegativeListener;
import unnamed.CnjjSecondConfirmPositiveListener;
import unnamed.CnjjTipPositiveListener;
import unnamed.CnjjTouchListener;
import unnamed.CtrlDataReply;
import unnamed.DialogFactory;
import unnamed.InputChecker;
import unnamed.SessionManager;
import unnamed.TextDataReply;

public class CNJJjjsh extends WeiTuoColumnDragableTable implements View.OnClickListener
{
    /**
     * Reply id that makes showRetMsgDialog build the yes/no dialog with the second-confirm
     * listeners instead of a single OK button.
     */
    public static final int SHOWSECONDCONFIRMDIALOG = 1000;
    private EditText codeInput;
    private EditText amountInput;
    private TextView valueView;
    private TextView nameView;
    /**
     * Comes from column 2106 of the tapped row or from setSecondValue; onClick sends it as a third
     * control and then clears it, so it goes out with one submit only.
     */
    private String secondValue;

    /**
     * Query id used by request() and clearInputs; initViews replaces it with 20612 when the
     * function flag "wt_cnjj_query_gpcc" equals 10000.
     */
    private int requestId = 20503;
    /**
     * Set true when a row is tapped; other code reads and resets it through getSelectedFlag and
     * setSelectedFlag.
     */
    private boolean selected = false;
    private InputChecker inputChecker;
    private TextView unitLabel;

    // 供外部监听器类访问页面状态
    public static EditText getCodeInput(CNJJjjsh page) {
        return page.codeInput;
    }

    /**
     * Returns the stored value so a caller can assign and use it in one expression.
     */
    public static String setSecondValue(CNJJjjsh page, String value) {
        page.secondValue = value;
        return value;
    }

    public static boolean setSelectedFlag(CNJJjjsh page, boolean value) {
        page.selected = value;
        return value;
    }

    public static boolean getSelectedFlag(CNJJjjsh page) {
        return page.selected;
    }

    public static InputChecker getInputChecker(CNJJjjsh page) {
        return page.inputChecker;
    }

    public static TextView getValueView(CNJJjjsh page) {
        return page.valueView;
    }

    public static TextView getNameView(CNJJjjsh page) {
        return page.nameView;
    }

    public static EditText getAmountInput(CNJJjjsh page) {
        return page.amountInput;
    }

    public CNJJjjsh(Context context) {
        super(context);
    }

    public CNJJjjsh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onInit() {
        initViews();
    }

    private void initViews() {
        // The flag is read once per init; any other value, including the default 0, keeps 20503.
        if (MiddlewareProxy.getFunctionManager().getIntValue("wt_cnjj_query_gpcc", 0) == 10000) {
            requestId = 20612;
        }
        Button submitBtn = (Button) findViewById(R.id.bt2);
        submitBtn.setOnClickListener(this);

        nameView = (TextView) findViewById(R.id.namevalue);
        valueView = (TextView) findViewById(R.id.price_value);
        amountInput = (EditText) findViewById(R.id.text2);
        codeInput = (EditText) findViewById(R.id.text1);
        unitLabel = (TextView) findViewById(R.id.unit);
        // The watcher and the touch listener get the page itself, so they work through the static
        // accessors above.
        codeInput.addTextChangedListener(new CnjjCodeInputWatcher(this));

        setupInputChecker();
        setOnTouchListener(new CnjjTouchListener(this));
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        int textColor = ThemeManager.getColor(getContext(),
                R.color.global_text_lightblue);
        int hintColor = ThemeManager.getColor(getContext(),
                R.color.global_text_lightblue_gray);
        int imgResId = ThemeManager.getDrawableRes(getContext(),
                R.drawable.white_round_corner_frame);
        int imgButton = ThemeManager.getDrawableRes(getContext(),
                R.drawable.weituo_pubu_button);
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.mapp_weituo_one_flag_bg));

        codeInput.setTextColor(textColor);
        codeInput.setHintTextColor(hintColor);
        codeInput.setBackgroundResource(imgResId);

        amountInput.setTextColor(textColor);
        amountInput.setHintTextColor(hintColor);
        amountInput.setBackgroundResource(imgResId);

        valueView.setTextColor(textColor);
        ((Button) findViewById(R.id.bt2)).setBackgroundResource(imgButton);

        ((TextView) findViewById(R.id.apl_tip)).setTextColor(textColor);
        ((TextView) findViewById(R.id.name)).setTextColor(textColor);
        ((TextView) findViewById(R.id.unit)).setTextColor(textColor);
        ((TextView) findViewById(R.id.price)).setTextColor(textColor);
        ((TextView) findViewById(R.id.namevalue)).setTextColor(textColor);
    }

    private void setupInputChecker()
    {
        inputChecker = new InputChecker(getContext());

        // Builds a new checker on each call, with codeInput under type 0 and amountInput under
        // type 2; any earlier checker is simply replaced.
        InputChecker.CheckItem code = new InputChecker.CheckItem(codeInput, 0);
        inputChecker.addCheckItem(code);

        InputChecker.CheckItem amount = new InputChecker.CheckItem(amountInput, 2);
        inputChecker.addCheckItem(amount);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt2) {
            // Hides the checker's input before any toast or request is shown.
            inputChecker.hideInput();
            String code = codeInput.getText().toString();
            String amount = amountInput.getText().toString();
            // getText().toString() does not return null, so the empty-string test is the one that
            // matters here.
            if (code == null || code.equals("")) {
                Toast.makeText(getContext(),
                        getResources().getString(R.string.weituo_buy_sh_tip),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the exact text "0" counts as zero; "00" or "0.0" pass this check.
            if (amount == null || amount.equals("") || amount.equals("0")) {
                Toast.makeText(getContext(),
                        getResources().getString(R.string.weituo_cnjj_apl_zero_tip),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            else if (amount != null && !amount.equals("")
                    && !amount.equals("0")) {
                StringBuffer tip = new StringBuffer();
                boolean isIllegal = false;
                int i = 0;
                int idx = 0;
                // Counts dots: a dot at position 0 gives the non-negative tip and a second dot
                // gives the illegal tip, each prefixed with the unit label. ".5" stops at i=0;
                // "1.2.3" stops at i=3, where idx reaches 2. Other characters are not checked
                // here.
                for (; i < amount.length(); i++) {
                    if (amount.charAt(i) == '.') {
                        idx++;
                        if (i == 0) {
                            tip.append(unitLabel.getText())
                                    .append(getResources().getString(R.string.weituo_cnjj_apl_non_negative_tip));
                            isIllegal = true;
                            break;
                        }
                    }
                    if (idx > 1) {
                        tip.append(unitLabel.getText()).append(getResources().getString(R.string.weituo_cnjj_apl_ilegal_tip));
                        isIllegal = true;
                        break;
                    }
                }
                if (isIllegal) {
                    Toast.makeText(getContext(), tip.toString(),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first six characters of the code are sent; with a shorter code the
                // click sends nothing and shows nothing.
                if (code.length() >= 6) {
                    // For code "600000" and amount "100" this builds
                    // "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=600000\nctrlid_1=36621\nctrlvalue_1=100".
                    String request = "ctrlcount=2" + "\nctrlid_0="
                            + 2102 + "\nctrlvalue_0="
                            + code.substring(0, 6) + "\nctrlid_1="
                            + 36621 + "\nctrlvalue_1="
                            + amount;
                    // The third control is added only when secondValue is not null, empty or "--".
                    // With "A1" the count becomes 3 and "\nctrlid_2=2106\nctrlvalue_2=A1" is
                    // appended. A "--" value is not cleared.
                    if (!"--".equals(secondValue)
                            && secondValue != null
                            && !"".equals(secondValue)) {
                        request = request.replace("ctrlcount=2", "ctrlcount=3") + "\nctrlid_2="
                                + 2106
                                + "\nctrlvalue_2="
                                + secondValue;
                        secondValue = null;
                    }
                    // Submits go under id 20606, not under requestId.
                    MiddlewareProxy.request(2633, 20606, getInstanceId(), request);
                }
            }
        }
    }

    @Override
    public void onBackground() {
        super.onBackground();
        inputChecker.onBackground();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Each return to the foreground builds a fresh checker; onRemove sets the field to null.
        setupInputChecker();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        inputChecker.onRemove();
        inputChecker = null;
    }

    @Override
    protected String getNoDataTipStr() {
        return getResources().getString(R.string.cur_query_no_data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        if (this.model == null)
            return;

        // Only positions from startIndex up to startIndex + rowCount - 1 are handled; with
        // startIndex 20 and rowCount 10 that is 20 to 29.
        if (position < this.model.startIndex
                || position >= this.model.startIndex + this.model.rowCount) {
            return;
        }

        int plus = this.model.getRowOffset();

        // A positive row offset is subtracted before the model lookup; with offset 3, position 25
        // reads row 22.
        position = (plus > 0) ? position - plus : position;

        String code = this.model.getValueById(position, 2102);
        secondValue = this.model.getValueById(position, 2106);

        selected = true;
        String oldCode = codeInput.getText().toString();
        // The amount is kept when the code input was empty or already held the same code, and
        // cleared only when a different code replaces it.
        if (!TextUtils.isEmpty(oldCode) && !oldCode.equals(code)) {
            amountInput.setText("");
        }

        codeInput.setText(code);
        // Puts the cursor after the last character of the new code.
        codeInput.setSelection(code.length());
    }

    public void showDialog(String title, String message, Context context) {
        String yesbutton_str = getResources().getString(R.string.continue_to_buy);
        String nobutton_str = getResources().getString(R.string.cancel);
        Dialog dialog = DialogFactory.createConfirmDialog(
                getContext(), title, message, nobutton_str, yesbutton_str);

        Button confirmBtn = ((Button) dialog
                .findViewById(R.id.yes_button));
        confirmBtn.setOnClickListener(new CnjjDialogYesListener(this, dialog));

        Button cancleBtn = ((Button) dialog
                .findViewById(R.id.no_button));
        cancleBtn.setOnClickListener(new CnjjDialogNoListener(this, dialog));
        dialog.show();
    }

    public void showRetMsgDialog(int id, String message) {
        AlertDialog dialog = null;
        // 1000 gives a yes/no dialog, 3005 an OK dialog with the tip listener, and any other id an
        // OK dialog with the reply-message listener.
        if (id == SHOWSECONDCONFIRMDIALOG) {
            dialog = new AlertDialog.Builder(getContext())
                    .setTitle(getResources().getString(R.string.weituo_dialog_tip))
                    .setMessage(message)
                    .setPositiveButton("是", new CnjjSecondConfirmPositiveListener(this))
                    .setNegativeButton("否", new CnjjSecondConfirmNegativeListener(this))
                    .create();
        } else if (3005 == id) {
            dialog = new AlertDialog.Builder(getContext())
                    .setTitle(getResources().getString(R.string.weituo_dialog_tip))
                    .setMessage(message)
                    .setPositiveButton("确定", new CnjjTipPositiveListener(this))
                    .create();

        } else {
            dialog = new AlertDialog.Builder(getContext())
                    .setTitle(getResources().getString(R.string.weituo_dialog_tip))
                    .setMessage(message)
                    .setPositiveButton("确定", new CnjjRetMsgPositiveListener(this))
                    .create();
        }

        dialog.show();
    }
    
    @Override
    public void request() {
        boolean isLogin = SessionManager.getInstance().getUserInfo().isLoggedIn();
        if (!isLogin) {
            handleNotLoggedIn();
        }
        else {
            MiddlewareProxy.addRequestToBuffer(2633, requestId, getInstanceId(), "");
        }
    }

    private void clearInputs()
    {
        codeInput.setText("");
        amountInput.setText("");
        nameView.setText("");
        valueView.setText("");
        // After the fields are blanked, the list query is sent again with the current requestId.
        MiddlewareProxy.request(2633, requestId, getInstanceId(), "");
    }

    @Override
    protected void handleTextReply(TextDataReply rec) {
        String content = rec.getContent();
        String title = rec.getTitle();
        int id = rec.getId();

        // A dialog needs both title and content; the 3004 check below runs on its own, so one
        // reply can both show a dialog and clear the form.
        if (content != null && title != null) {
            if (3016 == rec.getId()) {
                showDialog(title, content, getContext());
            }else {
            	showRetMsgDialog(id, content);
            }
        }
        if (3004 == rec.getId()) {
            clearInputs();
        }
    }

    @Override
    protected void handleCtrlReply(CtrlDataReply ctrlReceiver) {
        if (ctrlReceiver != null) {
            // Each control's data is split on newlines and only the trimmed second line is used;
            // "a\n 600000 " gives "600000", and data with a single line changes nothing.
            String names = ctrlReceiver.getCtrlData(2102);
            if (names != null && !names.equals("")) {
                String[] nameParts = names.split("\n");
                if (nameParts.length > 1 && nameParts[1] != null && !"".equals(nameParts[1])) {
                    String codename = nameParts[1].trim();
                    if (codename != null && !"".equals(codename)) {
                        if (codeInput != null) {
                            codeInput.setText(codename);
                            codeInput.setSelection(codename.length());
                        }
                    }
                }
            }

            // The 2103 control fills nameView.
            String netPrice = ctrlReceiver
                    .getCtrlData(2103);
            if (netPrice != null && !"".equals(netPrice)) {
                String[] priceParts = netPrice.split("\n");
                if (priceParts.length > 1 && priceParts[1] != null && !"".equals(priceParts[1])) {
                    String newValue = priceParts[1].trim();
                    if (newValue != null && !"".equals(newValue)) {
                        if (nameView != null) {
                            nameView.setText(newValue);
                        }
                    }
                }
            }

            // The 36620 control fills valueView.
            String name = ctrlReceiver.getCtrlData(36620);
            if (name != null && !"".equals(name)) {
                String[] nameValueParts = name.split("\n");
                if (nameValueParts.length > 1 && nameValueParts[1] != null && !"".equals(nameValueParts[1])) {
                    String newValue = nameValueParts[1].trim();
                    if (newValue != null && !"".equals(newValue)) {
                        if (valueView != null) {
                            valueView.setText(newValue);
                        }
                    }
                }
            }
        }
    }
}
