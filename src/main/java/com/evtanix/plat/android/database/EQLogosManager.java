/*
 * Keeps a store of startup-screen logos in step with an XML list in the app's files directory.
 * refresh parses filelist.xml into logoList, keeps only entries newer than the highest stored
 * version that have not yet expired, and hands them to SiteDownloader. logoMap links each save
 * file name to its entry until the download listener decodes the saved file and inserts it into
 * the logo database. getLogoBytes later returns the PNG bytes of the highest-version logo whose
 * date range covers today. The singleton's logoList and logoMap carry this state between refresh
 * and the download callbacks.
 */
package com.evtanix.plat.android.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Xml;

import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.BaseUIManager;
import unnamed.LogoImage;
import unnamed.OnNotifyDownloadListener;
import unnamed.SiteDownloader;

/** 管理启动画面 */
public class EQLogosManager {

	public static EQLogosManager instance;

	/**
	 * Creates the shared instance on first call, so every caller sees the same logoList and
	 * logoMap.
	 */
	public static EQLogosManager getInstance() {
		if (instance == null)
			instance = new EQLogosManager();
		return instance;
	}

	// 启动画面列表
	public ArrayList<LogoInfo> logoList = null;
	/**
	 * Key is the save file name built in downloadLogos; entries are added before each download
	 * starts and removed when its finish callback runs.
	 */
	public ConcurrentHashMap<String, LogoInfo> logoMap = null;

	/** 启动画面实体 */
	public class LogoInfo {
		// 启动画面类型
		public String type;
		// 启动画面版本
		public String version;
		// 是否更新
		public String option;
		// 启动画面名称
		public String fileName;
		// 下载地址
		public String url;
		// 启动画面开始时间
		public String startDate;
		// 启动画面结束时间
		public String endDate;

		public String getEndDate() {
			return endDate;
		}

		public String getFileName() {
			return fileName;
		}

		public String getOption() {
			return option;
		}

		public String getStartDate() {
			return startDate;
		}

		public String getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}

		public String getVersion() {
			return version;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public void setOption(String option) {
			this.option = option;
		}

		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVersion(String version) {
			this.version = version;
		}

	}

	/**
	 * Turns a finished download into a stored logo, using the wrapper to open the saved file and
	 * reach the database.
	 */
	public class MyOnNotifyDownloadListener implements OnNotifyDownloadListener {
		public ContextWrapper contextWrapper = null;

		public MyOnNotifyDownloadListener(ContextWrapper cw) {
			contextWrapper = cw;
		}

