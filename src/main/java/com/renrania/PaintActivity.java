/*
 * Full-screen sketch pad with pencil, eraser and back buttons. onCreate adds a TouchView, which
 * builds a screen-sized offscreen bitmap and canvas. Finger moves grow mPath, and on lift the path
 * is drawn into that bitmap and cleared. onDraw shows the bitmap first and the stroke in progress
 * over it. The buttons change the shared mPaint in place: pencil is black at width 5, while eraser
 * is white at width 50 and paints over strokes.
 */
package com.renrania;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PaintActivity extends Activity {  
	private RelativeLayout paintLayout;
	private ImageView paing_pencil;
	private ImageView paint_eraser;	
	private ImageView paint_back;
	private Paint mPaint;	
	private Canvas  mCanvas;
	private Paint   mBitmapPaint;
	private Bitmap  mBitmap;
	private Path    mPath; 
	int pmwidth,pmheight;

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState); 
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.activity_paint); 
        paintLayout =(RelativeLayout)findViewById(R.id.paint_layout);
        // TouchView's constructor creates mBitmap, mCanvas and mPath; mPaint is made further down,
        // which works because the view is drawn and touched only after onCreate returns.
        paintLayout.addView(new TouchView(this));
        // No layout pass has run yet, so both sizes read 0 here.
        int height=paintLayout.getMeasuredHeight();
        int width=paintLayout.getMeasuredWidth();
        
        Log.i("控件尺寸", "宽度"+width+"高度"+height);

		paing_pencil=(ImageView)findViewById(R.id.paing_pencil);
        paing_pencil.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        mPaint.setColor(Color.BLACK);
		        mPaint.setStrokeWidth(5); 
			}
		});
		//橡皮擦按钮
		paint_eraser=(ImageView)findViewById(R.id.paint_eraser);
		paint_eraser.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
		        mPaint.setColor(Color.WHITE);
		        mPaint.setStrokeWidth(50);  
			}
		});    
        //返回按钮
        paint_back=(ImageView)findViewById(R.id.paint_back);
        paint_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        mPaint = new Paint();    
        mPaint.setAntiAlias(true);    
        mPaint.setDither(true);    
        mPaint.setColor(Color.BLACK);    
        mPaint.setStyle(Paint.Style.STROKE);    
        mPaint.setStrokeJoin(Paint.Join.ROUND);    
        mPaint.setStrokeCap(Paint.Cap.ROUND);    
        mPaint.setStrokeWidth(5); 
 
    }  
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode== KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
            finish();
        }
		return false;
    }

    // Recycled only once the screen is gone, so no draw or touch can reach it after this.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBitmap.recycle();
    }
    
    
    public class TouchView extends View {    

    	/**
    	 * Moves shorter than 4 pixels on both axes are skipped, which limits how many points go
    	 * into the path.
    	 */
    	private static final float TOUCH_TOLERANCE = 4;  
        private float mX, mY;  
    
        public TouchView(Context c) {  
            super(c);  
            
			//获取代码内屏幕分辨率
			DisplayMetrics dm = getResources().getDisplayMetrics();    
			pmwidth = dm.widthPixels;
			pmheight=dm.heightPixels;			
			// Sized to the whole screen, not to the view; RGB_565 has no alpha, and the canvas
			// fills it white before any stroke.
			mBitmap = Bitmap.createBitmap(pmwidth ,pmheight, Bitmap.Config.RGB_565);  
            mCanvas = new Canvas(mBitmap);  
            mCanvas.drawColor(Color.WHITE);
    
            mPath = new Path();  
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);  
            // Alpha 160 of 255 draws the saved strokes slightly see-through, while the live path
            // uses mPaint at full opacity.
            mBitmapPaint.setAlpha(160);    
        }  
    
        @Override  
        protected void onDraw(Canvas canvas) { 
        	//先画已保存的位图，再画当前路径
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);    
            canvas.drawPath(mPath, mPaint);  
        }  
    
        private void touch_start(float x, float y) {  
            mPath.reset();  
            mPath.moveTo(x, y);  
            mX = x;  
            mY = y;  
        }  
        private void touch_move(float x, float y) {  
            float dx = Math.abs(x - mX);  
            float dy = Math.abs(y - mY);  
    
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {  
                // Curves to the new point with the last kept point as control point, which smooths
                // the stroke.
                mPath.quadTo(mX, mY, x, y);  
                mX = x;  
                mY = y;  
            }  
        }  
        private void touch_up() {  
            // Ends the stroke at the last kept point, burns it into mBitmap with the current
            // mPaint, and resets the path so onDraw then shows the stroke only from the bitmap.
            mPath.lineTo(mX, mY);   
            mCanvas.drawPath(mPath, mPaint);  

            mPath.reset();  
        }  
    
        @Override  
        public boolean onTouchEvent(MotionEvent event) {   
            float x = event.getX();  
            float y = event.getY();  
    
            // getAction is compared unmasked, so only single-pointer down, move and up match; all
            // other actions are ignored.
            switch (event.getAction()) {  
                case MotionEvent.ACTION_DOWN:  
                    touch_start(x, y);  
                    invalidate();  
                    break;  
                case MotionEvent.ACTION_MOVE:  
                    touch_move(x, y);  
                    invalidate();  
                    break;  
                case MotionEvent.ACTION_UP:  
                    touch_up();  
                    invalidate();  
                    break;  
            }  
            // Returning true for every event keeps the move and up events coming after a down.
            return true;  
        }  
    }  
}
