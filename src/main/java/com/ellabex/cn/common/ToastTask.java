/*
 * Shows a short toast from any thread.
 */
package com.ellabex.cn.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在主线程显示提示
 */
public class ToastTask implements Runnable {
	private Context context;
	private String text;

	public ToastTask(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	public void run() {
		// Off the main thread, including a thread with no Looper where myLooper is null, the task
		// reposts itself to the main Looper, and that second run shows the toast.
		if (Looper.myLooper() == Looper.getMainLooper())
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		else
			new Handler(Looper.getMainLooper()).post(this);
	}
}
