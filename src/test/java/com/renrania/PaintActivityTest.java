/*
 * Draws a stroke on the paint pad's touch view, erases it, then leaves through paint_back. Each
 * result is checked by rendering the view over white and reading one pixel on the stroke's path.
 */
package com.renrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class PaintActivityTest extends Screens {
	@Test
	public void strokeDrawnWithPencilAndErasedWithEraser() {
		PaintActivity pad = start(PaintActivity.class, null);
		View touch = ((ViewGroup) pad.findViewById(R.id.paint_layout)).getChildAt(0);
		// With the default pencil the stroke marks the sampled pixel.
		stroke(touch);
		assertNotEquals(Color.WHITE, pixel(touch));
		pad.findViewById(R.id.paint_eraser).performClick();
		// After the eraser is chosen, the same stroke brings the pixel back to white.
		stroke(touch);
		assertEquals(Color.WHITE, pixel(touch));
		pad.findViewById(R.id.paint_back).performClick();
		stroke(touch);
		assertEquals(Color.WHITE, pixel(touch));
		// The back button finishes the pad; a stroke sent afterwards still leaves the pixel white.
		assertTrue(pad.isFinishing());
	}

	private static void stroke(View touch) {
		long t = SystemClock.uptimeMillis();
		// A horizontal stroke at y 50 from x 20 to x 100, all events stamped with one time. It
		// passes through the sampled point (60, 50).
		touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
		touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 50, 0));
		touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 50, 0));
		touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 50, 0));
	}

	private static int pixel(View touch) {
		Bitmap shot = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		// The view is drawn over a white 200x100 bitmap, so anything left unpainted reads as
		// Color.WHITE.
		canvas.drawColor(Color.WHITE);
		touch.draw(canvas);
		return shot.getPixel(60, 50);
	}
}