		/**
		 * 下载完成后通知
		 * 
		 * @param siteinfobean
		 */
		@Override
		public void onNotifyfinish(EQSiteInfoBean siteinfobean) {
			String savefileName = siteinfobean.getFileName();
			// Without a context nothing can be read, so pending entries are dropped and the check
			// below returns early.
			if (contextWrapper == null && logoMap != null) {
				logoMap.clear();
			}
			// The key must match the name given to the downloader in downloadLogos. The map is gone
			// when a refresh found nothing new meanwhile.
			LogoInfo logoInfo = logoMap == null ? null : logoMap.get(savefileName);

			if (logoInfo == null || contextWrapper == null) {// 此处没有对应的Logo信息
				return;
			}
			FileInputStream input = null;
			try {
				// Opens the file the downloader saved under that name in the app's private files
				// directory.
				input = contextWrapper.openFileInput(savefileName);

				Bitmap logoBitmap = BitmapFactory.decodeStream(input);
				LogoImage logo = new LogoImage(logoBitmap, logoInfo.getFileName(),
						logoInfo.getVersion(), logoInfo.getStartDate(),
						logoInfo.getEndDate());
				// 插入启动画面
				saveLogo(EQLogosManager.this, contextWrapper, logo);

			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} finally {
				if (logoMap != null) {
					// Removing the entry in finally means each file is handled once even if
					// opening or saving fails; isLogoMapEmpty then shows whether downloads are
					// still outstanding.
					logoMap.remove(savefileName);
				}

				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		/**
		 * 停止通知
		 * 
		 * @param isStopbyUser
		 */
		@Override
		public void onNotifyStoped(boolean isStopbyUser) {

		}

		/**
		 * 下载进度通知
		 * 
		 * @param bytesDone
		 * @param bytesTotal
		 */
		@Override
		public void onNotifyProgress(String filename, boolean isUpdatefile, long bytesDone,
				long bytesTotal) {

		}

		@Override
		public void onNotifyDownLoadError(int prompt, EQSiteInfoBean bean) {

		}
	};

	/**
	 * 过滤新的启动画面
	 */
	private boolean filterNewLogos(ContextWrapper contextWrapper) {
		// An entry is kept when its option is not "0", its version is above the stored maximum and
		// its end date is today or later. For example, with a stored maximum of 3, a version "4"
		// entry ending tomorrow is kept and a version "3" entry is dropped.
		if (logoList != null && !logoList.isEmpty()) {
			int max = 0;
			String version = queryMaxVersion(contextWrapper);
			if (version != null) {
				try {
					// If the stored version is not a number, max stays 0, so any positive version
					// counts as new.
					max = Integer.parseInt(version);
				} catch (NumberFormatException e) {

					e.printStackTrace();
				}
			}

			ArrayList<LogoInfo> newLogos = null;
			LogoInfo info = null;
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			int num = logoList.size();
			for (int i = 0; i < num; i++) {
				info = logoList.get(i);
				if (!"0".equals(info.getOption())) {
					String ver = info.getVersion();
					if (ver != null) {
						try {
							int current = Integer.parseInt(ver.trim());
							if (current > max) {
								Date dateLogoEnd = sf.parse(info.getEndDate());
								// Formatting and reparsing today drops the time of day, so a logo
								// ending today compares equal and is still kept.
								Date dateCurrentDate = sf.parse(sf.format(new Date()));
								if (dateCurrentDate.compareTo(dateLogoEnd) <= 0) {
									if (newLogos == null) {
										newLogos = new ArrayList<LogoInfo>();
									}
									newLogos.add(info);
								}

							}
						} catch (NumberFormatException e) {

								e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}

					}
				}
			}

			// 如果有最新的logos
			if (newLogos != null && !newLogos.isEmpty()) {
				// logoList is narrowed to the qualifying entries here, or set to null below when
				// none qualify, so later steps only see what needs downloading.
				logoList = newLogos;
				return true;
			} else {// 如果没有最新的logos,则
				logoList = null;
			}
		}
		return false;

	}

	/**
	 * 查询logo的最新版本号
	 * 
	 * @return
	 */
	private String queryMaxVersion(ContextWrapper c) {
		// Asks the logo content provider for the highest stored version. It falls back to "1" when
		// the cursor is null, has no row, or the max is null, as it is for an empty table.
		String version = null;

		String[] projection = new String[] { "max(" + EQLogoDBHelper.LOGOVERSION + ") as "
				+ "maxversion" };

		Cursor cursor = c.getContentResolver().query(
				EQLogosProvider.CONTENT_URI, projection, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				try {
					version = cursor.getString(cursor
							.getColumnIndex("maxversion"));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
				}
			} else {
				cursor.close();
				return "1";
			}
			if (version != null) {
				return version;
			}

		}
		return "1";
	}

	/** 判断文件列表文件是否存在 */
	private boolean hasFileList(ContextWrapper c) {
		// Looks for filelist.xml directly under the app's private files directory, the same place
		// openLogoStream tries first.
		String path = c.getFilesDir().getAbsolutePath();
		StringBuilder sb = new StringBuilder(path);
		sb.append(File.separator).append("filelist.xml");
		File file = new File(sb.toString());
		if (file.exists())
			return true;

		return false;
	}

