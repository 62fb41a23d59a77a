/*
 * Holds one content item's type code, id and text, where bits of the type code decide whether data
 * is the text itself or a local file name whose contents getData reads through the app's
 * ConfigManager and caches. Subclasses override setData and getDataCount (0 here) to parse data
 * into their own structures.
 */
package com.evtanix.app.node;

import com.evtanix.util.HexinUtils;

import java.io.IOException;

import unnamed.AppInstance;
import unnamed.ClassTypeProvider;
import unnamed.ConfigManager;
import unnamed.LocalFileStream;

public class EQContentBase implements ClassTypeProvider{

	/**
	 * Index, start and length of one layout span; getDefaultSize returns 10.
	 */
	public static class LayoutSpan {

		public int layoutIndex;
		
		public int layoutLength;

		public int layoutStart;

		public  LayoutSpan(){
		}
		
		public LayoutSpan(final int layoutIndex, final int layoutStart,final int layoutLength) {
			this.layoutIndex = layoutIndex;
			this.layoutStart = layoutStart;
			this.layoutLength = layoutLength;
		}

		public static final int getDefaultSize() {
			return 5 * 2;
		}

	}
	
	public int type = 0;
	
	public int id = 0;
	
	public String data;
	
	public String fileContent; 
	
	
	public EQContentBase(int type){
		this.type = type;
	}
	
	// 高8位为组件节点类型
	public int getComponentNodeType(){
		// Keeps only bits 24 to 31, so type 0x1D001000 gives 0x1D000000.
		return type & ~0xffffff;
	}
	
	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}
	
	/**
	 * 取文本内容
	 * 本地文件则读出文本内容返回, 否则原始传出.
	 */
	public String getData() {
		return isLocalFileData() ? getFileContent() : data;
	}
	
	@Override
	public int getClassType() {
		return 4007;
	}

	// 内容类型位(0x7000)为0x1000时, data是本地文件名
	public boolean isLocalFileData(){
		// Type 0x1003 masks to 0x1000 and counts as a file; 0x3003 masks to 0x3000 and does not.
		return (type & 0x7000) == 0x1000;
	}
	
	public void setData(String data) {
		this.data = data;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 读取本地文件的文本内容.
	 */
	private String getFileContent(){
		// A cached result skips the read; a null result from no stream, an empty file or a read
		// error is not cached, so the next call opens the file again.
		if (fileContent != null)
			return fileContent;

		ConfigManager configManager = AppInstance.getInstance().getConfigManager();
		LocalFileStream inputStream = configManager.openFile(this.data);  //加载本地数据
		try {
			int length = 0;
			if (inputStream != null)
				length = inputStream.available();
			if (length > 0) {
				byte[] data = new byte[length];
				inputStream.readFully(data);
				// Decodes the available() bytes as UTF-8 and turns CRLF into LF.
				fileContent = HexinUtils.replaceAll(new String(data, "UTF-8"), "\r\n", "\n");
			}
		} catch (IOException e) {
			fileContent = null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileContent;		
	}
	
	public int getDataCount(){
		return 0;
	}
}
