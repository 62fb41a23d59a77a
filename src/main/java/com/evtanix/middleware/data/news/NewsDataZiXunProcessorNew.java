/*
 * Turns a JSON news-list response into a column table. The whole stream is read into a UTF-8
 * string, and the data object supplies paging values to extDataTable. Each entry of data.pageItems
 * adds one element to eight parallel String arrays in dataTable, keyed by field name, so index i
 * of every array describes the same item. Epoch-second ctime values are rendered through sdf, and
 * when isNeedCache is set the JSON text is written to cacheFileName. The stream is closed on every
 * exit, and a read or parse failure yields null.
 */
package com.evtanix.middleware.data.news;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NewsStruct;
import unnamed.AssetStreams;
import unnamed.Logger3;

/**
 * 资讯 
 *
 */
public class NewsDataZiXunProcessorNew extends NewsDataZiXunProcessor {

	public final String CODE = "code";
	public final String MSG = "msg";
	public final String TIME = "time";
	public final String DATA = "data";
	public final String PAGE_ITEMS = "pageItems";

	/**
	 * These item keys double as dataTable column names, so readers of the result can look columns
	 * up with the same constants.
	 */
	public static final String IMAGEURL = "imgUrl";
	public static final String COPY_RIGHT = "copyright";
	
	public static final String COPYRIGHT_OFF = "0"; // 无版权
	public static final String COPYRIGHT_ON = "1"; // 有版权

