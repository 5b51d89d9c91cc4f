package com.torrerel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.torrerel.dipaiapp.R;

/**
 * VIP等级圆形进度条
 * A grey ring with a red arc from the top, clockwise, for progress / maxProgress, and the level
 * name (e.g. "V2") in the middle. Progress above the maximum shows a full ring.
 */
public class CircleProgressBar extends View {
	/**
	 * 动画时长(毫秒)
	 */
	private static final int ANIM_DURATION = 1000;

	private int mMaxProgress = 100;
	private int mProgress = 0;
	/**
	 * The progress the arc is drawn for. It equals mProgress except while startCustomAnimation
	 * runs.
	 */
	private float mShownProgress = 0;
	private String mLevel = "";

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	private ValueAnimator mAnimator;

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setColor(Color.rgb(0xe5, 0xe5, 0xe5));

		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
		mProgressPaint.setColor(getResources().getColor(R.color.tabtextred));

		mTextPaint.setColor(getResources().getColor(R.color.tabtextred));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setFakeBoldText(true);
	}

	/**
	 * 设置中间显示的等级，如"V2"
	 */
	public void setLevel(String level) {
		mLevel = level == null ? "" : level;
		invalidate();
	}

	/**
	 * 设置当前进度(经验值)
	 */
	public void setProgress(int progress) {
		mProgress = progress;
		mShownProgress = progress;
		invalidate();
	}

	/**
	 * 设置最大进度(升级所需经验值)
	 */
	public void setMaxProgress(int maxProgress) {
		mMaxProgress = maxProgress;
		invalidate();
	}

	/**
	 * 进度从0增长到当前进度的动画
	 */
	public void startCustomAnimation() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(0, mProgress);
		mAnimator.setDuration(ANIM_DURATION);
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mShownProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mShownProgress = mProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float diameter = Math.min(w, h);
		if (diameter <= 0) {
			return;
		}
		// Ring width and text size follow the view's size, as the layout gives no attributes.
		float stroke = diameter / 16f;
		mRingPaint.setStrokeWidth(stroke);
		mProgressPaint.setStrokeWidth(stroke);

		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		float radius = (diameter - stroke) / 2f;
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		canvas.drawCircle(cx, cy, radius, mRingPaint);

		// A maximum of 0 or less has no scale, so no arc is drawn.
		float sweep = 0;
		if (mMaxProgress > 0) {
			sweep = 360f * Math.min(mShownProgress, mMaxProgress) / mMaxProgress;
		}
		if (sweep > 0) {
			canvas.drawArc(mOval, -90, sweep, false, mProgressPaint);
		}

		mTextPaint.setTextSize(diameter / 4f);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		float baseline = cy - (fm.ascent + fm.descent) / 2f;
		canvas.drawText(mLevel, cx, baseline, mTextPaint);
	}
}
