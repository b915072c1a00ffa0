/*
 * Downloads a file over HTTP on a background thread into a local path and resumes from whatever is
 * already on disk, updating a notification as it goes. run opens the target with RandomAccessFile
 * and asks the server for the remaining byte range. It then appends to the file on a 206 reply or
 * rewrites it from zero on a 200. Each chunk read refreshes the progress notification under
 * notifyId. On completion that notification is cancelled and HttpUtils.installApk is called with
 * the file; any failure ends with an "error" notification under the same id.
 */
package com.alsator.wifiwork_android.e;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.alsator.wifiwork_android.http.ServerConfig;

class DownloadThread extends Thread {
	private final String fileUrl;
	private final String savePath;
	private final Context context;
	private final int progressId;
	private final int notifyId;

	DownloadThread(String fileUrl, String savePath, Context context,
			int drawableId, int notifyId) {
		this.fileUrl = fileUrl;
		this.savePath = savePath;
		this.context = context;
		this.progressId = drawableId;
		this.notifyId = notifyId;
	}

	public void run() {
		File file = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(ServerConfig.resolve(fileUrl));
			file = new File(savePath);
			// Missing parent directories are created first so that RandomAccessFile can open the
			// path in "rw" mode, which creates the file when it is absent.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			RandomAccessFile access = new RandomAccessFile(file, "rw");
			// 设置断点续传
			if (file.exists()) {
				// The range starts at the current file length, so a file holding 1000 bytes asks
				// for "bytes=1000-" and an empty one asks for "bytes=0-".
				get.addHeader("RANGE", "bytes=" + access.length() + "-");
				access.skipBytes((int) file.length());
			}
			HttpResponse resp = client.execute(get);
			int status = resp.getStatusLine().getStatusCode();
			// A 200 means the server is sending the whole file, so the bytes already stored are
			// discarded. Any status other than 200 or 206 is turned into an IOException.
			if (status == 200) {
				// 服务器返回完整内容，从头写入
				access.setLength(0);
				access.seek(0);
			} else if (status != 206) {
				access.close();
				throw new IOException("HTTP status " + status);
			}
			InputStream inputStream = resp.getEntity().getContent();
			BufferedInputStream br = new BufferedInputStream(inputStream);
			// This is read after any truncation, so on a 200 reply it is 0.
			long rs = file.length();
			// Expected final size is the bytes already on disk plus the body length, e.g. 1000 +
			// 4000 = 5000.
			int unit = (int) (rs + resp.getEntity().getContentLength());
			int result = 0;
			byte buff[] = new byte[8192];
			try {
				int downloaded = 0;
				while ((result = br.read(buff)) != -1) {
					access.write(buff, 0, result);
					downloaded += result;
					// The text is downloaded / unit * 100 followed by "%", so 2500 of 5000 shows
					// "50.0%".
					NotificationUtils.showProgressNotification(context, file.getName(), new StringBuilder(String.valueOf(downloaded * 1.0 / unit * 100.0)).append("%").toString(), unit, downloaded, progressId, notifyId);
				}
				// 下载完成后取消通知
				NotificationUtils.cancelNotification(context, notifyId);
				// 安装应用
				HttpUtils.installApk(context, file);
				// Returning here is the only path that skips the error notification at the end of
				// run.
				return;
			} catch (Exception e) {
				// Read, write, notify and install failures are only logged. The finally block then
				// closes the streams and the file, and control falls through to the error
				// notification.
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
				if (access != null) {
					access.close();
				}
				if (br != null) {
					br.close();
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// Reached after any caught failure; it replaces the progress notice because it uses the
		// same notifyId.
		NotificationUtils.showNotification(context, file.getName(), "error", progressId, notifyId);
	}
}
