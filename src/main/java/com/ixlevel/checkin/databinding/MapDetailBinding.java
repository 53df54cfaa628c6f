/*
 * Holds public final references to a map detail layout's views (four ImageViews, two
 * LinearLayouts, a LottieAnimationView and two TextViews), set once through the protected
 * constructor.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class MapDetailBinding extends ViewDataBinding {
    public final LottieAnimationView lottieView;
    public final ImageView imageFirst;
    public final ImageView imageFourth;
    public final ImageView imageSecond;
    public final ImageView imageThird;
    public final LinearLayout llSpeak;
    public final LinearLayout llRecording;
    public final TextView tvRecordTips;
    public final TextView textSecondary;

    /**
     * Several parameters are stored under different names: layoutTop becomes llRecording,
     * layoutBottom becomes llSpeak, animationView becomes lottieView and textPrimary becomes
     * tvRecordTips, so subclasses must pass views by position.
     */
    protected MapDetailBinding(Object obj, View view, int i, ImageView imageFirst, ImageView imageSecond, ImageView imageThird, ImageView imageFourth, LinearLayout layoutTop, LinearLayout layoutBottom, LottieAnimationView animationView, TextView textPrimary, TextView textSecondary) {
        super(obj, view, i);
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.imageFourth = imageFourth;
        this.llRecording = layoutTop;
        this.llSpeak = layoutBottom;
        this.lottieView = animationView;
        this.tvRecordTips = textPrimary;
        this.textSecondary = textSecondary;
    }
}
