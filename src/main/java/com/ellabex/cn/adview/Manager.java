/*
 * Static setup helpers that switch the AppConfig endpoints to test servers and save a publisher
 * id.
 */
package com.ellabex.cn.adview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ellabex.cn.config.AppConfig;

public class Manager {

    public static void setTest(boolean test){
        // Only true changes anything; false leaves the current URLs as they are. The request tasks
        // read these fields when they run, so set them before any ad is requested.
        if(test){
            AppConfig.getAdUrl = "http://ga.a.test.adserver.example:90";
            AppConfig.getSettingUrl = "http://gs.a.test.adserver.example:90";
            AppConfig.showReportUrl = "http://s.r.test.adserver.example:90";
            AppConfig.clickReportUrl = "http://c.r.test.adserver.example:90";
            AppConfig.getAdWallUrl = "http://gaw.a.test.adserver.example:90";
            AppConfig.adLogUrl = "http://al.a.test.adserver.example:90";
        }

    }
	public static void setPublishID(String publisherID, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("appkey",
				Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Saved under the key appkey in the shared appkey file, beside the per-format banappkey,
		// intappkey and jifenappkey entries.
		editor.putString("appkey", publisherID).commit();
	}
	
}
