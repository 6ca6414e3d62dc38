/*
 * Holds one ad's id, image, icon and link as parsed from the server. Static helpers build query
 * strings from saved preferences, fetch URLs as text and send reports. requestAd fills an
 * instance, and click and the report tasks later send its id and icon back with the ad type and
 * space. Every network call here blocks, so it belongs off the main thread.
 */
package com.ellabex.cn.net;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ellabex.cn.config.AppConfig;

import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Scanner;

/**
 * 广告内容及与广告服务器的通信。广告服务器对 GET 请求返回
 * {"id":..,"image":图片URL,"icon":图标URL,"link":点击打开的URL}，没有广告时没有 id。
 */
public class AdClient {
	private String id;
	private String imageUrl;
	private String iconUrl;
	private String link;

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getLink() {
		return link;
	}

	// SDK 需要而 AndroidManifest.xml 未声明的权限，没有时为空
	public static StringBuilder getMissingPermissions(Context context) {
		StringBuilder missing = new StringBuilder();
		String[] declared = null;
		try {
			declared = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Each required permission missing from the manifest is appended with a trailing space. If
		// the package lookup fails, declared stays null and both are reported, e.g.
		// "android.permission.INTERNET android.permission.ACCESS_NETWORK_STATE ".
		for (String p : new String[] { Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE })
			if (declared == null || !Arrays.asList(declared).contains(p))
				missing.append(p).append(' ');
		return missing;
	}

	// 请求广告（type 1 横幅，2 插屏），没有广告或出错时返回 null
	public static AdClient requestAd(String url, Context context, int type, String spaceId) {
		try {
			// The query carries type, spaceid, appkey and pkg. An empty body, a missing field such
			// as id, or any network error throws, and the catch turns all of these into null.
			JSONObject json = new JSONObject(get(url + "?" + params(context, type, spaceId)));
			AdClient ad = new AdClient();
			ad.id = json.getString("id");
			ad.imageUrl = json.getString("image");
			ad.iconUrl = json.getString("icon");
			ad.link = json.getString("link");
			return ad;
		} catch (Exception e) {
			return null;
		}
	}

	// 上报（url 以 ? 结尾）
	public static void sendGetRequest(String url, String id, String iconUrl, int type, String spaceId,
			Context context) {
		// The reply is read and dropped, and IOExceptions are swallowed, so a failed report leaves
		// no trace. Only the icon is URL-encoded.
		try {
			get(url + "id=" + id + "&icon=" + URLEncoder.encode(iconUrl, "UTF-8") + "&"
					+ params(context, type, spaceId));
		} catch (IOException e) {
		}
	}

	// 点击：后台上报点击并打开广告链接
	public void click(final Context context, final int type, final String spaceId) {
		new Thread() {
			public void run() {
				// The report runs on its own thread while the link opens at once on the caller's
				// thread, so opening the page does not wait for the report.
				sendGetRequest(AppConfig.clickReportUrl + "?", id, iconUrl, type, spaceId, context);
			}
		}.start();
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			// BigInteger(1, ...) reads the digest as a positive number, and %032x pads it to 32
			// hex digits, so a digest that starts with a zero byte keeps its leading zeros.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String params(Context context, int type, String spaceId) {
		// The app key is read from the "appkey" preferences on every call and is sent empty when
		// absent.
		String appKey = context.getSharedPreferences("appkey", Context.MODE_PRIVATE).getString("appkey", "");
		return "type=" + type + "&spaceid=" + spaceId + "&appkey=" + appKey + "&pkg=" + context.getPackageName();
	}

	private static String get(String url) throws IOException {
		// The \A delimiter makes next() return the whole stream as one token. An empty body has no
		// token and yields "". try-with-resources closes the stream.
		try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
			return scanner.hasNext() ? scanner.next() : "";
		}
	}
}
