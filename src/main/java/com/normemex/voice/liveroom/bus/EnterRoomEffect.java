/*
 * Plays one room-entry effect at a time inside rootView and queues the rest. onEnterMessage drops
 * stealth users and users at wealth level 11 or lower without a noble id, then enqueueOrShow
 * either shows the message at once or appends it to pendingQueue while busy is set. showEnter
 * picks one of two paths. Noble ids 1 to 8 play an SVGA asset with the text and avatar injected.
 * Other users get a slide-in banner with a level icon and background. The end callback of each
 * path clears busy and calls showNextPending, which drives the queue. Car badges are read from PNG
 * files in the cache directory and are requested through AppNavigator when a file is missing or
 * unreadable.
 */
package com.normemex.voice.liveroom.bus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.DimenUtils;
import com.normemex.voice.common.utils.ImageUrlUtils;
import com.normemex.voice.common.utils.LevelIconUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.common.widget.CenterAlignImageSpan;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.chat.EnterMsgBodyEntity;

import java.io.File;
import java.util.ArrayDeque;

/**
 * EnterRoomEffectUtil
 *
 */
public class EnterRoomEffect {

    /**
     * The container whose visibility shows and hides the whole effect; it also serves as the slide
     * animation target.
     */
    private final View rootView;
    private TextView contentView;
    private View itemBackground;
    private ImageView levelIcon;
    private TextView levelContentView;
    private SVGAImageView svgaView;

    /**
     * Created lazily on the first play() and reused for every later banner.
     */
    private AnimatorSet animatorSet;
    private final Context context;

    /**
     * The shared instance from SVGAParser.Companion.shareParser(), used for every noble asset
     * decode.
     */
    private final SVGAParser svgaParser;
    /**
     * Directory searched for car badge files named "<car_id>.png".
     */
    private final String badgeCacheDir;

    /**
     * True while an effect is playing. The noble path sets it before the async decode, and
     * onAnimationStart sets it for banners. It is cleared in onFinished, onError, onAnimationEnd
     * and onAnimationCancel.
     */
    private boolean busy = false;
    /**
     * FIFO of messages waiting while busy; enqueueOrShow trims it, showNextPending consumes it.
     */
    private ArrayDeque<EnterMsgBodyEntity> pendingQueue;


    /**
     * Indexed by nobleId - 1, so noble id 1 plays the first entry and 8 plays the last; ids
     * outside 1 to 8 take the banner path.
     */
    private final String[] svgaFileNames = {
            "qishi_approach_svga.svga",
            "nanjue_approach_svga.svga",
            "zijue_approach_svga.svga",
            "bojue_approach_svga.svga",
            "houjue_approach_svga.svga",
            "gongjue_approach_svga.svga",
            "qinwang_approach_svga.svga",
            "zhizun_approach_svga.svga" };

    /* Represents a magic character to identify the car enter */
    private final String carTag = "[car]";
    /**
     * Passed as the second format argument in the SVGA text when the user has a car; it contains
     * carTag, so the badge search in onComplete finds it.
     */
    private final String enterTextTemplate = "乘座着 [car] 进入房间";
    /**
     * Binds the views immediately, so rootView is INVISIBLE from construction until the first
     * effect starts.
     */
    public EnterRoomEffect(Context context,View rootView) {
        this.context = context;
        this.pendingQueue = new ArrayDeque<>();
        this.rootView =rootView;
        this.svgaParser = SVGAParser.Companion.shareParser();
        this.badgeCacheDir = context.getCacheDir().getAbsolutePath() + "/badgeResource/";

        bindViews();

    }

    /**
     * Loops are set to 1 so the SVGA plays once and onFinished fires, which is what advances the
     * queue on the noble path.
     */
    private void bindViews() {
        this.contentView = rootView.findViewById(R.id.tv_enter_content);
        this.levelContentView = rootView.findViewById(R.id.tv_enter_level_content);
        this.itemBackground = rootView.findViewById(R.id.fl_item_bg);
        this.levelIcon = (ImageView) rootView.findViewById(R.id.iv_level);
        this.rootView.setVisibility(View.INVISIBLE);
        this.svgaView = rootView.findViewById(R.id.svgaImageView);
        svgaView.setLoops(1);
    }

