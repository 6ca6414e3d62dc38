/*
 * Serves the offerwall's app downloads. download streams a file on a new thread and records its
 * progress by name. install feeds the saved file into a PackageInstaller session, and a receiver
 * registered in the constructor handles the session's status broadcast. The progress map is the
 * state shared with the download threads, and released stops their loops. release unregisters the
 * receiver, so a second call throws.
 */
package com.ellabex.cn.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ellabex.cn.jifen.activity.JifenWebHost;
import com.ellabex.cn.util.FileUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 积分墙推荐应用的下载、安装和打开。安装包保存为 FileUtils.cacheDir + 名称 + ".apk"。
 */
public class AppInstaller {
	/**
	 * Action of the install status broadcast; install also pins the intent to this package.
	 */
	private static final String ACTION_STATUS = "com.ellabex.cn.INSTALL_STATUS";
	private Context context;
	// 名称 -> 下载进度（0~100，失败为 -1）
	private Map<String, Integer> progress = new ConcurrentHashMap<String, Integer>();
	/**
	 * volatile so a download thread sees release() at its next read.
	 */
	private volatile boolean released;
	// 系统安装程序要求用户确认时，打开确认界面
	private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
		public void onReceive(Context c, Intent intent) {
			// The installer puts a confirmation Intent in EXTRA_INTENT when it needs the user to
			// approve; status broadcasts without one are ignored. NEW_TASK is needed because this
			// Context need not be an Activity.
			Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			if (confirm != null)
				c.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	};

	public AppInstaller(Context context, JifenWebHost webHost) {
		this.context = context;
		IntentFilter filter = new IntentFilter(ACTION_STATUS);
		// From API 33 the export flag can be given, and RECEIVER_NOT_EXPORTED keeps other apps
		// from sending this action.
		if (Build.VERSION.SDK_INT >= 33)
			context.registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(statusReceiver, filter);
	}

	public boolean isInstalled(String packName) {
		try {
			context.getPackageManager().getPackageInfo(packName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 在后台下载，开始时返回 1，链接无效时返回 0
	public int download(String link, final String name) {
		final URL url;
		try {
			url = new URL(link);
		} catch (MalformedURLException e) {
			return 0;
		}
		// The entry exists at 0 from the moment download returns 1, before the thread has
		// connected.
		progress.put(name, 0);
		new Thread() {
			public void run() {
				try {
					URLConnection connection = url.openConnection();
					long total = connection.getContentLength();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(FileUtils.cacheDir + name + ".apk");
					byte[] buffer = new byte[8192];
					long done = 0;
					for (int n; !released && (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						done += n;
						if (total > 0)
							progress.put(name, (int) (done * 99 / total));
					}
					in.close();
					out.close();
					// After release the loop stops early and the last partial value stays, so 100
					// always means a completed download.
					if (!released)
						progress.put(name, 100);
				} catch (IOException e) {
					// -1 marks any connection, read or write error.
					progress.put(name, -1);
				}
			}
		}.start();
		return 1;
	}

	public String getProgress(String name) {
		Integer p = progress.get(name);
		// Returned as text. An unknown name reads "0", the same as a download that has just
		// started.
		return String.valueOf(p == null ? 0 : p);
	}

	// 通过系统的安装程序安装已下载的安装包
	public void install(String name, String packName) {
		try {
			InputStream in = new FileInputStream(FileUtils.cacheDir + name + ".apk");
			PackageInstaller installer = context.getPackageManager().getPackageInstaller();
			PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
					PackageInstaller.SessionParams.MODE_FULL_INSTALL);
			params.setAppPackageName(packName);
			int id = installer.createSession(params);
			PackageInstaller.Session session = installer.openSession(id);
			// copy closes both the file stream and the session's write stream, and the session
			// requires its streams closed before commit.
			FileUtils.copy(in, session.openWrite(name, 0, -1));
			Intent status = new Intent(ACTION_STATUS).setPackage(context.getPackageName());
			// The session id doubles as the request code, which keeps each session's PendingIntent
			// distinct; FLAG_MUTABLE lets the installer add its status extras.
			session.commit(PendingIntent.getBroadcast(context, id, status, PendingIntent.FLAG_MUTABLE).getIntentSender());
			session.close();
		} catch (IOException e) {
		}
	}

	public boolean openApp(String packName) {
		// null when the package is absent or has no launcher activity, and then nothing starts.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packName);
		if (intent == null)
			return false;
		context.startActivity(intent);
		return true;
	}

	public void release() {
		// Set before unregistering, so running downloads stop at their next read.
		released = true;
		context.unregisterReceiver(statusReceiver);
	}
}
