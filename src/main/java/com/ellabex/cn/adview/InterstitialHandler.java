/*
 * Builds and shows the interstitial on the Looper thread that created the dialog. It reads the
 * downloaded image whose path arrives in msg.obj and stamps a scaled logo into its bottom-right
 * corner. It then sizes the image and close button from the screen size and orientation, wires the
 * click listeners, starts the optional dismiss timer and shows the dialog. It writes directly into
 * the dialog's package-private fields, so the dialog's views must exist before a message arrives.
 */
package com.ellabex.cn.adview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.ellabex.cn.config.AppConfig;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

 final class InterstitialHandler extends Handler{

    InterstitalAdView interstitialView;

    InterstitialHandler(InterstitalAdView interstitialView){
        this.interstitialView = interstitialView;
    }

    @SuppressLint("NewApi")
	@Override
    public final void handleMessage(Message msg) {
        // 添加关闭按钮图片的View

        Bitmap bitmap = BitmapFactory.decodeStream(this.getClass().getClassLoader().getResourceAsStream("assets/remove1.png"));
        interstitialView.closeButton.setImageBitmap(bitmap);

        String imgPath = (String) msg.obj;
        Bitmap adWithLogo;
		// Both streams close automatically. A missing or unreadable file lands in the catch, which
		// only prints the trace and leaves the image view without a new bitmap.
		try (FileInputStream fis = new FileInputStream(imgPath);
			BufferedInputStream bis = new BufferedInputStream(fis)) {
			Bitmap adBitmap = BitmapFactory.decodeStream(bis);
			Bitmap logo;
            // AppConfig.useAltLogo picks which bundled logo is stamped.
            if(AppConfig.useAltLogo)
                logo =BitmapFactory.decodeStream(interstitialView.getClass().getClassLoader().getResourceAsStream("assets/logo3.png"));
            else
                logo =BitmapFactory.decodeStream(interstitialView.getClass().getClassLoader().getResourceAsStream("assets/logo2.png"));
            // decodeStream returns null for data it cannot decode, and a null bitmap is then set
            // on the image view.
            if (adBitmap == null) {
                adWithLogo = null;
            } else {
            //取得图片的宽高
            float pic_width=adBitmap.getWidth();
            float pic_height=adBitmap.getHeight();
            //取得logo的缩放比率（logo的高等于广告图片高度的1/16）
            float scale=pic_height/(logo.getHeight()*16);
            Matrix matrix =new Matrix();
            //                   长方形的缩放比例
            matrix.postScale(scale, scale);
            //生成缩放后的Logo
            Bitmap smallBitmap=Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
            final Bitmap bmp = Bitmap.createBitmap((int)pic_width, (int)pic_height,Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            //取得左上角的坐标（Logo向右偏移pic_width-smallBitmap.getWidth()的偏移量，向下偏移pic_height-smallBitmap.getHeight()的偏移量）
            float left=pic_width-smallBitmap.getWidth();
            float top=pic_height-smallBitmap.getHeight();
            // The ad is drawn first so the logo is painted over it.
            canvas.drawBitmap(adBitmap, 0, 0, null);
            canvas.drawBitmap(smallBitmap,left,top, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            adWithLogo = bmp;
            }

            interstitialView.adImageView.setImageBitmap(adWithLogo);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

        // FIT_XY stretches the bitmap to the box computed below, ignoring its own aspect ratio.
        interstitialView.adImageView.setScaleType(ScaleType.FIT_XY);

        // 获取屏幕大小
        WindowManager wm = (WindowManager)interstitialView.context.getSystemService(Context.WINDOW_SERVICE);
        // Display size is in pixels. Portrait boxes are based on the width, landscape boxes on the
        // height.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // 设置广告图片的大小及位置
        if (interstitialView.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Integer math runs left to right. A width of 1080 gives 1080*43/48 = 967, then
            // 967/6*5 = 805, so the box is 967 wide and 805 high.
            LayoutParams lparamAdImage = new LayoutParams(width * 43/48, width * 43/48/6*5);
            lparamAdImage.addRule(RelativeLayout.CENTER_IN_PARENT);

            interstitialView.adImageView.setLayoutParams(lparamAdImage);

            // The close button is a square one twelfth of the width, 90 pixels for a width of
            // 1080.
            LayoutParams lparamClose = new LayoutParams(width/12, width/12);

            // Both rules align to view id 3, the ad image, so the button sits in its top-right
            // corner.
            lparamClose.addRule(RelativeLayout.ALIGN_RIGHT,3);
            lparamClose.addRule(RelativeLayout.ALIGN_TOP,3);

            interstitialView.closeButton.setLayoutParams(lparamClose);
        }

        // 横屏就的设置
        else{
            // A height of 1080 gives 1080*38/48 = 855 for the box height and 855/5*6 = 1026 for
            // its width.
            LayoutParams lparamAdImage = new LayoutParams(height * 38/48/5*6, height*38/48);
            lparamAdImage.addRule(RelativeLayout.CENTER_IN_PARENT);
            interstitialView.adImageView.setLayoutParams(lparamAdImage);

            LayoutParams lparamClose = new LayoutParams(height/12, height/12);
            lparamClose.addRule(RelativeLayout.ALIGN_RIGHT,3);
            lparamClose.addRule(RelativeLayout.ALIGN_TOP,3);

            interstitialView.closeButton.setLayoutParams(lparamClose);
        }

        // 设置广告被点击的监听
        interstitialView.clickListener = new com.ellabex.cn.ad.click.AdClickListener(interstitialView.adResponse,
                interstitialView.context,interstitialView);
        // A new click listener is built for each message, using the current adResponse.
        interstitialView.adImageView.setOnClickListener(interstitialView.clickListener);

        // 将广告的图片View和关闭按钮的View添加到父窗口上
        interstitialView.rootLayout.removeAllViews();
        // Clearing the old children first lets a repeated ShowAd rebuild without adding the same
        // views twice. The close button is added after the image, so it draws on top.
        interstitialView.rootLayout.addView(interstitialView.adImageView);
        interstitialView.rootLayout.addView(interstitialView.closeButton);



        // 如果关闭时间不为0，添加窗口的关闭监听
        if(interstitialView.getShowTime()!=0){
            interstitialView.countdownTimer = new AdDismissTimer(interstitialView,interstitialView.getShowTime() * 1000, 1000);

            interstitialView.countdownTimer.start();

        }

        // 启动父窗口，并通知广告已经显示
        interstitialView.setContentView(interstitialView.rootLayout);
        // setContentView runs before show so that the dialog appears with the new layout.
        interstitialView.show();
        interstitialView.eventListener.dispatch("onImpressionAd", false);

        // 给关闭按钮添加事件监听
        interstitialView.closeButton.setOnClickListener(new CloseClickListener(
                InterstitialHandler.this));
    }
}
