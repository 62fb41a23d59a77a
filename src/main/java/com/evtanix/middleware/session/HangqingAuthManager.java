/*
 * Manages the quote-server passport: it sends open-session frames carrying a stored or
 * device-built passport, parses the server's reply, and saves, reuses or deletes the passport
 * depending on what comes back. Control runs from sendAuthRequest to a
 * HangqingAuthNetWorkClientTask whose request() sends either openServerSession or openCbasSession.
 * The reply comes back through receiveData into openHqSessionReply, which updates userInfo, may
 * switch or reconnect servers, sets the static isAuthSuccess and notifies the registered
 * AuthProcessListeners. The static config store and isAuthSuccess are shared by every instance.
 * setCommunicationManager must run before any frame is sent, because the send and reply paths
 * dereference communicationManager.
 */
package com.evtanix.middleware.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.app.AndroidAppFrame;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.UserInfo;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.common.net.ServerManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.CompatibleDataManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.hxdialog.utils.HangqingDialogHelper;
import com.evtanix.securitylib.HXSecurityManager;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import unnamed.StuffBaseStruct;
import unnamed.SessionStore;
import unnamed.AppContext;
import unnamed.WeixinSessionManager;
import unnamed.NetWorkTaskRegistry;
import unnamed.SharedPrefsUtil;
import unnamed.ServerInfoList;
import unnamed.SyncFlagHelper;
import unnamed.DataReceiver2;
import unnamed.AssetStreams;
import unnamed.ServerInfo;
import unnamed.PassportCrypto;
import unnamed.ExtendedDataInput;
import unnamed.ExtendedDataOutput;
import unnamed.Logger3;
import unnamed.PrefsHelper;
import unnamed.PacketHeader;
import unnamed.SessionInfo;
import unnamed.RequestManager;
import unnamed.AuthProcessListener;
import unnamed.WeixinLoginManager;

/**
 * 管理行情服务器的passport，保存passport到相应的文件中，并把passport传递给行情服务器进行的验证
 * 
 */
public class HangqingAuthManager implements DataReceiver2,CommunicationManager.AuthListener, NetWorkTaskRegistry
{
	public static final String TAG = "HangqingAuthManager";
	/**
	 * 行情服务器的配置文件管理
	 */
	public static SessionStore hangqingConfigManager;
	/**
	 * 用户信息，包括openSession是获取用户名和用户id 
	 */
	public UserInfo userInfo;
	/**
	 * 程序的上下文环境
	 */
	public Context context;
	/**
	 * 通信管理器
	 */
	public CommunicationManager communicationManager;
	/**
	 * openSession是否成功，对应的flag
	 */
	public static boolean isAuthSuccess = false;
	/***
	 * sdcard兼容管理类
	 */
	public CompatibleDataManager cdm;
	/**
	 * 授权过程监听对象
	 */
	public List<AuthProcessListener> mAuthProcessListenerList;

	/**
	 * 构造方法
	 * @param context 程序的上下文环境
	 */
	public HangqingAuthManager(Context context)
	{
		this.context = context;
		if(userInfo == null)
		{
			// the program's user of the start (HexinApplication), else a new one
			userInfo = MiddlewareProxy.mUserInfo != null ? MiddlewareProxy.mUserInfo : new UserInfo(null, context);
		}
		// Each construction replaces the static store, so getAppConfig and getConfig on every
		// instance read the store made by the most recently created manager.
		hangqingConfigManager = new SessionStore();
		cdm = new CompatibleDataManager(context);
		mAuthProcessListenerList = new ArrayList<AuthProcessListener>();	
	}

	/**
	 * 获取系统配置文件
	 * @return 系统配置文件对象
	 */
	public String getAppConfig()
	{
		// Reads the shared static store, which the constructor always sets; the text returned here
		// becomes the config field of the open-session frame.
		return HangqingAuthManager.hangqingConfigManager.getConfigString();
	}

	/**
	 * 获取userInfo对象
	 * @return userInfo对象
	 */
	public UserInfo getUserInfo()
	{
		return userInfo;
	}
	
	/**
	 * 获取配置文件中的参数
	 * @param key 配置项的键
	 */
	public String getConfig(String key){
		// Returns null rather than failing when no store has been created yet.
		if(HangqingAuthManager.hangqingConfigManager != null){
			return HangqingAuthManager.hangqingConfigManager.getConfigValue(key);
		}
		return null;
	}
	
	/**
	 * 注册通信管理器对象
	 * @param communicationManager 注册的通信管理器
	 */
	public void setCommunicationManager(CommunicationManager communicationManager)
	{
		this.communicationManager = communicationManager;
		// Registering as the auth listener lets the communication manager call sendAuthRequest
		// back on this object; until this runs, the send methods have no manager to use.
		communicationManager.registerAuthListener(this);
	}

	
	/**
	 * 删除行情服务器的验证信息PASSPORT 
	 */
	public void clearUserInfo()
	{
		// Only passport-related files are removed; the fields of userInfo are left as they are.
		deletePassport();
	}

	/**
	 * 保存passport到本地
	 * @param bytes passport内容
	 */
	private void savePassport(final byte[] bytes)
	{
		// Old copies in the files directory and in the compat manager are cleared first, so after
		// the write the single "champions.dat" file is the current passport, and its version is
		// recorded for the check in openServerSession.
		deletePassportFile();
		cdm.clearPassport();
		savePassportInFileCache(bytes, "champions.dat");
		cdm.savePassportVersion();
	}
	
