/*
 * Background job for the interstitial. It stores the id under intappkey and requests an ad of type
 * 2, then downloads the ad image into the cache directory and sets adImagePath. Each stage is
 * reported through eventListener, and ShowAd depends on adImagePath being set here.
 */
package com.ellabex.cn.adview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ellabex.cn.config.AppConfig;
import com.ellabex.cn.net.AdClient;
import com.ellabex.cn.util.FileUtils;

final class InterstitialRequestTask implements Runnable {
    private InterstitalAdView interstitialView;
    InterstitialRequestTask(InterstitalAdView interstitialView) {
        this.interstitialView = interstitialView;
    }

    @Override
    public final void run() {
        // 将appKey保存至SharePerference
        SharedPreferences sp = interstitialView.context.getSharedPreferences("appkey",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Stored in the same appkey file that the banner and points code use, under its own key.
        editor.putString("intappkey", interstitialView.appKey).commit();

        // 从服务器获取关于广告的文字信息
        interstitialView.adResponse = AdClient.requestAd(AppConfig.getAdUrl,interstitialView.context,2,interstitialView.appKey);

        // 如果获取信息成功则通知请求成功，否则通知弹窗的监听请求失败。
        if (interstitialView.adResponse != null) {
            interstitialView.eventListener.dispatch("onRequestAd");
        }else{
            interstitialView.eventListener.dispatch("onRequestAdFailed");
            // Without a response there is no image URL, so the task stops before the download
            // step.
            return;
        }

        // 获取图片信息，失败时通知错误
        try {
            // 以图片URL的md5值为文件名保存图片
            if (FileUtils.downloadFile(AdClient.md5(interstitialView.adResponse
                    .getImageUrl()) + ".png", interstitialView.adResponse.getImageUrl())) {
                // The path is rebuilt from the same md5 name passed to downloadFile, so the two
                // must stay in step. It is set only after a successful download, and before
                // onAdReady(true) is dispatched.
                interstitialView.adImagePath = FileUtils.cacheDir
                        + AdClient.md5(interstitialView.adResponse.getImageUrl())
                        + ".png";
                interstitialView.eventListener.dispatch("onAdReady", true);
            } else {
                interstitialView.eventListener.dispatch("onAdReady", false);
            }

        } catch (Exception e) {
            // Any exception while naming or downloading the file reports not ready and leaves
            // adImagePath unchanged.
            interstitialView.eventListener.dispatch("onAdReady", false);
        }
    }
}
