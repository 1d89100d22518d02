/*
 * Shows a full-screen consent dialog with the app name as its title and a privacy notice whose two
 * bracketed agreement titles open their pages in WebviewActivity. setAppName builds the notice
 * text. initView copies the title and notice into the views only if they are non-empty by then, so
 * setAppName needs to run before initView. The two buttons only forward to the PermissionCallback,
 * and closing the dialog is left to that callback.
 */
package com.lzx.basecomponent.component.utils;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lzx.basecomponent.AppResource;
import com.lzx.basecomponent.component.login.WebviewActivity;
import com.lzx.basecomponent.data.common.AppInfo;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;

public class PermissionDialog extends BaseDialog implements View.OnClickListener {
	private TextView titleText, privacyText;
	private Button confirmButton, cancelButton;

	private String appName;
	private SpannableString agreementText;
	private PermissionCallback callback;

	public PermissionDialog(Activity context) {
		super(context);
	}

	@Override
	protected void setWindowGravity(int gravity) {
		if (gravity == 0) {
			Window window = getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			window.setGravity(Gravity.TOP);
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
		} else {
			super.setWindowGravity(gravity);
		}
	}

	@Override
	public int getWindowGravity() {
		return 0;
	}

	@Override
	public int setLayoutRes() {
		return AppResource.LayoutRes.dialog_permission;
	}

	@Override
	public void bindView() {
		privacyText = findViewById(AppResource.IdRes.tv_dialog_permission_privacy);
		titleText = findViewById(AppResource.IdRes.tv_dialog_permission_title);
		cancelButton = findViewById(AppResource.IdRes.btn_dialog_permission_cancel);
		confirmButton = findViewById(AppResource.IdRes.btn_dialog_permission_confirm);
	}

	@Override
	public void onBackPressedToDismiss() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		if (!TextUtils.isEmpty(appName)) {
			titleText.setText(appName);
		}
		if (!TextUtils.isEmpty(agreementText)) {
			privacyText.setText(agreementText);
		}
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		//使 tv 中超链接可点击
		privacyText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public boolean clickBackgroundDismiss() {
		// Returns false, so BaseDialog is told not to dismiss the dialog on a background tap.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Neither branch dismisses the dialog, and with a null callback both buttons do nothing.
		if (v.getId() == AppResource.IdRes.btn_dialog_permission_cancel) {
			if (callback != null) {
				callback.onCancel();
			}
		} else if (v.getId() == AppResource.IdRes.btn_dialog_permission_confirm) {
			if (callback != null) {
				callback.onConfirm();
			}
		}
	}

	public void setAppName(String appName) {
		this.appName = appName;
		String beforeStr = "欢迎使用" + this.appName + "：\n1、我们会遵循隐私政策收集、使用信息和保护用户信息。\n2、在仅连网，使用功能服务时才会收集设备信息与日志信息。\n3、如位置、相机、麦克风和相册等权限均不会默认开启，只有经过授权才会在实现功能和服务时使用。\n4、您可以阅读完整版";
		// The link spans index into this string just past beforeStr. 《用户服务协议》 is 8 characters, so
		// the first span covers offsets 0 to 8 after beforeStr, 和 sits at offset 8, and 《隐私协议》
		// covers 9 to 15. Changing either title or the joining text means changing those offsets.
		agreementText = new SpannableString(beforeStr + "《用户服务协议》和《隐私协议》了解更多情况，以及对您个人隐私的保护措施。");
		agreementText.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				WebviewActivity.start(getContext(), "用户服务协议", AppInfo.getInstance().getAgreemnetService());
			}
		}, beforeStr.length(), beforeStr.length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				WebviewActivity.start(getContext(), "隐私协议", AppInfo.getInstance().getAgreemnetPrivacy());
			}
		}, beforeStr.length() + 9, beforeStr.length() + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	}

	public void setCallback(PermissionDialog.PermissionCallback callback) {
		this.callback = callback;
	}

	public interface PermissionCallback {
		void onConfirm();
		void onCancel();
	}

}
