/*
 * Parsed form of one push. fromJson fills any PushData subclass from the push link's JSON, and
 * toMessage copies the fields into a PushMessage2 for the app's handlers.
 */
package unnamed;

import org.json.JSONObject;

/**
 * One push as it arrives on the push link: {"id", "ct" (create time, ms), "ext", "cn": {"tl" title,
 * "cv" content view (pt text, hl page address), "cn" content, "it" intro, "fm" forum/column},
 * "code" stock code}. result is the row id the app saved it under.
 */
public class PushData {

    public String msgId;
    public String creatTime;
    public String extension;
    public String title;
    public String contentView;
    public String content;
    public String description;
    public String column;
    public String stockCode;
    /**
     * -1 until setResult stores the saved row id.
     */
    public int result = -1;

    /** Reads a push from its JSON text; null when it is no push. */
    public static <T extends PushData> T fromJson(String json, T data) {
        try {
            JSONObject object = new JSONObject(json);
            // "id" is the only required key; without it the method returns null.
            data.msgId = object.optString("id", null);
            // Stored as text; a "ct" that is not a number becomes "0" through optLong.
            data.creatTime = object.has("ct") ? String.valueOf(object.optLong("ct")) : null;
            // Optional texts default to empty strings, not null.
            data.extension = object.optString("ext", "");
            data.stockCode = object.optString("code", "");
            JSONObject body = object.optJSONObject("cn");
            // Without a "cn" object, the body fields stay null.
            if (body != null) {
                data.title = body.optString("tl", "");
                data.contentView = body.optString("cv", "");
                data.content = body.optString("cn", "");
                data.description = body.optString("it", "");
                data.column = body.optString("fm", "");
            }
            return data.msgId == null ? null : data;
        } catch (Exception e) {
            return null;
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getExtension() {
        return extension;
    }

    public String getTitle() {
        return title;
    }

    public String getContentView() {
        return contentView;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getColumn() {
        return column;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    /** This push as a message for the app's handlers (PushMessage2), with the same data. */
    public PushMessage2 toMessage() {
        // Every field, result included, is copied into a new object, so later changes to this
        // object's fields do not reach the message.
        PushMessage2 message = new PushMessage2();
        message.msgId = msgId;
        message.creatTime = creatTime;
        message.extension = extension;
        message.title = title;
        message.contentView = contentView;
        message.content = content;
        message.description = description;
        message.column = column;
        message.stockCode = stockCode;
        message.result = result;
        return message;
    }
}
