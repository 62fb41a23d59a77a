/*
 * Holds one named group of ad entries, with a count and a timestamp, plus the entries themselves
 * as ContentData items. Both can be serialized, and the entries can also be bound to views through
 * data binding. Both classes are plain holders whose getters and setters read and write public
 * fields with no checks.
 */
package com.evtanix.android.component.push.base;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.evtanix.middleware.MiddlewareProxy;

import java.io.Serializable;
import java.util.List;

public class AdsData implements Serializable {
	/**
	 * Kept fixed so serialized instances stay readable across builds of the class. Changing it
	 * makes older serialized data fail to deserialize.
	 */
	public static final long serialVersionUID = -1512889671442492520L;
	public String name;
	public int count;
	public long timestamp;
	public List<ContentData> contents;

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return this.count;
	}

	public String getName() {
		return this.name;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	/**
	 * Stores the caller's list itself without copying, so later changes to that list show through
	 * here. The same holds for setContents.
	 */
	public AdsData(String name, int count, long timestamp,
			List<ContentData> contents) {
		this.name = name;
		this.count = count;
		this.timestamp = timestamp;
		this.contents = contents;
	}

	public AdsData() {

	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public List<ContentData> getContents() {
		return this.contents;
	}

	public void setContents(List<ContentData> contents) {
		this.contents = contents;
	}

	public static class ContentData extends BaseObservable implements Serializable {

		public static final long serialVersionUID = 2917146236925590731L;
		public String op;
		public String data;
		public String tjid; //统计ID
		public String iconurl; //icon图片地址
		/**
		 * A primitive int, so it is 0 when the no-argument constructor is used.
		 */
		public int position; //位置信息
		public String title;
		public String titleurl;
		public String version;
		public String tid;
		public String url; //跳转页面地址
		public String sid;

		public ContentData() {

		}

		public String getData() {
			return this.data;
		}

		public String getIconurl() {
			return this.iconurl;
		}

		public String getOp() {
			return this.op;
		}

		public int getPosition() {
			return this.position;
		}

		public String getSid() {
			return this.sid;
		}

		public String getTid() {
			return this.tid;
		}

		public String getTitle() {
			return this.title;
		}

		public String getTitleurl() {
			return this.titleurl;
		}

		public String getTjid() {
			return this.tjid;
		}

		public String getUrl() {
			return this.url;
		}

		public String getVersion() {
			return this.version;
		}

		public void setData(String data) {
			this.data = data;
		}

		public void setIconurl(String iconurl) {
			this.iconurl = iconurl;
		}

		public void setOp(String op) {
			this.op = op;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleurl(String titleurl) {
			this.titleurl = titleurl;
		}

		public void setTjid(String tjid) {
			this.tjid = tjid;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public ContentData(String op, String data, String tjid, String iconurl, int position, String title,
				String titleurl, String version, String tid, String url, String sid) {

			this.op = op;
			this.data = data;
			this.tjid = tjid;
			this.iconurl = iconurl;
			this.position = position;
			this.title = title;
			this.titleurl = titleurl;
			this.version = version;
			this.tid = tid;
			this.url = url;
			this.sid = sid;
		}

		@Bindable
		public boolean isNeedShowInRzrq(){
			return !TextUtils.isEmpty(getTitle()) && !MiddlewareProxy.isRzrqLogined();

		}

	}
}
