/*
 * Draws a framed area with a blue circle of radius r resting in the bottom-right corner, a green
 * bar 2r wide and alt tall at the bottom-left, and yellow dots where the circle meets the bottom
 * and right edges. setRaggio and setAltezza change r and alt and call invalidate so onDraw
 * repaints with them.
 */
package it.melbeLor.esigdiary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomView extends View{
	
	float r=100;
	float h,w,alt=300;

	Paint Blue=new Paint();
	Paint Green;
	Paint Black;
	Paint Yellow;

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// blue paint for the circle
		Blue.setColor(Color.BLUE);
		Blue.setAntiAlias(true);


		Green = new Paint();
		Green.setColor(Color.GREEN);
		Green.setAntiAlias(true);

		Black = new Paint();
		Black.setColor(Color.BLACK);
		Black.setAntiAlias(true);

		Yellow=new Paint();
		Yellow.setColor(Color.YELLOW);
		Yellow.setAntiAlias(true);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawLine(0, 0, 0,h-1, Black);
		canvas.drawLine(0, h-1, w-1,h-1, Black);
		canvas.drawLine(w-1, h-1, w-1, 0, Black);
		canvas.drawLine(w-1, 0, 0, 0, Black);

		//                      x coord  y coord     raggio
		canvas.drawCircle(w-r, h-r, r, Blue);

		//                    left   top    right   bottom
		canvas.drawRect(0,h-alt,2*r,h, Green);


		canvas.drawCircle(w-r, h, 10, Yellow);
		
		canvas.drawCircle(w, h-r, 10, Yellow);

	}

	public void setRaggio(float raggio){
		r=raggio;
		invalidate();
	}
	
	public void setAltezza(float altezza){
		alt=altezza;
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


		// Takes the spec sizes whatever their mode and keeps them in w and h for onDraw.
		w = MeasureSpec.getSize(widthMeasureSpec);
		h = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension((int)w, (int)h);
	}


}
