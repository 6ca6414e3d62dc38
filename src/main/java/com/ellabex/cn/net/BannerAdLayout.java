/*
 * Banner view built around one AdClient. The constructor downloads and decodes the ad image in
 * place. A tap anywhere on the layout first tells the app's listener, then reports the click as
 * type 1 and opens the link.
 */
package com.ellabex.cn.net;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellabex.cn.adview.BannerAdView;

import java.io.InputStream;
import java.net.URL;

/**
 * 横幅广告的视图：显示广告图片，点击时上报、通知 onClickAd 并打开广告链接。在后台线程创建（下载图片）。
 */
public class BannerAdLayout extends RelativeLayout implements View.OnClickListener {
	private AdClient adResponse;
	private BannerAdView bannerView;

	public BannerAdLayout(Context context, AdClient adResponse, BannerAdView bannerView) {
		super(context);
		this.adResponse = adResponse;
		this.bannerView = bannerView;
		ImageView image = new ImageView(context);
		try {
			// Any download or decode error is swallowed. That leaves an empty ImageView that is
			// still added and still clickable.
			InputStream in = new URL(adResponse.getImageUrl()).openStream();
			image.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (Exception e) {
		}
		addView(image);
		setOnClickListener(this);
	}

	public void onClick(View v) {
		bannerView.eventListener.dispatch("onClickAd");
		// Uses the banner view's space id, so the report goes to the space the banner was
		// requested for.
		adResponse.click(getContext(), 1, bannerView.spaceId);
	}
}