	private void savePassportInFileCache(final byte[] bytes, String filename)
	{
		// transform's return value is not used, so it works on the array itself; cloning keeps the
		// caller's plain bytes untouched, and openHqSessionReply still parses them after saving.
		byte[] resultBytes = bytes.clone();
		PassportCrypto.transform(resultBytes, true);
		HXSecurityManager.getInstance().saveFile(resultBytes,filename);
	}

	/**
	 * 获取本地文件中的Passport，没有则获取Sdcard上面的passport
	 * @return 保存的passport内容
	 */
	private byte[] loadPassport()
	{
		// The private file is tried first; getSdcardPassport is only the fallback when nothing is
		// read.
		byte[] result = getFilesPassport();
		if(result == null)
		{
			result = getSdcardPassport();
		}
		return result;
	}
	
	private byte[] getFilesPassport()
	{
		// Recreates the shared store if it is missing, so later getAppConfig calls have one to
		// read.
		if(HangqingAuthManager.hangqingConfigManager==null){
			HangqingAuthManager.hangqingConfigManager = new SessionStore();
		}
		//从本地文件中获取Passport
		byte[] result = HXSecurityManager.getInstance().readFile("champions.dat");
		// Reverses the transform applied with true in savePassportInFileCache before the bytes are
		// returned.
		PassportCrypto.transform(result, false);
		return result;
	}
	
	
	/**
	 * 获取sdcard上的passport，当前始终返回null
	 * @return
	 */
	private byte[] getSdcardPassport(){
		if(cdm==null){
			cdm = new CompatibleDataManager(context);
		}
		return null;
	}
	
	

	/**
	 * 删除本地保存的passport
	 */
	private void deletePassport()
	{
		// Clears every stored copy: the "lgif.dat" file, passport files in the files directory,
		// the secure "champions.dat" file and the compat manager's copy.
		AssetStreams.deleteFile(context, "lgif.dat"); //删除cbas sessionid
		
		//删除缓存目录内的passport
		deletePassportFile();
		
		HXSecurityManager.getInstance().deleteFile("champions.dat");
		cdm.clearPassport();
	}

	/**
	 * 删除应用目录下的passport文件
	 */
	private void deletePassportFile()
	{
		// Without a context, or when listFiles returns null because the directory can't be listed,
		// nothing is deleted.
		if (context == null)
		{
			return;
		}
		File[] listFile = context.getFilesDir().listFiles();
		if (listFile == null)
		{
			return;
		}
		for (int i = 0; i < listFile.length; i++)
		{
			File file = listFile[i];
			if (TextUtils.isEmpty(file.getName()))
			{
				continue;
			}
			// Matches any file whose name begins with "passport", plus the exact name
			// "champions.dat"; the result of delete is ignored.
			if (file.getName().startsWith("passport"))
			{
				file.delete();
			}
			else if ("champions.dat".equals(file.getName()))
			{
				file.delete();
			}
		}

	}

	/**
	 * 根据设备id生成默认的passport
	 * @return 默认passport内容
	 */
	private byte[] getDefaultPassport()
	{
		// Builds CRLF-separated key=value text that uses the device id as both account and userid.
		// For a 15-character id the text is 15+25+24+24 = 88 characters, so totalLen is 93.
		String equipId = HexinUtils.getEquipId(context);
		StringBuffer buffer = new StringBuffer();
		buffer.append("signauthver=");
		buffer.append("1");
		buffer.append("\r\n");
		buffer.append("account=");
		buffer.append(equipId);
		buffer.append("\r\n");
		buffer.append("userid=");
		buffer.append(equipId);
		buffer.append("\r\n");
		buffer.append("AppVer=");
		buffer.append("G037.08.55.1.32");
		buffer.append("\r\n");
		byte[] type = {5};
		// The 5 extra bytes are the 2-byte length, the type byte and the 2-byte constant. Length
		// and copy both use the char count, so the layout holds only while each char is encoded as
		// one byte.
		short totalLen = (short) (buffer.length() + 5);
		byte[] result = new byte[totalLen];
		//总长度(2字节) + 类型(1字节) + 固定值4(2字节) + 内容
		System.arraycopy(HexinUtils.shortToByte(totalLen), 0, result, 0, 2);
		System.arraycopy(type, 0, result, 2, 1);
		System.arraycopy(HexinUtils.shortToByte((short) 4), 0, result, 3, 2);
		System.arraycopy(buffer.toString().getBytes(), 0, result, 5, buffer.length());
		return result;
	}

