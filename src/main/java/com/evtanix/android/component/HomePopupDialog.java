/*
 * Fetches home-screen popup definitions over HTTP, filters them and queues the ones that pass as
 * dialogs on the current activity. loadPopups resolves the endpoint, then downloads and parses the
 * JSON on a background executor into popupList, and posts popupTask to the UI thread. popupTask
 * checks each item's app type, enable status, parse mode, version and frequency, records shown
 * items in shared preferences, and passes the items that pass to showPopup. showPopup builds a
 * text dialog at once, or an image dialog after its image downloads, and adds either kind to the
 * activity's DialogQueue. The singleton's popupUrl, baseUrl and popupList carry state between
 * these steps.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.function.edit.JumpUtils;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.http.tools.ImageLoader;
import com.evtanix.middleware.http.tools.OnImageDownFinishListener;
import com.evtanix.plat.android.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateFormatUtil;
import unnamed.AppContext;
import unnamed.DialogQueueManager;
import unnamed.ClientHtmlJumper;
import unnamed.HttpRequestBuilder;
import unnamed.DialogQueue;
import unnamed.RuntimeDataManager;
import unnamed.ThreadHelper;
import unnamed.ExecutorHolder;
import unnamed.ToastUtil;
import unnamed.PrefsHelper;

public class HomePopupDialog {

    public static final String SCHEME_SEPARATOR = "://";
    public static final String PATH_SEPARATOR = "/";

    public static final String FLAG_KEY = "flag";
    public static final String DATA_KEY = "data";
    public static final String MSG_KEY = "msg";

    public static final String ID_KEY = "id";
    public static final String INPUT_TIME_KEY = "inputTime";
    public static final String UPDATE_TIME_KEY = "updateTime";
    public static final String DEL_FLAG_KEY = "delFlag";
    public static final String TITLE_KEY = "title";
    public static final String APP_TYPE_KEY = "appType";
    public static final String CONTENT_KEY = "content";
    public static final String FREQ_KEY = "freq";
    public static final String IS_JUMP_KEY = "isJump";
    public static final String JUMP_URL_KEY = "jumpUrl";
    public static final String BUTTON_NUM_KEY = "buttonNum";
    public static final String OPEN_MODE_KEY = "openMode";
    public static final String ENABLE_STATUS_KEY = "enableStatus";
    public static final String EVENT_BUTTON_NAME_KEY = "eventButtonName";
    public static final String VERSION_KEY = "version";
    public static final String PARSE_MODE_KEY = "parseMode";
    public static final String START_TIME_KEY = "startTime";
    public static final String END_TIME_KEY = "endTime";
    public static final String SHOW_TYPE_KEY = "showtype";
    public static final String URL_KEY = "url";

    public static HomePopupDialog instance;
    /**
     * Set by initPopupUrl from a string resource, and stays null until a current activity is
     * available to read it.
     */
    public String popupUrl;
    /**
     * Scheme plus authority of popupUrl; showImageDialog puts it in front of image paths that do
     * not start with "http".
     */
    public String baseUrl;
    /**
     * Replaced as a whole on the executor thread by each load, then read by popupTask on the UI
     * thread.
     */
    public List<PopupItem> popupList;

    public static final String SP_FILE_NAME = "sp_home_pop";
    public static final String RECORDING_PREFIX = "recording_";
    public static final String UNDERSCORE = "_";

    /**
     * popupTask checks records only for FREQ_ONCE and FREQ_DAILY, so FREQ_ALWAYS and any other
     * value, including a missing field's -1, show on every load.
     */
    public static final int FREQ_ONCE = 0;
    public static final int FREQ_ALWAYS = 1;
    public static final int FREQ_DAILY = 2;

    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_ENABLED = 1;
    public static final int STATUS_PENDING = 2;

    public static final int PARSE_MODE_ALWAYS = 0;
    public static final int PARSE_MODE_BY_VERSION = 1;

    public static final int OPEN_MODE_JUMP = 0;
    public static final int OPEN_MODE_WEB = 1;

    public static final int SHOW_TYPE_TEXT = 0;
    public static final int SHOW_TYPE_IMAGE = 1;

    public static final int FLAG_SUCCESS = 0;
    /**
     * Default for numeric JSON fields that are absent, and the marker parsePopups uses for a
     * showType it could not decide.
     */
    public static final int INVALID_VALUE = -1;

    public static final String EMPTY_STRING = "";
    public static final String DOT = ".";
    public static final String DOT_REGEX = "\\.";
    public static final String HTTP_SCHEME = "http";

    /**
     * The constructor already tries to resolve the endpoint; if no activity exists yet, loadPopups
     * retries before each fetch.
     */
    public static HomePopupDialog getInstance() {
        if (instance == null) {
            instance = new HomePopupDialog();
        }
        return instance;
    }

    public HomePopupDialog() {
        initPopupUrl();
    }

    private void initPopupUrl() {
        if (!TextUtils.isEmpty(popupUrl)) {
            return;
        }
        Activity activity = MiddlewareProxy.getCurrentActivity();
        if (activity == null) {
            return;
        }
        String urlFormat = activity.getResources().getString(R.string.first_page_home_pops);
        popupUrl = String.format(urlFormat, String.valueOf(1));
        try {
            URI currentUri = new URI(popupUrl);
            baseUrl = currentUri.getScheme() + SCHEME_SEPARATOR + currentUri.getAuthority();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops a popupTask from an earlier load that is still waiting on the UI thread, so that
     * queued run does not also show popups, before a new fetch starts.
     */
    public void loadPopups() {
        initPopupUrl();
        ThreadHelper.removeFromUiThread(popupTask);
        ExecutorHolder.getExecutor().execute(() -> {
            // Blocking GET on the executor thread. popupList is assigned before popupTask is
            // posted, so the posted run reads this load's list unless another load replaces it
            // first.
            String data = HttpRequestBuilder.get(popupUrl)
                    .allowAllHostnameVerifier(false)
                    .execute();
            popupList = parsePopups(data);
            ThreadHelper.runOnUiThread(popupTask);
        });
    }

    /**
     * Never returns null. Empty input, a missing or non-zero flag, a missing or empty data array,
     * or JSON that fails to parse all give an empty list. A non-success response with a non-empty
     * msg also shows that msg as a toast when an activity exists.
     */
    private List<PopupItem> parsePopups(String data) {
        Activity activity = MiddlewareProxy.getCurrentActivity();
        List<PopupItem> result = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return result;
        }
        try {
            JSONObject object = new JSONObject(data);
            int flag = object.optInt(FLAG_KEY, INVALID_VALUE);
            String msg = object.optString(MSG_KEY);
            if (flag == FLAG_SUCCESS) {
                JSONArray array = object.optJSONArray(DATA_KEY);
                if (array == null || array.length() <= 0) {
                    return result;
                }
                for (int index = 0; index < array.length(); index++) {
                    JSONObject child = array.optJSONObject(index);
                    PopupItem popupItem = new PopupItem();
                    popupItem.popupId = child.optInt(ID_KEY, INVALID_VALUE);
                    popupItem.inputTime = child.optLong(INPUT_TIME_KEY, INVALID_VALUE);
                    popupItem.updateTime = child.optLong(UPDATE_TIME_KEY, INVALID_VALUE);
                    popupItem.delFlag = child.optInt(DEL_FLAG_KEY, INVALID_VALUE);
                    popupItem.title = child.optString(TITLE_KEY, EMPTY_STRING);
                    popupItem.appType = child.optInt(APP_TYPE_KEY, INVALID_VALUE);
                    popupItem.content = child.optString(CONTENT_KEY, EMPTY_STRING);
                    popupItem.freq = child.optInt(FREQ_KEY, INVALID_VALUE);
                    popupItem.isJump = child.optInt(IS_JUMP_KEY, INVALID_VALUE);
                    popupItem.jumpUrl = child.optString(JUMP_URL_KEY, EMPTY_STRING);
                    popupItem.buttonNum = child.optInt(BUTTON_NUM_KEY, INVALID_VALUE);
                    popupItem.openMode = child.optInt(OPEN_MODE_KEY, INVALID_VALUE);
                    popupItem.enableStatus = child.optInt(ENABLE_STATUS_KEY, INVALID_VALUE);
                    popupItem.eventButtonName = child.optString(EVENT_BUTTON_NAME_KEY, EMPTY_STRING);
                    popupItem.version = child.optString(VERSION_KEY, EMPTY_STRING);
                    popupItem.parseMode = child.optInt(PARSE_MODE_KEY, INVALID_VALUE);
                    popupItem.startTime = child.optLong(START_TIME_KEY, INVALID_VALUE);
                    popupItem.endTime = child.optLong(END_TIME_KEY, INVALID_VALUE);
                    popupItem.showType = child.optInt(SHOW_TYPE_KEY, INVALID_VALUE);
                    popupItem.url = child.optString(URL_KEY, EMPTY_STRING);
                    // When the server omits showtype, a title and content together make the item
                    // text. Otherwise a non-empty url makes it an image, and with neither it stays
                    // INVALID_VALUE, which showPopup ignores. For example, title "A", empty
                    // content and url "p.png" give SHOW_TYPE_IMAGE. An explicit value such as 5 is
                    // left as is, and it is also ignored.
                    if (popupItem.showType == INVALID_VALUE) {
                        if (!TextUtils.isEmpty(popupItem.title)
                                && !TextUtils.isEmpty(popupItem.content)) {
                            popupItem.showType = SHOW_TYPE_TEXT;
                        } else {
                            popupItem.showType = INVALID_VALUE;
                        }
                    }
                    if (popupItem.showType == INVALID_VALUE) {
                        popupItem.showType = !TextUtils.isEmpty(popupItem.url) ? SHOW_TYPE_IMAGE : INVALID_VALUE;
                    }
                    // Every parsed item is kept whatever its flags; filtering happens only in
                    // popupTask.
                    result.add(popupItem);
                }
            } else if (!TextUtils.isEmpty(msg) && activity != null) {
                ToastUtil.makeText(activity, msg, 2000).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses MiddlewareProxy.getActivity, while the other methods use getCurrentActivity. With no
     * activity the item is dropped, although popupTask has already saved its shown record.
     */
    private void showPopup(PopupItem popupItem) {
        Activity currentActivity = MiddlewareProxy.getActivity();
        if (currentActivity == null) {
            return;
        }
        // Dialogs are added to the per-activity queue rather than shown directly; text dialogs are
        // queued at once, image dialogs only after their download.
        DialogQueue dialogQueue = DialogQueueManager.getDialogQueue(currentActivity);
        if (popupItem.showType == SHOW_TYPE_TEXT) {
            Dialog dialog = createTextDialog(currentActivity,
                    popupItem.title,
                    popupItem.content,
                    popupItem.buttonNum,
                    popupItem.openMode,
                    popupItem.jumpUrl);
            dialogQueue.addDialog(dialog);
        } else if (popupItem.showType == SHOW_TYPE_IMAGE) {
            showImageDialog(currentActivity, dialogQueue, popupItem.url, popupItem.openMode, popupItem.jumpUrl);
        }
    }

    /**
     * Builds the dialog but does not show it. A buttonNum of 1 hides the left button and its
     * vertical separator, so only the right action button remains; any other value shows both. The
     * right button jumps in app for openMode 0 or opens the browser frame for 1, and it dismisses
     * the dialog for any openMode.
     */
    private Dialog createTextDialog(Activity activity, String title,
                                    String content, int buttonNum, final int openMode, final String jumpUrl) {
        int divideColor = ThemeManager.getColor(activity, R.color.gray_DDDDDD);
        int titleTextColor = ThemeManager.getColor(activity, R.color.gray_323232);
        int contentTextColor = ThemeManager.getColor(activity, R.color.gray_797979);
        int leftTextColor = ThemeManager.getColor(activity, R.color.gray_999999);
        int rightTextColor = ThemeManager.getColor(activity, R.color.selfcode_list_item_text_red);

        // Inflated without a parent; theme colours and the rounded background are applied to the
        // views after the listeners are set.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_home_pop_text, null);
        final Dialog dialog = new Dialog(activity, R.style.JiaoYiDialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
        TextView contentTextView = (TextView) view.findViewById(R.id.tv_content);
        final TextView leftButtonView = (TextView) view.findViewById(R.id.btn_left);
        TextView rightButtonView = (TextView) view.findViewById(R.id.btn_right);
        View divideView = view.findViewById(R.id.line);
        View verticalLeftView = view.findViewById(R.id.btn_line);

        titleTextView.setText(title);
        contentTextView.setText(content);

        if (buttonNum == 1) {
            leftButtonView.setVisibility(View.GONE);
            verticalLeftView.setVisibility(View.GONE);
        }

        // The left button only dismisses, and it never triggers the jump.
        leftButtonView.setOnClickListener(v -> dialog.dismiss());
        rightButtonView.setOnClickListener(v -> {
            if (openMode == OPEN_MODE_JUMP) {
                JumpUtils.jump(activity, jumpUrl, EMPTY_STRING);
            } else if (openMode == OPEN_MODE_WEB) {
                ClientHtmlJumper.openBrowserFrame(jumpUrl, EMPTY_STRING, 2804);
            }
            dialog.dismiss();
        });

        view.setBackgroundResource(ThemeManager.getDrawableRes(activity, R.drawable.weituo_global_bg_circle));
        titleTextView.setTextColor(titleTextColor);
        contentTextView.setTextColor(contentTextColor);
        leftButtonView.setTextColor(leftTextColor);
        rightButtonView.setTextColor(rightTextColor);
        divideView.setBackgroundColor(divideColor);
        verticalLeftView.setBackgroundColor(divideColor);

        dialog.setContentView(view);

        return dialog;
    }

    private void showImageDialog(final Activity activity,
                                 final DialogQueue dialogQueue, String url,
                                 final int openMode, final String jumpUrl) {
        if (!url.startsWith(HTTP_SCHEME)) {
            url = baseUrl + (url.startsWith(PATH_SEPARATOR) ? EMPTY_STRING : PATH_SEPARATOR) + url;
        }
        // Caching is off, so each show downloads the image again. The dialog is built and queued
        // only when the listener reports hasDown, so a failed download shows nothing.
        ImageLoader.create(url)
                .setUseCache(false)
                .download(new OnImageDownFinishListener() {

                    @Override
                    public void onDownFinish(String downUrl,
                                             String savePath, boolean hasDown, Object tag) {
                        super.onDownFinish(downUrl, savePath, hasDown, tag);
                        if (hasDown) {
                            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_home_pop_image, null);
                            final Dialog dialog = new Dialog(activity, R.style.JiaoYiDialog);
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setGravity(Gravity.CENTER);
                            }
                            ImageView imageView = (ImageView) view.findViewById(R.id.iv_img);
                            ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);

                            // The downloaded file is decoded from savePath and passed through the
                            // theme transform before display.
                            Bitmap bitmap = BitmapFactory.decodeFile(savePath);
                            imageView.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));

                            closeView.setOnClickListener(v -> dialog.dismiss());
                            // A tap on the image does what the text dialog's right button does: it
                            // jumps according to openMode, then dismisses.
                            imageView.setOnClickListener(v -> {
                                if (openMode == OPEN_MODE_JUMP) {
                                    JumpUtils.jump(activity, jumpUrl, EMPTY_STRING);
                                } else if (openMode == OPEN_MODE_WEB) {
                                    ClientHtmlJumper.openBrowserFrame(jumpUrl, EMPTY_STRING, 2804);
                                }
                                dialog.dismiss();
                            });

                            dialog.setContentView(view);
                            dialogQueue.addDialog(dialog);
                        }
                    }
                });
    }

    /**
     * Returns true when the given version is higher than the installed app's version.
     */
    private boolean isInstalledVersionBelow(String minimumVersion) {
        RuntimeDataManager runtimeDataManager = AppContext.getInstance().getRuntimeDataManager();
        boolean result = false;
        // An empty version or a missing runtime manager returns false, which popupTask treats as
        // eligible.
        if (!TextUtils.isEmpty(minimumVersion) && runtimeDataManager != null) {
            if (minimumVersion.contains(DOT)) {
                String currentVersion = runtimeDataManager.getVersionName();
                // Dotted versions are compared segment by segment as integers, a missing segment
                // counting as 0. With installed 1.2.3 and required 1.3.0, the second segment gives
                // 3 > 2, so the result is true.
                String[] currentVersions = currentVersion.split(DOT_REGEX);
                String[] minimumVersions = minimumVersion.split(DOT_REGEX);

                // The first segment that differs decides the result
                try {
                    int segments = Math.max(currentVersions.length, minimumVersions.length);
                    for (int i = 0; i < segments; i++) {
                        int currentInt = i < currentVersions.length ? Integer.parseInt(currentVersions[i]) : 0;
                        int minimumInt = i < minimumVersions.length ? Integer.parseInt(minimumVersions[i]) : 0;
                        if (minimumInt != currentInt) {
                            result = minimumInt > currentInt;
                            break;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return result;
                }
            } else {
                // Without a dot, the string is compared with the integer version code, and a
                // version code of 0 or less never counts as below. With code 120, "130" gives true
                // and "120" gives false; a non-numeric string gives false.
                int currentValue = runtimeDataManager.getVersionCode();
                try {
                    int value = Integer.parseInt(minimumVersion);
                    if (currentValue > 0 && value > currentValue) {
                        result = true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Runs on the UI thread after each load. An item needs appType 1 and enableStatus 1. With
     * parseMode 1 it is shown only when isInstalledVersionBelow is false, meaning the installed
     * version is not below the required one.
     */
    public Runnable popupTask = () -> {
        for (PopupItem popupItem : popupList) {
            if (popupItem.appType != 1
                    || popupItem.enableStatus != STATUS_ENABLED) {
                continue;
            }
            // Unknown parse modes are skipped, as are version-bound popups for a newer version
            if (popupItem.parseMode != PARSE_MODE_ALWAYS
                    && (popupItem.parseMode != PARSE_MODE_BY_VERSION
                    || isInstalledVersionBelow(popupItem.version))) {
                continue;
            }
            // Only FREQ_ONCE items are bound by the start and end window. Missing times default to
            // -1, so a missing endTime is always before now and the item is skipped.
            if (popupItem.freq == FREQ_ONCE) {
                long currentTime = new Date().getTime();
                if (popupItem.startTime > currentTime
                        || popupItem.endTime < currentTime) {
                    continue;
                }
                // Once-only items are suppressed by the key "recording_0_<id>" in sp_home_pop, written
                // when the item is shown. The daily key below also appends the current date as
                // "_yyyyMMdd", so each day starts unrecorded.
                if (PrefsHelper.getDefaultBoolean(SP_FILE_NAME, RECORDING_PREFIX
                        + popupItem.freq + UNDERSCORE
                        + popupItem.popupId, false)) {
                    continue;
                }
                // The record is written before showPopup runs, so the item counts as shown even
                // when no dialog appears, for example after a failed image download.
                PrefsHelper.saveDefaultBoolean(SP_FILE_NAME, RECORDING_PREFIX + popupItem.freq + UNDERSCORE + popupItem.popupId, true);
            } else if (popupItem.freq == FREQ_DAILY) {
                String formattedTime = DateFormatUtil.formatCurrentTime("yyyyMMdd");
                if (PrefsHelper.getDefaultBoolean(SP_FILE_NAME, RECORDING_PREFIX
                        + popupItem.freq + UNDERSCORE
                        + popupItem.popupId + UNDERSCORE
                        + formattedTime, false)) {
                    continue;
                }
                PrefsHelper.saveDefaultBoolean(SP_FILE_NAME, RECORDING_PREFIX + popupItem.freq + UNDERSCORE
                        + popupItem.popupId + UNDERSCORE + formattedTime, true);
            }
            // Every filter passed; items with freq values other than 0 and 2 get here on every run
            // without a record check.
            showPopup(popupItem);
        }
    };

    /**
     * Holder filled field by field by parsePopups. Numbers hold INVALID_VALUE and strings hold an
     * empty string when the JSON lacks the key. As an inner class, each instance refers to the
     * HomePopupDialog that created it.
     */
    public class PopupItem {
        public int popupId;
        public long inputTime;
        public long updateTime;
        public int delFlag;
        public String title;
        public int appType;
        public String content;
        public int freq;
        public int isJump;
        public String jumpUrl;
        public int buttonNum;
        public int openMode;
        public int enableStatus;
        public String eventButtonName;
        public String version;
        public int parseMode;
        public long startTime;
        public long endTime;
        public int showType;
        public String url;
    }

}
