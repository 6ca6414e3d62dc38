/*
 * Holds the ad server endpoints as mutable static fields that are read each time a request is
 * built, so a change applies to every request built after it.
 */
package com.ellabex.cn.config;

/**
 * 广告服务的地址（默认为正式服务器，Manager.setTest 换成测试服务器）
 */
public class AppConfig {
	public static String getAdUrl = "http://ga.a.adserver.example";
	public static String getSettingUrl = "http://gs.a.adserver.example";
	public static String showReportUrl = "http://s.r.adserver.example";
	public static String clickReportUrl = "http://c.r.adserver.example";
	public static String getAdWallUrl = "http://gaw.a.adserver.example";
	public static String adLogUrl = "http://al.a.adserver.example";
	// 插屏广告使用另一个角标图片（logo3.png）
	public static boolean useAltLogo = false;
}
