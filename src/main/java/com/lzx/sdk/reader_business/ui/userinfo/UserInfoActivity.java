/*
 * Shows and edits the user's profile. On start it registers for EventBus, requests region data and
 * obtains the uid. Only after the uid arrives does it load the profile, and update, the avatar
 * upload and event refreshes do nothing while uid is null. Each edit sends the uid plus one
 * changed field to the presenter, and the screen fetches the profile again when the refresh event
 * string is posted. Avatars are picked from the gallery, copied to a cache file and handed to the
 * presenter.
 */
package com.lzx.sdk.reader_business.ui.userinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.RegionBean;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.ui.dialog.RegionDialog;
import com.lzx.sdk.reader_business.ui.fragment.home.HomePresenter;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.RegionDbUtils;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人资料: 头像(相册)、昵称、性别、个性签名、地区
 */
public class UserInfoActivity extends MVPBaseActivity<UserInfoContract.View, UserInfoPresenter> implements UserInfoContract.View {

    /**
     * Request code matched in onActivityResult to recognize the gallery pick.
     */
    private static final int REQUEST_ALBUM = 101;

    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvSlogen;
    private TextView tvArea;
    /**
     * Set by the authorize callback; null until then.
     */
    private String uid;
    /**
     * Built on the first area tap and reused afterwards.
     */
    private RegionDialog regionDialog;
    /**
     * Name from the first-level selection, kept so the second-level choice can be joined to it;
     * empty until one is chosen.
     */
    private String province = "";

    public static void jumpToUserInfoActivity(Class pvClass, Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        // Passes the caller's simple class name as pvName.
        intent.putExtra("pvName", pvClass.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_user_info);
        ivAvatar = findViewById(R.id.aui_iv_avatar);
        tvName = findViewById(R.id.aui_tv_name);
        tvSex = findViewById(R.id.aui_tv_sex);
        tvSlogen = findViewById(R.id.aui_tv_slogen);
        tvArea = findViewById(R.id.aui_tv_area);
    }

    @Override
    protected void initView() {
        initTitleBar("个人资料", true);
        setOnClick(findViewById(R.id.aui_rl_avatar), findViewById(R.id.aui_rl_name), findViewById(R.id.aui_rl_sex),
                findViewById(R.id.aui_rl_slogen), findViewById(R.id.aui_rl_area));
        // The guard stops a second registration if initView runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 地区选择所用的地区表
        new HomePresenter().requestRegionData();
        // Profile loading waits for the uid; on failure only a toast is shown and uid stays null.
        ClientAuthorizeUtils.getINSTANCE().fetchUidAndAuthorize(new ClientAuthorizeListener() {
            @Override
            public void onSuccess(String resultUid) {
                uid = resultUid;
                mPresenter.requestUserInfo(resultUid);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showSimple(msg, UserInfoActivity.this);
            }

            @Override
            public void onPermissionMissing() {

            }
        });
    }

    @Override
    public void refreshUserInfo(UserInfo userInfo) {
        // An empty avatar leaves the current image in place.
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            ImageLoadUtils.loadRoundHeadImage(this, ivAvatar, userInfo.getAvatar());
        }
        tvName.setText(userInfo.getUsername());
        tvSlogen.setText(userInfo.getSlogen());
        Integer sex = userInfo.getSex();
        // Sex 1 shows male and 2 female; anything else, or null, shows nothing. The sex dialog
        // sends the same codes.
        tvSex.setText(sex == null ? "" : sex == 1 ? "男" : sex == 2 ? "女" : "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aui_rl_avatar) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
        } else if (id == R.id.aui_rl_name) {
            showEditDialog("修改昵称", tvName, "username");
        } else if (id == R.id.aui_rl_slogen) {
            showEditDialog("个性签名", tvSlogen, "slogen");
        } else if (id == R.id.aui_rl_sex) {
            new AlertDialog.Builder(this).setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item index 0 or 1 becomes sex 1 or 2, matching refreshUserInfo.
                    update("sex", which + 1);
                }
            }).show();
        } else if (id == R.id.aui_rl_area) {
            showRegionDialog();
        }
    }

    private void showEditDialog(String title, TextView current, final String key) {
        final EditText editText = new EditText(this);
        // Prefilled with the label's current text; a blank trimmed value is not sent, and the
        // label itself is not changed here.
        editText.setText(current.getText());
        new AlertDialog.Builder(this).setTitle(title).setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String value = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(value)) {
                            update(key, value);
                        }
                    }
                }).show();
    }

    /**
     * 省份列表只加载一次, 选择省份后加载其城市
     */
    private void showRegionDialog() {
        // Later taps reuse the dialog and its loaded lists.
        if (regionDialog != null) {
            regionDialog.show();
            return;
        }
        regionDialog = new RegionDialog(this);
        regionDialog.setListener(new RegionDialog.Listener() {
            @Override
            public void onSelectCity(long id, String name) {
                // Remembers the chosen name, then loads the children of that id (narrowed to int)
                // into the second list.
                province = name;
                RegionDbUtils.getsInstance().findByParentId((int) id, new RegionDbUtils.Listener() {
                    @Override
                    public void onResult(List<RegionBean> regionBeans) {
                        regionDialog.setCityListData(regionBeans);
                    }
                });
            }

            @Override
            public void onSelectRegion(long id, String name) {
                // Joins both names with a space, e.g. first 'X' and second 'Y' give 'X Y'; the
                // label updates at once, before the server call.
                String area = province + " " + name;
                tvArea.setText(area);
                update("area", area);
            }
        });
        regionDialog.show();
        // First-level entries load after the dialog is shown and fill it through the callback.
        RegionDbUtils.getsInstance().findByLevel(1, new RegionDbUtils.Listener() {
            @Override
            public void onResult(List<RegionBean> regionBeans) {
                regionDialog.setListData(regionBeans);
            }
        });
    }

    private void update(String key, Object value) {
        // Without a uid the change is dropped silently.
        if (uid == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put(key, value);
        mPresenter.updateUserInfo(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with a content uri and a known uid is processed; a cancelled pick
        // does nothing.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null && uid != null) {
            // 复制到缓存文件, 压缩后上传
            File file = new File(getCacheDir(), "avatar.jpg");
            // The file name is fixed, so each pick overwrites the previous copy in the cache
            // directory.
            InputStream in = null;
            OutputStream out = null;
            try {
                in = getContentResolver().openInputStream(data.getData());
                out = new FileOutputStream(file);
                // Copies in 8 KB chunks until read reports no more bytes.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                // The streams are closed before the upload so the file is complete when the
                // presenter reads it; the finally block closes them again and ignores any error.
                in.close();
                out.close();
                mPresenter.uploadAvatar(uid, file);
            } catch (Exception e) {
                // Any exception in the try block, including one from uploadAvatar, shows this
                // toast.
                ToastUtils.showSimple("图片读取失败", this);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 资料修改成功后重新拉取
     */
    @Subscribe
    public void receiveEvent(String event) {
        // Only this exact event string triggers a re-fetch, and only once the uid is known.
        if (TextUtils.equals("event_refresh_userinfo", event) && uid != null) {
            mPresenter.requestUserInfo(uid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the registration in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
