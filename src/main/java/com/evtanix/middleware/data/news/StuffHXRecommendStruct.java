/*
 * Parses a top-level JSON array of entries with id, title, imageUrl and url fields into four
 * parallel String arrays keyed by those names, and leaves extDataTable empty. When a directory and
 * a file name are both given, the received text is also saved as UTF-8 to their concatenation
 * before parsing. Only the three-argument overload does any work; the single-stream one returns
 * null.
 */
package com.evtanix.middleware.data.news;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NewsProcessor;
import unnamed.NewsStruct;
import unnamed.Logger3;

/**
 * 推荐
 */
public class StuffHXRecommendStruct extends NewsProcessor {

	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String IMAGEURL = "imageUrl";
	public static final String URL = "url";
	public static final String TAG = "StuffIHXRecommendStruct";

	@Override
	public NewsStruct stuffNews(InputStream is) {

		return null;
	}

	/**
	 * Without both path and name, lines are read with the default charset and joined without
	 * breaks; with both, the raw bytes are decoded as UTF-8 and line breaks are kept.
	 */
	@Override
	public NewsStruct stuffNews(InputStream is, String pFilePath, String pFileName) {
		if (is == null)
			return null;
		StringBuilder sb = new StringBuilder();
		BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
		String lineReaded = null;
		JSONArray jArray;
		try {
			FileOutputStream fos = null;
			OutputStreamWriter bw = null;
			String filepath = null;
			if (pFilePath == null || pFileName == null) {
				while ((lineReaded = buffer.readLine()) != null)
					sb.append(lineReaded);
			} else {
				// The name is appended directly, so pFilePath needs its own trailing separator, as
				// in "/cache/" + "rec.json".
				filepath = pFilePath + pFileName;
				fos = new FileOutputStream(filepath);
				bw = new OutputStreamWriter(fos, "utf-8");

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int codeRead = 0;
				while (true) {
					codeRead = is.read(buff);
					if (-1 == codeRead) {
						break;
					}
					baos.write(buff, 0, codeRead);
				}
				String jsonStr = new String(baos.toByteArray(), "utf-8");
				sb.append(jsonStr);
				// The file is written before parsing, so it holds the text even when the JSON
				// turns out invalid.
				bw.write(jsonStr);

				bw.flush();
				bw.close();
				fos.close();

			}
			Logger3.debug(TAG, sb.toString());
			jArray = new JSONArray(sb.toString());
			StuffLevelOneNewsStruct newsSturct = new StuffLevelOneNewsStruct();
			Hashtable extData = new Hashtable();
			ArrayList<String> xmlSeqs = new ArrayList<String>();
			ArrayList<String> xmlTitles = new ArrayList<String>();
			ArrayList<String> xmlCtimes = new ArrayList<String>();
			ArrayList<String> xmlSource = new ArrayList<String>();
			JSONObject objArrayItem;
			for (int i = 0; i < jArray.length(); i++) {
				objArrayItem = (JSONObject) jArray.opt(i);
				// getString throws when a key is absent, so one incomplete entry makes the whole
				// result null instead of being skipped.
				String seq = objArrayItem.getString(ID);
				xmlSeqs.add(seq);
				String title = objArrayItem.getString(TITLE);
				xmlTitles.add(title);
				// The list named xmlCtimes collects image URLs here, and they are stored under the
				// imageUrl key.
				String ctime = objArrayItem.getString(IMAGEURL);
				xmlCtimes.add(ctime);
				String source = objArrayItem.getString(URL);
				xmlSource.add(source);

			}

			Hashtable dataTable = new Hashtable();
			String[] ids = xmlSeqs.toArray(new String[0]);
			String[] titles = xmlTitles.toArray(new String[0]);
			String[] ctimes = xmlCtimes.toArray(new String[0]);
			String[] url = xmlSource.toArray(new String[0]);
			dataTable.put(TITLE, titles);
			dataTable.put(ID, ids);
			dataTable.put(IMAGEURL, ctimes);
			dataTable.put(URL, url);
			newsSturct.extDataTable = extData;
			newsSturct.dataTable = dataTable;
			// col is 4, and extData stays empty because this format carries no paging fields.
			newsSturct.row = xmlTitles.size();
			newsSturct.col = dataTable.size();
			return newsSturct;
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
