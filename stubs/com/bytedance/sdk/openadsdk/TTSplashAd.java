// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only the members
// the app calls.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