	/**
	 * 发送openSession帧，该帧内容包括appConfig和passport
	 */
	private void openServerSession(boolean isSendConfigInfo)
	{
		String appConfig = "";
		byte[] passport = null;

		boolean lastUseSdcardPassport = false;
		// A passport in the private file whose recorded version differs from the current version
		// string sets the flag, which forces the config to be sent as well.
		if((passport = getFilesPassport()) != null){
			if(!"G037.08.55.1.32".equals(cdm.getFilesPassportVersion())){
				lastUseSdcardPassport = true;
			}
		}
		if(passport == null){
			passport=getSdcardPassport();
			if(passport!=null){
				if(!"G037.08.55.1.32".equals(cdm.getSdcardPassportVersion())){
					lastUseSdcardPassport = true;
				}else{
					// A card passport with the current version is copied into the private file, so
					// later sessions read it from there.
					savePassportInFileCache(passport, "champions.dat");
					cdm.savePassportVersion();
				}
			}
		}
		//判断此次发送openSession中是否包含配置信息
		boolean isUpdateManifest = MiddlewareProxy.isManifestVersionNameUpdate(context);
		// The config is sent when there is no passport, when the caller asked for it, when the
		// version check set the flag, or when the manifest version changed. Otherwise the field is
		// sent with length zero.
		if (passport == null || isSendConfigInfo || lastUseSdcardPassport || isUpdateManifest)
		{
			appConfig = getAppConfig();//配置信息
		}

		SessionInfo sesInfo;
		// The package id is reset before the frame is built, because this frame opens a new
		// session.
		communicationManager.resetPackageId();

		int len = 0;
		if (passport != null)
		{
			len = passport.length;
		}

		PacketHeader header = new PacketHeader();
		header.setType(0);
		header.setFlags(header.getFlags() | 7 << 16);

		sesInfo = communicationManager.getSession(0);
		// The extra flag bits are set only when session 0 exists and reports base64 support.
		if (sesInfo != null && sesInfo.isSupportBase64Encode()) {
			header.setFlags(header.getFlags() |
					0x70000000);
		}
		// Each config char counts as two bytes, which matches writeChars. The two 2-byte length
		// fields are added, then the passport. Example: a 10-char config and a 93-byte passport
		// give 20+2+2+93 = 117.
		header.setLength(appConfig.length() * 2 + 2 + 2 + len);
		header.setMask(-256);//protocol
		header.setSequence(0);
		header.setStatus(0);

		ByteArrayOutputStream outputByte = new ByteArrayOutputStream();
		ExtendedDataOutput output = new ExtendedDataOutput(outputByte);
		// The header goes first, so the body fields follow it in the same buffer.
		header.writeTo(output);

		try
		{
			output.writeShort(appConfig.length());
			output.writeChars(appConfig);

			//send passport
			output.writeShort(len);
			if (len > 0)
			{
				output.write(passport, 0, len);
			}
		}
		catch (IOException e)
		{
			
			// A failed write is only printed; whatever was written to the buffer is still sent
			// below.
			e.printStackTrace();
		}
		finally
		{
			try
			{
				output.close();
			}
			catch (IOException e)
			{
				
				e.printStackTrace();
			}
		}
		
		// The buffer is read only after close, so everything written through the wrapper stream is
		// included.
		communicationManager.sendBuffer(
										outputByte.toByteArray(), true, 100, (byte) 0);
	}

	/**
	 * CBAS（明星用户）登陆数据包
	 */
	private void openCbasSession()
	{
		// The value of the passport's userid line is held in pwd; without one, the device-built
		// passport is used instead.
		byte[] passport = loadPassport();
		String pwd = null;
		if (passport != null)
		{
			try
			{
				// Lines are split on CRLF and then on "="; only lines with exactly two parts
				// count, so "userid=a=b" is ignored, and when several lines match, the last one
				// wins.
				String []sArray = new String(passport, "GBK").split("\r\n");
				int size = sArray.length;
				for(int i=0; i< size;i++){
					String [] strS = sArray[i].split("=");
					if(strS[0].equals("userid")&& strS.length==2){
						pwd = strS[1];
					}
				}
			}
			catch (UnsupportedEncodingException e)
			{
				
				e.printStackTrace();
			}

		}
		// Falls back to getDefaultPassport when no passport is stored, when its default-charset
		// text lacks "userid", or when no valid userid line was found.
		if (passport == null || (new String(passport)).indexOf("userid") < 0 || pwd == null)
		{
			passport = this.getDefaultPassport();
		}
		// A null session id gives a zero length, and then no id bytes are written.
		String cbasSessionId = communicationManager.getCbasOpenSessionId();

		int len = 0;
		if (passport != null)
		{
			len = passport.length;
		}
		int sessionIdLen = 0;
		if (cbasSessionId != null)
		{
			sessionIdLen = cbasSessionId.length();
		}

		PacketHeader header = new PacketHeader();
		header.setType(0);
		header.setFlags(header.getFlags() | 7 << 16);

		// The length counts the session id by its String length, plus the two 2-byte length fields
		// and the passport bytes.
		header.setLength(sessionIdLen + 2 + 2 + len);
		header.setMask(-256);//protocol
		header.setSequence(0);
		header.setStatus(0);

		ByteArrayOutputStream outputByte = new ByteArrayOutputStream();
		ExtendedDataOutput output = new ExtendedDataOutput(outputByte);
		header.writeTo(output);

		try
		{
			output.writeShort(sessionIdLen);
			if (sessionIdLen > 0)
			{
				output.writeString(cbasSessionId);
			}

			//send passport
			output.writeShort(len);
			if (len > 0)
			{
				output.write(passport, 0, len);
			}
		}
		catch (IOException e)
		{
			
			e.printStackTrace();
		}
		finally
		{
			try
			{
				output.close();
			}
			catch (IOException e)
			{
				
				e.printStackTrace();
			}
		}

		// Unlike the server session, this frame is sent with an extra trailing argument of 1.
		communicationManager.sendBuffer(
										outputByte.toByteArray(), true, 8891, (byte) 0, 1);
	}

	/**
	 * 注册数据处理对象并发送请求
	 * @param aus 需要发送的请求
	 */
	@Override
	public void addNetWorkClientTask(NetWorkClientTask aus)
	{
		// The handler is registered before request() runs, so the reply is delivered to
		// receiveData.
		aus.registerDataHandleDelegat(this);
		aus.request();
	}

