/*
 * Close-button click handler that reports onDismissed through the interstitial's dispatcher, then
 * dismisses the dialog reached through the handler.
 */
package com.ellabex.cn.adview;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private InterstitialHandler handler;
    CloseClickListener(InterstitialHandler handler){
        this.handler = handler;
    }
    @Override
    public final void onClick(final View v) {
        handler.interstitialView.eventListener.dispatch("onDismissed");
        handler.interstitialView.dismiss();
    }
}
