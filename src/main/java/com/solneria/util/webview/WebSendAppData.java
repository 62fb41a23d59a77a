/*
 * Parses a JSON message sent from a web page into an id, a type and a data map. Nested objects in
 * data become nested HashMaps, while arrays and plain values are stored as the JSON library
 * returns them. Parse errors are printed, not thrown, leaving later fields unset.
 */
package com.solneria.util.webview;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5发送App来的数据
 */
@Keep
public class WebSendAppData implements Serializable {

	public String idStr;
	/**
	 * Starts as an empty string so type is non-null even when parsing fails, while idStr and data
	 * stay null.
	 */
	public String type ="";
	public HashMap<String,Object> data;

	public WebSendAppData(String json)
	{
		try {
			JSONObject jsonObject = new JSONObject(json);
			// The cast needs "id" to be a JSON string; a numeric id throws ClassCastException,
			// caught below, so type and data stay unset.
			this.setIdStr((String) jsonObject.get("id"));
			this.setType(jsonObject.getString("type"));
			this.setData(this.getHashMap(jsonObject.getJSONObject("data")));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recurses into each nested object; if reading fails, the entries collected so far are
	 * returned.
	 */
	private HashMap<String,Object> getHashMap(JSONObject obj) {
		HashMap<String,Object> map = new HashMap<String,Object>();
		try {
			Iterator<String> iter = obj.keys();
			while(iter.hasNext()){
				String key= iter.next();
				Object value =obj.get(key);
				if (value instanceof JSONObject) {
					map.put(key, getHashMap((JSONObject)value));
				} else {
					map.put(key, value);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return map;
	}

	public HashMap<String,Object> getData() {
		return data;
	}

	public String getIdStr() {
		return idStr;
	}

	public String getType() {
		return type;
	}

	public void setData(HashMap<String,Object> data) {
		this.data = data;
	}

	public void setIdStr(String idStr) {
		this.idStr = idStr;
	}

	public void setType(String type) {
		this.type = type;
	}
}
