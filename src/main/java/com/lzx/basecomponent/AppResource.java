/*
 * Re-exports this component's resource ids as constants grouped by kind, so pages refer to these
 * fields instead of R. The constants copy the R values when the class is initialised. Each nested
 * class mirrors one R type: layout, id, color, mipmap and drawable.
 */
package com.lzx.basecomponent;

/**
 * 组件内页面使用的资源 id，集中在此，页面不直接引用 R。
 */
public final class AppResource {

    /**
     * Not instantiable; only the nested constants are used.
     */
    private AppResource() {
    }

    /**
     * Layouts for the login screen and its SMS and password forms, the web view page and the
     * permission dialog.
     */
    public static final class LayoutRes {
        public static final int act_login = R.layout.act_login;
        public static final int login_sms_code = R.layout.login_sms_code;
        public static final int login_password = R.layout.login_password;
        public static final int activity_webview = R.layout.activity_webview;
        public static final int dialog_permission = R.layout.dialog_permission;
    }

    /**
     * View ids used by those pages; renaming an id in a layout file breaks compilation here rather
     * than at run time.
     */
    public static final class IdRes {
        public static final int al_fl_container = R.id.al_fl_container;
        public static final int iv_login_icon = R.id.iv_login_icon;
        public static final int tv_app_name = R.id.tv_app_name;
        public static final int rb_login_agreement = R.id.rb_login_agreement;
        public static final int tv_login_agreement = R.id.tv_login_agreement;
        public static final int iv_login_qq = R.id.iv_login_qq;
        public static final int iv_login_wechat = R.id.iv_login_wechat;
        public static final int et_phone_number = R.id.et_phone_number;
        public static final int et_sms_code = R.id.et_sms_code;
        public static final int btn_send_sms_code = R.id.btn_send_sms_code;
        public static final int btn_login_sms = R.id.btn_login_sms;
        public static final int tv_switch_password_login = R.id.tv_switch_password_login;
        public static final int et_phone_number_password = R.id.et_phone_number_password;
        public static final int et_password = R.id.et_password;
        public static final int btn_login_password = R.id.btn_login_password;
        public static final int tv_switch_sms_login = R.id.tv_switch_sms_login;
        public static final int webview_common = R.id.webview_common;
        public static final int tv_dialog_permission_title = R.id.tv_dialog_permission_title;
        public static final int tv_dialog_permission_privacy = R.id.tv_dialog_permission_privacy;
        public static final int btn_dialog_permission_cancel = R.id.btn_dialog_permission_cancel;
        public static final int btn_dialog_permission_confirm = R.id.btn_dialog_permission_confirm;
    }

    public static final class ColorRes {
        public static final int skin_textClor_dark = R.color.skin_textClor_dark;
    }

    /**
     * This icon comes from the mipmap folder, not from drawable.
     */
    public static final class IconRes {
        public static final int lzxsdk_ic_arrow_left_dark = R.mipmap.lzxsdk_ic_arrow_left_dark;
    }

    public static final class DrawableRes {
        public static final int select_send_code_bg = R.drawable.select_send_code_bg;
        public static final int shape_send_code_bg = R.drawable.shape_send_code_bg;
    }
}
