/*
 * Keeps the state of a popup password keyboard and exposes it to outside key listeners through
 * static accessors, which read and change its case, shift, deleting and buffer state. configure
 * stores the mode and limits, picks the number or letter pad, and rebuilds the keys;
 * changeKeyboard later swaps the pad and resets the case to lower. In encrypt mode,
 * appendEncryptChar and deleteEncryptChar edit the hidden buffer at the field's selection, clamped
 * to the buffer's length. show does nothing unless the context is an Activity. dismiss first masks
 * any character still displayed, then closes every tip popup and, only if the keyboard was
 * showing, calls hideAction.
 */
package cn.landania.passguard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the PassGuard secure keyboard SDK's keyboard (the real one draws its keys in
 * native code): a popup at the bottom of the owner screen with a number pad, a letter pad and
 * a symbol pad. Every key is a Button whose tag is its action (done, backspace, shift,
 * changeletter|number|special, left, right) or the character it types; the listeners of
 * cn.landania.passguard do the typing. In encrypt mode the typed characters live only in a
 * hidden buffer of this keyboard and the field shows '*' (or the character for 500 ms when
 * showInputChar is set, which ReplaceDelayThread then masks).
 */
public class PassGuardKeyBoard extends PopupWindow {

    private static final String NUMBERS = "1234567890";
    private static final String LETTERS = "qwertyuiopasdfghjklzxcvbnm";
    private static final String SPECIALS = "!@#$%^&*()-_=+[]{};:,.?/";

    private final Context context;
    private final EditText editText;
    private final PassGuardCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageLoader imageLoader;
    private final StringBuilder buffer = new StringBuilder();
    private final LinearLayout root;
    private final TextView textView;
    private final LinearLayout keys;
    private final Map<String, PopupWindow> tips = new HashMap<>();

    private boolean encrypt;
    private boolean showInputChar;
    private boolean upperCase;
    private boolean shiftClicked;
    private boolean shiftLocked;
    private volatile boolean deleting;
    private boolean tipDisabled;
    private boolean outsideDismiss = true;
    private boolean imageBackspace;
    private boolean buttonPress = true;
    private int maxLength = Integer.MAX_VALUE;
    private String inputRegex;
    private String pad = "changenumber";
    private ReplaceDelayThread replaceThread;

