/*
 * Custom view that draws a round gauge. It is a thick stroked ring with a gap of degreeDismiss
 * degrees at the top, a progress arc running clockwise from the right end of the gap, the rest
 * drawn in the background color, and a filled ball at the progress end. setPercentRemaind turns a
 * percentage into the sweep and the ball angle and requests a redraw; onDraw reads those fields.
 */
package com.draremex.app.Utils.View.CircleTimeView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形时钟组建 
 * 
 */
public class CircleTimeView extends View {

	private Paint paint;//画笔
	private int paintWidth = 15;//画笔的宽度
	private int padding = 20;//组建与父级View之间的padding
	private int default_color = 0x80ffffff;//默认背景色
	private int progress_color = 0x80FF7E00;//进度条颜色
	private int degree = 0;//进度
	private int degreeDismiss = 120;//缺口部分的角度
	private int mathDegree = 0;//小球所在位置的角度
	private int thumbSize = 20;//小球大小

	public CircleTimeView(Context context) {
		super(context);
		init();
	}

	/**
	 * 设置属性
	 * @param context
	 * @param attrs
	 */
	@SuppressLint("Recycle")
	public CircleTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleTime);
		paintWidth = typedArray.getDimensionPixelSize(R.styleable.CircleTime_Progress_Width, paintWidth);
		padding = typedArray.getInt(R.styleable.CircleTime_Padding, padding);
		progress_color = typedArray.getInteger(R.styleable.CircleTime_Progress_Color, progress_color);
		default_color = typedArray.getInteger(R.styleable.CircleTime_Default_Color, default_color);
		degreeDismiss = typedArray.getInteger(R.styleable.CircleTime_Degree_Dismiss, degreeDismiss);
		thumbSize = typedArray.getInt(R.styleable.CircleTime_Thumb_Size, thumbSize);
		typedArray.recycle();
		init();
	}

	/**
	 * 初始化画笔样式
	 */
	@SuppressLint("NewApi")
	private void init() {
		// On hardware-accelerated views, shadow layers on arcs and circles are drawn only by the
		// software renderer, hence the software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		paint = new Paint();
		paint.setColor(default_color);
		paint.setAntiAlias(true);
		paint.setDither(true);//防抖动
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(paintWidth);
	}

	/**
	 * 设置刻度
	 * @param percent
	 */
	public void setPercentRemaind(int percent) {
		// With the default gap of 120 the ring spans 240 degrees; 50 gives degree 120 and
		// mathDegree 360 - (120 - 30) = 270, straight down, matching the progress end at canvas
		// angle 330 + 120 = 450, which is 90. mathDegree counts counterclockwise with y up, while
		// canvas angles run clockwise with y down.
		this.degree = (int) ((1.0f * percent / 100f) * (360 - degreeDismiss));
		this.mathDegree = 360 - (degree - (90 - degreeDismiss / 2));
		invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The padding attribute value is replaced by the view's left padding on every draw.
		padding = getPaddingLeft();
		Rect outLeft = new Rect();
		this.getHitRect(outLeft);
		// Drawing is in the view's own coordinates, so its place in the parent adds nothing.
		int left = paintWidth + padding;
		int top = paintWidth + padding;
		// Since top equals left, the bottom is getWidth() - left, so the ring is a square sized
		// from the width alone; width 300 with stroke 15 and padding 20 gives 35 to 265 on both
		// axes.
		RectF rectF = new RectF(left, top, getWidth() - left, getWidth() - left * 2 + top);

		//画背景线
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(default_color);
		paint.setShadowLayer(2f, 2f, 2f, 0x5f555555);
		canvas.drawArc(rectF, (360 - (90 - (degreeDismiss / 2)) + degree) % 360, 360 - degreeDismiss - degree, false, paint);

		//画进度条
		paint.setColor(progress_color);
		paint.setShadowLayer(2f, 2f, 2f, 0x5f555555);
		canvas.drawArc(rectF, 360 - (90 - (degreeDismiss / 2)), degree, false, paint);

		//画小球
		double x = left + (rectF.width() / 2f) * (1f + Math.cos(mathDegree * Math.PI / 180));
		double y = top + (rectF.height() / 2f) * (1f - Math.sin(mathDegree * Math.PI / 180));
		//开始画小球
		paint.setStyle(Paint.Style.FILL);
		// The OR forces the ball's alpha up; with the default color 0x80ffffff the result is
		// 0xdfffffff.
		paint.setColor(0xdf000000 | default_color);
		paint.setShadowLayer(2f, 2f, 2f, 0xAF333333);//设置阴影
		canvas.drawCircle((int) x, (int) y, thumbSize, paint);//小球坐标
	}

}
