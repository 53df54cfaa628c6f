/*
 * Draws a pie of two counts with a disc and a percentage label in its centre. Attributes supply
 * the colors and the disc ratio, onMeasure derives the pie and disc rectangles from the view size,
 * and setData stores the counts and the label, then invalidates. onDraw paints a full first-color
 * circle, covers the second share with an arc, then draws the disc and the text on top.
 */
package com.ixlevel.checkin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;

@SuppressLint("DrawAllocation")
public class DetailPieView extends View {
	private int width;
	private int height;
	private Paint redPaint;
	private Paint greenPaint;
	private Paint whitePaint;
	private RectF pieRf;
	private RectF rt_white;
	// ========初始化控制变量=======
	private int redColor;// 红色部分的颜色 default->red
	private int greenColor;// 绿色部分的颜色 default->green
	private int centerTextColor;// 中点所标注的文字的颜色 default->black
	private int whiteColor;// 内中点的颜色 default->white
	private float white_Size;// 内中点的大小 0-1
	private String text = "30%";
	private String greenText;
	private String redText;
	private float whiteTextSize;

	private int textSize;

	private Paint textPaint;
	int baseY;
	int baseX;
	private int r;
	/**
	 * -1 marks the disc radius as not yet derived; onMeasure fills it once from the ratio, and
	 * later measures reuse that value.
	 */
	private int r_white = -1;

	private int redCount;// 控制红色部分所占大小
	/**
	 * Starting at 1 means a view drawn before setData shows a full second-color circle instead of
	 * skipping the draw.
	 */
	private int greenCount = 1;// 控制绿色部分所占大小

	public DetailPieView(Context context) {
		this(context, null);
	}