	/**
	 * 该方法负责发送请求认证信息帧
	 */
	@Override
	public void sendAuthRequest(int sessionType)
	{
		// Only a type-0 session clears the shared success flag; a CBAS session request leaves the
		// current state as it is.
		if (sessionType == 0)
		{
			isAuthSuccess = false;
		}
		// The int constructor leaves isSendConfigInfo false, so config is sent only when
		// openServerSession's own checks call for it.
		addNetWorkClientTask(new HangqingAuthNetWorkClientTask(sessionType));
	}

	/**
	 * 行情认证请求线程辅助类
	 * 
	 * 
	 */
	public class HangqingAuthNetWorkClientTask extends AuthNetWorkClientTask
	{
		/**
		 * 标记发送AppConfig到服务器端，如果为ture则发送，否则不发送
		 */
		public boolean isSendConfigInfo;
		public int sessionType;

		public HangqingAuthNetWorkClientTask(boolean isSendConfig)
		{
			// This constructor always produces a type-0 task, which sends config only if
			// isSendConfig is true.
			isSendConfigInfo = false;
			sessionType = 0;
			isSendConfigInfo = isSendConfig;
		}

		/**
		 * 构造方法
		 * @param num
		 */
		public HangqingAuthNetWorkClientTask(int num)
		{
			isSendConfigInfo = false;
			sessionType = 0;
			sessionType = num;
		}

		/**
	 * 请求信息
	 */
		@Override
		public void request()
		{
			// Type 0 sends the server session frame. Type 1 sends the CBAS frame and removes the
			// task from RequestManager at once. Any other type sends nothing.
			if (sessionType == 0)
			{
				openServerSession(isSendConfigInfo);
			}
			else if (sessionType == 1)
			{
				openCbasSession();
				RequestManager.removeRequest(this);
			}
		}
	}