	/**
	 * 返回启动图片的Bytes
	 * 
	 * 
	 * @return
	 */
	public byte[] getLogoBytes(ContextWrapper c) {
		String[] projection = new String[] { EQLogoDBHelper.LOGONAME, EQLogoDBHelper.LOGOVERSION,
				EQLogoDBHelper.BEGINDATA, EQLogoDBHelper.ENDDATA, EQLogoDBHelper.LOGOCONTEXT };
		// 取当前的时期
		java.sql.Date date_c = new java.sql.Date(System.currentTimeMillis());

		// java.sql.Date prints yyyy-MM-dd, so SQLite date() compares today against each row's
		// begin and end dates without the time of day.
		String defaultSeletion = "date('" + date_c.toString()
				+ "') between date(begindate) AND date(enddate)";

		EQLogoDBHelper eqh = new EQLogoDBHelper(c);

		SQLiteDatabase db = eqh.getWritableDatabase();
		// 根据版本号降序、取第一条数据
		Cursor cursor = db.query(eqh.CONTACTS_TABLE, projection,
				defaultSeletion, null, null, null, "logoversion desc limit 1");
		byte[] b_context = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					int columnix = cursor.getColumnIndex(EQLogoDBHelper.LOGOCONTEXT);
					b_context = cursor.getBlob(columnix);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try {
						// The blob is copied through the stream, and the method returns that copy.
						out.write(b_context);
						b_context = null;
						return out.toByteArray();
					} catch (IOException e) {
						return null;
					} finally {
						cursor.close();
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (db != null) {
							db.close();
						}
					}
				}
			} else {
				cursor.close();
				if (db != null) {
					db.close();
				}
				return null;
			}
		}
		return null;

	}

	/**
	 * Stores the bitmap as PNG at quality 100 together with its metadata, then notifies observers
	 * of the provider URI with the new row id appended.
	 */
	private void insertLogo(ContextWrapper c, LogoImage logo) {

		EQLogoDBHelper eqh = new EQLogoDBHelper(c);

		SQLiteDatabase db = eqh.getWritableDatabase();

		try {

			ContentValues values = new ContentValues();
			values.put(EQLogoDBHelper.LOGONAME, logo.getName());
			values.put(EQLogoDBHelper.LOGOVERSION, logo.getVersion());
			values.put(EQLogoDBHelper.BEGINDATA, logo.getBeginDate());
			values.put(EQLogoDBHelper.ENDDATA, logo.getEndDate());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			logo.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, baos);
			values.put(EQLogoDBHelper.LOGOCONTEXT, baos.toByteArray());
			// The transaction starts only after the PNG has been encoded, so it covers just the
			// insert.
			db.beginTransaction();
			long raw_id = db.insert(EQLogoDBHelper.CONTACTS_TABLE, null,
					values);

			db.setTransactionSuccessful();

			// insert returns -1 on failure, so only a real row id triggers the change
			// notification.
			if (raw_id > 0) {
				Uri insertUri = ContentUris.withAppendedId(
						EQLogosProvider.CONTENT_URI, raw_id);

				c.getContentResolver().notifyChange(insertUri, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If an exception came before setTransactionSuccessful, ending the transaction
				// rolls the insert back instead of committing it.
				db.endTransaction();
				// db.endTransaction会自动提交
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private InputStream openLogoStream(ContextWrapper contextWrapper,
			String fileName) {
		InputStream input = null;
		// openFileInput rejects names with path separators, so a leading slash is stripped first.
		if (fileName.startsWith("/")) {
			fileName = fileName.substring(1);
		}
		if (contextWrapper != null) {
			try {
				input = contextWrapper.openFileInput(fileName);
			} catch (FileNotFoundException e) {
				// A name missing from private files, or rejected by openFileInput, is tried as a
				// bundled asset instead; null is returned when neither opens.
				try {
					input = contextWrapper.getAssets().open(fileName);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} catch (IllegalArgumentException e) {
				try {
					input = contextWrapper.getAssets().open(fileName);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return input;
	}

	/**
	 * 解析logos
	 * 
	 * @param c
	 */
	public void refresh(ContextWrapper c) {
		// Without a file list there is nothing to download, so pending map entries are dropped.
		if (!hasFileList(c)) {
			if (logoMap != null) {
				logoMap.clear();
				logoMap = null;
			}
			return;
		}

		String fileName = "filelist.xml";

		// Parsing adds entries to any existing logoList rather than replacing it.
		parseLogoFile(c, fileName);

		// 过滤出最新的logo
		if (filterNewLogos(c)) {
			// At this point logoList holds only the filtered entries, and each gets a fresh
			// listener bound to this context.
			downloadLogos(c, logoList, new MyOnNotifyDownloadListener(c));
		} else {
			if (logoList != null) {
				logoList = null;
			}
			if (logoMap != null) {
				logoMap.clear();
				logoMap = null;
			}
		}
	}

	/**
	 * Reports empty for a missing or empty map, and also sets an empty map to null.
	 */
	public boolean isLogoMapEmpty() {
		if (logoMap == null || logoMap.size() == 0) {
			logoMap = null;
			return true;
		}
		return false;
	}

	/** 查找最大的version */
	public String getMaxLogoVersion() {

		// Runs the same max-version query as queryMaxVersion, but through the UI manager's
		// activity. It returns "1" when there is no UI manager.
		BaseUIManager uiManager = MiddlewareProxy.getUiManager();
		if (uiManager == null) {
			return "1";
		}

		ContextWrapper activity = uiManager.getActivity();
		String version = null;

		String[] projection = new String[] { "max(" + EQLogoDBHelper.LOGOVERSION
				+ ") as " + "maxversion" };

		Cursor cursor = activity.getContentResolver().query(
				EQLogosProvider.CONTENT_URI, projection, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				try {
					version = cursor.getString(cursor
							.getColumnIndex("maxversion"));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
				}
			} else {// 如果数据库没有数据则返回最小的version:1
				cursor.close();
				return "1";
			}
			if (version != null) {
				return version;
			} else {
				return "1";
			}
		} else {
			return "1";
		}

	}

	/** 下载图片 */
	public void downloadLogos(ContextWrapper contextWrapper,
			ArrayList<LogoInfo> logoList, OnNotifyDownloadListener down) {
		// Builds the save name from the URL's last segment. For example, URL segment "a.png" with
		// file name "logo.png" gives "a-logo.png", and a segment "a" with no dot gives
		// "a-logo.png". When the segment equals the file name, the name is used as is.
		for (int i = 0; i < logoList.size(); i++) {
			LogoInfo info = logoList.get(i);
			EQSiteInfoBean logosite = new EQSiteInfoBean();

			String savePath = contextWrapper.getFilesDir()
					.getAbsolutePath();
			logosite.setSavePath(savePath);

			// 组装下载Url
			String UrlStr = info.getUrl();
			logosite.setUrl(UrlStr);
			// 设置存储文件名
			String savefileName = info.getFileName();
			String s = extractFileName(UrlStr);
			if (s != null && !s.equals(savefileName)) {

				final String DOT = ".";
				int j = s.lastIndexOf(DOT);
				if (j != -1) {
					savefileName = s.substring(0, j) + "-"
							+ savefileName;
				} else {
					savefileName = s + "-" + savefileName;
				}
			}
			if (logoMap == null) {
				logoMap = new ConcurrentHashMap<java.lang.String, LogoInfo>();
			}
			// The entry is registered before the download starts, so the finish callback can find
			// it by the same name.
			logoMap.put(savefileName, info);

			logosite.setFileName(savefileName);

			SiteDownloader.getInstance().download(logosite, down);
		}
	}

	/**
	 * 从Url中取出文件名
	 * 
	 * @param Url
	 * @return
	 */
	private String extractFileName(String Url) {

		String f = null;
		final String DIRECTORY_SEPARATOR = "/";
		// Returns the text after the last slash, e.g. "x/y/a.png" gives "a.png"; returns null when
		// there is no slash.
		int i = Url.lastIndexOf(DIRECTORY_SEPARATOR);
		if (i != -1) {
			f = Url.substring(i + 1);
		}
		return f;
	}

	public void parseLogoFile(ContextWrapper contextWrapper, String fileName) {

		InputStream input = openLogoStream(contextWrapper, fileName);

		parseLogoXml(input);

	}

	/**
	 * 解析启动画面列表xml
	 * 
	 * @param input
	 */
	public void parseLogoXml(InputStream input) {

		// Each logoupdate element becomes one LogoInfo. Its child tags fill it through nextText,
		// and its closing tag appends it to logoList, which is created on first use. Child tags
		// outside a logoupdate element are ignored because logoInfo is null then.
		XmlPullParser parser = null;
		if (input == null) {
			return;
		}
		try {
			parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");
			int event = parser.getEventType();

			// 当前字节段的tag
			String label = null;
			String textname = null;

			LogoInfo logoInfo = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				label = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("filelist".equals(label)) {

					} else if ("logoupdate".equals(label)) {
						if (logoList == null) {
							logoList = new ArrayList<LogoInfo>(5);
						}
						logoInfo = new LogoInfo();
					} else if ("type".equals(label)) {
						if (logoInfo != null) {
							textname = parser.nextText();
							logoInfo.setType(textname);
						}
					} else if ("version".equals(label)) {
						if (logoInfo != null) {
							textname = parser.nextText();
							logoInfo.setVersion(textname);
						}
					} else if ("option".equals(label)) {
						if (logoInfo != null) {
							textname = parser.nextText();
							logoInfo.setOption(textname);
						}
					} else if ("filename".equals(label)) {
						if (logoInfo != null) {
							textname = parser.nextText();
							logoInfo.setFileName(textname);
						}
					} else if ("url".equals(label)) {
						if (logoInfo != null) {
							textname = parser.nextText();
							logoInfo.setUrl(textname);
						}
					} else if ("startDate".equals(label)) {
						if (logoInfo != null) {
							textname = parser.nextText();
							logoInfo.setStartDate(textname);
						}

					} else if ("endDate".equals(label)) {
						if (logoInfo != null) {
							textname = parser.nextText();
							logoInfo.setEndDate(textname);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("logoupdate".equals(label)) {
						logoList.add(logoInfo);
						logoInfo = null;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				}

				// After nextText the parser sits on the child's end tag, so next moves on to the
				// following element.
				event = parser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether parsing succeeds or fails, so callers must not reuse
			// it.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Lets the inner listener store a logo through the given manager's insertLogo.
	 */
	public static void saveLogo(EQLogosManager eqm, ContextWrapper c,
			LogoImage logo) {
		eqm.insertLogo(c, logo);
	}

	public void reset(ContextWrapper c) {
	}
}