	/**
	 * Returns null for a null stream, an absent or non-array pageItems, or any caught error;
	 * otherwise a StuffLevelOneNewsStruct whose arrays all have length row, which is 0 for an
	 * empty pageItems array.
	 */
	@Override
	public NewsStruct stuffNews(InputStream jsonStream) {
		if (jsonStream == null) {
			return null;
		}
		Context ct = HexinApplication.getHxApplication();
		String acuqirePage1 = ct.getResources().getString(R.string.news_next_page_prepend);
		try {

			BufferedInputStream bis = new BufferedInputStream(jsonStream);
			// available() only sets the starting capacity; the buffer grows as the loop copies
			// 1024-byte chunks until read returns -1.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(bis.available());
			byte[] buff = new byte[1024];
			int codeRead = 0;
			while ((codeRead = bis.read(buff)) != -1) {
				baos.write(buff, 0, codeRead);
			}
			baos.flush();
			// Bytes are decoded only after the whole body is collected, so multi-byte UTF-8
			// characters split across chunk boundaries stay intact.
			String jsonStr = baos.toString("UTF-8");
			JSONObject jsonObject = new JSONObject(jsonStr);

			Hashtable extData = new Hashtable();
			ArrayList tempXMLSeqs = new ArrayList();
			ArrayList tempXMLTitles = new ArrayList();
			ArrayList tempXMLCtimes = new ArrayList();
			ArrayList tempXMLSource = new ArrayList();
			ArrayList tempXMLUrls = new ArrayList();
			ArrayList tempXMLDigest = new ArrayList();
			ArrayList tempXMLImageUrl = new ArrayList();
			ArrayList tempXMLCopyright = new ArrayList();
			// getJSONObject throws when data is absent, which lands in the generic catch and
			// returns null; the optString calls below turn absent fields into empty strings.
			JSONObject dataObj = jsonObject.getJSONObject(DATA);

			String columnName = dataObj.optString("columnName");
			extData.put("columnName", columnName);

			String total = dataObj.optString("total");
			extData.put("total", total);
			String pages = dataObj.optString("pages");

			extData.put("pages", pages);
			String nextPageStr = dataObj.optString("nextPage");
			// Only a non-empty value gets the resource prefix, so nextPage "3" is stored as the
			// prefix followed by "3", while an absent one stays empty.
			if (nextPageStr.length() > 0) {
				nextPageStr = acuqirePage1 + dataObj.optString("nextPage");
			}
			extData.put("nextPage", nextPageStr);

			String currentPage = dataObj.optString("currentPage");
			extData.put("currentPage", currentPage);

			JSONArray pageItemsArray = dataObj.optJSONArray(PAGE_ITEMS);
			// optJSONArray gives null when pageItems is absent or not an array; finally still
			// closes the stream on this early return.
			if (pageItemsArray == null) {
				return null;
			}
			int size = pageItemsArray.length();
			for (int i = 0; i < size; i++) {
				// A non-object element makes getJSONObject throw, which discards the whole page
				// rather than skipping that item.
				JSONObject pageItemObj = pageItemsArray.getJSONObject(i);
				String seq = pageItemObj.optString("seq");
				tempXMLSeqs.add(seq);
				String title = pageItemObj.optString("title");
				tempXMLTitles.add(title);

				String ctime = pageItemObj.optString("ctime");
				// ctime arrives as epoch seconds and is scaled to milliseconds for Date, so
				// "1500000000" becomes 1500000000000 before sdf formats it; a non-numeric value is
				// kept as received.
				if (ctime.length() > 0) {
					try {
						long ctimeLong = Long.parseLong(ctime) * 1000;
						ctime = sdf.format(new Date(ctimeLong));
					} catch (NumberFormatException e) {
						
					} 
				}
				tempXMLCtimes.add(ctime);
				String source = pageItemObj.optString("source");
				tempXMLSource.add(source);
				String url = pageItemObj.optString("url");
				tempXMLUrls.add(url);
				String digest = pageItemObj.optString("digest");
				tempXMLDigest.add(digest);
				String imgUrl = pageItemObj.optString(IMAGEURL);
				tempXMLImageUrl.add(imgUrl);
				String copyright = String.valueOf(pageItemObj.optInt(COPY_RIGHT));
				tempXMLCopyright.add(copyright);
			}

			StuffLevelOneNewsStruct newsStruct = new StuffLevelOneNewsStruct();
			Hashtable dataTable = new Hashtable();
			// Every list got exactly one add per item, so all eight arrays share the same length.
			String[] seqs = (String[]) tempXMLSeqs.toArray(new String[0]);
			String[] titles = (String[]) tempXMLTitles.toArray(new String[0]);
			String[] ctimes = (String[]) tempXMLCtimes.toArray(new String[0]);
			String[] source = (String[]) tempXMLSource.toArray(new String[0]);
			String[] urls = (String[]) tempXMLUrls.toArray(new String[0]);
			String[] digests = (String[]) tempXMLDigest.toArray(new String[0]);
			String[] imgUrls = (String[]) tempXMLImageUrl.toArray(new String[0]);
			String[] copyrights = (String[]) tempXMLCopyright.toArray(new String[0]);

			dataTable.put("seq", seqs);
			dataTable.put("title", titles);
			dataTable.put("ctime", ctimes);
			dataTable.put("source", source);
			dataTable.put("url", urls);
			dataTable.put("digest", digests);
			dataTable.put("imgUrl", imgUrls);
			dataTable.put(COPY_RIGHT, copyrights);

			newsStruct.extDataTable = extData;
			newsStruct.dataTable = dataTable;
			// row is the item count and col is the number of distinct dataTable keys, which is 8
			// even when no items were found.
			newsStruct.row = tempXMLSeqs.size();
			newsStruct.col = dataTable.size();

			// This block is reached only after a successful parse, so malformed JSON is never
			// written to cacheFileName.
			if (isNeedCache) {
				StringBuilder sb = new StringBuilder();
				BufferedReader buffer = new BufferedReader(new InputStreamReader(jsonStream));
				String lineReaded = null;
				while ((lineReaded = buffer.readLine()) != null)
					sb.append(lineReaded);
				String xmlStr = sb.toString();
				AssetStreams.writeFile(HexinApplication.getHxApplication(), cacheFileName, jsonStr); // the stream is read up; cache the text read
			}

			return newsStruct;
		} catch (IOException ie) {
			Logger3.error("AM_NEWS", "NewsDataZiXunV2Processor_stuffNews:IOException=" + ie);
			Logger3.printStackTrace(ie);
		} catch (Exception e) {
			Logger3.error("AM_NEWS", "NewsDataZiXunV2Processor_stuffNews:Exception=" + e);
			Logger3.printStackTrace(e);
		} finally {
			// Closing in finally covers the success return, the early null return and the
			// exception paths alike; a close failure is only logged.
			try {
				jsonStream.close();
			} catch (IOException e) {
				Logger3.printStackTrace(e);
			}
		}
		return null;
	}

	/**
	 * Requests with a path and file name go unchanged to the parent implementation.
	 */
	@Override
	public NewsStruct stuffNews(InputStream jsonStream, String pFilePath, String pFileName) {
		return super.stuffNews(jsonStream, pFilePath, pFileName);
	}

}
