package it.melbeLor.esigdiary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a horizontal ruler: a bar lungh long with eleven ticks spaced lungh/10, where every fifth
 * tick is full height.
 */
public class cmView extends View{

	float w,h,lungh=100;
	Paint paint = new Paint();
	
	public cmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		// The left edge is fixed at 50 px left of centre, so the bar is centred only when lungh is
		// 100.
		canvas.drawRect(w/2-50, h/2-5, w/2-50+lungh, h/2+5,paint);
		for(int i = 0; i<11; i++){
			if(i%5==0)
			{
				canvas.drawRect(w/2-50+i*lungh/10, 0, w/2-50+1+i*lungh/10, 0+h,paint);
			}
			else
				canvas.drawRect(w/2-50+i*lungh/10, 0+5, w/2-50+1+i*lungh/10, 0+h-5,paint);
		}
		
	}
	
	public void setLungh(float lungh){
		this.lungh = lungh;
		invalidate();
	}
	
	/**
	 * Takes the spec sizes as given, whatever the measure mode.
	 */
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		w=MeasureSpec.getSize(widthMeasureSpec);
		h=MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension((int)w,(int)h);
	}

}