    public PassGuardKeyBoard(Context context, EditText editText, PassGuardCallBack callBack) {
        super(context);
        this.context = context;
        this.editText = editText;
        this.callBack = callBack;
        this.imageLoader = new ImageLoader(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#D2D5DB"));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(View.GONE);
        root.addView(textView);
        keys = new LinearLayout(context);
        keys.setOrientation(LinearLayout.VERTICAL);
        root.addView(keys);
        root.setOnTouchListener(new KeyboardTouchListener(this));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setTouchInterceptor(new KeyboardDismissTouchListener(this));
    }

    // ---- settings from PassGuardEdit ----

    void configure(boolean encrypt, boolean buttonPress, int maxLength, String inputRegex, boolean numberPad) {
        this.encrypt = encrypt;
        this.buttonPress = buttonPress;
        this.maxLength = maxLength;
        this.inputRegex = inputRegex;
        this.tipDisabled = !buttonPress;
        this.pad = numberPad ? "changenumber" : "changeletter";
        buildKeys();
    }

    public void setShowInputChar(boolean show) {
        showInputChar = show;
    }

    /** The typed text: the hidden buffer in encrypt mode, else the field's text. */
    String getPlainText() {
        return encrypt ? buffer.toString() : editText.getText().toString();
    }

    void clearBuffer() {
        buffer.setLength(0);
    }

    // ---- showing ----

    public void show() {
        if (isShowing() || !(context instanceof Activity)) {
            return;
        }
        View anchor = ((Activity) context).getWindow().getDecorView();
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        callBack.showAction();
    }

    @Override
    public void dismiss() {
        stopShow();
        deleting = false;
        for (PopupWindow tip : tips.values()) {
            tip.dismiss();
        }
        tips.clear();
        if (isShowing()) {
            super.dismiss();
            callBack.hideAction();
        }
    }

    /** Masks a character still shown (showInputChar) at once. */
    public void stopShow() {
        if (replaceThread != null) {
            replaceThread.interrupt();
            replaceThread = null;
            callBack.replaceText();
        }
    }

    public void needTextView(boolean need) {
        textView.setVisibility(need ? View.VISIBLE : View.GONE);
        textView.setText(editText.getText());
    }

    public void addTip(String tag, int x, int y, int w, int h) {
        removeTip(tag);
        TextView tip = new TextView(context);
        tip.setText(tag);
        tip.setGravity(Gravity.CENTER);
        tip.setBackgroundColor(Color.WHITE);
        PopupWindow window = new PopupWindow(tip, w, h);
        tips.put(tag, window);
        if (isShowing()) {
            window.showAtLocation(root, Gravity.NO_GRAVITY, x - w / 2, y - h / 2);
        }
    }

    public void removeTip(String tag) {
        PopupWindow window = tips.remove(tag);
        if (window != null) {
            window.dismiss();
        }
    }

    // ---- the keys ----

    private void buildKeys() {
        keys.removeAllViews();
        String chars = "changeletter".equals(pad) ? LETTERS : "changespecial".equals(pad) ? SPECIALS : NUMBERS;
        int perRow = "changenumber".equals(pad) ? 3 : 9;
        LinearLayout row = null;
        for (int i = 0; i < chars.length(); i++) {
            if (i % perRow == 0) {
                row = newRow();
            }
            String c = String.valueOf(chars.charAt(i));
            row.addView(key(upperCase && Character.isLetter(c.charAt(0)) ? c.toUpperCase() : c, true));
        }
        row = newRow();
        if ("changeletter".equals(pad)) {
            row.addView(key("shift", false));
            row.addView(key("changenumber", false));
            row.addView(key("changespecial", false));
        } else {
            row.addView(key("changeletter", false));
            row.addView(key("changespecial".equals(pad) ? "changenumber" : "changespecial", false));
        }
        row.addView(key("left", false));
        row.addView(key("right", false));
        Button backspace = key("backspace", false);
        backspace.setOnTouchListener(new BackspaceTouchListener(this));
        backspace.setOnLongClickListener(new KeyLongClickListener(this));
        row.addView(backspace);
        row.addView(key("done", false));
        updateShiftLook();
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(context);
        keys.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private Button key(String tag, boolean typing) {
        Button button = new Button(context);
        button.setTag(tag);
        button.setText(label(tag));
        button.setAllCaps(false);
        button.setOnClickListener(new KeyClickListener(this));
        if (typing && buttonPress) {
            button.setOnTouchListener(new KeyTouchListener(this));
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        button.setLayoutParams(lp);
        return button;
    }

    private static String label(String tag) {
        switch (tag) {
            case "done": return "完成";
            case "backspace": return "⌫";
            case "shift": return "⇧";
            case "changeletter": return "ABC";
            case "changenumber": return "123";
            case "changespecial": return "#+=";
            case "left": return "◀";
            case "right": return "▶";
            default: return tag;
        }
    }

    private void updateShiftLook() {
        View shift = keys.findViewWithTag("shift");
        if (shift != null) {
            shift.setSelected(upperCase || shiftLocked);
        }
    }

    /** The key under a point on the screen inside the view, or null. */
    public static View findViewAt(Point point, View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findViewAt(point, group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        Rect rect = new Rect();
        if (view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(rect) && rect.contains(point.x, point.y)) {
            return view;
        }
        return null;
    }

    // ---- what the listeners read and change ----

    public static PassGuardCallBack getCallBack(PassGuardKeyBoard kb) {
        return kb.callBack;
    }

    public static Handler getHandler(PassGuardKeyBoard kb) {
        return kb.handler;
    }

    public static ImageLoader getImageLoader(PassGuardKeyBoard kb) {
        return kb.imageLoader;
    }

    public static EditText getEditText(PassGuardKeyBoard kb) {
        return kb.editText;
    }

    public static int getMaxLength(PassGuardKeyBoard kb) {
        return kb.maxLength;
    }

    public static ReplaceDelayThread getReplaceThread(PassGuardKeyBoard kb) {
        return kb.replaceThread;
    }

    /** A shown character was just typed: it goes into the hidden buffer where the field shows it. */
    public static void setReplaceThread(PassGuardKeyBoard kb, ReplaceDelayThread thread) {
        kb.replaceThread = thread;
        String shown = kb.editText.getText().toString();
        for (int i = 0; i < shown.length(); i++) {
            if (shown.charAt(i) != '*') {
                kb.buffer.insert(Math.min(i, kb.buffer.length()), shown.charAt(i));
                break;
            }
        }
    }

    public static boolean isEncrypt(PassGuardKeyBoard kb) {
        return kb.encrypt;
    }

    public static boolean isShowInputChar(PassGuardKeyBoard kb) {
        return kb.showInputChar;
    }

    public static boolean isUpperCase(PassGuardKeyBoard kb) {
        return kb.upperCase;
    }

    public static void setUpperCase(PassGuardKeyBoard kb, boolean upperCase) {
        kb.upperCase = upperCase;
    }

    public static boolean isShiftClicked(PassGuardKeyBoard kb) {
        return kb.shiftClicked;
    }

    public static void setShiftClicked(PassGuardKeyBoard kb, boolean clicked) {
        kb.shiftClicked = clicked;
    }

    public static boolean isShiftLocked(PassGuardKeyBoard kb) {
        return kb.shiftLocked;
    }

    public static boolean isDeleting(PassGuardKeyBoard kb) {
        return kb.deleting;
    }

    public static void setDeleting(PassGuardKeyBoard kb, boolean deleting) {
        kb.deleting = deleting;
    }

    public static boolean isTipDisabled(PassGuardKeyBoard kb) {
        return kb.tipDisabled;
    }

    public static boolean isOutsideDismiss(PassGuardKeyBoard kb) {
        return kb.outsideDismiss;
    }

    public static boolean isImageBackspace(PassGuardKeyBoard kb) {
        return kb.imageBackspace;
    }

    /** Puts the character into the hidden buffer at the field's cursor (replacing a selection). */
    public static void appendEncryptChar(PassGuardKeyBoard kb, String c) {
        int start = Math.min(kb.callBack.getStartSelection(), kb.buffer.length());
        int end = Math.min(kb.callBack.getEndSelection(), kb.buffer.length());
        kb.buffer.replace(start, end, c);
    }

    /** Takes from the hidden buffer what a backspace takes from the field. */
    public static void deleteEncryptChar(PassGuardKeyBoard kb) {
        int start = Math.min(kb.callBack.getStartSelection(), kb.buffer.length());
        int end = Math.min(kb.callBack.getEndSelection(), kb.buffer.length());
        if (start != end) {
            kb.buffer.delete(start, end);
        } else if (start > 0) {
            kb.buffer.deleteCharAt(start - 1);
        }
    }

    /** True when the character is allowed by the input regex. */
    public static boolean checkInput(PassGuardKeyBoard kb, String s) {
        return TextUtils.isEmpty(kb.inputRegex) || s.matches(kb.inputRegex);
    }

    /** Letter keys follow the case. */
    public static void updateKeys(PassGuardKeyBoard kb) {
        for (int i = 0; i < LETTERS.length(); i++) {
            String c = String.valueOf(LETTERS.charAt(i));
            View key = kb.keys.findViewWithTag(c);
            if (key == null) {
                key = kb.keys.findViewWithTag(c.toUpperCase());
            }
            if (key instanceof Button) {
                String now = kb.upperCase ? c.toUpperCase() : c;
                key.setTag(now);
                ((Button) key).setText(now);
            }
        }
    }

    /** A tap on shift: releases a lock, else makes the next letter upper case. */
    public static void updateShiftKey(PassGuardKeyBoard kb) {
        if (kb.shiftLocked) {
            kb.shiftLocked = false;
            kb.upperCase = false;
        } else if (kb.shiftClicked) {
            kb.upperCase = true;
        }
        updateKeys(kb);
        kb.updateShiftLook();
    }

    public static void changeKeyboard(PassGuardKeyBoard kb, String tag) {
        kb.pad = tag;
        kb.upperCase = false;
        kb.buildKeys();
    }

    /** The keyboard's images (backspace.png, backspace_press.png) from the app's assets. */
    public static class ImageLoader {
        private final Context context;

        ImageLoader(Context context) {
            this.context = context;
        }

        public Drawable LoadScaledImage(String name) {
            try (InputStream in = context.getAssets().open(name)) {
                return Drawable.createFromStream(in, name);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
