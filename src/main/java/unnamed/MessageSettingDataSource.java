/*
 * Talks to the message server about the user's reminder switches. load turns the JSON list into
 * MessageSettingModel objects, and update posts the new state of one switch. Both requests send
 * the user's phone, and each callback is called once per request, on success or on failure.
 */
package unnamed;

import android.content.Context;

import com.evtanix.android.component.push.setting.MessageSettingModel;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.http.response.HttpResponse;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's reminder switches on the message server: load (push_message_setting_url: {"data":
 * [{"fid", "fname", "desc", "shielded"}]}) and update one (push_message_setting_update_url: {"code":
 * 0} or {"code", "msg"}). Answers come on the main thread.
 */
public class MessageSettingDataSource {

    public interface LoadCallback {
        void onLoad(List<MessageSettingModel> list);
    }

    public interface UpdateCallback {
        /** @param errorMsg null when the switch was saved */
        void onUpdate(String errorMsg);
    }

    /**
     * Always ends in onLoad with a list, never null, so a network failure and an empty list from
     * the server look the same to the caller.
     */
    public void load(Context context, final LoadCallback callback) {
        HttpRequestBuilder.post(context.getString(R.string.push_message_setting_url))
                .add("phone", phone())
                .call(new HttpResponse<String>() {
                    @Override
                    public void onSucceed(int what, HttpResponse2<String> response) {
                        List<MessageSettingModel> list = new ArrayList<MessageSettingModel>();
                        try {
                            JSONArray data = new JSONObject(response.get()).optJSONArray("data");
                            // A missing "data" array gives an empty list. A malformed item stops
                            // the parsing there, and the items already added are kept.
                            for (int i = 0; data != null && i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                MessageSettingModel model = new MessageSettingModel(item.optString("fname"), item.optString("desc"));
                                model.fid = item.optString("fid");
                                // A switch with no shielded field counts as 1.
                                model.shielded = item.optInt("shielded", 1);
                                list.add(model);
                            }
                        } catch (Exception e) {
                            // no list: no switches
                        }
                        callback.onLoad(list);
                    }

                    @Override
                    public void onFailed(int what, HttpResponse2<String> response) {
                        callback.onLoad(new ArrayList<MessageSettingModel>());
                    }
                });
    }

    /**
     * Sends fid and shielded from the model; a null fid goes out as an empty string.
     */
    public void update(Context context, MessageSettingModel model, final UpdateCallback callback) {
        HttpRequestBuilder.post(context.getString(R.string.push_message_setting_update_url))
                .add("phone", phone())
                .add("fid", model.fid == null ? "" : model.fid)
                .add("shielded", model.shielded)
                .call(new HttpResponse<String>() {
                    @Override
                    public void onSucceed(int what, HttpResponse2<String> response) {
                        String error = null;
                        try {
                            JSONObject answer = new JSONObject(response.get());
                            // Only code 0 means saved. A missing code reads as -1 and is reported
                            // as an error, using the server's msg or a fixed failure text.
                            if (answer.optInt("code", -1) != 0) {
                                error = answer.optString("msg", "设置失败");
                            }
                        } catch (Exception e) {
                            // A body that cannot be parsed is treated as a failure with the same
                            // fixed text.
                            error = "设置失败";
                        }
                        callback.onUpdate(error);
                    }

                    @Override
                    public void onFailed(int what, HttpResponse2<String> response) {
                        // A network failure reports its own fixed text, which differs from the
                        // text of a server refusal.
                        callback.onUpdate("网络异常，设置失败");
                    }
                });
    }

    /**
     * With no user info, or a null number, String.valueOf turns the null into the text "null", and
     * that text is sent.
     */
    private static String phone() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        return String.valueOf(userInfo == null ? null : userInfo.getPhoneNumber());
    }
}
