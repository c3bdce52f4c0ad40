/*
 * Holds one bitmap loaded through MyView.loadImage and draws it onto MyView's game offscreen
 * canvas in one of three ways: whole, with an alpha, or as a sub-rectangle clipped at a position.
 * Release recycles the bitmap and nulls the field, and after that both draw methods do nothing.
 * GetBmpSize reads a resource's intrinsic size from a Drawable without using m_bitmap.
 */
package net.norsaro.smprofree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import net.norsaro.common_defines.RectangleType;

class CBitmap
{
	/**
	 * Null after Release; every draw method checks it before drawing.
	 */
	private Bitmap m_bitmap;
	
	//********************************************************************************************
    CBitmap(int bmpResourceID)
    //********************************************************************************************
	{		
		m_bitmap = MyView.loadImage(bmpResourceID);		
	}
	
	//********************************************************************************************
	void Release()
    //********************************************************************************************
	{		
		// Because of the null check, a second Release call does nothing.
		if(m_bitmap != null)
		{						
			m_bitmap.recycle();
			m_bitmap = null;						
			System.gc();
		}
	}
	
	//******************************************************************************
	void DrawWithAlpha(int x, int y,  int alpha)
    //******************************************************************************
	{
		// An alpha outside 0..255 draws nothing; it is not clamped into range.
		if(m_bitmap != null && alpha >= 0 && alpha < 256)
		{
			Paint paint = new Paint();
			paint.setAlpha(alpha);			
								
			MyView.GetGameOffscrCanvas().drawBitmap(m_bitmap, x, y, paint);
		}
	}
	
	
	//********************************************************************************************
	/* x, y predstavlja odakle se crta */
    void Draw( int x, int y,  RectangleType drawRect)
    //********************************************************************************************
	{
		if(m_bitmap != null )
		{			
				Canvas target = MyView.GetGameOffscrCanvas();
				
				if(drawRect == null)//no draw rect -> draw whole bmp			
					target.drawBitmap(m_bitmap, x, y, null);
				else	
				{									
					// The current clip is saved so it can be restored after the clipped draw;
					// without that, every later draw would stay limited to this rectangle.
					Rect oldClipRect = target.getClipBounds();
					
					Rect rct = new Rect();
					RectangleType tempRect = new RectangleType(x, y, drawRect.extentX, drawRect.extentY);
					RectangleType.RectTypeToRect(tempRect, rct);
					
					// The clip covers drawRect's extent placed at (x, y). The bitmap is shifted by
					// drawRect's top-left so that source point lands at (x, y). For example,
					// topLeft (40, 0) with x = 100, y = 50 draws the bitmap at (60, 50), which
					// puts its column 40 at x 100.
					target.clipRect(rct, Region.Op.INTERSECT);
					
					//crtam
					target.drawBitmap(m_bitmap, x - drawRect.topLeftX, y - drawRect.topLeftY, null);
					
					//clipujem na prethodni clip
					target.clipRect(oldClipRect, Region.Op.REPLACE);										
				}					
		}				
	}
	 
		
	//**************************************************************************************************
    public static Point GetBmpSize(int imageResourceID)
    //**************************************************************************************************
	{	
		Drawable draw = MyView.ms_rsc.getDrawable(imageResourceID);
		Point size = new Point(draw.getIntrinsicWidth(), draw.getIntrinsicHeight());				
		System.gc();	
		
		return size;
	}	
}
