package net.norsaro.smprofree;

import android.graphics.Point;
import android.util.Log;

import net.norsaro.common_defines.CDelay;
import net.norsaro.common_defines.Misc;
import net.norsaro.common_defines.RectangleType;

class CColumn
{

	/**
	 * Rule and layout record built from the short array given to the constructor; its position,
	 * offsets, capacity and receive and drag settings are read across this class, and SetPos,
	 * SetOffsetValues and SetSaveStructure write it.
	 */
	public SColumn m_pSColumn;
	/**
	 * Change flags: AddCard, RemoveCard and the layout code set needRedraw, addedCards and
	 * removedCards, HandlePenDown sets penDown, and Draw clears needRedraw before painting.
	 */
	public SActionFlags m_pActionFlags;
	public int m_posX_initial;
	public int m_posY_initial;
	/**
	 * Preallocated card slots; only indexes below m_cards hold cards in play, and slots are reused
	 * through equal instead of being replaced, so a removed card's data stays in its slot, marked
	 * invisible.
	 */
	public  CCard []m_pCards;
	
	/**
	 * Face-up fan offsets now in use; they start at the configured face offsets and are lowered by
	 * CalculateNewCardOffset and CalculateCardPositions so a long pile fits on screen. Face-down
	 * cards always step by the configured offsetBackX and offsetBackY instead.
	 */
	int m_cardOffsetX;
	int m_cardOffsetY;
	boolean m_drawEmpty;
	int m_faceCards = 0; //count of all face mode cards in column
	int m_backCards = 0; //count of all back mode cards in column
	/**
	 * Number of cards in play; m_faceCards plus m_backCards must equal it, which
	 * CalculateCardsOffsetAndPos tests when CMain.dd is set.
	 */
	int m_cards = 0;
	/**
	 * Redeals already used; IsRedealAllowed compares it with onTapEmptyRedeals and IncreaseRedeals
	 * raises it.
	 */
	int m_redeals;
	/**
	 * Set when HandlePenDown moved the current selection onto this column; read back through
	 * GetReceiveFromDragSelect and reset through SetReceiveFromDragSelect.
	 */
	boolean m_receiveFromDragSelect;
	
	/**
	 * One of the vs constants, chosen by CalculateVisibleRct from the axis and sign of the face
	 * offsets and read by CalculateSuitAndTypePos.
	 */
	public int m_visibleSide;
	/**
	 * Corner images for covered face-up cards: m_topTypeCard holds twice the chosen type image
	 * size index and m_topSuitCard the suit image size index, each with its position inside the
	 * card; CalculateSuitAndTypePos sets all six.
	 */
	int m_topSuitCard;
	int m_topSuitCardPosX;
	int m_topSuitCardPosY;
	int m_topTypeCard;
	int m_topTypeCardPosX;
	int m_topTypeCardPosY;
	/**
	 * Part of a covered face-up card, and of a covered face-down card, left visible under the next
	 * card, relative to the card's top-left corner; CalculateVisibleRct edits these objects in
	 * place.
	 */
	RectangleType m_faceNonTopCardRct;
	RectangleType m_backNonTopCardRct;
	/**
	 * Order IDs of up to COVER_COLUMN_IDS columns, with NO_COVER_COLUMN in unused entries; saved
	 * and restored with the column.
	 */
	int[] m_coverColumnIDs;
	
	/**
	 * When set, Draw tints an empty column that shows its empty-place bitmap with the destination
	 * mark color.
	 */
	private boolean m_markEmptyAsDestination;
	/**
	 * Set when a face offset was cut below the configured value; apart from construction, only
	 * SetLowOffsetValue clears it.
	 */
	private boolean m_lowOffset;
	/**
	 * Fixed at construction: true when onEmptyValue is 29, the value Receive_CheckOnEmptyValue
	 * handles apart from the others.
	 */
	private boolean m_commonOnFirstReceive;

	//invert modes
	public static final int imMark = 0x0001;
	/**
	 * Bit flags that may be combined; InvertGroup and InvertCard pass them to the cards, and
	 * DisableMarksWithCheck clears a different card flag for each bit.
	 */
	public static final int imHint = 0x0002;
	public static final int imDestination = 0x0004;
	//end;

	//animation types
	public static final int antNone = 0;
	/**
	 * Animation kinds for the group moves: antDefault is replaced by a preference, kinds up to 9
	 * are only allowed for reversed (inverted) moves and kinds from 10 for moves that keep the
	 * order, and a mismatch falls back to antNone.
	 */
	public static final int antDefault = 1;
	public static final int antTopCard_inv = 2;
	public static final int antCardByCard_inv = 9;
	public static final int antAllAtOnce_noInv = 10;

	//end;