    public void onEnterMessage(EnterMsgBodyEntity enterMsgBodyEntity) {
      // Each flag reads through getUserinfo().getUser(), so both must be non-null. Example: wealth
      // 5 with noble 0 is dropped, wealth 5 with noble 3 plays the SVGA, and wealth 12 with noble
      // 0 gets a banner.
      boolean bLevel =enterMsgBodyEntity.getUserinfo().getUser().getWealth_level()<=11;
      boolean bStealth=enterMsgBodyEntity.getUserinfo().getUser().getStealth()==1;
      boolean bnobleId=enterMsgBodyEntity.getUserinfo().getUser().getNoble_id()==0;

        LogUtils.logWithTag("EnterRoomEffectUtil", "level:"+bLevel);

        LogUtils.logWithTag("EnterRoomEffectUtil", "stealth:"+bStealth);

        LogUtils.logWithTag("EnterRoomEffectUtil", "nobleId:"+bnobleId);

        // Stealth users are always dropped, whatever their level or noble id.
        if (bStealth) {
            return;
        }
        if(bLevel&&bnobleId){
            return;
        }

        // Guarantees enqueueOrShow never adds to a null queue.
        if (pendingQueue == null)
            pendingQueue = new ArrayDeque<>();
        enqueueOrShow(enterMsgBodyEntity);

    }


    /**
     * Public, so a direct call skips onEnterMessage's stealth and level filter.
     */
    public void enqueueOrShow(EnterMsgBodyEntity data) {
        if (!busy) {
            showEnter(data);
        } else {
            // The oldest entry is dropped only when size exceeds 30. Example: at size 31 one entry
            // is polled and one added, so the queue stays at 31; at size 30 it grows to 31.
            if (pendingQueue.size() > 30) pendingQueue.pollFirst();
            pendingQueue.addLast(data);
        }
    }

