/*
 * Flat holder of one home page node: fromJson fills it from a configuration object, and the node
 * views read the fields their type uses. Strings are read with optString, so a missing key gives
 * null, except urlParam, which defaults to "", and runType, which defaults to 0. The three
 * JSON-bearing fields go through textOf, so an array or object arrives as text to be parsed later.
 * toString prints only the identifying fields, for logs.
 */
package unnamed;

import org.json.JSONObject;

/**
 * One node of the home page as the home page configuration describes it: which node it is (type,
 * the layout it is shown with), its title and icon, and the addresses and data the node reads.
 * Each node uses the fields it needs; a field the configuration leaves out is null (runType 0).
 */
public class FirstPageNodeEntity {

    /** The node kind, which picks the node's layout. */
    public String type;
    public String title;
    /** Address the node loads its list from. */
    public String url;
    /** Appended to url as it is. */
    public String urlParam = "";
    public String iconUrl;
    public String picUrl;
    /** Where a tap on the node (or its title bar) leads. */
    public String jumpUrl;
    /** JSON array of extra jump entries ({"jumpurl": ...}). */
    public String jumpData;
    public String moreUrl;
    public String requestUrl;
    /** Jump used when a request gives none. */
    public String defaultJumpUrl;
    public String adId;
    /** JSON data the node shows without a request. */
    public String data;
    /** JSON content of entry nodes. */
    public String content;
    /** "key=value^key=value" parameters of the node (version gate, statistics). */
    public String extParams;
    public int runType;

    /**
     * Reads an entity from one node object of the home page configuration. Keys are the field
     * names; a missing key leaves the field as it is.
     */
    public static FirstPageNodeEntity fromJson(JSONObject object) {
        FirstPageNodeEntity entity = new FirstPageNodeEntity();
        // A null object gives an entity holding only the defaults: null strings, "" for urlParam
        // and 0 for runType.
        if (object == null) {
            return entity;
        }
        entity.type = object.optString("type", null);
        entity.title = object.optString("title", null);
        entity.url = object.optString("url", null);
        entity.urlParam = object.optString("urlParam", "");
        entity.iconUrl = object.optString("iconUrl", null);
        entity.picUrl = object.optString("picUrl", null);
        entity.jumpUrl = object.optString("jumpUrl", null);
        // textOf is used instead of optString, so a nested array such as [{"jumpurl":"a"}] comes
        // back as its JSON text.
        entity.jumpData = textOf(object, "jumpData");
        entity.moreUrl = object.optString("moreUrl", null);
        entity.requestUrl = object.optString("requestUrl", null);
        entity.defaultJumpUrl = object.optString("defaultJumpUrl", null);
        entity.adId = object.optString("adId", null);
        entity.data = textOf(object, "data");
        entity.content = textOf(object, "content");
        entity.extParams = object.optString("extParams", null);
        // A missing runType, or one that cannot be read as a number, gives 0.
        entity.runType = object.optInt("runType", 0);
        return entity;
    }

    /** A value given as a JSON array or object is kept as its text, for the node to parse. */
    private static String textOf(JSONObject object, String key) {
        Object value = object.opt(key);
        // An explicit JSON null counts as a missing key; a plain string value is returned as it
        // is, and a number as its text.
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    @Override
    public String toString() {
        return "FirstPageNodeEntity{type=" + type + ", title=" + title + ", url=" + url + ", requestUrl="
                + requestUrl + ", jumpUrl=" + jumpUrl + "}";
    }
}
