/*
 * downLoadApk shows a non-cancellable horizontal progress dialog. A background thread then streams
 * the URL into yuedong.apk in the app's external files directory, advancing the dialog by the
 * bytes read. Success and failure both switch back to the UI thread to dismiss the dialog. Success
 * then opens the package installer on the file, and failure shows a toast.
 */
package com.sylebex.upData;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：边下载边显示进度，下载完成后打开安装界面。
 */
public class SylebexUpdate {
	private Activity activity;
	private ProgressDialog progressDialog;

	public SylebexUpdate(Activity activity) {
		this.activity = activity;
	}

	public void downLoadApk(final String url) {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载更新");
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					// The maximum is the length in bytes that the server declares. Progress counts
					// the bytes written, so the bar fills as the two meet.
					progressDialog.setMax(conn.getContentLength());
					InputStream in = conn.getInputStream();
					// Always the same file name, so each download overwrites the previous one.
					final File apk = new File(activity.getExternalFilesDir(null), "yuedong.apk");
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int n;
					int total = 0;
					// read returns -1 at the end of the stream, which ends the loop.
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						total += n;
						progressDialog.setProgress(total);
					}
					out.close();
					in.close();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							installApk(apk);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	private void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK starts the installer in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