    private void showEnter(EnterMsgBodyEntity msgDto) {
        // An empty nickname skips this message; the noble SVGA text and banner both depend on it.
        UserEntity user = msgDto.getUserinfo().getUser();
        // An empty nickname skips this entrance and moves on to the next queued message.
        if(TextUtils.isEmpty(user.getNickname())){
            showNextPending();
            return;
        }
      String  name = user.getNickname();
        LogUtils.logWithTag("EnterRoomEffectUtil", "name:"+name);
        // The car variant contains carTag; the same plain text goes into both text views, and the
        // banner path may later replace levelContentView's text with a badge span.
        String   content  =  user.getCar_id() != 0 ?name+"   乘座着 [car] 进入房间"  :name+"     进入直播间";
        LogUtils.logWithTag("EnterRoomEffectUtil", "content:"+content);
       contentView.setText(content);
        levelContentView.setText(content);
        int level = user.getWealth_level();
        int nobleId =user.getNoble_id();
        // Example: noble id 3 selects svgaFileNames[2]; noble id 9 fails the bound and falls
        // through to the banner.
        if (nobleId > 0 && nobleId <= svgaFileNames.length) {
            itemBackground.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
            String svgaFileName = svgaFileNames[nobleId - 1];
            if (TextUtils.isEmpty(svgaFileName)) return;
            // Set before the async decode, so messages arriving while it runs are queued instead
            // of starting a second effect.
            busy = true;

            svgaParser.decodeFromAssets(svgaFileName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADynamicEntity drawer = new SVGADynamicEntity();
                   TextPaint mTextPaint = new TextPaint();
                    mTextPaint.setColor(0xFFFFFFFF);
                    mTextPaint.setTextSize(22);

                    // Formats room_live_enter_room_tip with the nickname and either the car
                    // template or the noble title for this id.
                    String  carName =user.getCar_id()  != 0 ? context.getString(R.string.room_live_enter_room_tip,user.getNickname(),enterTextTemplate) : context.getString(R.string.room_live_enter_room_tip,user.getNickname(),LevelIconUtils.getNobleTitle(nobleId,0));
                    final SpannableStringBuilder levelSpan = new SpannableStringBuilder(carName);
                    int  iconId=  LevelIconUtils.getLevelIcon(context, level, 0);
                    Bitmap bitmap     = BitmapFactory.decodeResource(context.getResources(),iconId);
                    // The scale factor is 30 over the icon height. Example: a 60 px tall icon
                    // gives a factor of 0.5.
                    Bitmap bitmapNew  =  ImageUrlUtils.scaleBitmap(bitmap, 30.0F/bitmap.getHeight());
                    CenterAlignImageSpan centerAlignImageSpan = new   CenterAlignImageSpan(context, bitmapNew);
                    // The level icon covers characters 0 to 7, so the formatted text must have at
                    // least 7 characters or setSpan throws.
                    levelSpan.setSpan(centerAlignImageSpan, 0,7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Only the car variant contains the tag, so only it gets a badge span.
                    if (carName.contains(carTag)){
                        int tagStartIndex = carName.indexOf(carTag);
                        int tagEndIndex = tagStartIndex + carTag.length();

                        setCarBadgeSpan(levelSpan, tagStartIndex,tagEndIndex,user.getCar_id());
                    }
                    // For noble ids 6 and above, colours the characters from index 8 to 8 plus the
                    // nickname length; this assumes the nickname starts at index 8 and fits inside
                    // the text.
                    if(nobleId>=6){
                        levelSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(LevelIconUtils.getNobleColorRes(nobleId))), 8,
                                8+user.getNickname().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    StaticLayout textLayout = new StaticLayout(levelSpan,0, levelSpan.length(), mTextPaint, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    // Noble ids 6 and above draw the text into the "Bitmap1" layer, lower ids into
                    // "Bitmap2"; both names must exist in the matching asset.
                    drawer.setDynamicText(textLayout, nobleId>=6 ? "Bitmap1" : "Bitmap2");


                   // Glide rejects a load started for a destroyed Activity, so the callback stops
                   // before calling Glide.with.
                   if ((context instanceof  Activity)  && ((Activity) context).isDestroyed()) {
                        return;
                    }

                    // Load the avatar into the dynamic image of the animation
                    Glide.with(context).asBitmap().load(user.getHeadimage())
                            .apply(RequestOptions.circleCropTransform())
                            .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Binds the circle-cropped avatar to the animation's image
                                    // layer with that key, then builds the drawable and plays it.
                                    drawer.setDynamicImage(resource, "4acb2115e02284d5f34086948a5ef7eb");
                                    SVGADrawable mDrawable = new SVGADrawable(videoItem, drawer);
                                    svgaView.setImageDrawable(mDrawable);
                                    svgaView.startAnimation();
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    // If the avatar fails to load, the animation still plays with
                                    // the text layer only.
                                    super.onLoadFailed(errorDrawable);
                                    SVGADrawable svgaDrawable = new SVGADrawable(videoItem, drawer);
                                    svgaView.setImageDrawable(svgaDrawable);
                                    svgaView.startAnimation();
                                }
                            });
                }

                @Override
                public void onError() {
                    // A decode failure hides the view, clears busy and moves straight to the next
                    // queued message.
                    LogUtils.log("onError");
                    rootView.setVisibility(View.INVISIBLE);
                    busy = false;
                    showNextPending();
                }
            });

            // Replaced on each noble entrance. onFinished() hides the view, clears busy and starts
            // the next queued message.
            svgaView.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    rootView.setVisibility(View.INVISIBLE);
                    busy = false;
                    showNextPending();
                }
                @Override
                public void onStep(int frameIndex, double percentage) {
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onPause() {

                }
            });

            // The noble path ends here; the banner setup below does not run for it.
            return;
        }
        // Banner path: swaps the plain text for a span that carries the car badge when the user
        // has a car.
        if(content.contains(carTag)){
            int tagStartIndex = content.indexOf(carTag);
            int tagEndIndex = tagStartIndex + carTag.length();
            SpannableStringBuilder levelSpan = new SpannableStringBuilder(content);
            setCarBadgeSpan(levelSpan,tagStartIndex,tagEndIndex,user.getCar_id());
            levelContentView.setText(levelSpan);
        }
        // The banner shows the level text and icon and hides contentView; the range check below
        // may hide them again.
        itemBackground.setVisibility(View.VISIBLE);
        levelContentView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        levelIcon.setVisibility(View.VISIBLE);
        levelIcon.setBackgroundResource(LevelIconUtils.getLevelIcon(context, level, 0));
        // Wealth levels 11 to 50 pick one of three backgrounds. Any other level hides the text
        // views and the icon and sets no new background.
        if (level >= 11 && level <= 18) {
            itemBackground.setBackgroundResource(R.mipmap.ic_live_user_enter_room_11_18);
        } else if (level >= 19 && level <= 33) {
            itemBackground.setBackgroundResource(R.mipmap.ic_live_user_enter_room_19_33);
        } else if (level >= 34 && level <= 50) {
            itemBackground.setBackgroundResource(R.mipmap.ic_live_user_enter_room_34_50);
        } else {
            levelContentView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            levelIcon.setVisibility(View.GONE);
        }
        // Starts the slide; its end listener clears busy and pulls the next message.
        play();
    }





    /**
     * Slides the target in from one screen width to the right over 500 ms, holds it for 1500 ms,
     * then slides it out one width to the left over 500 ms, 2500 ms in all.
     */
    private AnimatorSet createSlideAnimator(View target) {
        AnimatorSet set = new AnimatorSet();
        int offset = DimenUtils.RoundCornerTransform.getScreenWidth(context);
        ObjectAnimator enterAnim = ObjectAnimator.ofFloat(target, "translationX", offset, 0).setDuration(500);
        ObjectAnimator exitAnim = ObjectAnimator.ofFloat(target, "translationX", 0, -offset).setDuration(500);
        exitAnim.setStartDelay(1500);
        set.playSequentially(enterAnim, exitAnim);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                target.setVisibility(View.VISIBLE);
                busy = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                target.setVisibility(View.INVISIBLE);
                busy = false;
                // Resets translationX so the next run starts from the same position even though
                // the animator set is reused.
                target.setTranslationX(0);
                showNextPending();
            }

            // Cancel clears busy but does not call showNextPending, so queued messages wait until
            // the next enqueueOrShow.
            @Override public void onAnimationCancel(Animator animation) { busy = false; }
            @Override public void onAnimationRepeat(Animator animation) {}
        });
        return set;
    }

    private void setCarBadgeSpan(SpannableStringBuilder levelSpan, int tagStartIndex,int tagEndIndex,int car_id) {
       // The badge file is looked up by car id alone, for example 12.png for car 12.
       File badgeFile = new File(badgeCacheDir, car_id + ".png");
        if (badgeFile.exists()) {
            Bitmap bitmap     = BitmapFactory.decodeFile(badgeFile.getAbsolutePath());
            // An unreadable file triggers a fresh fetch, and the tag stays as plain text this
            // time.
            if(null==bitmap){
                AppNavigator.fetchCarBadge(car_id,true);
                return;
            }
            // Scaled to a 40 px tall target, taller than the 30 px level icon.
            Bitmap bitmapNew  =  ImageUrlUtils.scaleBitmap(bitmap, 40.0F/bitmap.getHeight());
            CenterAlignImageSpan centerAlignImageSpan = new   CenterAlignImageSpan(context, bitmapNew);

            // The span is set only when the tag is not at index 0; in both content formats a
            // nickname precedes it.
            if (tagStartIndex>0){
                levelSpan.setSpan(centerAlignImageSpan, tagStartIndex,tagEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        } else {
            // With no cached file, the badge is requested through AppNavigator and the tag shows
            // as text this time.
            AppNavigator.fetchCarBadge(car_id,true);
        }
    }

    private void showNextPending() {
        // Takes the oldest queued message; an empty queue ends the chain, and busy is left as the
        // caller set it.
        ArrayDeque<EnterMsgBodyEntity> liveRoomChatMsgDtos = pendingQueue;
        if(null!=liveRoomChatMsgDtos){
            EnterMsgBodyEntity classChatMsgData = liveRoomChatMsgDtos.pollFirst();
            if(null!=classChatMsgData)
               showEnter(classChatMsgData);
        }
    }

    public void play() {
        // Built once from rootView, so every banner reuses the same listener and the same
        // screen-width offset measured on first use.
        if (animatorSet == null) {
            animatorSet = createSlideAnimator(rootView);
        }
        animatorSet.start();
        // onAnimationStart also makes the target visible; this call shows the view immediately
        // after the start.
        rootView.setVisibility(View.VISIBLE);
    }

}
