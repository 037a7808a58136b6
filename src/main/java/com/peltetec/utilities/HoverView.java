/*
 * Draws a red outlined capture rectangle covering 80% of the view's width and height around its
 * center, with a thinner vertical line through the center covering 40% of the height. Coordinates
 * are set only by update, so the drawing only reflects the layout after update has been called
 * with its size. The getters report the rectangle from the latest update.
 */
package com.peltetec.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.peltetec.services.methods.ControllerLog;

/*
 * Class to draw the capture rectangle with a vertical center line.
 * */
public class HoverView extends View {
	
	private Paint mPaint = new Paint();
	private Paint midddlePaint= new Paint();	
	private Rect rect = new Rect();
	
	private int centerX;
	private int centerY;

	private int mTop;
	private int mRight;
	private int mBottom;
	private int mLeft;
	private int mTopL;
	private int mBottomL;

	public HoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mPaint.setColor(0xffff0000);
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(8);

		midddlePaint.setColor(0xffff0000);
		midddlePaint.setStyle(Style.STROKE);
		midddlePaint.setStrokeWidth(2);		
	}

	public void update(int layouWidth, int layouHeight) {

		centerX = layouWidth / 2;
		centerY = layouHeight / 2;

		// Each edge sits a truncated 40% of the size away from the center. For example, width 1000
		// and height 800 give left 100, right 900, top 80 and bottom 720, with the center line
		// running from 240 to 560.
		mLeft = centerX - (int) (layouWidth * .4);
		mRight = centerX + (int) (layouWidth * .4);

		mTop = centerY - (int) (layouHeight * .40);
		mBottom = centerY + (int) (layouHeight * .40);

		mTopL = centerY - (int) (layouHeight * .2);
		mBottomL = centerY + (int) (layouHeight * .2);
		// Requests a redraw so onDraw picks up the new coordinates.
		invalidate();

	}

	public int getHoverLeft() {
		return mLeft;
	}

	public int getHoverTop() {
		return mTop;
	}

	public int getHoverAreaWidth() {
		return mRight - mLeft;
	}

/*
 * It's invoked to draw the rectangle
 * */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			canvas.save();
			canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
			canvas.drawLine(centerX, mTopL, centerX, mBottomL, midddlePaint);
			// The draw is wrapped so that a failure is logged instead of crashing the drawing
			// pass.
			canvas.restore();
		} catch (Exception e) {
			ControllerLog.sendMessage(e);
		}
	}
}
