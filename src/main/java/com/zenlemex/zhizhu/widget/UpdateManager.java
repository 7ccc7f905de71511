/*
 * Runs a two-stage update flow in one AlertDialog: first the notice with the version and notes,
 * then, after 立即更新, a progress area in the same view. downloadApk streams the file on a new thread
 * and never touches views directly; every UI change, from progress through dismissal, toast and
 * install, is posted to the main-looper handler. showNoticeDialog must run before the download,
 * because the worker uses the dialog, progressBar and percent fields that it sets.
 */
package com.zenlemex.zhizhu.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.UpdataBean;
import com.zenlemex.zhizhu.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：shows the new version's notes; 立即更新 downloads the APK from the bean's url to
 * apkFilePath on a worker thread, showing the progress, then hands the file to the installer.
 */
public class UpdateManager {
    private Activity mActivity;
    private String apkFilePath;
    private UpdataBean bean;
    AlertDialog dialog;
    private ProgressBar progressBar;
    private TextView percent;
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Activity activity, String apkFilePath, UpdataBean bean) {
        this.mActivity = activity;
        this.apkFilePath = apkFilePath;
        this.bean = bean;
    }

    public void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_update, null);
        builder.setView(v);
        dialog = builder.create();
        ((TextView) v.findViewById(R.id.title)).setText("发现新版本 V" + bean.getVersion());
        ((TextView) v.findViewById(R.id.content)).setText(bean.getContent());
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        percent = (TextView) v.findViewById(R.id.percent);

        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buttons give way to the progress bar; the dialog stays until the download ends.
                v.findViewById(R.id.lay_button).setVisibility(View.GONE);
                v.findViewById(R.id.lay_progress).setVisibility(View.VISIBLE);
                // From here on, back no longer closes the dialog; the worker dismisses it when the
                // download ends, whether it succeeded or failed.
                dialog.setCancelable(false);
                downloadApk();
            }
        });

        // In the notice stage, back may close the dialog but a touch outside may not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Width and the transparent background are applied after show(), when the window content
        // exists. At 300 dp this dialog sits between ConfirmDialog's 280 and DialogManager's 320.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = CommonUtil.dip2px(mActivity, 300);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Writes the APK to apkFilePath, replacing any earlier file. On failure the partial file is
     * deleted and a toast is shown.
     */
    private void downloadApk() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apkFile = new File(apkFilePath);
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(bean.getUrl()).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // This is -1 when the server sends no Content-Length. Because the value is an
                    // int, a length above Integer.MAX_VALUE bytes also reads as -1.
                    int length = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(apkFile);
                    try {
                        byte[] buf = new byte[8192];
                        int count = 0;
                        int last = 0;
                        int read;
                        while ((read = in.read(buf)) != -1) {
                            out.write(buf, 0, read);
                            count += read;
                            // Posted only when the percentage moves. Without a length from the
                            // server the bar stays at 0 until done.
                            if (length > 0 && count * 100L / length > last) {
                                last = (int) (count * 100L / length);
                                showProgress(last);
                            }
                        }
                    } finally {
                        // The streams are closed even when a read or write throws, before the
                        // outer catch deletes the partial file.
                        out.close();
                        in.close();
                    }
                    // The same handler queues posts in order, so this runs after every
                    // showProgress post from this thread and 100% is set last.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgress(100);
                            dialog.dismiss();
                            installApk(new File(apkFilePath));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Deletes the file at apkFilePath whatever stage failed. An earlier file at
                    // that path is therefore removed too, even when the connection failed before
                    // writing began.
                    apkFile.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is dismissed on failure as well, so a new attempt starts
                            // again from showNoticeDialog.
                            dialog.dismiss();
                            Toast.makeText(mActivity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Can be called from the worker thread because it only posts; the views are touched in the
     * posted Runnable on the main thread.
     */
    private void showProgress(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
                percent.setText(progress + "%");
            }
        });
    }

    /**
     * From API 24 the file goes out through the app's FileProvider (authority
     * <package>.fileprovider), before that as a file URI.
     */
    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apkFile);
            // The grant lets the installer read the content URI without the file itself being made
            // world-readable.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }
}
