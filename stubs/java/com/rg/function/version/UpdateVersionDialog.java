package com.rg.function.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * Stand-in for the outside UI library com.rg.function (not served by any registry): asks the user
 * to update; "更新" downloads the APK with FileDownloader into the app's cache, showing progress, and
 * hands the file to Callback.onDownloaded. A mandatory update cannot be cancelled: its other
 * button calls Callback.onExit.
 */
public class UpdateVersionDialog {

    public interface Callback {
        void onExit();

        void onError(boolean mandatory, Throwable e);

        void onDownloaded(String path);

        void onDismiss();
    }

    private final Activity activity;
    private final UpdateInfo info;
    private final Callback callback;
    private AlertDialog dialog;

    private UpdateVersionDialog(Activity activity, UpdateInfo info, Callback callback) {
        this.activity = activity;
        this.info = info;
        this.callback = callback;
    }

    public static UpdateVersionDialog create(Activity activity, UpdateInfo info, Callback callback) {
        return new UpdateVersionDialog(activity, info, callback);
    }

    public void show() {
        final boolean mandatory = info.isMandatory();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(info.getTitle())
                .setMessage("v" + info.getVersion() + "\n" + info.getMessage())
                .setCancelable(!mandatory)
                .setPositiveButton("更新", null)
                .setNegativeButton(mandatory ? "退出" : "稍后", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (mandatory) {
                            callback.onExit();
                        }
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onDismiss();
            }
        });
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                download(mandatory);
            }
        });
    }

    private void download(final boolean mandatory) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        final String path = new File(dir, "update_" + info.getVersion() + ".apk").getAbsolutePath();
        FileDownloader.getImpl().create(info.getDownloadUrl()).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (totalBytes > 0) {
                    dialog.setMessage("下载中 " + (int) (soFarBytes * 100L / totalBytes) + "%");
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                dialog.dismiss();
                callback.onDownloaded(path);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                dialog.setMessage("下载失败: " + e.getMessage());
                callback.onError(mandatory, e);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }
}