	//suit arrangements
	public static final int []suitArrangeFull = new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13};
	public static final int []suitArrange8 = new int[]{6,7,8,9,10,11,12,13};
	//end;

	//visible side
	public static final int vsAll = 0;
	/**
	 * Values for m_visibleSide: CalculateVisibleRct sets vsTop for a downward fan, vsBottom for an
	 * upward one, vsLeft for a rightward one, vsRight for a leftward one and vsAll when there is
	 * no face fan.
	 */
	public static final int vsTop = 1;
	public static final int vsBottom = 2;
	public static final int vsLeft = 3;
	public static final int vsRight = 4;
	//end;

	//Errors
	public static final int ERROR_GET_CARD_POS = -1000;

	//tap on empty column
	public static final int TAP_EMPTY_COLUMN = 30001;
	//end;

	//
	//Values in m_coverColumnIDs (order IDs of covering columns)
	//30000 no covered columns
	//
	public final static int NO_COVER_COLUMN = 30000;
	/**
	 * Shares the value 30000 with NO_COVER_COLUMN; PtInColumn returns it for a miss, while
	 * TAP_EMPTY_COLUMN marks a hit on an empty column.
	 */
	public final static int NO_TAP_COLUMN = 30000;

	//end;

	public static final int eauNone = 0;
	/**
	 * addToUndo values for the undoable methods: eauNone records nothing, eauVisible records a
	 * step with hidden false and eauHidden one with hidden true.
	 */
	public static final int eauVisible = 1;
	public static final int eauHidden = 2;
	/**
	 * Source column for the third case of the Receive_ checks, used when no column is passed and
	 * bySelection is false; its top card, and its restricted indexes, are what get judged, so it
	 * must hold at least one card.
	 */
	public static CColumn m_pAutoJumpCheckedColumn;
	/**
	 * Number of steps per slide in the animation methods; GlobalConstruct sets it to 5 and each
	 * slide raises it to 1 if lower before dividing by it.
	 */
	public static int m_sAnimSteps;
	/**
	 * Copy of the column rectangle taken by HandleDragSelect just before a drag starts.
	 */
	public static RectangleType m_psRctBeforeDrag;
	public static final int COVER_COLUMN_IDS = 3;
	public static final int MAX_CARDS_IN_COLUMN = 253;
	/**
	 * Passed to GetCardPos in place of an index to mean the top card.
	 */
	public static final int TOP_CARD = 2000;

	//current moved column
	public static final int DRAG_COLUMN = 0xFF;

	public static final int WASTE_X   = 0;
	public static final int WASTE_Y   = 0;


	public static final int OFFSET_FROM_BORDER  = 2;

	public static final short[] ms_defaultColumn;

	/**
	 * Builds the default column description: a 71-value array that is zero except at indexes 0, 5
	 * and 34, set to DRAG_COLUMN, MAX_CARDS_IN_COLUMN and 1; which SColumn field each index feeds
	 * is decided by SColumn.
	 */
	static
	{
		short[] data = new short[71];
		data[0] = DRAG_COLUMN;
		data[5] = MAX_CARDS_IN_COLUMN;
		data[34] = 1;
		ms_defaultColumn = data;
	}

	//
	//Column constructor
	//
	public CColumn(short []data)
	{
		// The SColumn parsed from data decides capacity, offsets and rules; everything else starts
		// empty, with the counts at zero and no cover columns.
		m_pSColumn = new SColumn(data);

		m_pActionFlags = new SActionFlags();
		
		this.m_backCards = m_faceCards = m_cards = 0;
		
		m_coverColumnIDs = new int[COVER_COLUMN_IDS];
		m_faceNonTopCardRct = new RectangleType(0, 0, 0, 0);
		m_backNonTopCardRct = new RectangleType(0, 0, 0, 0);
		m_markEmptyAsDestination = false;
		m_lowOffset = false;
		m_commonOnFirstReceive = (m_pSColumn.onEmptyValue == 29);
		// When CMain.dd is set, face and back offsets on one axis may not point in opposite
		// directions, since GetColumnRectangle and CalculateVisibleRct pick a single direction per
		// axis.
		if (CMain.dd) {
			MyView.debug.efi(
				( ((m_pSColumn.offsetFaceX > 0) && (m_pSColumn.offsetBackX < 0)) || ((m_pSColumn.offsetFaceX < 0) && (m_pSColumn.offsetBackX > 0)) ),
				"Illegal offset values");
			MyView.debug.efi(
				( ((m_pSColumn.offsetFaceY > 0) && (m_pSColumn.offsetBackY < 0)) || ((m_pSColumn.offsetFaceY < 0) && (m_pSColumn.offsetBackY > 0)) ),
				"Illegal offset values");
		}
		
		ResetCoveredColumnIDs();

		// One slot more than maxCards is allocated but only the first maxCards get CCard objects,
		// so the last slot stays null; AddCard expects m_cards below maxCards and so writes only
		// filled slots.
		m_pCards = new CCard[m_pSColumn.maxCards+1];
		for (int i=0; i< m_pSColumn.maxCards; i++)
		{
			m_pCards[i] = new CCard();
			m_pCards[i].SetVisibleMode(false);
		}
		
		this.m_cards = 0;
		// Layout starts from the configured face offsets; CalculateCardsOffsetAndPos lowers them
		// later as cards arrive.
		this.m_cardOffsetX = m_pSColumn.offsetFaceX;
		this.m_cardOffsetY = m_pSColumn.offsetFaceY;
		this.m_drawEmpty = false;
		this.m_backCards = 0;
		this.m_faceCards = 0;
		m_pActionFlags = new SActionFlags();
		ResetActionFlags();
		this.m_redeals = 0;
		m_receiveFromDragSelect = false;
	}

	/**
	 * Resets the static state shared by all columns: no auto-jump column, five animation steps, a
	 * fresh drag rectangle and no empty-place bitmap, so SetBmpEmpty must run before an empty
	 * column with drawEmpty set is drawn.
	 */
	public static void GlobalConstruct()
	{
		m_pAutoJumpCheckedColumn = null;
		m_sAnimSteps = 5;
		m_psRctBeforeDrag = new RectangleType();
		m_psBmpEmpty = null;
	}
	
	/**
	 * Looks up one glyph rectangle on the large type bitmap as x, y, width and height, for card
	 * sizes 0 to 7, with sizes 4 and 5 and sizes 6 and 7 sharing entries, and card types 0 to 12.
	 * Any other size or type leaves res null, so callers must test for null. Example: cardSize 1
	 * with cardType 2 returns (60, 0, 13, 16).
	 */
	public static RectangleType Get_largeTypeBmpRectangles(int cardSize, int cardType)
	{
		RectangleType res = null;
		//
		// Returns the coordinates of the type on the large type bitmap
		// for the given card size and card type.
		//

		switch (cardSize)
		{
			case 0:
				switch (cardType)
				{
					case 0:
						res = new RectangleType(39, 0, 13, 24);
						break;
					case 1:
						res =  new RectangleType(64, 0, 13, 24);
						break;
					case 2:
						res = new RectangleType(87, 0, 15, 24);
						break;
					case 3:
						res = new RectangleType(113, 0, 12, 24);
						break;
					case 4:
						res = new RectangleType(136, 0, 15, 24);
						break;
					case 5:
						res = new RectangleType(162, 0, 13, 24);
						break;
					case 6:
						res = new RectangleType(185, 0, 14, 24);
						break;
					case 7:
						res = new RectangleType(209, 0, 15, 24);
						break;
					case 8:
						res =  new RectangleType(235, 0, 29, 24);
						break;
					case 9:
						res =  new RectangleType(272, 0, 12, 24);
						break;
					case 10:
						res = new RectangleType(293, 0, 23, 24);
						break;
					case 11:
						res =  new RectangleType(322, 0, 20, 24);
						break;
					case 12:
						res = new RectangleType(8, 0, 22, 24);
						break;
					default:
						break;
				}
				break;
			case 1:
				switch (cardType)
				{
					case 0:
						res = new RectangleType(23, 0, 11, 16);
						break;
					case 1:
						res =  new RectangleType(43, 0, 10, 16);
						break;
					case 2:
						res = new RectangleType(60, 0, 13, 16);
						break;
					case 3:
						res = new RectangleType(80, 0, 11, 16);
						break;
					case 4:
						res = new RectangleType(98, 0, 12, 16);
						break;
					case 5:
						res = new RectangleType(118, 0, 11, 16);
						break;
					case 6:
						res = new RectangleType(136, 0, 11, 16);
						break;
					case 7:
						res = new RectangleType(154, 0, 12, 16);
						break;
					case 8:
						res =  new RectangleType(174, 0, 23, 16);
						break;
					case 9:
						res =  new RectangleType(203, 0, 9, 16);
						break;
					case 10:
						res = new RectangleType(219, 0, 18, 16);
						break;
					case 11:
						res =  new RectangleType(241, 0, 16, 16);
						break;
					case 12:
						res = new RectangleType(0, 0, 17, 16);
						break;
					default:
						break;
				}
				break;
			case 2:
				switch (cardType)
				{
					case 0:
						res = new RectangleType(20, 0, 9, 22);
						break;
					case 1:
						res =  new RectangleType(36, 0, 9, 22);
						break;
					case 2:
						res = new RectangleType(51, 0, 10, 22);
						break;
					case 3:
						res = new RectangleType(68, 0, 9, 22);
						break;
					case 4:
						res = new RectangleType(83, 0, 10, 22);
						break;
					case 5:
						res = new RectangleType(100, 0, 9, 22);
						break;
					case 6:
						res = new RectangleType(115, 0, 10, 22);
						break;
					case 7:
						res = new RectangleType(131, 0, 10, 22);
						break;
					case 8:
						res =  new RectangleType(148, 0, 20, 22);
						break;
					case 9:
						res =  new RectangleType(173, 0, 7, 22);
						break;
					case 10:
						res = new RectangleType(186, 0, 15, 22);
						break;
					case 11:
						res =  new RectangleType(205, 0, 13, 22);
						break;
					case 12:
						res = new RectangleType(0, 0, 14, 22);
						break;
					default:
						break;
				}
				break;
			case 3:
				switch (cardType)
				{
					case 0:
						res = new RectangleType(16, 0, 8, 14);
						break;
					case 1:
						res =  new RectangleType(31, 0, 8, 14);
						break;
					case 2:
						res = new RectangleType(45, 0, 9, 14);
						break;
					case 3:
						res = new RectangleType(60, 0, 8, 14);
						break;
					case 4:
						res = new RectangleType(74, 0, 9, 14);
						break;
					case 5:
						res = new RectangleType(89, 0, 9, 14);
						break;
					case 6:
						res = new RectangleType(103, 0, 9, 14);
						break;
					case 7:
						res = new RectangleType(117, 0, 9, 14);
						break;
					case 8:
						res =  new RectangleType(133, 0, 18, 14);
						break;
					case 9:
						res =  new RectangleType(155, 0, 8, 14);
						break;
					case 10:
						res = new RectangleType(168, 0, 14, 14);
						break;
					case 11:
						res =  new RectangleType(185, 0, 12, 14);
						break;
					case 12:
						res = new RectangleType(0, 0, 13, 14);
						break;
					default:
						break;
				}
				break;
			case 4:
			case 5:
				switch (cardType)
				{
					case 0:
						res = new RectangleType(13, 0, 6, 12);
						break;
					case 1:
						res =  new RectangleType(24, 0, 7, 12);
						break;
					case 2:
						res = new RectangleType(35, 0, 7, 12);
						break;
					case 3:
						res = new RectangleType(47, 0, 6, 12);
						break;
					case 4:
						res = new RectangleType(58, 0, 7, 12);
						break;
					case 5:
						res = new RectangleType(70, 0, 6, 12);
						break;
					case 6:
						res = new RectangleType(80, 0, 7, 12);
						break;
					case 7:
						res = new RectangleType(91, 0, 7, 12);
						break;
					case 8:
						res =  new RectangleType(103, 0, 14, 12);
						break;
					case 9:
						res =  new RectangleType(121, 0, 6, 12);
						break;
					case 10:
						res = new RectangleType(130, 0, 11, 12);
						break;
					case 11:
						res =  new RectangleType(144, 0, 9, 12);
						break;
					case 12:
						res = new RectangleType(0, 0, 10, 12);
						break;
					default:
						break;
				}
				break;
			case 6:
			case 7:
				switch (cardType)
				{
					case 0:
						res = new RectangleType(10, 0, 5, 10);
						break;
					case 1:
						res =  new RectangleType(19, 0, 5, 10);
						break;
					case 2:
						res = new RectangleType(28, 0, 6, 10);
						break;
					case 3:
						res = new RectangleType(37, 0, 5, 10);
						break;
					case 4:
						res = new RectangleType(46, 0, 6, 10);
						break;
					case 5:
						res = new RectangleType(56, 0, 6, 10);
						break;
					case 6:
						res = new RectangleType(64, 0, 6, 10);
						break;
					case 7:
						res = new RectangleType(73, 0, 6, 10);
						break;
					case 8:
						res =  new RectangleType(83, 0, 11, 10);
						break;
					case 9:
						res =  new RectangleType(97, 0, 5, 10);
						break;
					case 10:
						res = new RectangleType(105, 0, 9, 10);
						break;
					case 11:
						res =  new RectangleType(115, 0, 9, 10);
						break;
					case 12:
						res = new RectangleType(0, 0, 9, 10);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}

		return res;
	}
	/**
	 * Border offsets for the large type image as a Point; a size outside 0 to 7 returns null after
	 * a report when CMain.dd is set. Sizes 0 and 1 share (8, 8), and sizes 3 and 6 share (6, 4).
	 */
	public static Point Get_largeTypeBorderOffsets(int cardSize)
	{
		//
		// Returns the border offsets of the large type image.
		//

		Point p = null;

		if ((cardSize < 0) || (cardSize > 7))
		{
			if (CMain.dd)
				MyView.debug.ef("error Get_largeTypeBorderOffsets()");
			return null;
		}

		switch (cardSize)
		{
			case 0:
			case 1:
				p = new Point(8, 8);
				break;
			case 2:
				p = new Point(7, 5);
				break;
			case 3:
			case 6:
				p = new Point(6, 4);
				break;
			case 4:
				p = new Point(6, 5);
				break;
			case 5:
				p = new Point(6, 3);
				break;
			case 7:
				p = new Point(5, 3);
				break;
			default:
				p = null;
		}
		return p;
	}
	/**
	 * Border offsets for the large suit image, with the same 0 to 7 range and null result outside
	 * it; sizes 2, 3 and 4 share (6, 5) and sizes 5 and 6 share (5, 4).
	 */
	public static Point Get_largeSuitBorderOffsets(int cardSize)
	{
		//
		// Returns the border offsets of the large suit image.
		//
		Point p = null;

		if ((cardSize < 0) || (cardSize > 7))
		{
			if (CMain.dd)
				MyView.debug.ef("error Get_largeSuitBorderOffsets()");
			return null;
		}

		switch (cardSize)
		{
			case 0:
			case 1:
				p = new Point(5, 5);
				break;
			case 2:
			case 3:
			case 4:
				p = new Point(6, 5);
				break;
			case 5:
			case 6:
				p = new Point(5, 4);
				break;
			case 7:
				p = new Point(4, 3);
				break;
			default:
				p = null;
		}
		return p;
	}
	/**
	 * Visible size of the large suit image as a Point; sizes 4 and 5 share (18, 17), sizes 6 and 7
	 * share (15, 14), and a size outside 0 to 7 gives null.
	 */
	public static Point Get_largeSuitSize(int cardSize)
	{
		//
		// This function returns large suit visible part size.
		//
		
		Point p = null;
		
		if (cardSize < 0 || cardSize > 7)
		{
			if (CMain.dd)
				MyView.debug.ef("error Get_largeSuitSize()");
			return null;
		}
		
		switch (cardSize)
		{
			case 0:
				p = new Point(37, 36);
				break; 
			case 1:
				p = new Point(30, 29);
				break;
			case 2:
				p = new Point(24, 24);
				break;
			case 3:
				p = new Point(22, 22);
				break;
			case 4:
			case 5:
				p = new Point(18, 17);
				break;
			case 6:
			case 7:
				p = new Point(15, 14);
				break;
			default:
				p = null;
		}
		
		return p;
	}
	/**
	 * Picks one of four suit glyph rectangles for suit image size 0 to 6; suitType selects the
	 * four values starting at suitType*4, so it must be 0 to 3 or the array index throws. Other
	 * sizes return an all-zero rectangle. Example: size 5 and suitType 2 read indexes 8 to 11 and
	 * give (16, 0, 10, 10). Sizes 1 and 2 share one table.
	 */
	public static RectangleType Get_suitBmpRectangles( int suitImageSize, int suitType)
	{
		RectangleType rct;
		int []data = null;
	
		switch (suitImageSize)
		{
			case 0:
				data = new int[]
				{
					0,0,18,18,
					18,0,18,18,
					36,0,18,18,
					54,0,18,18,
				};
				break;
			case 1:
			case 2:
				data = new int[]
				{
					0,0,14,14,
					14,0,14,14,
					28,0,14,14,
					42,0,14,14,
				};
				break;
			case 3:
				data = new int[]
				{
					0,0,12,12,
					12,0,12,12,
					24,0,12,12,
					36,0,12,12,
				};
				break;
			case 4:
				data = new int[]
				{
					0,0,10,10,
					10,0,10,10,
					20,0,10,10,
					30,0,10,10,
				};
				break;
			case 5:
				data = new int[]
				{
					0,0,8,10,
					8,0,8,10,
					16,0,10,10,
					26,0,10,10,
				};
				break;
			case 6:
				data = new int[]
				{
					0,0,8,8,
					8,0,8,8,
					16,0,8,8,
					24,0,8,8,
				};
				break;
			default:
				if (CMain.dd)
					MyView.debug.ef("error Get_suitBmpRectangles()");
				rct = new RectangleType(0, 0, 0, 0);
				return rct;
		}
		
		rct = new RectangleType(data[suitType*4],data[suitType*4+1],data[suitType*4+2],data[suitType*4+3]);

		return rct;
	}
	/**
	 * Type glyph rectangles for type image sizes 0 to 7, sizes 6 and 7 sharing one table, each
	 * table holding thirteen entries of four values for cardType 0 to 12. Every table is stored at
	 * half scale and each value is doubled on return, not only for size 0. Example: size 1,
	 * cardType 8 reads (40, 0, 9, 7) and returns (80, 0, 18, 14). An unknown size returns a
	 * default-constructed RectangleType.
	 */
	public static RectangleType Get_typeBmpRectangles( int typeImageSize, int cardType)
	{	
		RectangleType rct;
		int[] data = null;
	
		switch (typeImageSize)
		{
			case 0: //values are stored at half size (doubled below)
				{
					data = new int[]
					{
						0,0,6,9,
						6,0,6,9,
						12,0,6,9,
						18,0,6,9,
						24,0,6,9,
						30,0,6,9,
						36,0,6,9,
						42,0,6,9,
						48,0,11,9,
						59,0,6,9,
						65,0,8,9,
						73,0,8,9,
						81,0,8,9,
					};
				}
				break;
			case 1:
				{
					data = new int[]
					{
						0,0,5,7,
						5,0,5,7,
						10,0,5,7,
						15,0,5,7,
						20,0,5,7,
						25,0,5,7,
						30,0,5,7,
						35,0,5,7,
						40,0,9,7,
						49,0,5,7,
						54,0,7,7,
						61,0,6,7,
						67,0,7,7,
					};
				}
				break;
			case 2:
				{
					data = new int[]
					{
						0,0,5,7,
						5,0,5,7,
						10,0,5,7,
						15,0,5,7,
						20,0,5,7,
						25,0,5,7,
						30,0,5,7,
						35,0,5,7,
						40,0,8,7,
						48,0,4,7,
						52,0,7,7,
						59,0,6,7,
						65,0,6,7,
					};
				}
				break;
			case 3:
				{
					data = new int[]
					{
						0,0,4,6,
						4,0,4,6,
						8,0,4,6,
						12,0,4,6,
						16,0,4,6,
						20,0,4,6,
						24,0,4,6,
						28,0,4,6,
						32,0,7,6,
						39,0,4,6,
						43,0,6,6,
						49,0,5,6,
						54,0,6,6,
					};
				}
				break;
			case 4:
				{
					data = new int[]
					{
						0,0,4,6,
						4,0,4,6,
						8,0,4,6,
						12,0,4,6,
						16,0,4,6,
						20,0,4,6,
						24,0,4,6,
						28,0,4,6,
						32,0,7,6,
						39,0,4,6,
						43,0,6,6,
						49,0,5,6,
						54,0,5,6,
					};
				}
				break;
			case 5:
				{
					data = new int[]
					{
						0,0,4,5,
						4,0,4,5,
						8,0,4,5,
						12,0,4,5,
						16,0,4,5,
						20,0,4,5,
						24,0,4,5,
						28,0,4,5,
						32,0,6,5,
						38,0,3,5,
						41,0,5,5,
						46,0,4,5,
						50,0,5,5,
					};
				}
				break;
			case 6:
			case 7:
				{
					data = new int[]
					{
						0,0,3,4,
						3,0,3,4,
						6,0,3,4,
						9,0,3,4,
						12,0,3,4,
						15,0,3,4,
						18,0,3,4,
						21,0,3,4,
						24,0,5,4,
						29,0,3,4,
						32,0,4,4,
						36,0,4,4,
						40,0,4,4,
					};
				}
				break;
			default:
				if (CMain.dd)
					MyView.debug.ef("illegal typeImageSize value in Get_typeBmpRectangles()");
				rct = new RectangleType();
				return rct;
		}
		
		// Each entry starts at cardType*4; a cardType outside 0 to 12 runs past the 52-value table
		// and throws.
		rct = new RectangleType(data[cardType*4]*2,data[cardType*4+1]*2,data[cardType*4+2]*2,data[cardType*4+3]*2);

		return rct;
	}
	/**
	 * Court image rectangles: twelve cells of equal width side by side for each card size 0 to 7,
	 * chosen by courtPos 0 to 11 and doubled like Get_typeBmpRectangles. Example: cardSize 2,
	 * courtPos 3 reads (54, 0, 18, 14) and returns (108, 0, 36, 28).
	 */
	public static RectangleType Get_courtBmpRectangles(int cardSize, int courtPos)
	{	
		RectangleType rct = null;
		
		int[] data = null;
	
		switch (cardSize)
		{
			case 0:
				{
					data = new int[]
					{
						0,0,28,22,
						28,0,28,22,
						56,0,28,22,
						84,0,28,22,
						112,0,28,22,
						140,0,28,22,
						168,0,28,22,
						196,0,28,22,
						224,0,28,22,
						252,0,28,22,
						280,0,28,22,
						308,0,28,22,
					};	
				}
				break;
			case 1:
				{
					data = new int[]
					{
						0,0,22,17,
						22,0,22,17,
						44,0,22,17,
						66,0,22,17,
						88,0,22,17,
						110,0,22,17,
						132,0,22,17,
						154,0,22,17,
						176,0,22,17,
						198,0,22,17,
						220,0,22,17,
						242,0,22,17,
					};
				}
				break;
			case 2:
				{
					data = new int[]
					{
						0,0,18,14,
						18,0,18,14,
						36,0,18,14,
						54,0,18,14,
						72,0,18,14,
						90,0,18,14,
						108,0,18,14,
						126,0,18,14,
						144,0,18,14,
						162,0,18,14,
						180,0,18,14,
						198,0,18,14,
					};
				}
				break;
			case 3:
				{
					data = new int[]
					{
						0,0,16,12,
						16,0,16,12,
						32,0,16,12,
						48,0,16,12,
						64,0,16,12,
						80,0,16,12,
						96,0,16,12,
						112,0,16,12,
						128,0,16,12,
						144,0,16,12,
						160,0,16,12,
						176,0,16,12,
					};
				}
				break;
			case 4:
				{
					data = new int[]
					{
						0,0,14,10,
						14,0,14,10,
						28,0,14,10,
						42,0,14,10,
						56,0,14,10,
						70,0,14,10,
						84,0,14,10,
						98,0,14,10,
						112,0,14,10,
						126,0,14,10,
						140,0,14,10,
						154,0,14,10,
					};
				}
				break;
			case 5:
				{
					data = new int[]
					{
						0,0,13,9,
						13,0,13,9,
						26,0,13,9,
						39,0,13,9,
						52,0,13,9,
						65,0,13,9,
						78,0,13,9,
						91,0,13,9,
						104,0,13,9,
						117,0,13,9,
						130,0,13,9,
						143,0,13,9,
					};
				}
				break;
			case 6:
				{
					data = new int[]
					{
						0,0,11,8,
						11,0,11,8,
						22,0,11,8,
						33,0,11,8,
						44,0,11,8,
						55,0,11,8,
						66,0,11,8,
						77,0,11,8,
						88,0,11,8,
						99,0,11,8,
						110,0,11,8,
						121,0,11,8,
					};
				}
				break;
			case 7:
				{
					data = new int[]
					{
						0,0,9,7,
						9,0,9,7,
						18,0,9,7,
						27,0,9,7,
						36,0,9,7,
						45,0,9,7,
						54,0,9,7,
						63,0,9,7,
						72,0,9,7,
						81,0,9,7,
						90,0,9,7,
						99,0,9,7,
					};
				}
				break;
			//
			default:
				if (CMain.dd)
					MyView.debug.ef("illegal cardSize value in Get_courtBmpRectangles()");
				rct = new RectangleType();
				return rct;
		}
		   
		rct = new RectangleType(data[courtPos*4]*2,data[courtPos*4+1]*2,data[courtPos*4+2]*2,data[courtPos*4+3]*2);
		
		return rct;
	
	}




//end CALCULATION functions;

	Point GetCardPos(int card)
	{
		// Both coordinates hold ERROR_GET_CARD_POS when the column is empty or the index is
		// negative or at or past m_cards; TOP_CARD is turned into the top index first. Otherwise
		// the position comes from the card as last stored by CalculateCardPositions, so it is
		// stale until the next relayout.
		Point p = new Point(ERROR_GET_CARD_POS,ERROR_GET_CARD_POS);
	
		if ( (m_cards<1) || (card < 0) )
			return p;
	
		if (card == TOP_CARD)
			card = m_cards-1;
	
		if (card >= m_cards)
		{
			return p;
		}
	
		p = m_pCards[card].GetPos();
	
		return p;
	}


	/**
	 * Bounding rectangle of the pile on screen. With fewer than two cards, or with no offsets, it
	 * is one card at the column origin, even for an empty column. For a vertical fan the height
	 * adds the configured offset of each card but the top one, so (face-1) or (back-1) is used
	 * according to the top card's face mode. Example: offsetFaceY 20 and offsetBackY 5, three
	 * face-down cards under four face-up ones: 3*20 + 3*5 + card height. The configured offsets
	 * are used, not m_cardOffsetY, and horizontal fans leave all four values at zero.
	 */
	RectangleType GetColumnRectangle()
	{	
		RectangleType retVal = new RectangleType(0,0,0,0);
		int face = m_faceCards;
		int back = m_backCards;
	
		if (m_cards < 2)
		{
			retVal.topLeftX = m_pSColumn.posx;
			retVal.topLeftY = m_pSColumn.posy;
			retVal.extentX = CCard.Width();
			retVal.extentY = CCard.Height();
		}
		else if (m_pSColumn.offsetFaceY > 0 || m_pSColumn.offsetBackY > 0) //down
		{	
			retVal.topLeftX = m_pSColumn.posx;
			retVal.topLeftY = m_pSColumn.posy;
			retVal.extentX = CCard.Width();
			if (face == 0)
			{
				retVal.extentY = (back-1)*m_pSColumn.offsetBackY + CCard.Height();
			}
			else
				if (back == 0)
				{
					retVal.extentY = (face-1)*m_pSColumn.offsetFaceY + CCard.Height();
				}
				else if (m_pCards[m_cards-1].GetFaceMode()) 
				{
					retVal.extentY = (face-1)*m_pSColumn.offsetFaceY + back*m_pSColumn.offsetBackY + CCard.Height();
				}
				else 
				 {
					retVal.extentY = face*m_pSColumn.offsetFaceY + (back-1)*m_pSColumn.offsetBackY + CCard.Height();
				}
		}
		else if (m_pSColumn.offsetFaceY < 0 || m_pSColumn.offsetBackY < 0) //up
		{	
			retVal.extentX = CCard.Width();
			if (face == 0)
			{
				retVal.extentY = (back-1)*Misc.ABS(m_pSColumn.offsetBackY) + CCard.Height();
			}
			else
				if (back == 0)
				{
					retVal.extentY = (face-1)*Misc.ABS(m_pSColumn.offsetFaceY) + CCard.Height();
				}
				else if (m_pCards[m_cards-1].GetFaceMode()) 
				{
					retVal.extentY = (face-1)*Misc.ABS(m_pSColumn.offsetFaceY) + back*Misc.ABS(m_pSColumn.offsetBackY) + CCard.Height();
				}
				else 
				 {
					retVal.extentY = face*Misc.ABS(m_pSColumn.offsetFaceY) + (back-1)*Misc.ABS(m_pSColumn.offsetBackY) + CCard.Height();
				}
		
			// An upward fan grows above the origin, so the top edge moves up by the extra height
			// while the bottom edge stays at posy plus one card height.
			retVal.topLeftX = m_pSColumn.posx;
			retVal.topLeftY = m_pSColumn.posy+CCard.Height()-retVal.extentY;
		}
		else if (m_pSColumn.offsetFaceX > 0 || m_pSColumn.offsetBackX > 0)
		{
			if (CMain.dd)
				MyView.debug.ef("DA SE DOPI6E PRI NEOBHODIMOST");
		}
		else if (m_pSColumn.offsetFaceX < 0 || m_pSColumn.offsetBackX < 0)
		{
			if (CMain.dd)
				MyView.debug.ef("DA SE DOPI6E PRI NEOBHODIMOST");
		}
		else
		{
			retVal.topLeftX = m_pSColumn.posx;
			retVal.topLeftY = m_pSColumn.posy;
			retVal.extentX = CCard.Width();
			retVal.extentY = CCard.Height();
		}
	
		return retVal;
	}




	void ResetActionFlags()
	{
		m_pActionFlags.Reset();
	}

	/**
	 * IDNo must be below COVER_COLUMN_IDS; the CMain.dd test covers only that upper bound, and a
	 * negative value throws.
	 */
	int GetCoverColumnID(int IDNo)
	{
		if (CMain.dd)
			MyView.debug.efi(IDNo >= COVER_COLUMN_IDS, "Illegal IDNo 1");
	
		return m_coverColumnIDs[IDNo];
	}

	void SetCoverColumnID(int IDNo, int columnOrderID)
	{
		if (CMain.dd)
			MyView.debug.efi(IDNo >= COVER_COLUMN_IDS, "Illegal IDNo 2");
	
		m_coverColumnIDs[IDNo] = columnOrderID;
	}

	/**
	 * Marks all three entries as NO_COVER_COLUMN; the constructor runs it right after allocating
	 * the array.
	 */
	void ResetCoveredColumnIDs()
	{
		for (int i=0; i<COVER_COLUMN_IDS; i++)
		{
			m_coverColumnIDs[i] = NO_COVER_COLUMN;
		}
	}

	int GetID()
	{
		return m_pSColumn.orderID;
	}

	public int GetMaxCards()
	{
		return m_pSColumn.maxCards;
	}
	
	public int GetCardsNo()
	{
		return m_cards;
	}

	/**
	 * Moves the column origin; coordinates are stored as short, so values outside the short range
	 * wrap. Card positions follow only when calculateCardsOffsetAndPos is true; otherwise cards
	 * keep their stored positions until a later relayout, which MoveAnimatedToPos does itself with
	 * CalculateCardPositions.
	 */
	public void SetPos(int x, int y, Boolean markCoveredColumns, Boolean calculateCardsOffsetAndPos)
	{
		m_pSColumn.posx = (short) x;
		m_pSColumn.posy = (short) y;
	
		if (calculateCardsOffsetAndPos) {
			CalculateCardsOffsetAndPos();
		}
	}

	void UpdateOnResize()
	{
	}

	/**
	 * Releases the shared empty-place bitmap and asks for a garbage collection; does nothing when
	 * none is loaded.
	 */
	static void DeleteBmpEmpty()
	{
		if (m_psBmpEmpty != null)
		{
			m_psBmpEmpty.Release();
			m_psBmpEmpty = null;
			System.gc();
		}
	}

	/**
	 * Loads the empty-place bitmap for a card size, releasing the previous one first so only one
	 * is held; Draw paints it for empty columns with drawEmpty set.
	 */
	static void SetBmpEmpty(int cardSize)
	{
		DeleteBmpEmpty();
		int bmpID = GetEmptyCardRscBmpBySize(cardSize);
		m_psBmpEmpty =  new CBitmap(bmpID);
	}
	/**
	 * Shared empty-place bitmap for all columns; null until SetBmpEmpty runs and again after
	 * DeleteBmpEmpty.
	 */
	public static CBitmap m_psBmpEmpty = null;

	/**
	 * Maps card sizes 0 to 7 to the empty-place drawables in order; any other size falls back to
	 * the first one.
	 */
	static int GetEmptyCardRscBmpBySize(int cardSize)
	{
		int bmpID = -1;
		switch (cardSize)
		{
		case 0:
			bmpID = R.drawable.empty_place_1;
			break;
		case 1:
			bmpID = R.drawable.empty_place_2;
			break;
		case 2:
			bmpID = R.drawable.empty_place_3;
			break;
		case 3:
			bmpID = R.drawable.empty_place_4;
			break;
		case 4:
			bmpID = R.drawable.empty_place_5;
			break;
		case 5:
			bmpID = R.drawable.empty_place_6;
			break;
		case 6:
			bmpID = R.drawable.empty_place_7;
			break;
		case 7:
			bmpID = R.drawable.empty_place_8;
			break;
		default:
			if (CMain.dd)
				MyView.debug.ef("Illegal card size 2");
			bmpID = R.drawable.empty_place_1;
			break;
		}
		
		return bmpID;
	}

	/**
	 * Paints the pile, or the empty place when no card is visible. needRedraw is cleared before
	 * painting, so only a change made after this call asks for another paint.
	 */
	public void Draw()
	{
		m_pActionFlags.needRedraw = false;

		int topmostVisibleCardID = GetTopMostVisibleCardID();

		if (topmostVisibleCardID != -1)
		{
			int end = topmostVisibleCardID;

			// In a stacked pile with all four offsets zero only the topmost visible card is
			// painted, as it covers the rest; otherwise the cards below it are drawn first with
			// false and the top one last with true.
			if ((m_pSColumn.offsetFaceX != 0) || (m_pSColumn.offsetFaceY != 0) || (m_pSColumn.offsetBackX != 0) || (m_pSColumn.offsetBackY != 0))
				for (int i=0; i<end; i++)
				{
					m_pCards[i].Draw(this, false);
				}

			m_pCards[end].Draw(this, true);
		}
		else
		{
			if (m_pSColumn.drawEmpty != 0 )
			{
				// m_psBmpEmpty must have been loaded by SetBmpEmpty, since it is used here without
				// a null test.
				m_psBmpEmpty.Draw(m_pSColumn.posx,m_pSColumn.posy, null);

				if (m_pSColumn.onEmptyValue != 0)
				{
					RectangleType rct;
					// An onEmptyValue in the card-type range puts that type glyph in the
					// lower-left corner: 4 pixels in from the left and 4 pixels above the bottom
					// once the glyph height, taken from entry onEmptyValue-1, is subtracted. Value
					// 29 draws nothing here.
					if ( (m_pSColumn.onEmptyValue >= CCard.ct2) && (m_pSColumn.onEmptyValue <= CCard.ctA) )
					{
						rct = Get_typeBmpRectangles(CCard.GetCardSize(), m_pSColumn.onEmptyValue - 1);
						CCard.DrawTopTypeAtPos( m_pSColumn.posx+4, m_pSColumn.posy+CCard.Height()-rct.extentY-2-2, m_pSColumn.onEmptyValue);
					
					}
					
					else
					{
						if (CMain.dd)
							MyView.debug.efi(m_pSColumn.onEmptyValue != 29, "Error onEmptyValue");
					}
				}

				if (m_pSColumn.onEmptySuit != 0)
				{
					int suitBmpSide = CCard.GetDefaultSuitBmpSide();
	
					// A suit in the stSpade to stClub range is drawn once in the lower-right
					// corner, inset 4 pixels plus one suit bitmap side; values 5 and 6 draw two
					// suits, the second one a full suit side higher.
					if ( (m_pSColumn.onEmptySuit >= CCard.stSpade) && (m_pSColumn.onEmptySuit <= CCard.stClub) )
						CCard.DrawSuitAtPos( m_pSColumn.posx+CCard.Width()-2-2-suitBmpSide, m_pSColumn.posy+CCard.Height()-2-2-suitBmpSide, m_pSColumn.onEmptySuit);
					else if (m_pSColumn.onEmptySuit == 5) //black
					{
						CCard.DrawSuitAtPos( m_pSColumn.posx+CCard.Width()-2-2-suitBmpSide, m_pSColumn.posy+CCard.Height()-2-2-suitBmpSide, CCard.stSpade );
						CCard.DrawSuitAtPos( m_pSColumn.posx+CCard.Width()-2-2-suitBmpSide, m_pSColumn.posy+CCard.Height()-2-2-suitBmpSide*2, CCard.stClub );
						Log.e("asd","=========== black");
					}
					else if (m_pSColumn.onEmptySuit == 6) //red
					{
						CCard.DrawSuitAtPos( m_pSColumn.posx+CCard.Width()-2-2-suitBmpSide, m_pSColumn.posy+CCard.Height()-2-2-suitBmpSide, CCard.stHeart );
						CCard.DrawSuitAtPos( m_pSColumn.posx+CCard.Width()-2-2-suitBmpSide, m_pSColumn.posy+CCard.Height()-2-2-suitBmpSide*2, CCard.stDiamond );
						Log.e("asd","=========== red");
					}
					else
						if (CMain.dd)
							MyView.debug.ef("Error onEmptySuit");
				}
				
				// Only empty columns that draw their empty place can show the destination mark,
				// which is painted over the one-card column rectangle.
				if (m_markEmptyAsDestination)
				{
					RectangleType resRct = this.GetColumnRectangle();
					MyView.TranspColorRect( resRct, MyView.g_pPrefs.destinationMarkColor, 130, CCard.m_sInverseCornerDiam );
				}
				
			}
		}
	}

	/**
	 * Highest index whose card is visible, or -1 for an empty pile or when every card is hidden;
	 * the slide animations hide the animation column's top card so that Draw paints only the cards
	 * beneath it.
	 */
	public int GetTopMostVisibleCardID()
	{
		if (m_cards >= 1)
		{
			for (int i=m_cards-1; i>=0; i--)
			{		
				if (m_pCards[i].m_flags.visible)
				{
					return i;
				}
			}
			return -1;
		}
		else
			return -1;
	}

	/**
	 * Full relayout after any change in cards or offsets. The steps run in a fixed order: the
	 * offset is settled before the visible strip is measured from it, the strip and m_visibleSide
	 * exist before the corner images are chosen, and positions come last from the final offset. An
	 * empty pile only gets needRedraw, so its offsets and rectangles keep their last values.
	 */
	void CalculateCardsOffsetAndPos()
	{
		if (CMain.dd)
			MyView.debug.efi(m_faceCards + m_backCards != m_cards, "Illegal back or face cards value");
	
		m_pActionFlags.needRedraw = true;
	
		if (m_cards > 0)
		{
			CalculateNewCardOffset();
			CalculateVisibleRct();
			CalculateSuitAndTypePos();
			CalculateCardPositions();
		}
	}

	/**
	 * Chooses corner images that fit the visible strip of a covered face-up card. For vsTop the
	 * room is the strip height minus the corner size minus 2; since the strip is that corner size
	 * plus the face offset, this equals the face offset minus 2 unless capped at the card height.
	 * From the default index for the card size, the first size index upward whose height fits is
	 * taken, else the last one, and the glyph is centred in the leftover space. vsBottom, vsLeft
	 * and vsRight change nothing, so earlier values stay.
	 */
	void CalculateSuitAndTypePos()
	{
		int defaultTypeBmpNo = 0;
		Boolean noBitmapFits = false;
		int typeBmpNo = 0;
		int tempTypeBmpNo = 0;
		int defaultSuitBmpNo = 0;
		int suitBmpNo = 0;
		RectangleType rct=null;
	
		//Set m_topSuitCard, m_topSuitCardPos
		switch (m_visibleSide)
		{
			case vsTop:
			
				defaultTypeBmpNo = CCard.defaultTopTypeCards[CCard.m_sSize];
				noBitmapFits = true;
				typeBmpNo = defaultTypeBmpNo; 
				for (; typeBmpNo<CCard.TYPE_IMAGE_SIZES; typeBmpNo++)
				{
					if (CCard.typeBmpHeight[typeBmpNo] <= (m_faceNonTopCardRct.extentY - CCard.m_sInverseCornerDiam-2) )
					{
						noBitmapFits = false;
						break;
					}
				}
				if (noBitmapFits)   //no bitmap fits
				{
					typeBmpNo--;
				}
			
				tempTypeBmpNo = typeBmpNo;
				// Type image sizes are stored doubled in m_topTypeCard; CCard.TYPE_IMAGE_SIZES_ALL
				// bounds the doubled value.
				m_topTypeCard = typeBmpNo*2;
				if (CMain.dd)
					MyView.debug.efi(m_topTypeCard > 31, "Error m_topTypeCard");
			
				m_topTypeCardPosX = CCard.m_sDefaultTopTypeCardPos.x;
				//
				int topOffset = (m_faceNonTopCardRct.extentY - CCard.m_sInverseCornerDiam - 2) - CCard.typeBmpHeight[tempTypeBmpNo];
				// Example: 16 pixels of room and a glyph 10 high leave 6, halved to 3, so the
				// glyph top lands at 5 unless the default Y is smaller; a leftover of 1 is kept
				// and a negative one becomes 0.
				if (topOffset < 0)
					topOffset = 0;
				else
					if (topOffset > 1)
						topOffset /= 2;
			
			
				m_topTypeCardPosY = topOffset+2;
				if (m_topTypeCardPosY > CCard.m_sDefaultTopTypeCardPos.y)
					m_topTypeCardPosY = CCard.m_sDefaultTopTypeCardPos.y;
			
				// SUIT
				defaultSuitBmpNo = CCard.defaultTopSuitCards[CCard.m_sSize];
				noBitmapFits = true;
				suitBmpNo = defaultSuitBmpNo; 
				for (; suitBmpNo<CCard.SUIT_IMAGE_SIZES; suitBmpNo++)
				{
					if (CCard.suitBmpSizes[suitBmpNo] <= m_faceNonTopCardRct.extentY - CCard.m_sInverseCornerDiam-2)
					{
						noBitmapFits = false;
						break;
					}
				}
				if (noBitmapFits)   //no bitmap fits
				{
					suitBmpNo--;
				}
			
				m_topSuitCard = suitBmpNo;

				if (CMain.dd)
					MyView.debug.efi( m_topSuitCard > 15, "Error m_topSuitCard");
			
				// The suit glyph sits one pixel right of type entry 8 at the chosen type image
				// size, which is the widest entry in every type table.
				rct = Get_typeBmpRectangles(tempTypeBmpNo, 8);
				m_topSuitCardPosX = m_topTypeCardPosX + 1 + rct.extentX;
			
				topOffset = (m_faceNonTopCardRct.extentY - CCard.m_sInverseCornerDiam - 2) - CCard.suitBmpSizes[suitBmpNo];
				if (topOffset < 0)
					topOffset = 0;
				else
					if (topOffset > 1)
						topOffset /= 2;
			
				m_topSuitCardPosY = topOffset+2;
				if (m_topSuitCardPosY > CCard.m_sDefaultTopSuitCardPos.y)
					m_topSuitCardPosY = CCard.m_sDefaultTopSuitCardPos.y;
				break;
			case vsLeft:
			case vsRight:
				if (CMain.dd)
					MyView.debug.ef("DA SE DOPI6E___1");
				break;
			case vsAll:
				// Without a fan the CCard defaults are used unchanged.
				m_topSuitCard = CCard.m_sDefaultTopSuitCard;
				m_topSuitCardPosX = CCard.m_sDefaultTopSuitCardPos.x;
				m_topSuitCardPosY = CCard.m_sDefaultTopSuitCardPos.y;
			
				m_topTypeCard = CCard.m_sDefaultTopTypeCard*2;
				m_topTypeCardPosX = CCard.m_sDefaultTopTypeCardPos.x;
				m_topTypeCardPosY = CCard.m_sDefaultTopTypeCardPos.y;
				break;
			default:
				if (CMain.dd)
					MyView.debug.ef("DA SE DOPI6E___1");
				break;
		}
	
		if (CMain.dd)
			MyView.debug.efi( m_topTypeCard >= CCard.TYPE_IMAGE_SIZES_ALL, "Illegal m_topTypeCard value");
	}

	/**
	 * Computes, without storing, where one card goes: from the column origin, each lower card adds
	 * m_cardOffsetX/Y when face up or the configured back offset when face down. Example: origin y
	 * 40, two face-down cards with offsetBackY 5 and then a face-up card with m_cardOffsetY 20 put
	 * card 3 at y 40+5+5+20 = 70. With all four offsets zero every card sits at the origin. The
	 * work grows with the index.
	 */
	Point CalculateCardPos(int card)
	{
		if (CMain.dd) {
			MyView.debug.efi(card >= this.m_cards, "Illegal card to calculate position");
		}
		
		int x = m_pSColumn.posx;
		int y = m_pSColumn.posy;
		int i;
		
		if ((this.m_cardOffsetX != 0) || (this.m_cardOffsetY != 0) || (this.m_pSColumn.offsetBackX != 0) || (this.m_pSColumn.offsetBackY != 0)) {
			for (i=0; i<card+1; i++) {
				if (i > 0) {
					x += this.m_pCards[i-1].GetFaceMode() ? this.m_cardOffsetX : this.m_pSColumn.offsetBackX;
					y += this.m_pCards[i-1].GetFaceMode() ? this.m_cardOffsetY : this.m_pSColumn.offsetBackY;
				}
			}
		}
	
		return new Point(x, y);
	}

	/**
	 * Stores every card's position, then cuts the face offset one pixel at a time while a face-up
	 * top card, shifted by the top border, reaches past half a card height above the bottom
	 * border, and repeats the layout after each cut. The loop ends because the offset only drops
	 * and stops at 0; each pass recomputes each card from the origin, so a large overshoot on a
	 * long pile takes many passes.
	 */
	void CalculateCardPositions()
	{	
		//
		//Check if m_cardOffsetY are not permissible
		//
		if (CMain.dd) {
			MyView.debug.efi(this.m_cardOffsetX != 0, "da se dopi6e");
			MyView.debug.efi(this.m_cardOffsetY < 0, "da se dopi6e");
		}
		Boolean recalculate = false;
		int debugCounter = 0;
		do {
			if (CMain.dd) {
				debugCounter++;
				MyView.debug.efi(debugCounter > 100, "do-while cycle error CalculateCardPositions");
			}
			for (int i=0; i<this.m_cards; i++)
			{
				Point pt = CalculateCardPos(i);
				int cardPosX = pt.x;
				int cardPosY = pt.y;
				this.m_pCards[i].SetPos(cardPosX, cardPosY);
			}
	
			// shrink the face offset while the top card reaches too low
			recalculate = false;
			if (m_cards > 1) {
				if (GetCardFaceMode(this.m_cards-1))
				{
					if (this.m_cardOffsetY != 0)
					{
						Point pt = this.GetCardPos(this.m_cards-1);
						int cardY = pt.y;
						if ((MyView.TopBorder() + cardY) > (MyView.BottomBorder() - CCard.Height()/2))
						{
							if (this.m_cardOffsetY > 0) {
								this.m_cardOffsetY--;
								this.m_lowOffset = true;
								recalculate = true;
							}
						}
					}
				}
			}
		} while (recalculate);
	}

	Point GetFaceCardOffsets()
	{

		return new Point(m_cardOffsetX, m_cardOffsetY);
	}

	//
	// Calculates the visible parts of the non-top face and back cards
	// and the visible side of the column.
	//
	void CalculateVisibleRct()
	{
		// rct1 and rct2 refer to the same object as the field, so each branch edits the stored
		// rectangle in place. The face strip for a downward fan uses the offset now in use,
		// m_cardOffsetY, while the other directions use the configured offsets. Example: a face
		// offset of 15 and a corner size of 4 give a strip 19 high across the full card width.
		RectangleType rct1;
		RectangleType rct2;
		Point pt = GetFaceCardOffsets();
		int faceOffsetY = pt.y;
	
		if (CMain.dd)
			MyView.debug.efi( (m_pSColumn.offsetBackY != 0 && m_pSColumn.offsetBackX != 0), "Illegal offsetBackX and offsetBackY");
	
		if (m_pSColumn.offsetBackY > 0)
		{
			rct1 = m_backNonTopCardRct;
			rct1.topLeftY = rct1.topLeftX = 0;
			rct2 = rct1;
			rct2.extentX = CCard.Width();
			rct2.extentY = m_pSColumn.offsetBackY + CCard.m_sInverseCornerDiam;
			m_backNonTopCardRct = rct2;
		}
		else if (m_pSColumn.offsetBackY < 0)
		{
			rct1 = m_backNonTopCardRct;
			rct1.topLeftX = 0;
			// A negative offset fans upward, so the visible strip sits at the bottom of the card,
			// starting offsetBackY above its lower edge.
			rct1.topLeftY = CCard.Height() + m_pSColumn.offsetBackY;
			rct2 = rct1;
			rct2.extentX = CCard.Width();
			rct2.extentY = Misc.ABS(m_pSColumn.offsetBackY) + CCard.m_sInverseCornerDiam;
			m_backNonTopCardRct = rct2;
		}
		else if (m_pSColumn.offsetBackX > 0)
		{
			rct1 = m_backNonTopCardRct;
			rct1.topLeftY = rct1.topLeftX = 0;
			rct2 = rct1;
			rct2.extentY = CCard.Height();
			rct2.extentX = m_pSColumn.offsetBackX + CCard.m_sInverseCornerDiam;
			m_backNonTopCardRct = rct2;
		}
		else if (m_pSColumn.offsetBackX < 0)
		{
			
			rct1 = m_backNonTopCardRct;
			rct1.topLeftY = 0;
			rct1.topLeftX = CCard.Width() + m_pSColumn.offsetBackX;
			rct2 = rct1;
			rct2.extentY = CCard.Height();
			rct2.extentX = Misc.ABS(m_pSColumn.offsetBackX) + CCard.m_sInverseCornerDiam;
			m_backNonTopCardRct = rct2;
		}
		else //=0
		{
			rct1 = m_backNonTopCardRct;
			rct1.extentY = rct1.extentX = 0;
			rct1.topLeftY = rct1.topLeftX = 0;
			m_backNonTopCardRct = rct1;
		}
		
		// A large offset would make the strip bigger than the card, so both extents are capped at
		// the card size.
		if (m_backNonTopCardRct.extentY > CCard.Height())
			m_backNonTopCardRct.extentY = CCard.Height();
		if (m_backNonTopCardRct.extentX > CCard.Width())
			m_backNonTopCardRct.extentX = CCard.Width();
	
		if (CMain.dd)
			MyView.debug.efi((m_pSColumn.offsetFaceY != 0 && m_pSColumn.offsetFaceX != 0), "Illegal offsetFaceX and offsetFaceY");
	
		if (m_pSColumn.offsetFaceY > 0)
		{
			rct1 = m_faceNonTopCardRct;
			rct1.topLeftY = rct1.topLeftX = 0;
			rct2 = rct1;
			rct2.extentX = CCard.Width();
			rct2.extentY = CCard.m_sInverseCornerDiam + faceOffsetY;
			m_faceNonTopCardRct = rct2;
			m_visibleSide = vsTop;
		}
		else if (m_pSColumn.offsetFaceY < 0)
		{
			rct1 = m_faceNonTopCardRct;
			rct1.topLeftX = 0;
			rct1.topLeftY = CCard.Height() + m_pSColumn.offsetFaceY;
			rct2 = rct1;
			rct2.extentX = CCard.Width();
			rct2.extentY = Misc.ABS(m_pSColumn.offsetFaceY) + CCard.m_sInverseCornerDiam;
			m_faceNonTopCardRct = rct2;
			m_visibleSide = vsBottom;
		}
		else if (m_pSColumn.offsetFaceX > 0)
		{
			rct1 = m_faceNonTopCardRct;
			rct1.topLeftY = rct1.topLeftX = 0;
			rct2 = rct1;
			rct2.extentY = CCard.Height();
			rct2.extentX = m_pSColumn.offsetFaceX + CCard.m_sInverseCornerDiam;
			m_faceNonTopCardRct = rct2;
			m_visibleSide = vsLeft;
		}
		else if (m_pSColumn.offsetFaceX < 0)
		{
			rct1 = m_faceNonTopCardRct;
			rct1.topLeftY = 0;
			rct1.topLeftX = CCard.Width() + m_pSColumn.offsetFaceX;
			rct2 = rct1;
			rct2.extentY = CCard.Height();
			rct2.extentX = Misc.ABS(m_pSColumn.offsetFaceX) + CCard.m_sInverseCornerDiam;
			m_faceNonTopCardRct = rct2;
			m_visibleSide = vsRight;
		}
		else
		{
			m_visibleSide = vsAll;
			rct1 = m_faceNonTopCardRct;
			rct1.extentY = rct1.extentX = 0;
			rct1.topLeftY = rct1.topLeftX = 0;
			m_faceNonTopCardRct = rct1;
		}
	
		if (m_faceNonTopCardRct.extentY > CCard.Height())
			m_faceNonTopCardRct.extentY = CCard.Height();
		if (m_faceNonTopCardRct.extentX > CCard.Width())
			m_faceNonTopCardRct.extentX = CCard.Width();
	}

	/**
	 * Recomputes the face-up offset from the configured one so the face-up run fits the room
	 * between its first card and the screen edge, keeping a quarter card height spare. The room
	 * divided by the number of face-up cards becomes the offset when it is not larger than the
	 * configured value. Returns true when a downward or rightward offset got smaller than before,
	 * and a downward cut also sets m_lowOffset. With no fan, or no face-up card, the configured
	 * offsets are restored and false is returned.
	 */
	Boolean CalculateNewCardOffset()
	{
		int oldOffsetX;
		int oldOffsetY;
		Point pt;
		int faceCards;
		int bottomNegativeOffset = 0;
		int desiredLength = 0;
		int newOffset = 0;
	
		if ( (m_pSColumn.offsetFaceX == 0) && (m_pSColumn.offsetFaceY == 0) && (m_pSColumn.offsetBackX == 0) && (m_pSColumn.offsetBackY == 0) )
		{
			m_cardOffsetX = m_pSColumn.offsetFaceX;
			m_cardOffsetY = m_pSColumn.offsetFaceY;
			return false;
		}
	
		oldOffsetX = m_cardOffsetX;
		oldOffsetY = m_cardOffsetY;
		pt = GetCardsNoByFace();
		faceCards = pt.x;
		if (faceCards <= 0)
		{
			m_cardOffsetX = m_pSColumn.offsetFaceX;
			m_cardOffsetY = m_pSColumn.offsetFaceY;
			return false;
		}
		if (CMain.dd)
			MyView.debug.efi( (! m_pCards[m_cards-1].GetFaceMode()), "Illegal card face mode");
	
		bottomNegativeOffset = CCard.Height()/4;
	
		if (m_pSColumn.offsetFaceY != 0)
		{
			desiredLength = GetDesiredLength(true); //offsetY is TRUE
			desiredLength -= bottomNegativeOffset;
			if (desiredLength < 0)
				desiredLength = 0;
			// Example: bottom border 480, origin y 100 and two face-down cards with offsetBackY 6
			// put the first face-up card at 112; 368 minus a quarter of an 80-pixel card is 348,
			// so twelve face-up cards give 29 and keep a configured 20, while twenty cards give
			// 17.
			newOffset = desiredLength/faceCards;
			if (newOffset > Misc.ABS(m_pSColumn.offsetFaceY))
			{
				m_cardOffsetY = m_pSColumn.offsetFaceY;
			}
			else
			{
				if (m_pSColumn.offsetFaceY > 0)
				{
					m_cardOffsetY = newOffset;
				}
				else
				{
					m_cardOffsetY = -newOffset;
				}
			}
		
		 // A cut of a downward offset returns at once, so the horizontal offset is not recomputed
		 // in that case.
		 if ( m_pSColumn.offsetFaceY > 0)
			{
				if (m_cardOffsetY < oldOffsetY) //get down
				{
					m_lowOffset = true;
					return true;
				}
			}
			else
			{
				// An upward fan returns false right after its offset is set, so the horizontal
				// step below is not reached.
				if (CMain.dd)
					MyView.debug.ef("DA SE DOPI6E");
				return false;
			}
		}
		if (m_pSColumn.offsetFaceX != 0)
		{
			desiredLength = GetDesiredLength(false); //offsetY is FALSE
			desiredLength -= bottomNegativeOffset;
			if (desiredLength < 0)
				desiredLength = 0;
			newOffset = desiredLength/faceCards;
			if (newOffset > Misc.ABS(m_pSColumn.offsetFaceX))
			{
				m_cardOffsetX = m_pSColumn.offsetFaceX;
			}
			else
			{
				if (m_pSColumn.offsetFaceX > 0)
				{
					m_cardOffsetX = newOffset;
				}
				else
				{
					m_cardOffsetX = -newOffset;
				}
			}
			if (m_pSColumn.offsetFaceX > 0)
			{
				if (m_cardOffsetX < oldOffsetX)
					return true;
			}
			else
			{
				if (CMain.dd)
					MyView.debug.ef("DA SE DOPI6E");
				return false;
			}
		}
		return false;
	}

	/**
	 * Room for the face-up run along one axis: for a positive offset, the distance from the first
	 * face-up card to g_pDevInfo.bottomBorder; for a negative one, that card's coordinate plus one
	 * card size.
	 */
	int GetDesiredLength(Boolean offsetY)
	{
		Point pos = GetDesiredFaceCardPos(offsetY);
		int x = pos.x;
		int y = pos.y;
		if (offsetY)
		{
			if (CMain.dd)
				MyView.debug.efi( (m_pSColumn.offsetFaceY == 0), "Illegal cardOffsetY value");
	
			if (m_pSColumn.offsetFaceY > 0)
				return MyView.g_pDevInfo.bottomBorder - y;
			else
				return y + CCard.Height();
		}
		else
		{
			if (CMain.dd)	
				MyView.debug.efi( (m_pSColumn.offsetFaceX == 0), "Illegal cardOffsetX value");
	
			if (m_pSColumn.offsetFaceX > 0)
				return MyView.g_pDevInfo.bottomBorder - x;
			else
				return x + CCard.Width();
		}
	}

	/**
	 * Where the first face-up card starts when all face-down cards lie beneath it, each stepping
	 * by the configured back offset along the chosen axis. Example: origin y 100, three face-down
	 * cards and offsetBackY 6 give y 118.
	 */
	Point GetDesiredFaceCardPos(Boolean offsetY)
	{
		Point p = new Point(0,0);
		Point pt = GetCardsNoByFace();
		int faceCards = pt.x;
		int backCards = pt.y;
	
		if (CMain.dd)
			MyView.debug.efi( (faceCards == 0), "Illegal face cards No");
	
		p.x = m_pSColumn.posx;
		p.y = m_pSColumn.posy;
	
		if (backCards != 0)
		{
			if (offsetY)
				p.y += m_pSColumn.offsetBackY*backCards;
			else
				p.x += m_pSColumn.offsetBackX*backCards;
		}
	
		return p;
	}


	Point GetCardsNoByFace()
	{
		return new Point(m_faceCards, m_backCards);
	}

	/**
	 * Appends a card at the top. The given card is wrapped in a new CCard, marked visible and
	 * written into the next slot with equal, so the slot object stays the one made in the
	 * constructor. The face or back count follows the card's face mode. With false the layout is
	 * skipped, which lets a caller add many cards and lay out once.
	 */
	void AddCard(CCard card, boolean calculateCardsOffsetAndPos)
	{
		if (CMain.dd)
			MyView.debug.efi((m_cards >= m_pSColumn.maxCards), "Error 28.04.21.33");
		
		CCard newCard = new CCard(card);
		
		newCard.SetVisibleMode(true);
		
		m_pCards[m_cards].equal(newCard);
		
		if (newCard.GetFaceMode())
			m_faceCards++;
		else
			m_backCards++;
	
		m_cards++;
	
		m_pActionFlags.addedCards = true;
		m_pActionFlags.needRedraw = true;
	
		if (calculateCardsOffsetAndPos)
			CalculateCardsOffsetAndPos();
	}

	/**
	 * Writes only the configured offsets, as shorts; m_cardOffsetX/Y and card positions change at
	 * the next CalculateCardsOffsetAndPos.
	 */
	void SetOffsetValues(int offsetFaceX, int offsetFaceY, int offsetBackX, int offsetBackY)
	{
		m_pSColumn.offsetFaceX = (short) offsetFaceX;
		m_pSColumn.offsetFaceY = (short) offsetFaceY;
		m_pSColumn.offsetBackX = (short) offsetBackX;
		m_pSColumn.offsetBackY = (short) offsetBackY;
	}

	/**
	 * Adds the cards from index card up to the top onto pDestColumn bottom first, so their order
	 * is kept, then removes them here; overflow is only tested when CMain.dd is set.
	 */
	void MoveGroupToColumnNoAnimation(int card, CColumn pDestColumn, boolean calculateCardsOffsetAndPosSource, Boolean calculateCardsOffsetAndPosDest)
	{
		if (CMain.dd)
			MyView.debug.efi(card >= m_cards, "Illegal card to move group 2");
	
		if (CMain.dd)
			MyView.debug.efi((pDestColumn.GetCardsNo() + (m_cards - card)) > pDestColumn.m_pSColumn.maxCards, "Column overflow");
	
		for (int i=card; i<this.m_cards; i++)
		{
			pDestColumn.AddCard(m_pCards[i], calculateCardsOffsetAndPosDest);
		}
		RemoveGroup(card, calculateCardsOffsetAndPosSource);
	}

	/**
	 * Removes from the top down, one RemoveCard per card, since RemoveCard works on the top card.
	 * Example: seven cards and card 4 remove indexes 6, 5 and 4. With true, layout reruns after
	 * each removal.
	 */
	void RemoveGroup(int card, Boolean calculateCardsOffsetAndPos)
	{
		if (CMain.dd)
			MyView.debug.efi(card >= this.m_cards, "Illegal card to remove group");
	
		int count = this.m_cards;
		for (int i=card; i<count; i++) {
			RemoveCard(this.m_cards-1, calculateCardsOffsetAndPos);
		}
	}

	/**
	 * Takes the top card off: its slot is hidden and left in place and the matching count drops.
	 * An empty column is left unchanged.
	 */
	void RemoveCard(int card, boolean calculateCardsOffsetAndPos)
	{
		if (CMain.dd)
			MyView.debug.efi(this.m_cards < 1, "Empty column");
		if ( this.m_cards < 1 )
			return;
		
		if (CMain.dd)
			MyView.debug.efi(card >= this.m_cards, "Illegal card to remove");
		if (CMain.dd)
			MyView.debug.efi(card != this.m_cards - 1, "Removing middle card");
		
		if (m_pCards[card].GetFaceMode())
		{
			if (CMain.dd)
				MyView.debug.efi(m_faceCards < 1, "Illegal m_faceCards value");
			m_faceCards--;
		}
		else
		{
			if (CMain.dd)
				MyView.debug.efi(m_backCards < 1, "Illegal m_backCards value");
			m_backCards--;
		}
	
		m_pCards[card].SetVisibleMode(false);
	
		m_cards--;
		m_pActionFlags.removedCards = true;
		m_pActionFlags.needRedraw = true;
	
		if (calculateCardsOffsetAndPos)
			CalculateCardsOffsetAndPos();
	}

	/**
	 * Sets the invert state of each card from card to the top; invertModes holds im bits.
	 */
	void InvertGroup(int card, Boolean invert, long invertModes)
	{
		if (CMain.dd)
			MyView.debug.efi(m_cards < 1, "Empty column invert group");
		if (m_cards < 1)
			return;
		
		m_pActionFlags.needRedraw = true;
	
		if (CMain.dd)
			MyView.debug.efi(card >= m_cards, "Illegal card invert group");
	
		for (int i=card; i<m_cards; i++)
		{
			m_pCards[i].SetInvertMode(invert, invertModes);
		}
	}

	

	/**
	 * Hit test: when the pile is empty or not fanned only the column's one-card rectangle is
	 * tested, and a hit gives the top index or TAP_EMPTY_COLUMN. A fanned pile is scanned from the
	 * top down, so where cards overlap the upper one wins. A miss gives NO_TAP_COLUMN.
	 */
	int PtInColumn(int x, int y)
	{
		int card = 0;
	
		if ( (m_cards == 0) || ( (m_pSColumn.offsetFaceX == 0) && (m_pSColumn.offsetFaceY == 0) && (m_pSColumn.offsetBackX == 0) && (m_pSColumn.offsetBackY == 0) ) )
		{
			RectangleType rct = new RectangleType(m_pSColumn.posx, m_pSColumn.posy, CCard.Width(), CCard.Height());
			if (RectangleType.PtInRectangle(x, y, rct))
			{
				if (m_cards != 0)
					card = m_cards-1;
				else
					return TAP_EMPTY_COLUMN;
			}
			else
				card = NO_TAP_COLUMN;
		}
		else
		{
			for (card = m_cards-1; card >= 0; card--)
			{
				if ( m_pCards[card].PtInCard(x, y) )
					return card;
			}
			card = NO_TAP_COLUMN;
		}
	
		return card;
	}

	/**
	 * Whether this column may take the cards offered. The source is card cardInColumn and those
	 * above it in pCheckedColumn when that is given, else the current selection when bySelection
	 * is true, else the top card of m_pAutoJumpCheckedColumn. The rules run in a fixed order and
	 * stop at the first refusal, so Receive_CheckOnEmptyValue, which may call
	 * MyView.SetCommonOnFirstReceive_onEmptyValue, only runs once the earlier rules passed. By
	 * selection with no selection the answer is false at once.
	 */
	boolean CheckForReceive(boolean setCommonOnFirstReceive, boolean startedAnimation, boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{
		if ( (MyView.m_psDrSel.m_selection == 0) && bySelection)
			return false;
	
		if (CMain.dd)
		{
			if (pCheckedColumn != null)
			{
				if (CMain.dd)
					MyView.debug.efi(cardInColumn >= pCheckedColumn.GetCardsNo(), "Illegal checked card in column");
			}
			else
				if (! bySelection)
				{
					if (CMain.dd)
						MyView.debug.efi(m_pAutoJumpCheckedColumn == null, "Checked column not initialized");
					if (CMain.dd)
						MyView.debug.efi(m_pAutoJumpCheckedColumn.GetCardsNo() < 1, "Checked column empty");
				}
		}
	
		if (
		   (Receive_ReceiveCardsMode(bySelection, pCheckedColumn, cardInColumn) == false)
		|| (Receive_CheckIfTypeExistsInPrevColID(bySelection, pCheckedColumn, cardInColumn) == false)
		|| (Receive_CheckRestrictedColumns(bySelection, pCheckedColumn, cardInColumn) == false)
		|| (Receive_CheckReceiveIfSum(bySelection, pCheckedColumn, cardInColumn) == false)
		|| (Receive_CheckReceiveIfType(bySelection, pCheckedColumn, cardInColumn) == false)
		|| (Receive_CheckOnEmptyValue(setCommonOnFirstReceive, startedAnimation, bySelection, pCheckedColumn, cardInColumn) == false)
		|| (Receive_CheckOnEmptySuit(bySelection, pCheckedColumn, cardInColumn) == false)
		|| (Receive_CheckGroupSize(bySelection, pCheckedColumn, cardInColumn) == false)
		|| (Receive_CheckReceiveFaceAndBack(bySelection, pCheckedColumn, cardInColumn) == false)
		|| (Receive_CheckAscending(bySelection, pCheckedColumn, cardInColumn) == false)
		|| (Receive_CheckColorMatch(bySelection, pCheckedColumn, cardInColumn) == false)
		|| (Receive_CheckSuitMatch(bySelection, pCheckedColumn, cardInColumn) == false)
		|| (Receive_CheckForTopCardFaceMode() == false)
		|| (Receive_CheckFreeCells(bySelection, pCheckedColumn, cardInColumn) == false)
		)
			return false;
		else
			return true;
	}

	/**
	 * Freecell limit: a group may move only if its size is at most the free cells plus one, the
	 * extra one being counted when this column is not a free cell or already holds cards. Example:
	 * 3 free cells and 5 cards onto a non-empty column give a limit of 4, so the move is refused.
	 * Only a source with groupFeeCellMode set is limited, and the auto path always passes.
	 */
	Boolean Receive_CheckFreeCells(Boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{
		if (pCheckedColumn != null)
		{
			if (pCheckedColumn.m_pSColumn.groupFeeCellMode == 0)
				return true;
			else
			{
				int cardsNo = pCheckedColumn.GetCardsNo() - cardInColumn;
				if (cardsNo < 0)
					cardsNo = 0;
				int freeCells = MyView.GetFreecells();
				if ((m_pSColumn.freeCell == 0) || (m_cards >= 1))
					freeCells += 1;
				if (cardsNo <= freeCells)
					return true;
				else
					return false;
			}
		}
		else
		{
			if ( ! bySelection )
				return true;
			else
			{
				if (MyView.m_psDrSel.m_pSourceColumn.m_pSColumn.groupFeeCellMode == 0)
					return true;
				else
				{
					int cardsNo = MyView.m_psDrSel.GetSelectedCardsNo() - cardInColumn;
					if (cardsNo < 0)
						cardsNo = 0;
					int freeCells = MyView.GetFreecells();
					if ((m_pSColumn.freeCell == 0) || (m_cards >= 1))
						freeCells += 1;
					if (cardsNo <= freeCells)
						return true;
					else
						return false;
				}
			}
		}
		
	}

	/**
	 * Refuses any card onto a face-down top card; an empty column passes.
	 */
	Boolean Receive_CheckForTopCardFaceMode()
	{
		if (m_cards == 0)
			return true;
		else
		{
			if ( ! GetCardFaceMode(m_cards-1) )
				return false;
			else
				return true;
		}
	}

	int GetTopCardSuit()
	{
		if (CMain.dd)
			MyView.debug.efi( (m_cards < 1), "Empty column" );
		return m_pCards[m_cards-1].GetSuit();
	}

	/**
	 * Suit rule: 0 accepts all; 1 and 3 need the offered bottom card to match the top card's suit
	 * and, unless checkBottomCardOnly is set, the offered group must itself be a one-suit run; 2
	 * needs a different suit and does not look at the group. An empty column passes the suit
	 * comparison but still gets the group test. The auto path compares its single top card only,
	 * and unknown values refuse.
	 */
	Boolean Receive_CheckSuitMatch(Boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{
		switch (m_pSColumn.suitMatch)
		{
			case 0:
				return true;
			case 1:
			case 3:
				if (pCheckedColumn != null )
				{
					if (
					   ( (m_pSColumn.checkBottomCardOnly != 0) || ( (m_pSColumn.checkBottomCardOnly == 0) && (pCheckedColumn.GetFirstSuitMatchCard() <= cardInColumn) ) )
					&& (  ( (m_cards < 1) || (pCheckedColumn.GetCardSuit(cardInColumn) == m_pCards[m_cards-1].GetSuit()) ) )
						)
						return true;
				}
				else if (bySelection)
				{
					if (
					    ( (m_pSColumn.checkBottomCardOnly != 0) || ( (m_pSColumn.checkBottomCardOnly == 0) && (MyView.m_psDrSel.IsSuitMatch()) ) )
					 && ( (m_cards < 1) || ( (MyView.m_psDrSel.GetBottomCardSuit() == m_pCards[m_cards-1].GetSuit()) ) )
						)
						return true;
				}
				else
				{
					if (
					    ( (m_cards < 1) || ( (m_pAutoJumpCheckedColumn.GetTopCardSuit() == m_pCards[m_cards-1].GetSuit()) ) )
						)
						return true;
				}
				break;
			case 2:
				if (pCheckedColumn != null )
				{
					if (  ( (m_cards < 1) || (pCheckedColumn.GetCardSuit(cardInColumn) != m_pCards[m_cards-1].GetSuit()) ) )
						return true;
				}
				else if (bySelection)
				{
					if (  ( (m_cards < 1) || ( (MyView.m_psDrSel.GetBottomCardSuit() != m_pCards[m_cards-1].GetSuit()) ) )
						)
						return true;
				}
				else
				{
					if (  ( (m_cards < 1) || ( (m_pAutoJumpCheckedColumn.GetTopCardSuit() != m_pCards[m_cards-1].GetSuit()) ) )
						)
						return true;
				}
				break;
			default:
				if (CMain.dd)
					MyView.debug.ef("error suitMatch value");
		}
	
		return false;
	}

	/**
	 * Colour rule in the same shape as Receive_CheckSuitMatch, with GetColor compared for equality
	 * under 1 and inequality under 2; the group test uses GetFirstColorMatchCard(true) for a
	 * one-colour run or (false) for an alternating one.
	 */
	Boolean Receive_CheckColorMatch(Boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{
		//values: none, same color, different color
		switch (m_pSColumn.colorMatch)
		{
			case 0:
				return true;
			case 1:
				if (pCheckedColumn != null )
				{
					if (
					   ( (m_pSColumn.checkBottomCardOnly != 0) || ( (m_pSColumn.checkBottomCardOnly == 0) && (pCheckedColumn.GetFirstColorMatchCard(true) <= cardInColumn) ) )
					&& (  ( (m_cards < 1) || (pCheckedColumn.GetCardColor(cardInColumn) == m_pCards[m_cards-1].GetColor()) ) )
						)
						return true;
					else
						return false;
				}
				else if (bySelection)
				{
					if (
					    ( (m_pSColumn.checkBottomCardOnly != 0) || ( (m_pSColumn.checkBottomCardOnly == 0) && (MyView.m_psDrSel.IsColorMatch(true)) ) )
					 && ( (m_cards < 1) || ( (MyView.m_psDrSel.GetBottomCardColor() == m_pCards[m_cards-1].GetColor()) ) )
						)
						return true;
					else
						return false;
				}
				else
				{
					if (  ( (m_cards < 1) || ( (m_pAutoJumpCheckedColumn.GetCardColor(m_pAutoJumpCheckedColumn.GetCardsNo()-1) == m_pCards[m_cards-1].GetColor()) ))
						)
						return true;
					else
						return false;
				}
				
			case 2:
				if (pCheckedColumn != null )
				{
					if (
					   ( (m_pSColumn.checkBottomCardOnly != 0) || ( (m_pSColumn.checkBottomCardOnly == 0) && (pCheckedColumn.GetFirstColorMatchCard(false) <= cardInColumn) ) )
					&& (  ( (m_cards < 1) || (pCheckedColumn.GetCardColor(cardInColumn) != m_pCards[m_cards-1].GetColor()) ))
						)
						return true;
					else
						return false;
				}
				else if (bySelection)
				{
					if (
					    ( (m_pSColumn.checkBottomCardOnly != 0) || ( (m_pSColumn.checkBottomCardOnly == 0) && (MyView.m_psDrSel.IsColorMatch(false)) ) )
					 && ( (m_cards < 1) || ( (MyView.m_psDrSel.GetBottomCardColor() != m_pCards[m_cards-1].GetColor()) ) )
						)
						return true;
					else
						return false;
				}
				else
				{
					if (  ( (m_cards < 1) || (m_pAutoJumpCheckedColumn.GetCardColor(m_pAutoJumpCheckedColumn.GetCardsNo()-1) != m_pCards[m_cards-1].GetColor()) ) )
						return true;
					else
						return false;
				}
			default:
				if (CMain.dd)
					MyView.debug.ef("Illegal colorMatch");
				return false;
		}
	}

	/**
	 * Ascending onto this column: the offered bottom card must be one order value above the top
	 * card, or, with wrap, the minimum from CCard.orderMinAndMaxValues for the game's order type
	 * may go on the maximum. Unless checkBottomCardOnly is set the offered group must itself
	 * ascend; the auto path skips that test. An empty column takes any card that passes the group
	 * test. Example: a top card of value 5 accepts a 6.
	 */
	Boolean _CheckAscending(Boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{
		if (pCheckedColumn != null )
		{
			if ( (m_pSColumn.checkBottomCardOnly != 0) || ( (m_pSColumn.checkBottomCardOnly == 0) && (pCheckedColumn.GetFirstAscendingCard(m_pSColumn.wrap != 0) <= cardInColumn) ) )
			{
				if ( (m_cards < 1) || (pCheckedColumn.GetCardOrderValue(cardInColumn) == m_pCards[m_cards-1].GetOrderValue()+1) )
				{
					return true;
				}
				else if ( (m_pSColumn.wrap != 0) && (m_pCards[m_cards-1].GetOrderValue() == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].y) && (pCheckedColumn.GetCardOrderValue(cardInColumn) == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].x) )
				{
					return true;
				}
			}
		}
		else
		{
			if (bySelection)
			{
				if ( (m_pSColumn.checkBottomCardOnly != 0) || ( (m_pSColumn.checkBottomCardOnly == 0) && (MyView.m_psDrSel.IsAscending(m_pSColumn.wrap != 0)) ) )
				{
					if ( (m_cards < 1) || (MyView.m_psDrSel.GetBottomCardOrderValue() == m_pCards[m_cards-1].GetOrderValue()+1) )
					{
						return true;
					}
					else if ( (m_pSColumn.wrap != 0) && (m_pCards[m_cards-1].GetOrderValue() == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].y) && (MyView.m_psDrSel.GetBottomCardOrderValue() == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].x) )
					{
						return true;
					}
				}
			}
			else
				if ( (m_cards < 1) || (m_pAutoJumpCheckedColumn.GetTopCardOrderValue() == m_pCards[m_cards-1].GetOrderValue()+1) )
				{
					return true;
				}
				else if ( (m_pSColumn.wrap != 0) && (m_pCards[m_cards-1].GetOrderValue() == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].y) && (m_pAutoJumpCheckedColumn.GetTopCardOrderValue() == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].x) )
				{
					return true;
				}
		}
	
		return false;
	}

	/**
	 * Mirror of _CheckAscending: the offered bottom card must be one order value below the top
	 * card, and wrap lets the maximum go on the minimum.
	 */
	Boolean _CheckDescending(Boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{   
	
		if (pCheckedColumn != null )
		{
			if ( (m_pSColumn.checkBottomCardOnly != 0) || ( (m_pSColumn.checkBottomCardOnly == 0) && (pCheckedColumn.GetFirstDescendingCard(m_pSColumn.wrap != 0) <= cardInColumn) ) )
			{
				if ( (m_cards < 1) || (pCheckedColumn.GetCardOrderValue(cardInColumn)+1 == m_pCards[m_cards-1].GetOrderValue()) )
				{
					return true;
				}
				else if ( (m_pSColumn.wrap != 0) && (m_pCards[m_cards-1].GetOrderValue() == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].x) && (pCheckedColumn.GetCardOrderValue(cardInColumn) == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].y) )
				{
					return true;
				}
			}
		}
		else
		{
			if (bySelection)
			{
				if ( (m_pSColumn.checkBottomCardOnly != 0) || ( (m_pSColumn.checkBottomCardOnly == 0) && (MyView.m_psDrSel.IsDescending(m_pSColumn.wrap != 0)) ) )
				{
					if ( (m_cards < 1) || (MyView.m_psDrSel.GetBottomCardOrderValue()+1 == m_pCards[m_cards-1].GetOrderValue()) )
					{
						return true;
					}
					else if ( (m_pSColumn.wrap != 0) && (m_pCards[m_cards-1].GetOrderValue() == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].x) && (MyView.m_psDrSel.GetBottomCardOrderValue() == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].y) )
					{
						return true;
					}
				}
			}
			else
				if (  (m_cards < 1) || (m_pAutoJumpCheckedColumn.GetTopCardOrderValue()+1 == m_pCards[m_cards-1].GetOrderValue()) )
				{
					return true;
				}
				else if ( (m_pSColumn.wrap != 0) && (m_pCards[m_cards-1].GetOrderValue() == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].x) && (m_pAutoJumpCheckedColumn.GetTopCardOrderValue() == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].y) )
				{
					return true;
				}
		}
	
		return false;
	}

	/**
	 * Selects the order rule: 0 none, 1 ascending, 2 descending, 3 either of the two; other values
	 * refuse.
	 */
	Boolean Receive_CheckAscending(Boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{
		switch (m_pSColumn.ascending)
		{
			case 0:
			{
				return true;
			}
			case 1:
			{
				return _CheckAscending(bySelection, pCheckedColumn, cardInColumn);
			}
			case 2:
			{
				return _CheckDescending(bySelection, pCheckedColumn, cardInColumn);
			}
			case 3:
			{
				if ( (_CheckAscending(bySelection, pCheckedColumn, cardInColumn)) || (_CheckDescending(bySelection, pCheckedColumn, cardInColumn)) )
					return true;
				else
					return false;
			}
			default:
			{
				if (CMain.dd)
					MyView.debug.ef("Illegal ascending");
				return false;
			}
		}
	}

	/**
	 * Counts face-up and face-down cards from cardNo to the top, returned as (face, back).
	 * Example: face-down, face-down, face-up, face-up with cardNo 1 give (2, 1).
	 */
	Point CalculateCardsNoByFace(int cardNo)
	{
		int resultFace = 0;
		int resultBack = 0;
		if (CMain.dd)
			MyView.debug.efi( (cardNo >= MAX_CARDS_IN_COLUMN) || (cardNo >= m_cards), "Illegal card No");
	
		for (int i=cardNo; i<this.m_cards; i++)
		{
			if (this.m_pCards[i].GetFaceMode())
				resultFace++;
			else
				resultBack++;
		}
	
		return new Point(resultFace,  resultBack);
	}

	/**
	 * A group holding face-up cards needs receiveFace set and one holding face-down cards needs
	 * receiveBack; a kind absent from the group is not tested. The auto path judges only the face
	 * mode of its top card.
	 */
	Boolean Receive_CheckReceiveFaceAndBack(Boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{
		Point pt;
		int face = 0;
		int back = 0;
		Boolean flagFace = false;
		Boolean flagBack = false;
		
		if (pCheckedColumn != null )
		{
			pt = pCheckedColumn.CalculateCardsNoByFace(cardInColumn);
			face = pt.x;
			back = pt.y;
			flagFace = false;
			flagBack = false;
		
			if (face == 0) {
				flagFace = true;
			} else {
				if (m_pSColumn.receiveFace != 0) {
					flagFace = true;
				}
			}
			if (back == 0) {
				flagBack = true;
			} else {
				if (m_pSColumn.receiveBack != 0) {
					flagBack = true;
				}
			}
			
			if (flagFace && flagBack)
				return true;
			else
				return false;
		}
		else if (bySelection)
		{
			pt = MyView.m_psDrSel.GetFaceAndBackSelectedCards();
			face = pt.x;
			back = pt.y;
			flagFace = false;
			flagBack = false;
			
			if (face == 0) {
				flagFace = true;
			} else {
				if (m_pSColumn.receiveFace != 0) {
					flagFace = true;
				}
			}
			if (back == 0) {
				flagBack = true;
			} else {
				if (m_pSColumn.receiveBack != 0) {
					flagBack = true;
				}
			}
		
			if (flagFace && flagBack) {
				return true;
			}
			else
				return false;
		}
		else
		{
			Boolean face_ = m_pAutoJumpCheckedColumn.GetCardFaceMode(m_pAutoJumpCheckedColumn.GetCardsNo()-1);
			if  ( face_ )
			{
				if (m_pSColumn.receiveFace != 0)
				{
					return true;
				}
			}
			else
			{
				if (m_pSColumn.receiveBack != 0)
				{
					return true;
				}
			}
				
			return false;
		}
	}

	/**
	 * Capacity first: the offered group plus the cards already here may not exceed maxCards, and
	 * the auto path, which offers one card, fails only on a full column. Then a non-zero
	 * receiveGroupMax caps the group size for the column and selection paths. Example: maxCards 13
	 * with 10 cards here refuses a group of 4.
	 */
	Boolean Receive_CheckGroupSize(Boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{
		if (CMain.dd)
			MyView.debug.efi( (m_cards > m_pSColumn.maxCards), "Too many cards in column");
	
		if (pCheckedColumn != null )
		{
			if ( ((pCheckedColumn.GetCardsNo() - cardInColumn) + m_cards) > m_pSColumn.maxCards )
				return false;
		}
		else if (bySelection)
		{
			if ((MyView.m_psDrSel.GetSelectedCardsNo() + m_cards) > m_pSColumn.maxCards)
			{
				return false;
			}
		}
		else
			if (m_cards == m_pSColumn.maxCards)
				return false;
	
		if (m_pSColumn.receiveGroupMax == 0)
			return true;
		else
		{
			if (pCheckedColumn != null)
			{
				if ((pCheckedColumn.GetCardsNo() - cardInColumn) <= m_pSColumn.receiveGroupMax)
					return true;
				else
					return false;
			}
			else if (bySelection)
			{
				if (MyView.m_psDrSel.GetSelectedCardsNo() <= m_pSColumn.receiveGroupMax)
					return true;
				else
					return false;
			}
			else
				return true;
		}
	}

	Boolean GetCardColor(int card)
	{
		if (CMain.dd)
			MyView.debug.efi( (card >= m_cards), "Illegal card No");
		if (CMain.dd)
			MyView.debug.efi( (m_cards < 1), "Empty column");
	
		return m_pCards[card].GetColor();
	}

	int GetCardSuit(int card)
	{
		if (CMain.dd)
			MyView.debug.efi( (card >= m_cards), "Illegal card No");
		if (CMain.dd)
			MyView.debug.efi( (m_cards < 1), "Empty column");
	
		return m_pCards[card].GetSuit();
	}

	/**
	 * Only an empty column is restricted. onEmptySuit 5 needs a card whose GetColor is true and 6
	 * one whose GetColor is false, matching the black and red notes; other non-zero values need
	 * that exact suit.
	 */
	Boolean Receive_CheckOnEmptySuit(Boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{
		if (m_pSColumn.onEmptySuit == 0)
			return true;
		else
		{
			if (m_cards > 0)
				return true;
	
			if (m_pSColumn.onEmptySuit == 5) //black
			{
				if (pCheckedColumn != null )
				{
					if (pCheckedColumn.GetCardColor(cardInColumn))
						return true;
				}
				else if (bySelection)
				{
					if (MyView.m_psDrSel.GetBottomCardColor())
						return true;
				}
				else
				{
					if (m_pAutoJumpCheckedColumn.GetCardColor(m_pAutoJumpCheckedColumn.GetCardsNo()-1))
						return true;
				}
			} else if (m_pSColumn.onEmptySuit == 6) //red
			{
				if (pCheckedColumn != null )
				{
					if (!pCheckedColumn.GetCardColor(cardInColumn))
						return true;
				}
				else if (bySelection)
				{
					if (!MyView.m_psDrSel.GetBottomCardColor())
						return true;
				}
				else
				{
					if (!m_pAutoJumpCheckedColumn.GetCardColor(m_pAutoJumpCheckedColumn.GetCardsNo()-1))
						return true;
				}
			}else
			{
				if (pCheckedColumn != null )
				{
					if (pCheckedColumn.GetCardSuit(cardInColumn) == m_pSColumn.onEmptySuit)
						return true;
				}
				else if (bySelection)
				{
					if (MyView.m_psDrSel.GetBottomCardSuit() == m_pSColumn.onEmptySuit)
						return true;
				}
				else
				{
					if (m_pAutoJumpCheckedColumn.GetCardSuit(m_pAutoJumpCheckedColumn.GetCardsNo()-1) == m_pSColumn.onEmptySuit)
						return true;
				}
			}
	
			return false;
		}
	}

	/**
	 * Only an empty column is restricted, to cards of type onEmptyValue. Value 29 is handled
	 * first: a column source passes when its receiveCardsIndexOnTap3 is 3, a selection passes when
	 * its matching value is 3 and may also call SetCommonOnFirstReceive_onEmptyValue with
	 * eauHidden, and the auto path is refused. A source without 3 falls through to the plain type
	 * comparison against 29.
	 */
	Boolean Receive_CheckOnEmptyValue(Boolean setCommonOnFirstReceive, Boolean startedAnimation, Boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{
		Boolean retVal = false;
	
		if (m_pSColumn.onEmptyValue == 0)
			retVal = true;
		else
		{
			if (m_cards > 0)
				retVal = true;
			else
			{	
				if (m_pSColumn.onEmptyValue == 29)
				{
					if (pCheckedColumn != null )
					{
						if (pCheckedColumn.m_pSColumn.receiveCardsIndexOnTap3 == 3)
						{
							return true;
						}
					}
					else if (bySelection)
					{
						if (MyView.m_psDrSel.GetReceiveCardsIndexOnTap3Value() == 3)
						{
							if (setCommonOnFirstReceive)
								MyView.SetCommonOnFirstReceive_onEmptyValue(startedAnimation, eauHidden, MyView.m_psDrSel.GetBottomCardType(), false);
							return true;
						}
					}
					else
					{
						return false;
					}
				}
	
				if (pCheckedColumn != null )
				{
					if (pCheckedColumn.GetCardType(cardInColumn) == m_pSColumn.onEmptyValue)
						retVal = true;
				}
				else if (bySelection)
				{
					if (MyView.m_psDrSel.GetBottomCardType() == m_pSColumn.onEmptyValue)
						retVal = true;
				}
				else
				{
					if (m_pAutoJumpCheckedColumn.GetCardType(m_pAutoJumpCheckedColumn.GetCardsNo()-1) == m_pSColumn.onEmptyValue)
						retVal = true;
				}
	
				return retVal;
			}
		}
		return retVal;
	}

	/**
	 * An empty column passes. Otherwise receiveIfType 14 wants the offered card to share the top
	 * card's type, 15 wants a different type, 0 accepts all and any other value must equal the
	 * offered card's type.
	 */
	Boolean Receive_CheckReceiveIfType(Boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{
		if (m_cards < 1)
		{
			return true;
		}
		else
		{
			switch (m_pSColumn.receiveIfType)
			{
			case 0:
				return true;
			case 14: //same as top card
				if (pCheckedColumn != null )
				{
					if (pCheckedColumn.GetCardType(cardInColumn) == GetTopCardType())
						return true;
				}
				else if (bySelection)
				{
					if (MyView.m_psDrSel.GetBottomCardType() == GetTopCardType())
						return true;
				}
				else
				{
					if (m_pAutoJumpCheckedColumn.GetTopCardType() == GetTopCardType())
						return true;
				}
				break;
			case 15: //different from top card
				if (pCheckedColumn != null )
				{
					if (pCheckedColumn.GetCardType(cardInColumn) != GetTopCardType())
						return true;
				}
				else if (bySelection)
				{
					if (MyView.m_psDrSel.GetBottomCardType() != GetTopCardType())
						return true;
				}
				else
				{
					if (m_pAutoJumpCheckedColumn.GetTopCardType() != GetTopCardType())
						return true;
				}
				break;
			default:
				if (pCheckedColumn != null )
				{
					if (pCheckedColumn.GetCardType(cardInColumn) == m_pSColumn.receiveIfType)
						return true;
				}
				else if (bySelection)
				{
					if (MyView.m_psDrSel.GetBottomCardType() == m_pSColumn.receiveIfType)
						return true;
				}
				else
				{
					if (m_pAutoJumpCheckedColumn.GetTopCardType() == m_pSColumn.receiveIfType)
						return true;
				}
			}
			return false;
		}
	}

	/**
	 * Pairing rule: when receiveIfSum is set the column must hold cards and the order values of
	 * its top card and of the offered card must add up to it. Example: with 13, a top card of
	 * value 6 accepts a 7 and refuses an 8.
	 */
	Boolean Receive_CheckReceiveIfSum(Boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{
		if (m_pSColumn.receiveIfSum == 0)
			return true;
		else
		{
			if (m_cards == 0)
			{
				return false;
			}
			else
			{
				if (pCheckedColumn != null )
				{
					if (GetTopCardOrderValue()+pCheckedColumn.GetCardOrderValue(cardInColumn) == m_pSColumn.receiveIfSum)
						return true;
				}
				else if (bySelection)
				{
					if (GetTopCardOrderValue()+MyView.m_psDrSel.GetBottomCardOrderValue() == m_pSColumn.receiveIfSum)
						return true;
				}
				else
				{
					if (GetTopCardOrderValue()+m_pAutoJumpCheckedColumn.GetTopCardOrderValue() == m_pSColumn.receiveIfSum)
						return true;
				}
	
				return false;
			}
		}
	}

	int GetCardOrderValue(int card)
	{
		if (CMain.dd)
			MyView.debug.efi( (card >= m_cards), "Illegal card No");
		if (CMain.dd)
			MyView.debug.efi( (m_cards < 1), "Empty column" );
	
		return m_pCards[card].GetOrderValue();
	}

	int GetTopCardOrderValue()
	{
		if (CMain.dd)
			MyView.debug.efi( (m_cards < 1), "Empty column" );
	
		return m_pCards[m_cards-1].GetOrderValue();
	}

	/**
	 * True when any of the three restricted indexes equals the value; the callers here skip zero
	 * receive indexes, so 0 is never passed.
	 */
	Boolean RestrictedIndexPresent(int restrictedIndex)
	{
		if ( (m_pSColumn.restrictedColumnsIndex1 == restrictedIndex) || (m_pSColumn.restrictedColumnsIndex2 == restrictedIndex) || (m_pSColumn.restrictedColumnsIndex3 == restrictedIndex) )
		{
			return true;
		}
		else
			return false;
	}

	/**
	 * Compares this column's receive indexes, skipping zeros, with the restricted indexes of the
	 * source, stopping at the first match. If the source has receiveOnlyRestricted set a match is
	 * required; otherwise a match refuses. For a selection the source values come from
	 * MyView.m_psDrSel.
	 */
	Boolean Receive_CheckRestrictedColumns(boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{
		Boolean CheckedColumnRestrictedIndexPresent = false;
	
		if (pCheckedColumn != null )
		{
	
			if (m_pSColumn.receiveCardsIndexOnTap1 != 0)
			{
				CheckedColumnRestrictedIndexPresent = pCheckedColumn.RestrictedIndexPresent(m_pSColumn.receiveCardsIndexOnTap1);
			}
	
			if ( ! CheckedColumnRestrictedIndexPresent )
			{
				if (m_pSColumn.receiveCardsIndexOnTap2 != 0)
				{
					CheckedColumnRestrictedIndexPresent = pCheckedColumn.RestrictedIndexPresent(m_pSColumn.receiveCardsIndexOnTap2);
				}
			}
	
			if ( ! CheckedColumnRestrictedIndexPresent )
			{
				if (m_pSColumn.receiveCardsIndexOnTap3 != 0)
				{
					CheckedColumnRestrictedIndexPresent = pCheckedColumn.RestrictedIndexPresent(m_pSColumn.receiveCardsIndexOnTap3);
				}
			}
	
			if (pCheckedColumn.m_pSColumn.receiveOnlyRestricted != 0)
			{
				if (CheckedColumnRestrictedIndexPresent)
					return true;
			}
			else
			{
				if (! CheckedColumnRestrictedIndexPresent)
					return true;
			}
		}
		else if (bySelection)
		{
	
			if (m_pSColumn.receiveCardsIndexOnTap1 != 0)
			{
				CheckedColumnRestrictedIndexPresent = MyView.m_psDrSel.RestrictedIndexPresent(m_pSColumn.receiveCardsIndexOnTap1);
			}
	
			if ( ! CheckedColumnRestrictedIndexPresent )
			{
				if (m_pSColumn.receiveCardsIndexOnTap2 != 0)
				{
					CheckedColumnRestrictedIndexPresent = MyView.m_psDrSel.RestrictedIndexPresent(m_pSColumn.receiveCardsIndexOnTap2);
				}
			}
	
			if ( ! CheckedColumnRestrictedIndexPresent )
			{
				if (m_pSColumn.receiveCardsIndexOnTap3 != 0)
				{
					CheckedColumnRestrictedIndexPresent = MyView.m_psDrSel.RestrictedIndexPresent(m_pSColumn.receiveCardsIndexOnTap3);
				}
			}
	
			if (MyView.m_psDrSel.Get_receiveOnlyRestricted())
			{
				if (CheckedColumnRestrictedIndexPresent)
					return true;
			}
			else
			{
				if (! CheckedColumnRestrictedIndexPresent)
					return true;
			}
		}
		else     // Auto Move
		{
			if (m_pSColumn.receiveCardsIndexOnTap1 != 0)
			{
				CheckedColumnRestrictedIndexPresent = m_pAutoJumpCheckedColumn.RestrictedIndexPresent(m_pSColumn.receiveCardsIndexOnTap1);
			}
	
			if ( ! CheckedColumnRestrictedIndexPresent )
			{
				if (m_pSColumn.receiveCardsIndexOnTap2 != 0)
				{
					CheckedColumnRestrictedIndexPresent = m_pAutoJumpCheckedColumn.RestrictedIndexPresent(m_pSColumn.receiveCardsIndexOnTap2);
				}
			}
	
			if ( ! CheckedColumnRestrictedIndexPresent )
			{
				if (m_pSColumn.receiveCardsIndexOnTap3 != 0)
				{
					CheckedColumnRestrictedIndexPresent = m_pAutoJumpCheckedColumn.RestrictedIndexPresent(m_pSColumn.receiveCardsIndexOnTap3);
				}
			}
	
			if (m_pAutoJumpCheckedColumn.m_pSColumn.receiveOnlyRestricted != 0)
			{
				if (CheckedColumnRestrictedIndexPresent)
					return true;
			}
			else
			{
				if (! CheckedColumnRestrictedIndexPresent)
					return true;
			}
		}
	
		return false;
	}

	/**
	 * When enabled, the column found at MyView.m_pColumns[orderID - 1] must already hold a card of
	 * the offered type anywhere in it; a column with order ID below 1 refuses. The array is
	 * indexed with orderID, so order IDs must match array positions.
	 */
	Boolean Receive_CheckIfTypeExistsInPrevColID(Boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{
		if (m_pSColumn.receiveIfTypeExistsInPrevColID == 0)
		{
			return true;
		}
		else
		{
			if (m_pSColumn.orderID < 1)
			{
				return false;
			}
			else
			{
				int cardType=0;
	
				if (pCheckedColumn != null)
					cardType = pCheckedColumn.GetCardType(cardInColumn);
				else if (bySelection)
					cardType = MyView.m_psDrSel.GetBottomCardType();
				else
					cardType = m_pAutoJumpCheckedColumn.GetTopCardType();
	
				if (MyView.m_pColumns[m_pSColumn.orderID-1].CheckForCardType(cardType))
				{
					return true;
				}
	
				return false;
			}
		}
	}

	/**
	 * Linear scan over the cards in play; an empty column returns false.
	 */
	Boolean CheckForCardType(int cardType)
	{
		if (m_cards >= 1)
		{
			for (int i=0; i<m_cards; i++)
			{
				if (m_pCards[i].GetType() == cardType)
				{
					return true;
				}
			}
		}
		else
			return false;
	
		return false;
	}

	int GetTopCardType()
	{
		if (CMain.dd)
			MyView.debug.efi( (m_cards < 1), "Empty column" );
	
		return m_pCards[m_cards-1].GetType();
	}

	int GetCardType(int card)
	{
		if (CMain.dd)
			MyView.debug.efi( (card >= m_cards), "Illegal card No");
		if (CMain.dd)
			MyView.debug.efi( (m_cards < 1), "Empty column");

		return m_pCards[card].GetType();
	}

	/**
	 * receiveCardsMode: 0 never receives, 1 always, -2 only while it holds cards, and -1, 2 and 3
	 * accept after a report when CMain.dd is set. Unknown values refuse.
	 */
	Boolean Receive_ReceiveCardsMode(Boolean bySelection, CColumn pCheckedColumn, int cardInColumn)
	{
		switch (m_pSColumn.receiveCardsMode)
		{
			case 0:
				return false;
			case 1:
				return true;
			case -1:
			case 2:
			case 3:
				if (CMain.dd) {
					MyView.debug.ef("NE SE IZPOLZVA");
				}
				return true;
			case -2:
				if (GetCardsNo() < 1) {
					return false;
				} else {
					return true;
				}
			default:
				if (CMain.dd)
					MyView.debug.ef("Illegal receiveCardsMode value");
				return false;
		}
	}

	//===== Input ======
	boolean HandlePenDown(int tapx, int tapy)
	{
		// Handles a tap in steps: a miss returns false; a column with onTap 0 and a tap action
		// clears the selection, sets penDown and returns whether it holds cards; a selection held
		// by another column that this column may receive is moved here and m_receiveFromDragSelect
		// set; otherwise the selection is dropped and a drag is tried. penDown is expected to be
		// false on entry. TAP_EMPTY_COLUMN never reaches a card index, because the drag path needs
		// cards.
		if (CMain.dd)
			MyView.debug.efi( (m_pActionFlags.penDown), "Error penDown action flag");
	
		int tappedCard = PtInColumn(tapx, tapy);
	
		if (tappedCard == NO_TAP_COLUMN) {
			return false;
		}
		
		if ((this.m_pSColumn.onTap == 0) && ((this.m_pSColumn.onTapEmptyAction != 0) || (this.m_pSColumn.onTapNoEmptyAction != 0))) {
			MyView.m_psDrSel.RemoveSelection();
	
			this.m_pActionFlags.penDown = true;
			if (this.m_cards != 0) {
				return true;
			} else {
				return false;
			}
		}
	
		if ( (!MyView.m_psDrSel.IsActiveColumn(this)) && (this.CheckForReceive(true, false, true, null, 0)) ) { 
			MyView.m_psDrSel.MoveSelectionToColumn(this, false);
			this.m_receiveFromDragSelect = true;
			return true;
		}
		
		MyView.m_psDrSel.RemoveSelection();
		
		if (this.HandleDragSelect(tappedCard, tapx, tapy, false)) {
			return true;
		}
	
		if (CMain.dd) {
			MyView.debug.efi((MyView.m_psDrSel.m_selection != CDragAndSelection.NO_SELECTION), "Selection available");
		}
		
		if (this.m_cards != 0) {
			return true;
		}
	
		return false;
	}
		
		/**
		 * Starts a drag from the tapped card when onTap is 1, the column holds cards and all
		 * StartDrag rules pass, stopping at the first refusal. With checkOnly nothing changes,
		 * which is how CheckDragSelect tests a card; otherwise the column rectangle is saved
		 * before MyView.m_psDrSel.StartDrag.
		 */
		boolean HandleDragSelect(int tappedCard, int tapx, int tapy, boolean checkOnly)
		{
			if ( (m_pSColumn.onTap == 1) && (m_cards >= 1) )
			{
				if (
		 
					(StartDragMode(tappedCard) != false)
			&&   (StartDragFaceBottomCard(tappedCard) != false)
			&&   (StartDragAscending(tappedCard) != false)
			&&   (StartDragSuitMatch(tappedCard) != false)
			&&   (StartDragColorMatch(tappedCard) != false)
			&&   (StartDragIfType(tappedCard) != false)
			&&   (StartDragIfNotBottomCard(tappedCard) != false)
			&&   (StartDragFreecellMode(tappedCard) != false)
		
					)
				{
					if ( ! checkOnly )
					{
						m_psRctBeforeDrag.equal ( GetColumnRectangle() );
						MyView.m_psDrSel.StartDrag(tappedCard, this, tapx, tapy);
					}
					
					return true;
				}
			}
			
			return false;
		}

		/**
		 * Mode 1 lets the group from the tapped card to the top be dragged only if its size is at
		 * most the free cells plus one, so 2 free cells allow 3 cards; mode 2 and unknown values
		 * refuse.
		 */
		Boolean StartDragFreecellMode(int tappedCard)
		{
			Boolean isOk = true;
			switch (m_pSColumn.groupFeeCellMode)
			{
				case 0:
					break;
				case 1:
					int cardsToMove = m_cards - tappedCard;
					if (cardsToMove > MyView.GetFreecells()+1)
						isOk = false;
					break;
				case 2:
					isOk = false;
					if (CMain.dd)
						MyView.debug.ef("DA SE DOPI6E");
					break;
				default:
					isOk = false;
					if (CMain.dd)
						MyView.debug.ef("Illegal groupFeeCellMode value");
			}
		
			return isOk;
		}

		/**
		 * With dragIfNotBottomCard set, the bottom card at index 0 cannot be picked up.
		 */
		Boolean StartDragIfNotBottomCard(int tappedCard)
		{
			if ((m_pSColumn.dragIfNotBottomCard != 0) && (tappedCard == 0))
				return false;
			else
				return true;
		}

		/**
		 * dragIfType 1 needs the tapped card to have type dragIfTypeValue, 2 any other type;
		 * unknown values refuse.
		 */
		Boolean StartDragIfType(int tappedCard)
		{
	
		Boolean isOk = true;
		switch (m_pSColumn.dragIfType)
		{
			case 0:
				break;
			case 1:
				if (m_pSColumn.dragIfTypeValue == m_pCards[tappedCard].GetType())
					isOk = true;
				else
					isOk = false;
				break;
			case 2:
				if (m_pSColumn.dragIfTypeValue != m_pCards[tappedCard].GetType())
					isOk = true;
				else
					isOk = false;
				break;
			default:
				isOk = false;
				if (CMain.dd) {
					MyView.debug.ef("Illegal dragIfType");
				}
		}
		return isOk;
		}

		/**
		 * The tapped card must lie inside the one-colour (1) or alternating-colour (2) run that
		 * ends at the top card; unknown values refuse.
		 */
		Boolean StartDragColorMatch(int tappedCard)
		{
		Boolean isOk = true;
		switch (m_pSColumn.groupColorMatch)
		{
			case 0:
				break;
			case 1:
				if (tappedCard >= GetFirstColorMatchCard(true)) {
					isOk = true;
				} else {
					isOk = false;
				}
				break;
			case 2:
				if (tappedCard >= GetFirstColorMatchCard(false)) {
					isOk = true;
				} else {
					isOk = false;
				}
				break;
			default:
				isOk = false;
				if (CMain.dd) {
					MyView.debug.ef("Illegal groupColorMatch");
				}
		}
		return isOk;
		}

		/**
		 * Walks down from the top while cards are face up and each pair of neighbours keeps the
		 * colour relation, same colours for true and different for false, and returns the lowest
		 * index of that run. A face-down top card gives 0, so every tapped index passes the test
		 * in StartDragColorMatch. Example: spade, heart, club and diamond at indexes 1 to 4 above
		 * a face-down card give 1 for false.
		 */
		int GetFirstColorMatchCard(Boolean colorMatch)
		{//(first card in consecutive colorMatch sequence)
			int successCard = 0;
			int prevSuit = 0;
			int currentSuit = 0;

			if (CMain.dd) {
				MyView.debug.efi( (m_cards < 1), "Empty column");
			}
			
			successCard = m_cards-1;
			if (m_pCards[successCard].GetFaceMode()) {
				prevSuit = m_pCards[successCard].GetSuit();
			} else {
				return 0;
			}

			for (int i=m_cards-2; i>=0; i--) {
				if (m_pCards[i].GetFaceMode()) {
					currentSuit = m_pCards[i].GetSuit();

					Boolean flagMatch = SuitsColorMatch(currentSuit, prevSuit);
					if (colorMatch ? (!flagMatch) : (flagMatch)) {
						return successCard;
					} else {
						successCard--;
						prevSuit = currentSuit;
					}
				} else {
					return successCard;
				}
			}

			return successCard;
		}

		/**
		 * Spades and clubs form one colour group and every other suit value the other; true when
		 * both suits fall in the same group.
		 */
		Boolean SuitsColorMatch(int suit1, int suit2)
		{
			if (suit1 == CCard.stSpade || suit1 == CCard.stClub) {
				if (suit2 == CCard.stDiamond || suit2 == CCard.stHeart) {
					return false;
				} else {
					return true;
				}
			} else {
				if (suit2 == CCard.stSpade || suit2 == CCard.stClub) {
					return false;
				} else {
					return true;
				}
			}
		}

		/**
		 * With groupSuitMatch set, the tapped card must lie in the one-suit run that ends at the
		 * top card.
		 */
		Boolean StartDragSuitMatch(int tappedCard)
		{
			if (m_pSColumn.groupSuitMatch == 0) {
				return true;
			}
			
			if (tappedCard >= GetFirstSuitMatchCard()) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Like GetFirstColorMatchCard, but each card in the run must have the same suit as the one
		 * above it; a face-down top card gives 0.
		 */
		int GetFirstSuitMatchCard()
		{   //(first card in consecutive suitMatch sequence)
			int successCard = 0;
			int prevSuit = 0;
			int currentSuit = 0;

			if (CMain.dd) {
				MyView.debug.efi((m_cards < 1), "Empty column");
			}
				
			successCard = m_cards-1;
			if (m_pCards[successCard].GetFaceMode()) {
				prevSuit = m_pCards[successCard].GetSuit();
			} else {
				return 0;
			}

			for (int i=m_cards-2; i>=0; i--) {
				if (m_pCards[i].GetFaceMode()) {
					currentSuit = m_pCards[i].GetSuit();
					if (currentSuit == prevSuit) {
						successCard--;
						prevSuit = currentSuit;
					} else {
						return successCard;
					}
				} else {
					return successCard;
				}
			}
			
			return successCard;
		}

		/**
		 * Walks down from the top while each lower face-up card is one order value below the card
		 * above it, so the run ascends from bottom to top; with wrap a maximum may sit under a
		 * minimum. Returns the lowest index of the run, or 0 for a face-down top card. Example:
		 * values 9, 3, 4, 5 from the bottom give index 1.
		 */
		int GetFirstAscendingCard(boolean wrap)
		{//ascending cards(first card in consecutive ascending sequence)
			int successCard = 0;
			int prevOrderValue = 0;
			int currentOrderValue = 0;
	
			if (CMain.dd) {
				MyView.debug.efi((m_cards < 1), "Empty column");
			}
			
			successCard = m_cards-1;
			if (m_pCards[successCard].GetFaceMode()) {
				prevOrderValue = m_pCards[successCard].GetOrderValue();
			} else {
				return 0;
			}
			
			for (int i=m_cards-2; i>=0; i--)
			{
				if (m_pCards[i].GetFaceMode())
				{
					currentOrderValue = m_pCards[i].GetOrderValue();
					if ((currentOrderValue == prevOrderValue - 1) || ((wrap) && (prevOrderValue == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].x) && (m_pCards[i].GetOrderValue() == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].y)))
					{
						successCard--;
						prevOrderValue = currentOrderValue;
					}
					else
					{
						return successCard;
					}
				}
				else
					return successCard;
			}
		
			return successCard;
		}

		/**
		 * Mirror of GetFirstAscendingCard: each lower card is one order value above the card over
		 * it, and wrap lets a minimum sit under a maximum.
		 */
		int GetFirstDescendingCard(boolean wrap)
		{//descending cards(first card in consecutive descending sequence)
			int successCard = 0;
			int prevOrderValue = 0;
			int currentOrderValue = 0;

			if (CMain.dd) {
				MyView.debug.efi((m_cards < 1), "Empty column");
			}
			
			successCard = m_cards-1;
			if (m_pCards[successCard].GetFaceMode())
			{
				prevOrderValue = m_pCards[successCard].GetOrderValue();
			}
			else
				return 0;
		
			for (int i=m_cards-2; i>=0; i--)
			{
				if (m_pCards[i].GetFaceMode())
				{
					currentOrderValue = m_pCards[i].GetOrderValue();
					if ((currentOrderValue == prevOrderValue + 1) || ((wrap) && (prevOrderValue == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].y) && (m_pCards[i].GetOrderValue() == CCard.orderMinAndMaxValues[MyView.m_psGameInfo.orderValuesType].x)))
					{
						successCard--;
						prevOrderValue = currentOrderValue;
					}
					else
					{
						return successCard;
					}
				}
				else
					return successCard;
			}
		
			return successCard;
		}

		/**
		 * Order rule for dragging: the tapped card must lie in the ascending run (1), the
		 * descending run (2) or either run (3) ending at the top card; groupWrap turns on
		 * wrapping, and unknown values refuse.
		 */
		Boolean StartDragAscending(int tappedCard)
		{
			Boolean isOk = true;
			switch (m_pSColumn.groupAscending)
			{
				case 0:
	
					break;
				case 1:
					if (tappedCard >= GetFirstAscendingCard(m_pSColumn.groupWrap != 0)) {
						isOk = true;
					} else {
						isOk = false;
					}
					break;
				case 2:
					if (tappedCard >= GetFirstDescendingCard(m_pSColumn.groupWrap != 0)) {
						isOk = true;
					} else {
						isOk = false;
					}
					break;
				case 3:
					if (tappedCard >= GetFirstAscendingCard(m_pSColumn.groupWrap != 0)) {
						isOk = true;
					} else if (tappedCard >= GetFirstDescendingCard(m_pSColumn.groupWrap != 0)) {
						isOk = true;
					} else {
						isOk = false;
					}
					break;
				default:
					isOk = false;
					if (CMain.dd) {
						MyView.debug.ef("Illegal groupAscending");
					}
			}
			return isOk;
		}

		/**
		 * dragMode 1 allows only the top card; 0 and 2 allow any card, and unknown values refuse.
		 */
		Boolean StartDragMode(int tappedCard)
		{
			Boolean isOk = true;
			switch (m_pSColumn.dragMode)
			{
				case 0:
					break;
				case 1:
					if (tappedCard == m_cards-1)
						isOk = true;
					else
						isOk = false;
					break;
				case 2:
					break;
				default:
					isOk = false;
					if (CMain.dd) {
						MyView.debug.ef("Illegal dragMode");
					}
			}
			return isOk;
		}

		/**
		 * The tapped card itself must be face up; the cards above it are left to the other rules.
		 */
		Boolean StartDragFaceBottomCard(int tappedCard)
		{
			if (m_cards < 1) {
				return true;
			} else {
				return GetCardFaceMode(tappedCard);
			}
		}

		Boolean GetCardFaceMode(int card)
		{
			if (CMain.dd)
				MyView.debug.efi( (card >= m_cards), "Illegal card No");
			
			if (CMain.dd)
				MyView.debug.efi( (m_cards < 1), "Empty column");

			return m_pCards[card].GetFaceMode();
		}
	//********************************************************************

		Boolean MoveGroupToColumn_CheckArguments(int cardNo, CColumn pDestColumn)
		{
			// Refuses an empty source or a group that would push pDestColumn past its maxCards;
			// cardNo past the top is only tested when CMain.dd is set.
			if (this.m_cards < 1)
				return false;

			if (CMain.dd)
				MyView.debug.efi( (cardNo >= this.m_cards), "Illegal card to move group 1");
			if ( (pDestColumn.GetCardsNo() + (this.m_cards - cardNo)) > pDestColumn.m_pSColumn.maxCards )
				return false;

			return true;
		}

		/**
		 * Moves cards from cardNo to the top onto pDestColumn, optionally animated, and returns
		 * false with no change when the arguments fail. The undo step is recorded before anything
		 * moves, holding the destination's card count beforehand. The cards pass through
		 * MyView.m_psAnimColumn, which takes this column's settings and offsets and is placed on
		 * the moved bottom card; with invertedOrder the cards reach the destination top card
		 * first, so their order flips, otherwise it is kept.
		 */
		boolean MoveGroupToColumn(int addToUndo, int cardNo, CColumn pDestColumn, int animType, boolean invertedOrder, boolean middleCard, boolean faceCheck)
		{
			if (MoveGroupToColumn_CheckArguments(cardNo, pDestColumn) == false )
				return false;

			SUndo undoAction;
			SMoveGroupToColumn_Undo undo;
			if (addToUndo != eauNone)
			{
				undoAction = new SUndo();
				undoAction.undo = new SMoveGroupToColumn_Undo();
				undo = (SMoveGroupToColumn_Undo)undoAction.undo;

				undo.destColumnID = pDestColumn.m_pSColumn.orderID;
				undo.destColumnCardsNo = pDestColumn.GetCardsNo();
				undo.sourceColumnID = this.m_pSColumn.orderID;
				undo.cardNo = cardNo;
				undo.animType = (byte)animType;
				undo.invertedOrder = invertedOrder;
				undo.middleCard = middleCard;
				undo.faceCheck = faceCheck;
				
				undoAction.hidden = (addToUndo == eauVisible ? false : true);
				undoAction.undoType = SUndo.utGroupToColumn;
				MyView.m_psUndo.AddAction(undoAction);
			}

			//Animation
			if (animType == antDefault)
			{
				// antDefault takes the preferred kind for reversed or order-keeping moves from
				// MyView.g_pPrefs.
				if (invertedOrder)
					animType = MyView.g_pPrefs.animTypeInverted;
				else
					animType = MyView.g_pPrefs.animTypeNoInverted;
			}
			else if (animType != antNone)
			{
				// A given kind must fit the order: reversed moves accept kinds up to 9 and
				// order-keeping moves kinds from 10, and a mismatch becomes 0, which is antNone.
				if (invertedOrder)
				{
					if (animType > 9)
					{
						if (CMain.dd)
							MyView.debug.ef("Illegal animType and invertedOrder values 1");
						animType = 0;
					}
				}
				else
				{
					if (animType < 10)
					{
						if (CMain.dd)
							MyView.debug.ef("Illegal animType and invertedOrder values 2");
						animType = 0;
					}
				}
			}

			// The animation column is shared by all columns and must be empty here, since its
			// settings and position are overwritten.
			if (CMain.dd)
				MyView.debug.efi(MyView.m_psAnimColumn.GetCardsNo() > 0, "Anim column not empty");

			MyView.m_psAnimColumn.m_pSColumn.equal(this.m_pSColumn);
			MyView.m_psAnimColumn.m_cardOffsetX = this.m_cardOffsetX;
			MyView.m_psAnimColumn.m_cardOffsetY = this.m_cardOffsetY;

			Point pt = this.m_pCards[cardNo].GetPos();
			int cardPosX = pt.x;
			int cardPosY = pt.y;

			MyView.m_psAnimColumn.SetPos(cardPosX, cardPosY, false, false);

			if (CMain.dd)
				MyView.debug.efi((faceCheck && (!invertedOrder)), "faceCheck && invertedOrder - warning");

			// The destination's receiveCardFaceModeOnTap is applied only to reversed moves with
			// faceCheck; 1 turns cards face up, -1 face down, and 0 leaves them.
			if (!invertedOrder)
			{
				faceCheck = false;
			}

			MoveGroupToColumn_WithSetFace(cardNo, MyView.m_psAnimColumn, faceCheck ? pDestColumn.m_pSColumn.receiveCardFaceModeOnTap : 0);
			MyView.m_psAnimColumn.CalculateCardsOffsetAndPos();

			int destX, destY;

			// Repaints the area of the source's new top card: background and source clipped to it,
			// then the animation column over it.
			if (this.m_cards > 0)
			{
				Point topCardPos = this.m_pCards[this.m_cards-1].GetPos();
				RectangleType topCardRct = new RectangleType(topCardPos.x, topCardPos.y, CCard.Width(), CCard.Height());
				MyView.StartAnimation();
				MyView.SetClip(topCardRct);
				MyView.DrawBackground(topCardRct);
				this.Draw();
				MyView.ResetClip();
				MyView.m_psAnimColumn.Draw();
				MyView.StopAnimation(topCardRct);
			}

			destX = pDestColumn.m_pSColumn.posx;
			destY = pDestColumn.m_pSColumn.posy;
			int destCardsNo = pDestColumn.GetCardsNo();
			if (destCardsNo > 0)
			{
				// Landing point: with room left, a blank card is added and laid out to read where
				// the next card would go, taking any offset cut into account, then removed, and
				// the flags it raised are cleared. A full destination uses its top card plus one
				// offset, and an empty one its origin.
				if ((destCardsNo < pDestColumn.m_pSColumn.maxCards))  // ensure also that not reached limit
				{
					// Add new card to empty position
					CCard card = new CCard();
					pDestColumn.AddCard(card, false);
					pDestColumn.CalculateCardPositions();

					Point pt2 = pDestColumn.GetCardPos(pDestColumn.GetCardsNo()-1);
					destX = pt2.x;
					destY = pt2.y;

					// Remove card
					pDestColumn.RemoveCard(pDestColumn.GetCardsNo()-1, false);
					pDestColumn.CalculateCardPositions();
					pDestColumn.m_pActionFlags.addedCards = false;
					pDestColumn.m_pActionFlags.removedCards = false;
					pDestColumn.m_pActionFlags.needRedraw = false;
				}
				else
				{
					// Get position of top card

					Point pt2 = pDestColumn.GetCardPos(destCardsNo-1);
					destX = pt2.x;
					destY = pt2.y;

					//Move pos to + offset
					destX += (pDestColumn.GetCardFaceMode(destCardsNo-1) ? pDestColumn.m_cardOffsetX : pDestColumn.m_pSColumn.offsetBackX);
					destY += (pDestColumn.GetCardFaceMode(destCardsNo-1) ? pDestColumn.m_cardOffsetY : pDestColumn.m_pSColumn.offsetBackY);
				}
			}

			// Reversed moves: antNone drops all cards at once and redraws, antCardByCard_inv
			// slides each card to the same landing point in turn, and antTopCard_inv slides only
			// the top card and then drops the rest in.
			if (invertedOrder)
			{
				switch (animType)
				{
					case antNone:
					{
						RectangleType rct = MyView.m_psAnimColumn.GetColumnRectangle();

						while (MyView.m_psAnimColumn.GetCardsNo() > 0)
						{
							pDestColumn.AddCard(MyView.m_psAnimColumn.m_pCards[MyView.m_psAnimColumn.GetCardsNo()-1], false);
							MyView.m_psAnimColumn.RemoveCard(MyView.m_psAnimColumn.GetCardsNo()-1, false);
						}

						pDestColumn.CalculateCardsOffsetAndPos();
						MyView.DrawGameStart(rct);
						pDestColumn.Draw();
						MyView.StopAnimation(null);
						MyView.m_psSound.PlaySound(CSound.sDeal);

						break;
					}
					case antCardByCard_inv:
					{
						while (MyView.m_psAnimColumn.GetCardsNo() > 0)
						{
							MyView.StartAnimation();
							MyView.DrawBackground(null);

							MyView.DrawAllColumns(null);
							MyView.m_psAnimColumn.Draw();
							MyView.StopAnimation(null);

							MyView.m_psAnimColumn.MoveTopCardAnimatedToPos2(destX, destY, true);
							MyView.m_psSound.PlaySound(CSound.sDeal);
							pDestColumn.AddCard(MyView.m_psAnimColumn.m_pCards[MyView.m_psAnimColumn.GetCardsNo()-1], true);
							MyView.m_psAnimColumn.RemoveCard(MyView.m_psAnimColumn.GetCardsNo()-1, true);
						}

						break;
					}
					case antTopCard_inv:
					{
						RectangleType rct = MyView.m_psAnimColumn.GetColumnRectangle();

						MyView.m_psAnimColumn.MoveTopCardAnimatedToPos(destX, destY, false);
						MyView.m_psSound.PlaySound(CSound.sDeal);

						while (MyView.m_psAnimColumn.GetCardsNo() > 0)
						{
							pDestColumn.AddCard(MyView.m_psAnimColumn.m_pCards[MyView.m_psAnimColumn.GetCardsNo()-1], false);
							MyView.m_psAnimColumn.RemoveCard(MyView.m_psAnimColumn.GetCardsNo()-1, false);
						}

						pDestColumn.CalculateCardsOffsetAndPos();
						MyView.DrawGameStart(rct);
						pDestColumn.Draw();
						MyView.StopAnimation(null);

						break;

					}
					default:
					{
						if (CMain.dd)
							MyView.debug.ef("Illegal animType value 1");
						break;
					}
				}
			}
			else
			{
				switch (animType)
				{
					case antAllAtOnce_noInv:
					{
						// A fanned group of more than one card dropped on a destination whose face
						// offsets in use are both zero sets that destination's m_lowOffset.
						if ((MyView.m_psAnimColumn.GetCardsNo() > 1) && ((m_cardOffsetX != 0) || (m_cardOffsetY != 0)))
						{
							Point destOffsets = pDestColumn.GetFaceCardOffsets();
							int destOffsetX = destOffsets.x;
							int destOffsetY = destOffsets.y;
							if ((destOffsetX == 0) && (destOffsetY == 0))
							{
								pDestColumn.SetLowOffsetValue(true);
							}
						}

						MyView.m_psAnimColumn.MoveAnimatedToPos(destX, destY);
						MyView.m_psSound.PlaySound(CSound.sDeal);
						// The group slides as a whole, then drops into the destination in order
						// with one layout at the end.
						MyView.m_psAnimColumn.MoveGroupToColumnNoAnimation(0, pDestColumn, false, false);
						pDestColumn.CalculateCardsOffsetAndPos();
						break;
					}
					case antNone:
					{
						RectangleType rct = MyView.m_psAnimColumn.GetColumnRectangle();
						MyView.m_psAnimColumn.MoveGroupToColumnNoAnimation(0, pDestColumn, true, true);
						MyView.DrawGameStart(rct);
						pDestColumn.Draw();
						MyView.StopAnimation(null);
						MyView.m_psSound.PlaySound(CSound.sDeal);
						break;
					}
					default:
					{
						if (CMain.dd)
							MyView.debug.ef("Illegal animType value 2");
						break;
					}
				}
			}

			// The source is laid out last, after the animations that drew it.
			CalculateCardsOffsetAndPos();

			return true;

		}

		/**
		 * Slides the whole column from its origin to the target in m_sAnimSteps integer steps,
		 * never passing the target on either axis, waiting on a CDelay between steps. Each frame
		 * repaints the area of the previous frame before drawing. Example: 103 pixels in 5 steps
		 * are 20 each, 100 after the loop; the final SetPos with layout covers the last 3.
		 */
		Boolean MoveAnimatedToPos(int destX, int destY)
		{
			if (m_cards < 0)
				return false;

			CDelay delay = new CDelay();
			delay.SetDelay(MyView.g_pPrefs.animDelay);

			int startX = m_pSColumn.posx;
			int startY = m_pSColumn.posy;

			int offsetX = destX - startX;
			int offsetY = destY - startY;

			if (m_sAnimSteps < 1)
				m_sAnimSteps = 1;

			int stepX = offsetX/ m_sAnimSteps;
			int stepY = offsetY/ m_sAnimSteps;

			int currentPosX = startX;
			int currentPosY = startY;

			RectangleType oldDrawRct = GetColumnRectangle();

			for (int i=0; i< m_sAnimSteps; i++)
			{
				if (i>0)
				{
					while ( ! delay.Delay() );
				}

				currentPosX += stepX;
				currentPosY += stepY;

				if (stepX < 0)
				{
					if (currentPosX < destX)
						currentPosX = destX;
				}
				else if (stepX > 0)
				{
					if (currentPosX > destX)
						currentPosX = destX;
				}

				if (stepY < 0)
				{
					if (currentPosY < destY)
						currentPosY = destY;
				}
				else if (stepY > 0)
				{
					if (currentPosY > destY)
						currentPosY = destY;
				}

				SetPos(currentPosX, currentPosY, false, false);
				CalculateCardPositions();

				MyView.DrawGameStart(oldDrawRct);
				Draw();
				MyView.StopAnimation(null);
				oldDrawRct.topLeftX = currentPosX;
				oldDrawRct.topLeftY = currentPosY;
			}

			SetPos(destX, destY, false, true);
			MyView.DrawGameStart(oldDrawRct);
			Draw();
			MyView.StopAnimation(null);
			return true;
		}

		void SetCardVisibleMode(int card, Boolean visible)
		{
			if (CMain.dd)
				MyView.debug.efi( (card >= m_cards), "Illegal card No");

			m_pCards[card].SetVisibleMode(visible);
		}

		/**
		 * Adds cards from cardNo to the top onto pDestColumn bottom first, keeping order,
		 * optionally forcing their face mode: 1 face up, -1 face down, other values unchanged. One
		 * scratch CCard is filled with equal for each card and handed to AddCard, and neither
		 * column is laid out here.
		 */
		void MoveGroupToColumn_WithSetFace(int cardNo, CColumn pDestColumn, int setFaceMode)
		{
			if (CMain.dd)
				MyView.debug.efi( ( (pDestColumn.GetCardsNo() + (m_cards - cardNo)) > pDestColumn.m_pSColumn.maxCards ), "Column overflow 2");

			CCard card = new CCard();

			for (int i = cardNo; i<m_cards; i++)
			{
				card.equal(m_pCards[i]);
				if (setFaceMode == 1)
					card.SetFaceMode(true);
				else if (setFaceMode == -1)
					card.SetFaceMode(false);

				pDestColumn.AddCard(card, false);
			}

			RemoveGroup(cardNo, false);
		}



		/**
		 * Asks for a redraw only when the mode actually changes.
		 */
		void SetMarkEmptyAsDestination(boolean mode)
		{
			if (m_markEmptyAsDestination != mode)
			{
				m_pActionFlags.needRedraw = true;
			}
			m_markEmptyAsDestination = mode;
		}

		Boolean GetMarkEmptyAsDestination()
		{
			return m_markEmptyAsDestination;
		}

		void SetReceiveFromDragSelect(Boolean value)
		{
			m_receiveFromDragSelect = value;
		}

		/**
		 * Clears the mark kinds named in invertModes: imDestination clears the empty-column mark
		 * and each card's invertDestination, imHint each invertHint and imMark each invert. Flags
		 * are edited on a scratch copy and written back with SetFlags. Returns true, and asks for
		 * a redraw, only if something was cleared.
		 */
		Boolean DisableMarksWithCheck(int invertModes)
		{
			Boolean res = false;
	
			CCardFlags cardFlags = new CCardFlags();
	
			if ((invertModes & imDestination) != 0)
			{
				if (m_markEmptyAsDestination)
				{
					m_markEmptyAsDestination = false;
					res = true;
				}
				for (int i=0; i < m_cards; i++)
				{
					cardFlags.equal(m_pCards[i].m_flags);
					if (cardFlags.invertDestination)
					{
						cardFlags.invertDestination = false;
						m_pCards[i].SetFlags(cardFlags);
						res = true;
					}
				}
			}
	
			if ((invertModes & imHint) != 0)
			{
				for (int i=0; i < m_cards; i++)
				{
					cardFlags.equal(m_pCards[i].m_flags);
					if (cardFlags.invertHint)
					{
						cardFlags.invertHint = false;
						m_pCards[i].SetFlags(cardFlags);
						res = true;
					}
				}
			}
	
			if ((invertModes & imMark) != 0)
			{
				for (int i=0; i < m_cards; i++)
				{
					cardFlags.equal(m_pCards[i].m_flags);
					if (cardFlags.invert)
					{
						cardFlags.invert = false;
						m_pCards[i].SetFlags(cardFlags);
						res = true;
					}
				}
			}
	
			if (res)
				m_pActionFlags.needRedraw = true;
	
			return res;
	
		}

		Boolean GetFlagCommonOnFirstReceive()
		{
			return m_commonOnFirstReceive;
		}

		void SetLowOffsetValue(boolean value)
		{
			m_lowOffset = value;
		}

		Boolean GetLowOffsetValue()
		{
			return m_lowOffset;
		}

		/**
		 * Changes the top card's face mode, recording undo first when asked, moves one unit
		 * between m_faceCards and m_backCards, flooring at 0, then lays out again. Returns false
		 * with no change when the column is empty or the top card already has that face.
		 */
		Boolean SetCardFaceMode(int addToUndo, int card, Boolean face)
		{
			if (CMain.dd)
				MyView.debug.efi( (card >= m_cards), "Illegal card No");
			if (CMain.dd)
				MyView.debug.efi( (m_cards < 1), "Empty column");
	
			Boolean retVal = true;
	
			if (m_cards < 1)
				retVal = false;
			else if (m_pCards[m_cards-1].GetFaceMode() == face)
			{
				retVal = false;
			}
			else
			{
				SUndo undoAction;
				SSetCardFaceMode_Undo undo;
	
				if (addToUndo != eauNone)
				{
					undoAction = new SUndo();
					undoAction.undo = new SSetCardFaceMode_Undo();
	
					undo = (SSetCardFaceMode_Undo)undoAction.undo;
		
					undo.card = card;
					undo.face = face;
					undo.columnID = m_pSColumn.orderID;
					undoAction.hidden = (addToUndo == eauVisible ? false : true);
					undoAction.undoType = SUndo.utCardFaceMode;
					MyView.m_psUndo.AddAction(undoAction);
				}
	
				m_pCards[m_cards-1].SetFaceMode(face);
	
				if (face)
				{
					m_faceCards++;
					if (m_backCards > 0)
						m_backCards--;
				}
				else
				{
					m_backCards++;
					if (m_faceCards > 0)
						m_faceCards--;
				}
	
				CalculateCardsOffsetAndPos();
			}
	
			return retVal;
		}

		Boolean ReceiveIndexPresent(int receiveIndex)
		{
			if ( (m_pSColumn.receiveCardsIndexOnTap1 == receiveIndex) || (m_pSColumn.receiveCardsIndexOnTap2 == receiveIndex) || (m_pSColumn.receiveCardsIndexOnTap3 == receiveIndex) )
				return true;
			else
				return false;
		}

		/**
		 * onTapEmptyRedeals 0 means no limit; otherwise a redeal is allowed while m_redeals is
		 * below the limit minus one. Example: a limit of 3 allows it at 0 and 1 redeals and
		 * refuses it at 2.
		 */
		Boolean IsRedealAllowed()
		{
			if ( (m_pSColumn.onTapEmptyRedeals != 0) && (m_redeals >= m_pSColumn.onTapEmptyRedeals-1))
				return false;
			else
				return true;
		}

		void SetRedealsNo(int redeals)
		{
			m_redeals = redeals;
		}

		Boolean CheckDragSelect(int card)
		{
			return HandleDragSelect(card, 0, 0, true);
		}

		/**
		 * The undo step keeps the count from before the increment.
		 */
		void IncreaseRedeals(int addToUndo)
		{
			SUndo undoAction;
			SRedeal_Undo undo;
	
			if (addToUndo != eauNone)
			{
				undoAction = new SUndo();
				undoAction.undo = new SRedeal_Undo();
	
				undo = (SRedeal_Undo)undoAction.undo;
	
				undo.columnID = m_pSColumn.orderID;
				undo.redeals = m_redeals;
	
				undoAction.hidden = (addToUndo == eauVisible ? false : true);
				undoAction.undoType = SUndo.utRedeal;
				MyView.m_psUndo.AddAction(undoAction);
			}
	
			m_redeals++;
	
		}

		/**
		 * An index past the top is ignored, also when CMain.dd is not set.
		 */
		void InvertCard(int card, Boolean invert, long invertModes)
		{
			if (CMain.dd)
				MyView.debug.efi(card >= m_cards, "Illegal card No");
	
			if (card < m_cards)
			{
				m_pActionFlags.needRedraw = true;
	
				m_pCards[card].SetInvertMode(invert, invertModes);
			}
		}

		/**
		 * Slides cards from cardNo to the top toward a screen point through MyView.m_psAnimColumn,
		 * then empties the animation column; the cards are not added to any column here. A middle
		 * card forces antTopCard_inv and is pulled out alone with MoveMiddleCardToColumnNoAnim;
		 * otherwise the kind is resolved and checked as in MoveGroupToColumn. Returns false only
		 * for an empty column.
		 */
		Boolean MoveGroupAnimatedToPos(int cardNo, int destX, int destY, int animType, Boolean invertedOrder, Boolean middleCard)
		{
			if (m_cards < 1)
				return false;

			if (CMain.dd)
				MyView.debug.efi((cardNo >= m_cards), "Illegal card to move group 3");

			if (animType == antDefault)
			{
				if (middleCard)
				{
					animType = antTopCard_inv;
				}
				else if (invertedOrder)
				{
					animType = MyView.g_pPrefs.animTypeInverted;
				}
				else
					animType = MyView.g_pPrefs.animTypeNoInverted;
			}
			else if (animType != antNone)
			{
				if (middleCard)
				{
					animType = antTopCard_inv;
				}
				else if (invertedOrder)
				{
					if (animType > 9)
					{
						if (CMain.dd)
							MyView.debug.ef("Illegal animType and invertedOrder values 3");
						animType = 0;
					}
				}
				else
				{
					if (animType < 10)
					{
						if (CMain.dd)
							MyView.debug.ef("Illegal animType and invertedOrder values 4");
						animType = 0;
					}
				}
			}

			if (CMain.dd)
				MyView.debug.efi(MyView.m_psAnimColumn.GetCardsNo() > 0, "Anim column not empty");

			MyView.m_psAnimColumn.m_pSColumn.equal(m_pSColumn);

			Point cardPos = this.m_pCards[cardNo].GetPos();
			int cardPosX = cardPos.x;
			int cardPosY = cardPos.y;
			MyView.m_psAnimColumn.SetPos(cardPosX, cardPosY, false, true);

			if (middleCard == false)
			{
				MoveGroupToColumnNoAnimation(cardNo, MyView.m_psAnimColumn, true, true); // Do the move

				if (invertedOrder)
				{
					long cycleDebugCount = 0;
					switch (animType)
					{
						case antNone:
						{
							MyView.m_psAnimColumn.RemoveGroup(0, true);
							break;
						}
						case antTopCard_inv:
						{
							MyView.m_psAnimColumn.MoveTopCardAnimatedToPos(destX, destY, false);
							MyView.m_psAnimColumn.RemoveGroup(0, true);
							break;
						}
						case antCardByCard_inv:
						{
							while (MyView.m_psAnimColumn.GetCardsNo() > 0)
							{
								if (CMain.dd)
								{
									cycleDebugCount++;
									MyView.debug.efi(cycleDebugCount > 500, "do-while cycle error");
								}
								MyView.m_psAnimColumn.MoveTopCardAnimatedToPos(destX, destY, true);
								MyView.m_psAnimColumn.RemoveCard(MyView.m_psAnimColumn.GetCardsNo() - 1, true);
							}
							break;
						}
		
						default:
						{
							if (CMain.dd)
								MyView.debug.ef("Illegal animType value 3");
							break;
						}
					}
				}
				else
				{
					switch (animType)
					{
						case antAllAtOnce_noInv:
						{
							MyView.m_psAnimColumn.MoveAnimatedToPos(destX, destY);
							MyView.m_psAnimColumn.RemoveGroup(0, true);
							break;
						}
						case antNone:
						{
							MyView.m_psAnimColumn.RemoveGroup(0, true);
							break;
						}
						default:
						{
							if (CMain.dd)
								MyView.debug.ef("Illegal animType value 2");
							break;
						}
					}
				}
			}
			else
			{
				MoveMiddleCardToColumnNoAnim(cardNo, MyView.m_psAnimColumn);
				MyView.m_psAnimColumn.MoveTopCardAnimatedToPos(destX, destY, false);
				MyView.m_psAnimColumn.RemoveGroup(0, true);
			}
			return true;
		}

		/**
		 * Takes one card from the middle: it is added to pDestColumn, the cards above slide down
		 * one slot each through equal, and the top slot is removed. Returns false for an empty
		 * column.
		 */
		Boolean MoveMiddleCardToColumnNoAnim(int middleCard, CColumn pDestColumn)
		{
			if (CMain.dd)
			{
				MyView.debug.efi( (middleCard >= this.m_cards), "Illegal middleCard value");
				MyView.debug.efi( (m_cards < 1), "Empty column");
			}

			if (m_cards >= 1)
			{
				if (CMain.dd)
					MyView.debug.efi( (pDestColumn.GetCardsNo() + 1 > pDestColumn.m_pSColumn.maxCards), "Column overflow 3");

				pDestColumn.AddCard(this.m_pCards[middleCard], true);
				for (int i=middleCard; i<this.m_cards-1; i++)
				{
					m_pCards[i].equal(m_pCards[i + 1]);
				}

				RemoveCard(this.m_cards-1, true);
				return true;
			}
			else
				return false;
		}

		Boolean IsEventAction()
		{
			if (this.m_pSColumn.eventAction != 0)
				return true;
			else
				return false;
		}

		Boolean GetReceiveFromDragSelect()
		{
			return this.m_receiveFromDragSelect;
		}

		/**
		 * Packs eventAction and its three values into i1 to i4.
		 */
		UnivStructInt6 GetEventActionValues()
		{
			UnivStructInt6 v = new UnivStructInt6();
			v.i1 = this.m_pSColumn.eventAction;
			v.i2 = this.m_pSColumn.eventActionValue1;
			v.i3 = this.m_pSColumn.eventActionValue2;
			v.i4 = this.m_pSColumn.eventActionValue3;
			return v;
		}

		Boolean SetTopCardFaceMode(int addToUndo, Boolean face)
		{
			if (this.m_cards < 1)
				return false;
		
			return SetCardFaceMode(addToUndo, this.m_cards-1, face);
		}

		/**
		 * Slides the top card to a point: each frame repaints the background and all columns
		 * inside the card's previous rectangle, draws the animation column with its top card
		 * hidden when it holds more than one card, then draws the moving card at the current step.
		 */
		void MoveTopCardAnimatedToPos2(int destX, int destY, Boolean drawAnimColumn)
		{
			if (m_cards < 0)
				return;
		
			CDelay delay = new CDelay();
			delay.SetDelay(MyView.g_pPrefs.animDelay);

			Point pt = m_pCards[m_cards-1].GetPos();
			int startX = pt.x;
			int startY = pt.y;

			int offsetX = destX - startX;
			int offsetY = destY - startY;

			if (m_sAnimSteps < 1)
				m_sAnimSteps = 1;

			int stepX = offsetX/ m_sAnimSteps;
			int stepY = offsetY/ m_sAnimSteps;

			int currentPosX = startX;
			int currentPosY = startY;

			RectangleType oldDrawRct = new RectangleType(currentPosX, currentPosY, CCard.Width(), CCard.Height());


			for (int i=0; i< m_sAnimSteps; i++)
			{
				if (i>0)
				{
					while ( ! delay.Delay() );
				}

				currentPosX += stepX;
				currentPosY += stepY;

				if (stepX < 0)
				{
					if (currentPosX < destX)
						currentPosX = destX;
				}
				else if (stepX > 0)
				{
					if (currentPosX > destX)
						currentPosX = destX;
				}

				if (stepY < 0)
				{
					if (currentPosY < destY)
						currentPosY = destY;
				}
				else if (stepY > 0)
				{
					if (currentPosY > destY)
						currentPosY = destY;
				}

				MyView.StartAnimation();

				MyView.DrawBackground(oldDrawRct);
				MyView.SetClip(oldDrawRct);
				MyView.DrawAllColumns(oldDrawRct);
				MyView.ResetClip();

				int cardsNo = MyView.m_psAnimColumn.GetCardsNo();
				
				if (cardsNo > 1) {
					MyView.m_psAnimColumn.SetCardVisibleMode(cardsNo-1, false);
					MyView.m_psAnimColumn.Draw();
					MyView.m_psAnimColumn.SetCardVisibleMode(cardsNo-1, true);
				}

				m_pCards[m_cards-1].DrawIfTop__(currentPosX, currentPosY, this);
				MyView.StopAnimation(null);
				oldDrawRct.topLeftX = currentPosX;
				oldDrawRct.topLeftY = currentPosY;
			}

			MyView.StartAnimation();
			MyView.DrawBackground(oldDrawRct);
			MyView.SetClip(oldDrawRct);
			MyView.DrawAllColumns(oldDrawRct);
			MyView.ResetClip();

			int cardsNo = MyView.m_psAnimColumn.GetCardsNo();
			
			if (cardsNo > 1) {
				MyView.m_psAnimColumn.SetCardVisibleMode(cardsNo-1, false);
				MyView.m_psAnimColumn.Draw();
				MyView.m_psAnimColumn.SetCardVisibleMode(cardsNo-1, true);
			}

			m_pCards[m_cards-1].DrawIfTop__(destX, destY, this);
			MyView.StopAnimation(null);
		}
		
		/**
		 * Same slide as MoveTopCardAnimatedToPos2, but each frame restores the old area with
		 * DrawGameStart, and with drawAnimColumn the animation column minus its top card is drawn
		 * clipped to a card-sized rectangle at the moving position, so it must hold a card.
		 */
		void MoveTopCardAnimatedToPos(int destX, int destY, Boolean drawAnimColumn)
		{
			if (m_cards < 0) {
				return;
			}

			CDelay delay = new CDelay();
			delay.SetDelay(MyView.g_pPrefs.animDelay);

			Point pt = m_pCards[m_cards-1].GetPos();
			int startX = pt.x;
			int startY = pt.y;

			int offsetX = destX - startX;
			int offsetY = destY - startY;

			if (m_sAnimSteps < 1)
				m_sAnimSteps = 1;

			int stepX = offsetX/ m_sAnimSteps;
			int stepY = offsetY/ m_sAnimSteps;

			int currentPosX = startX;
			int currentPosY = startY;

			RectangleType oldDrawRct = new RectangleType(currentPosX, currentPosY, CCard.Width(), CCard.Height());
			RectangleType animColumnClipRct = new RectangleType(0, 0, CCard.Width(), CCard.Height());

			for (int i=0; i< m_sAnimSteps; i++)
			{
				if (i>0)
				{
					while ( ! delay.Delay() );
				}

				currentPosX += stepX;
				currentPosY += stepY;

				if (stepX < 0)
				{
					if (currentPosX < destX)
						currentPosX = destX;
				}
				else if (stepX > 0)
				{
					if (currentPosX > destX)
						currentPosX = destX;
				}

				if (stepY < 0)
				{
					if (currentPosY < destY)
						currentPosY = destY;
				}
				else if (stepY > 0)
				{
					if (currentPosY > destY)
						currentPosY = destY;
				}


				MyView.DrawGameStart(oldDrawRct);

				if (drawAnimColumn)
				{
					MyView.m_psAnimColumn.SetCardVisibleMode(MyView.m_psAnimColumn.GetCardsNo()-1, false);
					
					animColumnClipRct.topLeftX = currentPosX;
					animColumnClipRct.topLeftY = currentPosY;

					MyView.SetClip(animColumnClipRct);
					MyView.m_psAnimColumn.Draw();
					MyView.ResetClip();

					MyView.m_psAnimColumn.SetCardVisibleMode(MyView.m_psAnimColumn.GetCardsNo()-1, true);
				}

				m_pCards[m_cards-1].DrawIfTop__(currentPosX, currentPosY, this);
				MyView.StopAnimation(null);
				oldDrawRct.topLeftX = currentPosX;
				oldDrawRct.topLeftY = currentPosY;
			}

			MyView.DrawGameStart(oldDrawRct);
			if (drawAnimColumn)
			{
				MyView.m_psAnimColumn.SetCardVisibleMode(MyView.m_psAnimColumn.GetCardsNo()-1, false);
				
				animColumnClipRct.topLeftX = currentPosX;
				animColumnClipRct.topLeftY = currentPosY;

				MyView.SetClip(animColumnClipRct);
				MyView.m_psAnimColumn.Draw();
				MyView.ResetClip();

				MyView.m_psAnimColumn.SetCardVisibleMode(MyView.m_psAnimColumn.GetCardsNo()-1, true);
			}

			m_pCards[m_cards-1].DrawIfTop__(destX, destY, this);
			MyView.StopAnimation(null);

		}

		/**
		 * Collects the column state for saving; the cards are saved one at a time through
		 * GetCardSaveStructure.
		 */
		SColumnSave GetSaveStructure()
		{
			SColumnSave sv = new SColumnSave();

			sv.columnSave.actionFlags.equal(m_pActionFlags);
			sv.columnSave.drawEmpty = m_drawEmpty;
			sv.columnSave.cardOffsetX = m_cardOffsetX;
			sv.columnSave.cardOffsetY = m_cardOffsetY;
			sv.columnSave.faceCards = m_faceCards;
			sv.columnSave.backCards = m_backCards;

			for (int i=0; i < COVER_COLUMN_IDS; i++)
			{
				sv.columnSave.coverColumnIDs[i] = m_coverColumnIDs[i];
			}
			sv.columnSave.redeals = m_redeals;
			sv.columnSave.cards = m_cards;
			sv.columnSave.sColumn.equal(m_pSColumn);

			return sv;
		}
		
		SCardSave GetCardSaveStructure(int cardNo)
		{
			if (CMain.dd)
				MyView.debug.efi((cardNo >= m_cards), "Illegal card No to get save structure");
	
			return m_pCards[cardNo].GetSaveStructure(true);
		}

		/**
		 * Restores saved column state but keeps the column's current posx and posy over the saved
		 * ones, then restores card data for the saved count; no layout is run here.
		 */
		void SetSaveStructure(SColumnSave pColumnSave)
		{
			m_pActionFlags.equal(pColumnSave.columnSave.actionFlags);
			m_drawEmpty = pColumnSave.columnSave.drawEmpty;
			m_faceCards = pColumnSave.columnSave.faceCards;
			m_backCards = pColumnSave.columnSave.backCards;

			for (int i=0; i < COVER_COLUMN_IDS; i++)
			{
				m_coverColumnIDs[i] = pColumnSave.columnSave.coverColumnIDs[i];
			}
			m_redeals = pColumnSave.columnSave.redeals;
			m_cards = pColumnSave.columnSave.cards;

			int posx = this.m_pSColumn.posx;
			int posy = this.m_pSColumn.posy;

			this.m_pSColumn.equal(pColumnSave.columnSave.sColumn);

			this.m_pSColumn.posx = (short)posx;
			this.m_pSColumn.posy = (short)posy;

			for (int i=0; i < pColumnSave.columnSave.cards; i++)
			{
				this.m_pCards[i].SetSaveStructure(pColumnSave.pCards[i]);
			}
		}
}
