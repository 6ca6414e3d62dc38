/*
 * Full-screen ad dialog that loads in two phases. The constructor checks the space id and
 * permissions and starts InterstitialRequestTask, which fills adResponse, downloads the image to
 * adImagePath and reports onRequestAd and onAdReady. The app then calls ShowAd, which schedules a
 * show report and posts the path to InterstitialHandler; the handler builds the layout and shows
 * the dialog. The back key, the close button and CloseAd report onDismissed through eventListener.
 */
package com.ellabex.cn.adview;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ellabex.cn.event.InterstitialEventListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class InterstitalAdView extends Dialog{
    String appKey; // 媒体key
    boolean active = true;
    /**
     * Seconds the ad stays up. The default of 0 starts no dismiss timer in InterstitialHandler.
     */
    private int showTime;
    RelativeLayout rootLayout; // 媒体显示广告的父窗口
    com.ellabex.cn.net.AdClient adResponse; // 广告内容
    Context context; // 上下文
    // 广告主题图片的ImageView
    ImageView adImageView;
    // 关闭按钮图片的ImageView
    ImageView closeButton;
    /**
     * Local path of the downloaded image. It stays null until the download succeeds, and ShowAd
     * uses that to tell whether the ad is ready.
     */
    String adImagePath;
    // 数据加载监听
    public InterstitialEventListener eventListener = new com.ellabex.cn.event.InterstitialEventDispatcher();
    // 定时器
    AdDismissTimer countdownTimer;
    // 广告点击监听
    com.ellabex.cn.ad.click.AdClickListener clickListener;
    /**
     * Static, so one pool of 10 threads serves all instances; this class never shuts it down.
     */
    private static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);
    /**
     * Created during construction, so its messages run on the constructing thread's Looper.
     */
    private Handler handler = new InterstitialHandler(this);
    public InterstitalAdView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The background image is read as a class-loader resource at this path, not through the
        // app's AssetManager.
        Bitmap bmpDefaultPic=BitmapFactory.decodeStream(getClass().getClassLoader().getResourceAsStream("assets/zhimei_back_meitu_1.png"));
        BitmapDrawable bp=new BitmapDrawable(bmpDefaultPic);
        // 设置窗口背景
        this.getWindow().setBackgroundDrawable(bp);
        this.context = context;
        // 读取AndroidManifest.xml里的appKey
        appKey = readSpaceId(this.context);
        // Without an id, the views are not created and no request starts. adImagePath then stays
        // null, so a later ShowAd only reports onImpressionFailed.
        if("".equals(appKey)){
            Log.e("DEMO SDK" +"adsmogo_1.0.2",
                    "请在AndroidMainfest.xml设置INT_SPACEID");
        }else{
            // 广告主题图片的View
            adImageView = new ImageView(this.context);
            // InterstitialHandler uses id 3 as the anchor for aligning the close button to this
            // image's top-right corner.
            adImageView.setId(3);
            closeButton = new ImageView(context);
            rootLayout = new RelativeLayout(context);
            StringBuilder permissions = com.ellabex.cn.net.AdClient
                    .getMissingPermissions(this.context);
            // 如果缺少权限，则提示添加权限,否则，执行广告数据加载
            if (permissions != null && !permissions.toString().equals("")) {
                Toast.makeText(this.context,
                        "请添加以下权限：" + permissions.toString(),
                        Toast.LENGTH_LONG).show();
            } else {
                Thread thread = new Thread(new InterstitialRequestTask(this));
                thread.start();
            }
        }

    }
    public InterstitalAdView(Context context,String publisherID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bitmap bmpDefaultPic=BitmapFactory.decodeStream(getClass().getClassLoader().getResourceAsStream("assets/zhimei_back_meitu_1.png"));
        BitmapDrawable bp=new BitmapDrawable(bmpDefaultPic);
        // 设置窗口背景
        this.getWindow().setBackgroundDrawable(bp);
        // 设置应用ID
        this.appKey = publisherID;
        this.context = context;
        // 广告主题图片的View
        adImageView = new ImageView(this.context);
        adImageView.setId(3);
        closeButton = new ImageView(context);
        rootLayout = new RelativeLayout(context);
        StringBuilder permissions = com.ellabex.cn.net.AdClient
                .getMissingPermissions(this.context);
        // 如果缺少权限，则提示添加权限,否则，执行广告数据加载
        if (permissions != null && !permissions.toString().equals("")) {
            Toast.makeText(this.context,
                    "请添加以下权限：" + permissions.toString(),
                    Toast.LENGTH_LONG).show();
        } else {
            Thread thread = new Thread(new InterstitialRequestTask(this));
            thread.start();
        }
    }

    // 从AndroidManifest.xml里获取AppKey
    private static String readSpaceId(Context context) {
        String spaceId = "";
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (null != ai.metaData) {
                // The result stays "" when the meta-data or this key is missing or the lookup
                // fails.
                Object ret = ai.metaData.get("INT_SPACEID");
                if (null != ret)
                    spaceId = ret.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("SDK", "Could not read  meta-data from AndroidManifest.xml.");
        }
        return spaceId;
    }
    public void setListener(InterstitalListener listener) {
        eventListener.setListener(listener);
    }
    public void setShowTime(int time){
        showTime = time;
    }
    public int getShowTime(){
        return showTime;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key reports onDismissed, and the key is still passed on to Dialog's
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK)
            eventListener.dispatch("onDismissed");
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Reports onDismissed before clearing active and dismissing. Any exception thrown by dismiss
     * is ignored.
     */
    public void CloseAd(){
        eventListener.dispatch("onDismissed");
        active = false;
        try{
            dismiss();
        }catch(Exception e){

        }

    }

    /**
     * 显示广告弹窗
     */
    public void ShowAd(){
        // 广告图片尚未加载完成时，通知展示失败
        if(adImagePath == null){
            // A call made before onAdReady(true) lands here, since adImagePath is still null.
            eventListener.dispatch("onImpressionFailed");
        }else{
            // A delay of 0 makes the show report run at once on the shared pool, off the calling
            // thread.
            scheduler.schedule(new com.ellabex.cn.net.AdReportTask(adResponse.getId(), adResponse.getIconUrl(), appKey, context), 0, TimeUnit.SECONDS);
            // 加载广告图片
            Message msg = new Message();
            msg.obj = adImagePath;
            // The layout and show happen when the handler's Looper processes this message. The
            // onImpressionAd below may therefore be dispatched before the dialog is visible.
            handler.sendMessage(msg);
            eventListener.dispatch("onImpressionAd");
        }
    }
    
}
