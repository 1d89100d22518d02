/*
 * Presenter for the user profile screen, built on three asynchronous calls. Reading goes through
 * the shared UserHelpter and passes the result to the view. Both writes go to the same update
 * endpoint: one posts changed fields as a form, the other uploads an avatar as multipart. Neither
 * write touches the view; on success each posts the string "event_refresh_userinfo" on the default
 * EventBus, and subscribers to that string do the reload.
 */
package com.lzx.sdk.reader_business.ui.userinfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ResponseFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;
import com.lzx.sdk.reader_business.utils.user.UserInfoListener;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class UserInfoPresenter extends BasePresenterImpl<UserInfoContract.View> implements UserInfoContract.Presenter {
    @Override
    public void requestUserInfo(String uid) {
        UserHelpter.getINSTANCE().requestUserInfo(uid, new UserInfoListener() {
            @Override
            public void success(UserInfo userInfo) {
                // The callback is asynchronous, so the result goes to the view only while the base
                // presenter's canInvokingAct flag is set.
                if (canInvokingAct) {
                    mView.refreshUserInfo(userInfo);
                }

            }

            @Override
            public void failed(String error) {

            }
        });
    }

    @Override
    public void updateUserInfo(Map<String, Object> params) {
        RequestFormat requestFormat = new RequestFormat();
        // The map goes through RequestFormat.formatGet and is posted as form data to the same
        // endpoint the avatar upload uses.
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_updateUserInfo, requestFormat.formatGet(params), new ZXHttpResponseV2<ResponseFormat>() {
            @Override
            public void onSuccess(ResponseFormat response) {
                EventBus.getDefault().post("event_refresh_userinfo");
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        });
    }

    @Override
    public void uploadAvatar(String uid, File file) {
        // ImageCompress overwrites the given file and returns it, or returns null if decoding or
        // writing throws; the upload is skipped then, or if the file does not exist.
        File newFile = ImageCompress(file);
        if (newFile != null && newFile.exists()) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            RequestBody photo = RequestBody.create(MediaType.parse("image/jpg"), newFile);
            // The request carries two form parts: the image under "avatar" with the file's own
            // name, and the user id under "uid".
            builder.addFormDataPart("avatar", newFile.getName(), photo);
            builder.addFormDataPart("uid", uid);
            MultipartBody body = builder.build();
            TbHttpUtils.getHttpApi().postRequestBody(ZXApi.get_updateUserInfo, body, new ZXHttpResponseV2<ResponseFormat>() {
                @Override
                public void onSuccess(ResponseFormat response) {
                    EventBus.getDefault().post("event_refresh_userinfo");
                }

                @Override
                public void onFailure(String code, String msg) {

                }
            });
        }
    }



    /**
     * 压缩图片
     */
    private File ImageCompress(File file) {
        try {
            FileOutputStream out;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 decodes at half width and half height, so a 4000 by 3000 photo
            // becomes 2000 by 1500, a quarter of the pixels.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            bitmap = ImageLoadUtils.compressImage(bitmap, 500);
            // When the bitmap is null the file is left as it was and still returned, so the
            // unchanged image is uploaded.
            if (bitmap != null) {
                out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    // Closing in finally releases the stream even when compress or flush throws;
                    // that exception then reaches the outer catch and the method returns null.
                    out.close();
                }
            }
        } catch (Exception e) {
            return null;
        }
        return file;
    }
}
