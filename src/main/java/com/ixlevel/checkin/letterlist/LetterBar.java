/*
 * Draws a vertical strip of the index entries in letters ("#" then A to Z) and turns touches on it
 * into letter selections. onDraw splits the view height evenly among the entries and highlights
 * the one at index choose. dispatchTouchEvent maps the touch y to an index, updates choose, tells
 * the registered listener and mirrors the letter in an optional TextView popup. Lifting the finger
 * clears choose, hides the popup and restores the normal background.
 */
package com.ixlevel.checkin.letterlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.DensityUtils;

public class LetterBar extends View {
	private Paint paint = new Paint();

	/**
	 * Optional popup that shows the current letter; left alone when null.
	 */
	private TextView mTextDialog;

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	/**
	 * Public and static, and its indexes are the ones both choose and the touch mapping use, so
	 * changing its order or length shifts drawing and selection together.
	 */
	public static String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };

	/**
	 * Index into letters of the highlighted entry, or -1 when nothing is pressed.
	 */
	private int choose = -1;// 选中

	public LetterBar(Context context) {
		super(context);
	}

	public LetterBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public LetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Integer division, so leftover pixels stay unused at the bottom; e.g. a height of 540
		// over 27 entries gives 20 px per slot.
		int singleHeight = height / letters.length;// 获取每一个字母的高度

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.rgb(33, 65, 98));
			paint.setTypeface(Typeface.DEFAULT);// 设置字体
			paint.setAntiAlias(true);// 设置抗锯齿

			// 设置字体大小
			int fontSize = DensityUtils.dip2px(getContext(), 14.0F);
			paint.setTextSize(fontSize);
			// 选中的状态
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);// 设置是否为粗体文字
			}

			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;

			// y坐标
			float yPos = singleHeight * i + singleHeight;

			// yPos is the text baseline, so entry i sits at the bottom of its slot: with 20 px
			// slots entry 0 is drawn at y 20 and entry 1 at y 40.
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Clears the bold flag and highlight colour so they do not carry into the next entry;
			// every paint setting is applied again at the top of the loop.
			paint.reset();// 重置画笔
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();// 点击y坐标
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Uses the full height rather than singleHeight; e.g. y 270 on a 540 px view gives 0.5 *
		// 27 = 13, which is "M". A touch dragged above or below the view can give an index that
		// the bounds check below ignores.
		final int c = (int) (y / getHeight() * letters.length);// 点击y坐标所占总高度的比例*letters数组的长度就等于点击letters中的个数.

		switch (action) {
		case MotionEvent.ACTION_UP:
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			setBackgroundResource(R.drawable.letterbar_bg);
			break;

		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// No break here: DOWN and MOVE fall through to default so they also update the
			// selection, while other actions such as cancel run only the default branch and keep
			// the current background.
			setBackgroundResource(R.drawable.letterbar_down);
		default:
			// The listener and popup fire only when the index changes, so moving within one slot
			// does not repeat the callback.
			if (oldChoose != c) {
				if (c >= 0 && c < letters.length) {
					if (listener != null) {
						listener.onLetterChanged(letters[c]);
					}
					if (mTextDialog != null) {
						mTextDialog.setText(letters[c]);
						mTextDialog.setVisibility(View.VISIBLE);
					}

					choose = c;
					invalidate();
				}
			}

			break;
		}
		// The event is always reported as handled and super is not called, so the view's own touch
		// handling never runs.
		return true;
	}

	/**
	 * 向外公开的方法
	 * 
	 */
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public interface OnTouchingLetterChangedListener {
		public void onLetterChanged(String letter);
	}

}
