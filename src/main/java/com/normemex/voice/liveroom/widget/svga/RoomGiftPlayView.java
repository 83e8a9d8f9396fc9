/*
 * Plays a gift's SVGA animation once over the screen. play picks the gift id from a single-gift or
 * a multi-gift message and loads the animation file for that id through the shared SVGAParser. It
 * then shows the view and starts the animation, and the finish callback hides the view again.
 * bindLifecycle stops playback when the owner is destroyed.
 */
package com.normemex.voice.liveroom.widget.svga;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.data.model.chat.BaseMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMoreMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/** The full-screen gift animation (the gift's SVGA), shown while it plays; stopped with its screen. */
public class RoomGiftPlayView extends SVGAImageView {

    public RoomGiftPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One loop, so onFinished fires after a single run and hides the view.
        setLoops(1);
        setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
    }

    public void bindLifecycle(Context context, LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // Only ON_DESTROY is acted on; other lifecycle events pass.
            if (event == Lifecycle.Event.ON_DESTROY) release();
        });
    }

    /** Plays the gift's animation for the gift message (headUser: the getter). */
    public void play(BaseMsgBodyEntity msgBody, UserEntity headUser) {
        // The body must be a GiftMsgBodyEntity or a GiftMoreMsgBodyEntity; any other type fails
        // the cast.
        int gid = msgBody instanceof GiftMsgBodyEntity ? ((GiftMsgBodyEntity) msgBody).getGift().getGid()
                : ((GiftMoreMsgBodyEntity) msgBody).getGift().getGid();
        // A malformed address ends the call with no playback and no error.
        try {
            // The file name is built from the gift id, so each gift needs its own file on the
            // server.
            SVGAParser.Companion.shareParser().decodeFromURL(new URL("http://upload.voiceroom.example/resource/mobile/svga/gift" + gid + ".svga"),
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            setVisibility(View.VISIBLE);
                            setImageDrawable(new SVGADrawable(videoItem));
                            startAnimation();
                        }

                        // A load error leaves the view as it was, hidden if it was hidden.
                        @Override
                        public void onError() {
                        }
                    });
        } catch (MalformedURLException ignored) {
        }
    }

    public void release() {
        stopAnimation();
    }
}