	/** 
	 *  登录回复数据包  
	*/
	private void openHqSessionReply(StuffBaseStruct recvbase, AuthNetWorkClientTask task)
	{
		// A text reply is only shown through the task's dialog, and the method returns without
		// touching auth state.
		if (recvbase instanceof StuffTextStruct)
		{
			StuffTextStruct stuff = (StuffTextStruct) recvbase;
			String text = stuff.getContent();
			if (task != null)
			{
				task.showDialogInfo(text);
			}
			return;
		}
		if (!(recvbase instanceof StuffResourceStruct))
		{
			Logger3.info("openHqSessionReply -> !(struct instanceof StuffResourceStruct)");
			return;
		}
		StuffResourceStruct struct = (StuffResourceStruct) recvbase;
		byte[] buffer = struct.getBuffer();
		if (buffer == null)
		{
			Logger3.info("openHqSessionReply -> buffer = null");
			return;
		}
		ExtendedDataInput input = new ExtendedDataInput(new ByteArrayInputStream(buffer));
		//是否收到了新的passport
		boolean isChangePassport = false;
		try
		{
			// Nine bytes is the smallest valid body: flag byte (1), random (2), passport length
			// (2), message length (2) and compress length (2), with no passport and no display
			// name.
			if (input.available() >= 9)
			{ //小于9的无效数据
				//m_bUserValid
				// 0: the session is valid, could be used to login to other servers.  
				//    recv data is passport
				byte m_bUserValid = input.readByte();

				//m_wRandom
				short m_wRandom = input.readShort();
				// The random value is stored before any other field is parsed, even when the reply
				// later triggers a reconnect.
				this.communicationManager.setRamdom(m_wRandom);//把行情服务器返回的随机值保存

				//bytes
				byte[] passport = null;
				int frameId = struct.getFrameId();
				// A positive length means a new passport follows. It is saved unless the frame is
				// 1001, sync flags are raised, and isChangePassport tells listeners a new passport
				// arrived.
				short nLen2 = input.readShort();
				if (nLen2 > 0)
				{
					passport = new byte[nLen2];
					input.read(passport);
					if (frameId != 1001) // 帧1001不保存passport
					{
						savePassport(passport);
					}
					if (MiddlewareProxy.getmRuntimeDataManager() != null)
					{
					MiddlewareProxy.getmRuntimeDataManager().setFlagForSyncRequest(6, HexinApplication.getHxApplication(), 3);
					}
					SyncFlagHelper.markChanged();
					isChangePassport = true;
				}
				else if (frameId == 2201)
				{
					// For frame 2201 without a new passport, the stored passport is loaded so the
					// userid parse below still has data.
					passport = loadPassport();
				}
				String displayName = null;
				// Bit 0x80 of the flag byte marks that a GBK display-name field follows.
				if ((m_bUserValid & (byte) 0x80) == (byte) 0x80)
				{ //显示名称
					short nLenDisplayName = input.readShort();
					if (nLenDisplayName > 0)
					{
						byte []displayNameBytes = new byte[nLenDisplayName];
						input.read(displayNameBytes, 0, nLenDisplayName);
						displayName = new String(displayNameBytes, "GBK");
					}
				}

				String msg = null;
				short nLen = input.readShort();
				if (nLen > 0)
				{
					msg = input.readString(nLen);
				}
				// Compression info is skipped, not parsed.
				short nCompressInf = input.readShort();
				if (nCompressInf > 0)
				{
					input.skipBytes(nCompressInf);
				}

				//跳过账号类型和真实姓名
				if (input.available() > 0)
				{
					byte mStatus = input.readByte();

					if (input.available() > 0)
					{
						//真实姓名
						short nNameLen = input.readShort();

						if (nNameLen > 0)
						{
							input.skipBytes(nNameLen);
						}
					}
				}

				String strUserID = null;
				if (input.available() > 0)
				{
					short nLenUserID = input.readShort();
					if (nLenUserID > 0)
					{
						byte []strUserIDBytes = new byte[nLenUserID];
						input.read(strUserIDBytes, 0, nLenUserID);
						strUserID = new String(strUserIDBytes);
					}
				}

				String strThsAccount = null;
				if (input.available() > 0)
				{
					short nLengthThsAccount = input.readShort();
					if (nLengthThsAccount > 0)
					{
						byte []strThsAccountBytes = new byte[nLengthThsAccount];
						input.read(strThsAccountBytes, 0, nLengthThsAccount);
						strThsAccount = new String(strThsAccountBytes);
						strThsAccount = strThsAccount.trim();
					}
				}
				boolean bHasEED = false;
				// Only frame 1001 with a message lets the task show it now; bHasEED then stops the
				// message being shown again further down.
				if (nLen > 0 && frameId == 1001)
				{
					bHasEED = task.showDialogInfo(strThsAccount, msg); //保存已经显示了eed信息
				}
				//明星用户扩展
				String expandInfo = null;
				if (input.available() > 0)
				{
					short expInfoLen = input.readShort();
					if (expInfoLen > 0)
					{
						byte []expInfoBytes = new byte[expInfoLen];
						input.read(expInfoBytes, 0, expInfoLen);
						expandInfo = new String(expInfoBytes).trim();
					}
				}
				// The stored sid is read before the new one overwrites it, so the comparison after
				// the flag checks can detect an account switch.
				String bakThsAccount = MiddlewareProxy.getSidFromLocal();//备份原账号，与新账号比较判断是否换账号
				MiddlewareProxy.saveUserSidToLocal(strUserID);
				userInfo.setDisplayName(displayName);
				// First login means no user name is known yet; it is computed before
				// saveLastUsername and before the sid is updated.
				boolean isFirstLogin = TextUtils.isEmpty(userInfo.getUserName());
				saveLastUsername();
				userInfo.setUserSid(strUserID);
				
				//保存Cbas
				UserBehaviorAnalysis logManager = MiddlewareProxy.getUserBehaviorInstance();
				if(logManager != null){
					logManager.updateCbasInfo(expandInfo);
				}

				String strUserIDFromLocal = null;
				if (passport != null)
				{
					String strPassport = new String(passport, "GBK");
					String []sArray = strPassport.split("\r\n");
					int size = sArray.length;
					for(int i=0; i< size;i++){
						String [] s = sArray[i].split("=");
						// The last valid userid line wins. When the double-authentication flag is
						// 10000, a thsaccount line also sets the user's account, cut at the first
						// '\r'.
						if(s[0].equals("userid")&& s.length==2){
							strUserIDFromLocal = s[1];
						}
						//使用双向认证功能，更新thsaccount为登陆号
						FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
						if (functionManager != null
								&& functionManager.getInt("hq_double_authentication", 0) == 10000) {
							if(s[0].equals("thsaccount") && s.length > 1){
								String thsaccount = s[1];
								int index = thsaccount.indexOf("\r");
								if (index < 0) {
									index = thsaccount.length();
								}
								userInfo.setThsAccount(thsaccount.substring(0, index));
							}
						}
					}
				}
				// A userid found in the passport clears the relogin-payment flag; otherwise the id
				// is emptied and the flag is set.
				if (strUserIDFromLocal != null)
				{
					userInfo.setUserId(strUserIDFromLocal);
					HexinApplication.getHxApplication().setPayforRelogin(false);
				}
				else
				{
					userInfo.setUserId("");
					HexinApplication.getHxApplication().setPayforRelogin(true);
				}
				if (input.available() > 0)
				{
					// The declared length is capped at the remaining bytes, so an oversized value
					// cannot read past the buffer.
					int bLen = Math.min(input.readInt(), input.available());
					if (bLen > 0)
					{
						byte []masterServerListBytes = new byte[bLen];
						input.read(masterServerListBytes, 0, bLen);
						String masterServerList = new String(masterServerListBytes).trim();

						if (masterServerList == null || "".equals(masterServerList))
						{

						}
						else
						{
							String localServerList = SharedPrefsUtil.getString(context, "mast_server_list", "mast_server_list_key");
							ServerManager serverManager = CommunicationService.getCommunicationService().getCommunicationManager().getServerManager();
							String newServer = "";
							if (masterServerList.contains("\n"))
							{
								// The text is split on blank lines: part 1 carries the server-list
								// XML and part 2 a "key=host:port" entry. For example, "x=h:80"
								// gives host "h" and port 80.
								String[] masterServerListArray = masterServerList.split("\n\n");
								if (masterServerListArray != null && masterServerListArray.length > 1)
								{
									String serverList = masterServerListArray[1];
									if (serverList == null || "".equals(serverList.trim()))
									{

									}
									else
									{
										int index = serverList.indexOf("<?xml");
										if (index >= 0)
										{
											serverList = serverList.substring(index, serverList.length());
										}
										else
										{
											serverList = "";
										}
										// Taken together, these branches save the new XML and
										// reset the server manager whenever it is non-blank and
										// differs from the stored list, including when nothing is
										// stored. Text without "<?xml" becomes empty and is never
										// saved.
										if (serverList == null || localServerList == null || "".equals(serverList.trim()))
										{
											if (serverList == null || localServerList != null || "".equals(serverList.trim()))
											{

											}
											else
											{
												SharedPrefsUtil.saveString(context, "mast_server_list", "mast_server_list_key", serverList);
												serverManager.resetQs();
											}
										}
										else if (!serverList.equals(localServerList))
										{
											SharedPrefsUtil.saveString(context, "mast_server_list", "mast_server_list_key", serverList);
											serverManager.resetQs();
										}
									}
									if (masterServerListArray.length > 2)
									{
										newServer = masterServerListArray[2];
									}
									else
									{
										newServer = "";
									}
									if (newServer == null || "".equals(newServer.trim()))
									{

									}
									else
									{
										// Everything after the first "=" is split on ":"; the
										// entry is ignored unless the host is non-empty and the
										// port is numeric.
										int indexOf = newServer.indexOf("=");
										String string = newServer.substring(indexOf + 1, newServer.length());
										String[] ssa = string.split(":");
										if(ssa==null||ssa.length<2){

										}
										else if( !HexinUtils.isNumerical(ssa[1])||TextUtils.isEmpty(ssa[0])){

										}
										else
										{
											ServerInfo firstServer = new ServerInfo("", ssa[0], Integer.parseInt(ssa[1]),false,0,0);
											ServerInfoList serverInfoList = serverManager.getServerList();
											if (serverInfoList == null)
											{
												//第一步还没有开始
											}
											else
											{
												// The entry is acted on only if a matching server is
												// in the manager's list; its index picks both the
												// server and the reset position.
												int checkIsInList = checkIsInList(serverInfoList, firstServer);
												if (checkIsInList == -1)
												{
													//服务器不在列表中

												}
												else
												{
													ServerInfo serverInfo = serverManager.getServer(checkIsInList);
													try
													{
														// The task is told of success before a possible
														// reconnect; an exception from it is logged so the
														// server switch still happens.
														task.onAuthSuccess();
													}
													catch(Exception e)
													{
														Logger3.error(TAG, e.toString());
													}
													//若之前连的不是mast服务器，则重连
													if(!isNowServer(serverManager,serverInfo))
													{
														isAuthSuccess = false;
														communicationManager.disconnect(false);
														Logger3.error(TAG, serverInfo.getHost() + "--" +serverInfo.getPort());

														communicationManager.reConnectServer(serverInfo, 7, checkIsInList);
														return;       
													}
													 serverManager.reset(checkIsInList);

												}
											}

										}
									}
								}

							}
						}
					}
				}

				//扩展信息
				if (input.available() > 0)
				{
					// Extra info is capped at the remaining bytes, like the server list.
					int extraLen = Math.min(input.readInt(), input.available());
					if (extraLen > 0)
					{
						byte []extraBytes = new byte[extraLen];
						input.read(extraBytes, 0, extraLen);
						String extraInfo = new String(extraBytes).trim();
						userInfo.setExtraInfo(extraInfo);
					}
				}
				
				// Bits 0x08 and 0x10 delete the passport but let processing go on. 0x20 is checked
				// before 0x02, so when both are set, a full reconnect happens rather than moving
				// to the next server.
				if ((m_bUserValid & 0x08) == 0x08)
				{
					deletePassport();
				}
				if ((m_bUserValid & 0x10) == 0x10)
				{
					//passport验证失败，重新发送openSession帧
					deletePassport();

				}
				if ((m_bUserValid & 0x20) == 0x20)
				{
					//服务器挂掉，重新连接其他服务器
					deletePassport();
					isAuthSuccess = false;
					communicationManager.disconnect(false);
					communicationManager.reConnectAllServer(7);
					return;
				}
				// Bit 0x02 moves to the next server and keeps the passport; the method returns
				// before the success flag is set.
				if ((m_bUserValid & 0x02) == 0x02)
				{
					//passport验证失败，连接下一个服务器
					communicationManager.disconnect(false);
					Logger3.debug("sendlog", "HQAuth before connectNext m_bUserValid=" + m_bUserValid);
					communicationManager.connectNext();
					return;
				}

				boolean isBakUserVIP = HexinUtils.isUserVIP(bakThsAccount);
				boolean isUserVIP = HexinUtils.isUserVIP(userInfo.getUserSid());
				Logger3.info(TAG, "HangqingAuthManager+openHqSessionReply:isBakUserVIP=" + bakThsAccount + ",isUserVIP=" + userInfo.getUserSid() + "userName=" + userInfo.getUserName());
				// If the sid changed and VIP status changed with it, the VIP handler takes over
				// and the success steps below are skipped. Frames 1001 and 1025 skip the task's
				// success call. A sid change with the same VIP status only clears the recorded
				// server type.
				if(!TextUtils.equals(bakThsAccount, userInfo.getUserSid())&&isUserVIP != isBakUserVIP){
					if(frameId!=1001&&frameId!=1025)
					{
						task.onAuthSuccess();
					}
					Logger3.info(TAG, "HangqingAuthManager_onUserSIDChanagerForVip:bakUserSID=" + bakThsAccount + ",userSID=" + userInfo.getUserSid() + ",userid=" + userInfo.getUserId());
					communicationManager.onUserSIDChanagerForVip();
					return;
				}
				else if(!TextUtils.equals(bakThsAccount, userInfo.getUserSid())){
					MiddlewareProxy.recordUserSelectedServerType(-1);
				}
				
				// From here on the session counts as authenticated: the connection is marked and
				// the shared flag is set before any message or listener handling.
				communicationManager.setConnectToServer(true);
				communicationManager.syncQsConfigRes();
				isAuthSuccess = true;

				try
				{
					//消除连接时的进度条
					AppContext.getInstance().cancelProgressbar();
				}
				catch(Exception e)
				{
					
					e.printStackTrace();
				}

				// Frames 2201 to 2299 flush buffered requests. A first login with the first-login
				// flag at 10000 also asks the UI to offer one-key login.
				if (isQuotaFrame(frameId))
				{
				    communicationManager.sendReqeustInBuffer();
				    // A temporary user is offered the one-key first login (is_support_first_login on).
				    FunctionManager fm = MiddlewareProxy.getFunctionManager();
				    if (isFirstLogin && fm != null && fm.getInt("is_support_first_login", 0) == 10000)
				    {
				        notifyOneKeyLoginShow();
				    }
				}
		
                
				boolean isShow_5003 = false;
				// isShow_5003 is true when the account is missing, empty or "0". With the
				// special-handling flag at 10000, such users get the tip dialog keyed by the
				// current time. Users with an account get it only when the frame allows it, push
				// is on and the stored time is not -2.
				if (frameId != 1001) // 帧1001不处理回验成功
				{
					task.onAuthSuccess();
					AndroidAppFrame frame = (AndroidAppFrame) AppContext.getInstance();
					if (msg != null && !"".equals(msg) && msg.trim().length() > 0 && frame != null)
					{	
						FunctionManager specialFm = MiddlewareProxy.getFunctionManager();
						int quoteSpecialTask = specialFm != null ? specialFm.getInt("wxts_need_to_handle_for_special", 0) : 0;
						if(strThsAccount == null || "".equals(strThsAccount) || "0".equals(strThsAccount))
						{
						    isShow_5003 = true;
						}
			            String specialText = MiddlewareProxy.getActivity().getResources().getString(R.string.wenxin_tishi_sepcial_text);
		                if(!TextUtils.isEmpty(specialText))
		                {
			                 if(msg.contains(specialText))
			                 {
			                    
			                 }
		                }
		                /*
		                 * 特殊需求,使功能自主处理
		                 */
			            if((10000 == quoteSpecialTask) && isShow_5003)
			            {
			                 String userTimeStamp = String.valueOf(System.currentTimeMillis());
			                 HangqingDialogHelper.showWxtsDialog(frame, userInfo.getUserName(),
			                            userTimeStamp, msg);
			            }
			            else if(strThsAccount != null && !"".equals(strThsAccount) && !"0".equals(strThsAccount))
						{
							boolean isShowWxts = frame.isNeedShowWxts(strThsAccount, userInfo);
							long loginTime = PrefsHelper.getLong(context, "_sp_login_record_state", "login_show_time");
							if(isShowWxts && getPushSwitcherState() && loginTime != -2L)
							{
								HangqingDialogHelper.showWxtsDialog(frame, userInfo.getUserName(),
											strThsAccount, msg);
							}
						}
						else
						{
							// With no account and without the special flag, the message is shown
							// directly in the tab UI, or otherwise stored to be shown after auth.
							if (MiddlewareProxy.isHxTabUiManager())
							{
								HangqingDialogHelper.showAuthMessage(msg);
							}
							else if(MiddlewareProxy.getmRuntimeDataManager() != null&&(strThsAccount == null || "".equals(strThsAccount) || "0".equals(strThsAccount)))
							{
								MiddlewareProxy.getmRuntimeDataManager().setShowMsgAfterAuthString(msg);
							}
						}
					}
				}
				else
				{
					// For frame 1001 the message is only shown or stored, and in the tab UI only
					// if the EED dialog above did not already show it. A first login then resets
					// state and reconnects.
					AndroidAppFrame frame = (AndroidAppFrame) AppContext.getInstance();
					if (MiddlewareProxy.isHxTabUiManager())
					{
						if (msg != null && !"".equals(msg) && msg.trim().length() > 0 && frame != null && (strThsAccount == null || "".equals(strThsAccount) || "0".equals(strThsAccount)) && !bHasEED)
						{ // 拉行情走到这里只判断显示，不做处理
							HangqingDialogHelper.showAuthMessage(msg);
						}
					}
					else if (MiddlewareProxy.getmRuntimeDataManager() != null&&(strThsAccount == null || "".equals(strThsAccount) || "0".equals(strThsAccount)))
					{ // 拉行情走到这里只判断显示，不做处理
						MiddlewareProxy.getmRuntimeDataManager().setShowMsgAfterAuthString(msg);
					}
					shouldRestPassProt(isFirstLogin);
				}
				// Every reply that reaches the success path lets the task choose the next page by
				// frame id.
				task.authGotoPageForNet(frameId);
				
				// Listeners are notified under the list's lock, but never for frame 1001.
				if (mAuthProcessListenerList != null && mAuthProcessListenerList.size() > 0 && frameId != 1001)
				{
					synchronized (mAuthProcessListenerList)
					{
						int size = mAuthProcessListenerList.size();
						for (int i = 0; i < size; i++)
						{
							mAuthProcessListenerList.get(i).onAuthSuccess(isChangePassport);
						}
					}
				}
			}
		}
		catch (IOException e)
		{
			// A short read ends parsing here; changes already applied above, such as a saved
			// passport or updated user fields, stay in place.
			e.printStackTrace();
			Logger3.info("openHqSessionReply ERROR:" + e.toString());
		}
		finally
		{
			try
			{
				input.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 判断当前连接的服务器是否为指定的服务器
	 * @param serverManager
	 * @param f
	 * @return
	 */
	private boolean isNowServer(ServerManager serverManager,ServerInfo f)
	{
		// Returns false when either server is unknown, so a missing current connection leads to a
		// reconnect.
		ServerInfo currentGotServerInfo = serverManager.getCurrentConnectServerInfo();
		if(currentGotServerInfo!=null&&f!=null
				&&currentGotServerInfo.isSameAs(f))
		{
			return true;
		}
		return false;
	}

	/**
	 * 工具方法，用于检查服务器列表中是否包含该服务器，返回其序号，不包含则返回-1
	 * @param serverIndoList
	 * @param info
	 * @return
	 */
	private int checkIsInList(ServerInfoList serverIndoList,ServerInfo info)
	{
		if(serverIndoList==null||info==null)
		{
			return -1;
		}
		// Linear scan that returns the index of the first matching non-null entry; both null
		// inputs and no match give -1.
		for(int i = 0;i<serverIndoList.size();i++)
		{
			ServerInfo serverInfo = (ServerInfo)serverIndoList.get(i);
			if(serverIndoList.get(i)!=null&&serverInfo.isSameAs(info))
			{
				return i;
			}
		}
		return -1;
	}

    private boolean isQuotaFrame(int frameId){
        // Both bounds are inclusive, so 2201 and 2299 count as quote frames.
        if(frameId >= 2201
        		&& frameId <= 2299){
            return true;
        }
        return false;
    }
	/**
	 * 判断该passport是否需要重置网络状态
	 */
	private void shouldRestPassProt(boolean isFirstLogin)
	{
		// Only a first login on the 1001 path discards the new state: the passport is deleted,
		// quote and trade state are reset, and every server is reconnected.
		if (isFirstLogin)
		{
			resetHqAndWtState();
			communicationManager.disconnect(false);
			communicationManager.reConnectAllServer(7);
		}
	}
	/**
	 * @divide ： 重置认证和交易状态
	 */
	public void resetHqAndWtState()
	{
		// Clearing the shared flag makes listeners added later skip the immediate success
		// callback.
		deletePassport();
		isAuthSuccess = false;
		MiddlewareProxy.resetWeituoStatte();
	}
	
	/**
	 * 保存用户的名字，在输入框中显示。
	 * 保存当前用户最后一次的用户名
	 * 
	 */
	private void saveLastUsername(){
		String currentUsername = userInfo.getUserName();
		// Temporary users and blank names are never saved, so the last real name stays in the
		// input box.
		if (!userInfo.isTemporaryUser()) {
			if((currentUsername!=null)&&!"".equals(currentUsername.trim())) {
				PrefsHelper.saveString(context, "_sp_last_username", "last_username", userInfo.getUserName());
			}
		}
	}
	
	private void notifyOneKeyLoginShow()
	{
        // Message 33 is sent only when both the UI manager and the activity handler exist;
        // otherwise the request is dropped.
        if (MiddlewareProxy.getUiManager() != null)
        {
            Handler handler = MiddlewareProxy.getActivityHandler();
            if (handler != null)
            {
                //通知显示一键登录
                handler.sendEmptyMessage(33);
            }
        }
	}
	
	/**
	 * 发起微信登陆
	 */
	private void notifyWeixinLogin(){
		// Acts only while a WeChat login is pending: the passport and WeChat session are cleared,
		// then the activity is notified, or the pending state is kept when no handler exists.
		if(WeixinLoginManager.getInstance().isPending()){
			deletePassport();
			WeixinSessionManager.getInstance().clearSession();
			//发起微信登陆
	        Handler handler = MiddlewareProxy.getActivityHandler();
	        if (handler != null)
	        {
	            handler.sendEmptyMessage(32);
	        }else{
	        	WeixinLoginManager.getInstance().setPending(true);
	        }
		}
	}
	
	public boolean getPushSwitcherState(){
		SharedPreferences sp = context.getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
		if(sp!=null){
			// A missing key counts as push enabled.
			return sp.getBoolean("open_push", true);
		}
		return true;
	}

	public void cancelCommunicationManager() {
		// Unregisters before dropping the reference, so the old manager no longer calls back into
		// this object.
		if(this.communicationManager != null){
			this.communicationManager.unRegisterAuthListener();
		}
		this.communicationManager = null;
	}
	
	

	@Override
	public void receiveData(StuffBaseStruct structs, NetWorkClientTask task)
	{
		// Only replies with data handle type 1 from auth tasks are parsed; all others are ignored.
		if(task.getDataHandleType() == 1)
		{
			if(task instanceof AuthNetWorkClientTask){
				openHqSessionReply(structs, (AuthNetWorkClientTask)task);
			}
		}
	}
	
	public void refreshPassport(){
		// Deleting the passport first means the reconnect's open-session frame carries no
		// passport, so config is sent and the server issues a new one.
		deletePassport();
		communicationManager.disconnect(false);
		communicationManager.reConnectAllServer(7);
	}
	
	public void addAuthProcessListener(AuthProcessListener l) {
		// Duplicates are ignored. A listener added after a successful auth is called at once with
		// false, outside the lock, because no new passport arrived for it.
		synchronized (mAuthProcessListenerList) {
			if (!mAuthProcessListenerList.contains(l)) {
				mAuthProcessListenerList.add(l);
			}
		}
		if (isAuthSuccess) {
			l.onAuthSuccess(false);
		}
	}
	
	public void removeAuthProcessListener(AuthProcessListener l) {
		synchronized (mAuthProcessListenerList) {
			if (mAuthProcessListenerList.contains(l)) {
				mAuthProcessListenerList.remove(l);
			}
		}
	}
	
	public void removeAllAuthProcessListener() {
		mAuthProcessListenerList.clear();
	}
}
