/*
 * Shows a full-screen popup that collects a password through a PassGuardEdit field set to encrypt
 * its input with the given keys. It hides the system soft keyboard so that only the field's own
 * number pad is used. The constructor applies any non-empty key arguments, builds and wires the
 * view in initView, and then sizes the window and makes it focusable. Confirm passes the field's
 * two outputs to the subclass's onConfirm and then dismisses the popup, while cancel only
 * dismisses it. The static block loads the native PassGuard library when the class is first
 * initialized.
 */
package com.torvora.app.sjkh.passguard;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.landania.passguard.PassGuardEdit;

import com.torvora.app.sjkh.common.ResourceHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class PassGuardPopup extends PopupWindow {
	private Context context;
	private PassGuardEdit passGuardEdit;
	private View sureBtn;
	private View cancelBtn;
	private View mMenuView;
	private String publicKey = "30818702818100B9800F6965ECCDD3621E2DF1974FEDF8B8BFCD5ECF58155DCB279CAA8F8838480B6DFC973752CC678C2A291A799927C08CCD7CB31218DB8B3A5A675C4E83B997F7D0479C3692DD53D52B52C61ECEE4708B1C0F2199001DD298A52BBF5750EDED9F03CA05B19E295D84CFB1798E084458E972A506F6629C4B22509713B9C72F5F020103";
	private String cipherKey = "CIPHER_KEY_PLACEHOLDER";
	
	public PassGuardPopup(Context context, String cipherKey, String publicKey) {
		super(context);
		this.context = context;
		// A null or empty argument keeps the field's default value. This must run before initView,
		// which hands both keys to the edit field.
		if(cipherKey != null && !"".equals(cipherKey)){
			this.cipherKey = cipherKey;
		}
		if(publicKey != null && !"".equals(publicKey)){
			this.publicKey = publicKey;
		}
		initView();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(ResourceHelper.getResourceId("style",
				"PopupAnimation"));
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Resources are initialized before any name-based id lookup below.
		ResourceHelper.initResources(context);
		mMenuView = inflater.inflate(ResourceHelper.getResourceId("layout",
				"pass_guard_window"), null);
		sureBtn = mMenuView.findViewById(ResourceHelper.getResourceId("id",
				"passSure"));
		cancelBtn = mMenuView.findViewById(ResourceHelper.getResourceId("id",
				"passCancel"));
		passGuardEdit = (PassGuardEdit) mMenuView
				.findViewById(ResourceHelper.getResourceId("id",
						"passEdit"));
		// Runs after passGuardEdit is found, because disableSoftInput works on that field.
		disableSoftInput();
		passGuardEdit.setEncrypt(true);
		passGuardEdit.setButtonPress(true);
		// The field takes at most 8 letters or digits, and the match rule below accepts only 6 to
		// 8 of them.
		passGuardEdit.setMaxLength(8);
		passGuardEdit.setPublicKey(this.publicKey);
		passGuardEdit.setCipherKey(this.cipherKey);
		passGuardEdit.setInputRegex("[0-9a-zA-Z]");
		passGuardEdit.setMatchRegex("[0-9a-zA-Z]{6,8}");
		passGuardEdit.useNumberPad(true);
		passGuardEdit.initPassGuardKeyBoard();

		// 取消按钮
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		sureBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String output1 = passGuardEdit.getOutput1();
				String output2 = passGuardEdit.getOutput2();
				// onConfirm runs before dismiss, so the subclass gets the outputs while the popup
				// is still showing.
				onConfirm(output1, output2);
				// 销毁弹出框
				dismiss();

			}
		});

	}
	
	private void disableSoftInput() {
		int currentapiVersion = Build.VERSION.SDK_INT;
		String methodName = null;
		// On API 16 and later the method is setShowSoftInputOnFocus, and on 14–15 it is the older
		// name. For example, SDK_INT 15 selects setSoftInputShownOnFocus, while below 14 no name
		// is chosen and the input type becomes TYPE_NULL.
		if (currentapiVersion >= 16) {
			// 4.1
			methodName = "setShowSoftInputOnFocus";
		} else if (currentapiVersion >= 14) {
			// 4.0
			methodName = "setSoftInputShownOnFocus";
		}

		if (methodName == null) {
			passGuardEdit.setInputType(InputType.TYPE_NULL);
		} else {
			// The method is looked up by name at runtime. If it does not exist, the code falls
			// back to TYPE_NULL, and any other failure is only printed.
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			try {
				setShowSoftInputOnFocus = cls.getMethod(methodName,
						boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(passGuardEdit, false);
			} catch (NoSuchMethodException e) {
				passGuardEdit.setInputType(InputType.TYPE_NULL);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

	}
	
	static {
        System.loadLibrary("PassGuard");
    }
	
	/**
	 * Receives output1 and output2 exactly as read from the edit field when confirm is clicked.
	 */
	protected abstract void onConfirm(String output1, String output2);
}