	public DetailPieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
		initPaint(context);
	}

	/**
	 * 根据尺寸约束和建议大小计算尺寸
	 * 
	 * @param measureSpec 尺寸约束
	 * @param deflaut 建议大小
	 * @return 计算得到的尺寸
	 */
	private int getMeasurement(int measureSpec, int deflaut) {
		int size = View.MeasureSpec.getSize(measureSpec);
		int model = View.MeasureSpec.getMode(measureSpec);
		int result;
		switch (model) {
		case MeasureSpec.EXACTLY:
			result = size;
			break;
		case MeasureSpec.AT_MOST:
			result = Math.min(deflaut, size);
			break;
		default:
			result = deflaut;
			break;
		}
		return result;
	}

	private void initAttrs(Context context, AttributeSet attributeSet) {
		TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
				R.styleable.DetailPieView);
		whiteTextSize = typedArray.getDimension(
				R.styleable.DetailPieView_pie_centerTextSize,
				DensityUtils.sp2px(context, 16));
		redColor = typedArray.getColor(R.styleable.DetailPieView_pie_firstColor,
				getResources().getColor(R.color.red));
		greenColor = typedArray.getColor(
				R.styleable.DetailPieView_pie_secondColor, context
						.getResources().getColor(R.color.green));
		centerTextColor = typedArray
				.getColor(R.styleable.DetailPieView_pie_centerTextColor,
						Color.BLACK);
		white_Size = typedArray.getFloat(
				R.styleable.DetailPieView_pie_completedPointSize, 0.6f);
		whiteColor = typedArray.getColor(
				R.styleable.DetailPieView_pie_completedPointColor, Color.WHITE);
		typedArray.recycle();
	}

	private void initPaint(Context context) {
		redPaint = new Paint();
		redPaint.setAntiAlias(true);
		redPaint.setStyle(Paint.Style.FILL);
		redPaint.setStrokeWidth(DensityUtils.dip2px(context, 1));
		redPaint.setColor(redColor);
		greenPaint = new Paint();
		greenPaint.setAntiAlias(true);
		greenPaint.setStyle(Paint.Style.FILL);
		greenPaint.setStrokeWidth(DensityUtils.dip2px(context, 1));
		greenPaint.setColor(greenColor);
		pieRf = new RectF();
		whitePaint = new Paint();
		whitePaint.setAntiAlias(true);
		whitePaint.setColor(whiteColor);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(DensityUtils.dip2px(context, 10));
		textPaint.setColor(centerTextColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (greenCount + redCount == 0) {
			return;
		}
		// Share of the first count in whole degrees, truncated: counts 1 and 3 give 90, so the
		// second-color arc runs from 0 for 270 degrees and the first color stays visible from -90
		// to 0, starting at 12 o'clock.
		int red = redCount * 360 / (greenCount + redCount);
		canvas.drawArc(pieRf, 0, 360, true, redPaint);
		canvas.drawArc(pieRf, red - 90, 360 - red, true, greenPaint);
		canvas.drawArc(rt_white, 0, 360, true, whitePaint);
		baseX = (int) (canvas.getWidth() / 2 - textPaint.measureText(text) / 2);
		baseY = (int) ((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint
				.ascent()) / 2));
		canvas.drawText(text, baseX, baseY, textPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width suggests 0 and height suggests the resolved width, so the height follows the width
		// when the height spec is not exact.
		width = getMeasurement(widthMeasureSpec, 0);
		height = getMeasurement(heightMeasureSpec, width);
		r = Math.min(width, height) / 3;
		// The pie radius is 1.25r around the centre: a 300x300 view gives r = 100 and a pie from
		// 25 to 275 on both axes.
		pieRf.set(width / 2 - (r / 4 + r), height / 2 - (r / 4 + r), width / 2
				+ r + r / 4, height / 2 + r + r / 4);
		rt_white = new RectF();
		if (r_white == -1) {
			r_white = (int) (r * white_Size);
		}
		// The disc radius is r_white plus r/5; with r = 100 and the default 0.6 ratio that is 60 +
		// 20 = 80.
		rt_white.set(width / 2 - (r_white + r / 5), height / 2
				- (r_white + r / 5), width / 2 + r_white + r / 5, height / 2
				+ r_white + r / 5);
		this.setMeasuredDimension(width, height);
	}

	/**
	 * 设置完成点的大小 ,应在绘制view之前调用
	 * 0-1
	 * 
	 * @param size 完成点相对半径的比例
	 */
	public void setCompletedPointSize(float size) {
		if (size > 1) {
			size = 1;
		} else if (size < 0) {
			size = 0.1f;
		}
		white_Size = size;
		// Before the first measure r is 0, so only the ratio is stored; onMeasure then derives the
		// radius from it because r_white is still -1.
		if (r == 0)
			return;
		r_white = (int) (r * size);
		rt_white = new RectF();
		rt_white.set(width / 2 - (r_white + r / 5), height / 2
				- (r_white + r / 5), width / 2 + r_white + r / 5, height / 2
				+ r_white + r / 5);
	}

	/**
	 * 设置红色和绿色占比
	 * 
	 * @param redTemp 红色部分数量
	 * @param greenTemp 绿色部分数量
	 */
	public void setData(int redTemp, int greenTemp) {
		this.redCount = redTemp;
		this.greenCount = greenTemp;
		int add = greenCount + redCount;
		// An empty total shows "0.0%" and bumps the second count to 1, so onDraw still paints a
		// full second-color circle rather than returning early.
		if (add == 0) {
			this.text = "0.0%";
			this.greenCount = 1;
		} else {
			// Percent of the first count, e.g. 1 of 4 gives 25.0, which GoodsFormatUtils.round1
			// then formats for the label.
			float result = (float) (redCount * 100) / add;
			text = GoodsFormatUtils.round1(result) + "%";
		}
		invalidate();
	}

	/**
	 * 设置中点文字的大小
	 * 
	 * @param context
	 * @param textSize 文字大小
	 */
	public void setTextPointSize(Context context, int textSize) {
		if (textPaint == null) {
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setTextSize(DensityUtils.dip2px(context, textSize));
			textPaint.setColor(Color.BLACK);
		} else {
			textPaint.setTextSize(DensityUtils.dip2px(context, textSize));
		}

	}

}
