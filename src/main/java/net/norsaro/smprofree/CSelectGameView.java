/*
 * Draws a still preview of the selected game's starting card columns onto a surface. Each time the
 * surface changes size, it rebuilds an offscreen RGB_565 bitmap of that size, fills it green, and
 * draws every column read from the game's columns database at half scale and offset by (5, 0). It
 * then copies the bitmap to the surface. All state is static, so every static drawing method uses
 * the holder and resources of the most recently constructed view. Drawing has to happen between
 * StartAnimation and StopAnimation, because only StopAnimation posts the offscreen bitmap to the
 * screen.
 */
package net.norsaro.smprofree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CSelectGameView extends SurfaceView implements SurfaceHolder.Callback
{
	private static Bitmap msGameOffscr = null;
	private static SurfaceHolder msHolder;
	private static Canvas msCanvas;
	private static Context msContext;
	private static Resources msRsc;
	/**
	 * True between a StartAnimation call and its matching StopAnimation call; StopAnimation copies
	 * to the surface only while it is set.
	 */
	private static boolean msAnimStarted;
	private static boolean mSurfaceCreated;
	
	public CSelectGameView (Context sContext, AttributeSet attrs) 
	{
		super (sContext, attrs);
		
		msContext = sContext;
		
		msHolder = getHolder ();
		msHolder.addCallback (this);
		setFocusable (true);
		mSurfaceCreated = false;
		
		msAnimStarted = false;
		msGameOffscr = null;
		msCanvas = null;
		msRsc = msContext.getResources ();
		setWillNotDraw (false);
	}

	private static void DeleteGameOffscreen ()
	{
		if (msGameOffscr != null)
		{
			msGameOffscr.recycle ();
			msGameOffscr = null;
			msCanvas = null;
			System.gc ();
		}
	}
	
	/**
	 * If the allocation fails, the bitmap stays null, and the canvas is built with no bitmap behind
	 * it.
	 */
	private static void CreateGameOffscreen (final int w, final int h)
	{
		// The old bitmap is recycled first, so two full-size bitmaps are never held at the same
		// time while resizing.
		DeleteGameOffscreen ();
		
		try 
		{
			msGameOffscr = Bitmap.createBitmap (w, h, Bitmap.Config.RGB_565);
		}
		catch (OutOfMemoryError e)
		{
			if (CMain.dd)
			{
				MyView.debug.ef ("OutOfMemoryError in CSelectGameView -> surfaceChanged()");
			}
		}
		
		// With a bare canvas the drawing calls still run, but StopAnimation finds no bitmap and
		// posts nothing, so the surface keeps its previous contents.
		msCanvas = (msGameOffscr != null) ? new Canvas (msGameOffscr) : new Canvas ();
	}
	
	public void surfaceChanged (SurfaceHolder holder, int format, int width, int height) 
	{
		CreateGameOffscreen (width, height);
		
		// CSelectGame_List.msSelectedGame must already be set when the surface changes, because
		// its mGameID is read below without a null check.
		CGamesListRow previewGame = CSelectGame_List.msSelectedGame;
		
		StartAnimation ();
		{
			DrawBackground ();
			// The preview is shifted 5 pixels right and 0 down on top of the green background.
			DrawGamePreview (previewGame.mGameID, (short) 5, (short) 0);
		}
		StopAnimation ();
	}

	public void surfaceCreated (SurfaceHolder holder) 
	{
		mSurfaceCreated = true;
	}

	public void surfaceDestroyed (SurfaceHolder holder) 
	{
		mSurfaceCreated = false;
		
		// The bitmap is freed along with the surface; the next surfaceChanged call builds it again
		// at the new size.
		DeleteGameOffscreen ();
	}
	
	static void StartAnimation ()
	{
		if (CMain.dd)
		{
			MyView.debug.efi (msAnimStarted, "animation started in CSelectGameView");
		}
		
		// Only raises the flag; a second start without a stop is reported when CMain.dd is set and
		// otherwise changes nothing.
		if (!msAnimStarted)
		{
			msAnimStarted = true;
		}
	}
	
	static void StopAnimation ()
	{
		if (CMain.dd)
		{
			MyView.debug.efi (!msAnimStarted, "animation NOT started in CSelectGameView");
		}
		
		if (msAnimStarted)
		{
			// Copy the offscreen bitmap onto the surface
			if (msGameOffscr != null)
			{
				Canvas c = null;
				
				try 
				{
					// lockCanvas may return null while the surface is unavailable, and then the
					// frame is skipped.
					c = msHolder.lockCanvas ();
					if (c != null)
					synchronized (msHolder) 
					{
						// The bitmap is drawn unscaled at the origin, and because it was created
						// at the surface's size it fills the surface exactly.
						c.drawBitmap (msGameOffscr, 0, 0, null);
					}
				} 
				finally 
				{
					if (c != null)
					{
						// Unlocking in finally makes sure the surface is released and posted even
						// if drawing throws.
						msHolder.unlockCanvasAndPost (c);
					}
		        }
			}
		
			// Cleared even when there was no bitmap, so the next start/stop pair behaves the same.
			msAnimStarted = false;
		}
	}
	
	static void DrawBackground ()
	{
		final Paint fill = new Paint ();
		fill.setARGB (255, 0, 255, 0);
		// For a bitmap-backed canvas the clip bounds are the whole bitmap, so this fills the full
		// offscreen area.
		final Rect rect = new Rect (0, 0, msCanvas.getClipBounds().width(), msCanvas.getClipBounds().height());
		msCanvas.drawRect (rect, fill);
	}
	
	private static Bitmap loadImage (int imageResourceID)
    {
		Bitmap image = null;
		
		try
		{
			Drawable imageDrawable = msRsc.getDrawable (imageResourceID);
		
			int w = imageDrawable.getIntrinsicWidth ();
			int h = imageDrawable.getIntrinsicHeight ();
			// ARGB_8888 keeps the drawable's transparency, so the card edges blend correctly when
			// it is drawn onto the RGB_565 offscreen.
			image = Bitmap.createBitmap (w, h, Bitmap.Config.ARGB_8888);
		
			final Canvas canvas = new Canvas (image);
		
			imageDrawable.setBounds (0, 0, w, h);
			imageDrawable.draw (canvas);
		
			System.gc ();
		}
		catch (OutOfMemoryError e)
		{
			// A null result tells ShowBitmap to skip this card and keep drawing the rest.
			image = null;
			
			if (CMain.dd)
			{
				MyView.debug.ef ("OutOfMemoryError in CSelectGameView -> loadImage()");
			}
		}
	
		return (image);
    }
	
	private static void ShowBitmap (int x, int y, int bmpID)
	{
		Bitmap hBitmap = loadImage (bmpID);
		if (hBitmap == null)
			return;
        msCanvas.drawBitmap (hBitmap, x, y, null);
        
        // Each card image is loaded, drawn and recycled on every call, so a column of 10 cards
        // loads the same drawable 10 times; only one card bitmap is in memory at a time.
        hBitmap.recycle ();
        System.gc ();
	}
	
	/**
	 * mode 0 selects face, 1 back and 2 empty; cardSize 0–7 maps to the _1 to _8 drawables, for
	 * example (3, 1) gives preview_card_back_4; any other pair returns -1.
	 */
	static int GetPreviewCardBitmapID (int cardSize, int mode)
	{
		final short CARD_BMP_MODE_FACE = 0;
		final short CARD_BMP_MODE_BACK = 1;
		final short CARD_BMP_MODE_EMPTY = 2;
		
		if (mode == CARD_BMP_MODE_FACE)
		{
			switch (cardSize)
			{
				case 0:
				{
					return (R.drawable.preview_card_face_1);
				}
			
				case 1:
				{
					return (R.drawable.preview_card_face_2);
				}
			
				case 2:
				{
					return (R.drawable.preview_card_face_3);
				}
			
				case 3:
				{
					return (R.drawable.preview_card_face_4);
				}
			
				case 4:
				{
					return (R.drawable.preview_card_face_5);
				}
			
				case 5:
				{
					return (R.drawable.preview_card_face_6);
				}
			
				case 6:
				{
					return (R.drawable.preview_card_face_7);
				}
			
				case 7:
				{
					return (R.drawable.preview_card_face_8);
				}
			}
		}
		else if (mode == CARD_BMP_MODE_BACK)
		{
			switch (cardSize)
			{
				case 0:
				{
					return (R.drawable.preview_card_back_1);
				}
			
				case 1:
				{
					return (R.drawable.preview_card_back_2);
				}
			
				case 2:
				{
					return (R.drawable.preview_card_back_3);
				}
			
				case 3:
				{
					return (R.drawable.preview_card_back_4);
				}
			
				case 4:
				{
					return (R.drawable.preview_card_back_5);
				}
			
				case 5:
				{
					return (R.drawable.preview_card_back_6);
				}
			
				case 6:
				{
					return (R.drawable.preview_card_back_7);
				}
			
				case 7:
				{
					return (R.drawable.preview_card_back_8);
				}
			}
		}
		else if (mode == CARD_BMP_MODE_EMPTY)
		{
			switch (cardSize)
			{
				case 0:
				{
					return (R.drawable.preview_card_empty_1);
				}
			
				case 1:
				{
					return (R.drawable.preview_card_empty_2);
				}
			
				case 2:
				{
					return (R.drawable.preview_card_empty_3);
				}
			
				case 3:
				{
					return (R.drawable.preview_card_empty_4);
				}
			
				case 4:
				{
					return (R.drawable.preview_card_empty_5);
				}
			
				case 5:
				{
					return (R.drawable.preview_card_empty_6);
				}
			
				case 6:
				{
					return (R.drawable.preview_card_empty_7);
				}
			
				case 7:
				{
					return (R.drawable.preview_card_empty_8);
				}
			}
		}
		
		if (CMain.dd)
		{
			MyView.debug.ef ("error in GetPreviewCardBitmapID()");
		}
		
		return (-1);
	}
	
	static void DrawColumnPreview (SColumn pColumn, SInfo pGameInfo, short x, short y)
	{
		// The preview is drawn at half the game's scale
		int posx = pColumn.posx / 2 + x;
	    int posy = pColumn.posy / 2 + y;
	    
			boolean flagOffset = false;
			int offsetY, offsetX;
			if (pColumn.initBackCards != 0)
			{
				if (pColumn.offsetBackY != 0)
				{
					flagOffset = true;
					offsetY = pColumn.offsetBackY / 2;
					// Integer halving turns an offset of 1 or -1 into 0, so it is forced back to 1
					// or -1 and stacked cards still step apart; an offset of 7 becomes 3.
					if (offsetY == 0)
						offsetY = ((pColumn.offsetBackY < 0) ? (-1) : (1));
					
					// Back cards are drawn first and move posx or posy as they go, so the face
					// cards below start where the back cards stopped.
					for (int i = 0; i < pColumn.initBackCards; i++)
					{
						ShowBitmap (posx, posy, GetPreviewCardBitmapID (pGameInfo.cardSize, 1));
						posy += offsetY;
					}
				}
				else if (pColumn.offsetBackX != 0)
				{
					flagOffset = true;
					offsetX = pColumn.offsetBackX / 2;
					if (offsetX == 0)
						offsetX = ((pColumn.offsetBackX < 0) ? (-1) : (1));
					
					for (int i = 0; i < pColumn.initBackCards; i++)
					{
						ShowBitmap (posx, posy, GetPreviewCardBitmapID (pGameInfo.cardSize, 1));
						posx += offsetX;
					}
				}
			}
			
			if (pColumn.initFaceCards != 0)
			{
				// Any value of 254 or more is drawn as a single face card.
				int initCards = ((pColumn.initFaceCards >= 254) ? 1 : pColumn.initFaceCards);
				
				// A vertical offset takes precedence; the horizontal one is used only when the
				// vertical offset is 0.
				if (pColumn.offsetFaceY != 0)
				{
					flagOffset = true;
					offsetY = pColumn.offsetFaceY / 2;
					if (offsetY == 0)
						offsetY = ((pColumn.offsetFaceY < 0) ? (-1) : (1));
					
					for (int i = 0; i < initCards; i++)
					{
						ShowBitmap (posx, posy, GetPreviewCardBitmapID (pGameInfo.cardSize, 0));
						posy += offsetY;
					}
				}
				else if (pColumn.offsetFaceX != 0)
				{
					flagOffset = true;
					offsetX = pColumn.offsetFaceX / 2;
					if (offsetX == 0)
						offsetX = ((pColumn.offsetFaceX < 0) ? (-1) : (1));
					
					for (int i = 0; i < initCards; i++)
					{
						ShowBitmap (posx, posy, GetPreviewCardBitmapID (pGameInfo.cardSize, 0));
						posx += offsetX;
					}
				}
			}
			
			// With no offsets, every card sits at one spot: an empty slot is drawn only if the
			// column has no cards and drawEmpty is set; otherwise a back card is drawn, then a
			// face card on top of it.
			if (flagOffset == false)
			{
				if ((pColumn.initFaceCards == 0) && (pColumn.initBackCards == 0))
				{
					if (pColumn.drawEmpty != 0)
					{ 
						ShowBitmap (posx, posy, GetPreviewCardBitmapID (pGameInfo.cardSize, 2));
					}		
				}
				else
				{
					if (pColumn.initBackCards != 0)
					{
						ShowBitmap (posx, posy, GetPreviewCardBitmapID (pGameInfo.cardSize, 1));
					}
					
					if (pColumn.initFaceCards != 0)
					{
						ShowBitmap (posx, posy, GetPreviewCardBitmapID (pGameInfo.cardSize, 0));
					}
				}
			}
	}
	
	static void DrawGamePreview (short gameID, short x, short y)
	{
		CDatabase pDbColumns = new CDatabase ();
		
		// The Point is used both ways: x carries the game ID in, and the call returns the database
		// name and writes the record number into y.
		Point pt = new Point (gameID, 0);
		String columnsDbName = MyView.GetGamesColumnsDatabaseNameAndRecordByGameID (pt);
		int recordID = pt.y;
		
		int err = pDbColumns.Open (columnsDbName, 1, false);
		// Only when the database opens with DB__OPENED and the record is non-null is anything
		// drawn beyond the green background.
		if ((pDbColumns != null) && (err == CDatabase.DB__OPENED))
		{
			SColumnsData columns = (SColumnsData) pDbColumns.ReadRecord (recordID);
			// The database is closed right after reading its one record, before any drawing
			// begins.
			pDbColumns.Close ();
			
			if (columns != null)
			{
			    int columnsNo = columns.mGameColumns.length;
			    SInfo gameInfo = MyView.GetInfoRecordByID (gameID);
			    
			    if (CMain.dd)
			    {
			    	// When CMain.dd is set, reports a mismatch between the column count in the
			    	// info record and the number of columns read from the database.
			    	MyView.debug.efi (gameInfo.columnsNo != columnsNo, "m_psGameInfo_Initial.columnsNo != columnsNo");
			    }
			    
			    for (int i = 0; i < columnsNo; i++)
			    {
			    	// Columns are drawn in record order, so where they overlap, later columns
			    	// cover earlier ones.
			    	SColumn col = new SColumn (columns.mGameColumns [i]);
			    	
			    	if (CMain.dd)
			    	{
			    		MyView.debug.efi (col.gameID != gameID, "col.gameID != gameID");
			    	}
			    	
			    	DrawColumnPreview (col, gameInfo, x, y);
			    }
			}
		}
	}
}
