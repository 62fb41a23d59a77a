/*
 * Shows a full-screen, focusable popup holding a PassGuardEdit control that takes input from its
 * own keypad instead of the system keyboard. The constructor settles the two key strings, then
 * builds the view through initView, which looks up every layout, id and style by name through
 * MResource. The confirm button passes the control's two outputs to the subclass's sureClick and
 * then closes the popup, while cancel only closes it.
 */
package com.torvora.app.sjkh.popupwindow;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.landania.passguard.PassGuardEdit;

import com.torvora.app.sjkh.common.MResource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class PassGuardPopupWindow extends PopupWindow {
	static{
		// Runs once, when the class is first initialized, so the native library is loaded before
		// any instance sets up the control.
		System.loadLibrary("PassGuard");
	}
	public View mMenuView;
	public View sureBtn;
	public View cancelBtn;
	public MResource mMResource;
	public PassGuardEdit passGuardEdit;
	public Context context;
	/**
	 * Default key, replaced only when the constructor receives a non-null, non-empty publicKey.
	 */
	public String publicKey="30818702818100B9800F6965ECCDD3621E2DF1974FEDF8B8BFCD5ECF58155DCB279CAA8F8838480B6DFC973752CC678C2A291A799927C08CCD7CB31218DB8B3A5A675C4E83B997F7D0479C3692DD53D52B52C61ECEE4708B1C0F2199001DD298A52BBF5750EDED9F03CA05B19E295D84CFB1798E084458E972A506F6629C4B22509713B9C72F5F020103";
	public String cipherKey="CIPHER_KEY_PLACEHOLDER";
	
	/**
	 * Called from the confirm button with the control's first and second outputs, before the popup
	 * is dismissed.
	 */
	public abstract void sureClick(String inpt1,String inpt2);
	
	public PassGuardPopupWindow(Context context,String cipherKey,String publicKey) {
		super(context);
		this.context=context;
		// Null or empty arguments keep the field defaults. This must happen before initView, which
		// hands both fields to the control.
		if(cipherKey!=null&&!"".equals(cipherKey)){
			this.cipherKey=cipherKey;
		}
		if(publicKey!=null&&!"".equals(publicKey)){
			this.publicKey=publicKey;
		}
		// initView creates mMenuView and mMResource, so it must run before setContentView and
		// setAnimationStyle, which use them.
		initView();
		setContentView(mMenuView);
		setWidth(WindowManager.LayoutParams.FILL_PARENT);
		setHeight(WindowManager.LayoutParams.FILL_PARENT);
		setFocusable(true);
		setAnimationStyle(mMResource.getIdByName("style", "PopupAnimation"));
		
	}
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMResource = new MResource(context);
		mMenuView = inflater.inflate(mMResource.getIdByName("layout", "pass_guard_window"), null);
		sureBtn = mMenuView.findViewById(mMResource.getIdByName("id", "passSure"));
		cancelBtn =  mMenuView.findViewById(mMResource.getIdByName("id", "passCancel"));
		passGuardEdit=(PassGuardEdit) mMenuView.findViewById(mMResource.getIdByName("id", "passEdit"));
		// Must follow the findViewById above, because it works on passGuardEdit.
		removeDefaultKeyboard();
		passGuardEdit.setEncrypt(true); //设置是否加密返回，加密密码和PIN码不加密
		passGuardEdit.setButtonPress(true); //设置是否开启点击效果
		passGuardEdit.setMaxLength(8);	//设置密码控件的最大输入长度
		passGuardEdit.setPublicKey(publicKey);
		passGuardEdit.setCipherKey(cipherKey);
		passGuardEdit.setInputRegex("[0-9a-zA-Z]");
		// The whole entry must be 6 to 8 letters or digits, so a 5-character entry fails this
		// pattern even though setMaxLength(8) allows it.
		passGuardEdit.setMatchRegex("[0-9a-zA-Z]{6,8}");
		passGuardEdit.useNumberPad(true);	//设置是否使用数字键盘
		passGuardEdit.initPassGuardKeyBoard();	//生成带有设置属性的控件
		// 取消按钮
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both outputs are read before dismiss, while the control still holds the entry.
				String inpt1=passGuardEdit.getOutput1();
				String inpt2=passGuardEdit.getOutput2();
				sureClick(inpt1, inpt2);
				dismiss();
			}
		});
	}
	@SuppressWarnings("deprecation")
	private void removeDefaultKeyboard(){
        //禁止弹出系统键盘，使用密码控件的安全键盘
        int currentapiVersion = Build.VERSION.SDK_INT;
        String methodName = null;
        if(currentapiVersion >= 16){
            // 4.1
            methodName = "setShowSoftInputOnFocus";
        } else if(currentapiVersion >= 14){
            // 4.0
            methodName = "setSoftInputShownOnFocus";
        }
        // Below API 14 neither method name applies, so TYPE_NULL is used to keep the system
        // keyboard closed.
        if(methodName == null){
        	passGuardEdit.setInputType(InputType.TYPE_NULL);
        }else{
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                // Passing false stops a focus on the field from opening the system keyboard.
                setShowSoftInputOnFocus.invoke(passGuardEdit, false);
            } catch (NoSuchMethodException e) {
            	// A missing method falls back to TYPE_NULL, as on old releases. The other
            	// reflection failures only print the stack trace and leave the field's keyboard
            	// setting unchanged.
            	passGuardEdit.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            }  catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

}
