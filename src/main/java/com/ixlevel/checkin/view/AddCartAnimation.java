/*
 * Flies a small cart icon from one view toward another inside a RelativeLayout container. The icon
 * is added as a 40 by 40 child at the source view's position relative to the container. A
 * ValueAnimator then drives its translation through a custom evaluator: x grows linearly with time
 * and y follows a quadratic, so the path is an arc. ratio scales both the timing and the arc, and
 * the icon is removed when the animation ends.
 */
package com.ixlevel.checkin.view;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlevel.checkin.R;

public class AddCartAnimation {
	/***动画控件*/
	public static void AddToCart(final View addToView, View whereToView, final RelativeLayout ratione, final float ratio) {
		final ImageView cartView = new ImageView(ratione.getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(40, 40);
		cartView.setImageResource(R.drawable.add_car_img);
		final int[] parentLocation = new int[2];
		int location[] = new int[2];
		int scale[] = new int[2];
		ratione.getLocationInWindow(parentLocation);//相对于window屏幕位置
		addToView.getLocationInWindow(location);//相对于window屏幕位置
		whereToView.getLocationInWindow(scale);//相对于窗口的位置
		// The target point is the destination's horizontal centre, a quarter of the way down from
		// its top, in window coordinates.
		scale[0] = scale[0] + whereToView.getWidth() / 2;
		scale[1] = scale[1] + whereToView.getHeight() / 4;
		// Window coordinates become margins inside the container, less its padding.
		layoutParams.leftMargin = location[0] - parentLocation[0] - ratione.getPaddingLeft();
		layoutParams.topMargin = location[1] - parentLocation[1] - ratione.getPaddingTop();
		ratione.addView(cartView, layoutParams);
		// Dividing by ratio means x = fraction * x_Velocity * ratio reaches the full horizontal
		// offset at fraction 1. For example, ratio 0.5 and 300 px give x_Velocity 600, and x is
		// 300 at the end.
		float x_Velocity = (scale[0] - location[0] + whereToView.getWidth() / 2 - addToView.getWidth() / 2) / ratio;
		int z_Distance = scale[1] - location[1];
		float z_Velocity;
		// Chosen so that y equals z_Distance at fraction 1. Both branches subtract |x_Velocity| *
		// ratio, so the icon first rises and then drops. For example, ratio 0.5, x_Velocity 600
		// and z_Distance 400 give 5600, and y(1) = 5600 * 0.25 / 2 - 300 = 400.
		if (x_Velocity > 0) {
			z_Velocity = (z_Distance + x_Velocity * ratio) / ratio / ratio * 2;
		} else {
			z_Velocity = (z_Distance - x_Velocity * ratio) / ratio / ratio * 2;
		}
		ValueAnimator animator = new ValueAnimator();
		// For example, ratio 0.5 lasts 500 ms.
		animator.setDuration((long) (1000 * ratio));
		// The evaluator ignores the start and end values and computes the point from the fraction
		// alone.
		animator.setObjectValues(new PointF(0, 0));
		final float finalZ_Velocity = z_Velocity;
		animator.setEvaluator(new TypeEvaluator<PointF>() {
			@Override
			public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
				PointF point = new PointF();
				point.x = fraction * x_Velocity * ratio;
				if (x_Velocity > 0) {
					point.y = finalZ_Velocity * (fraction * ratio) * (fraction * ratio) / 2 - x_Velocity * fraction * ratio;
				} else {
					point.y = finalZ_Velocity * (fraction * ratio) * (fraction * ratio) / 2 + x_Velocity * fraction * ratio;

				}
				return point;
			}
		});
		animator.start();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointF point = (PointF) animation.getAnimatedValue();
				cartView.setTranslationX(point.x);
				cartView.setTranslationY(point.y);
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {
				// This also runs after a cancel, since Animator calls onAnimationEnd after
				// onAnimationCancel, so the icon is always removed.
				ratione.removeView(cartView);
			}
			@Override
			public void onAnimationRepeat(Animator animation) {}

			@Override
			public void onAnimationStart(Animator animation) {}
		});
	}
}
