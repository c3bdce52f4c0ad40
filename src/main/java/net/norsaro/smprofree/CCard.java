/*
 * Models one playing card (suit, rank, screen position and display flags) and keeps the bitmaps,
 * card dimensions and icon placement that every card shares as static state. GlobalConstruct
 * resets that shared state and loads the small suit and rank strips, and CreateBitmapsGame then
 * loads the bitmaps for one card size. CreateBitmapsGame also derives the card width, height and
 * corner icon positions from per-size lookup tables. Draw renders a card at its stored position,
 * either as a fully shown top card or as a clipped slice supplied by its column, and then overlays
 * highlight marks chosen by its flags. GlobalConstruct must run before CreateBitmapsGame, and both
 * must run before Draw, because Draw reads the static bitmaps and points without checking them;
 * SetDefinedOrderValues must run before GetOrderValue.
 */
package net.norsaro.smprofree;

import android.graphics.Point;

import net.norsaro.common_defines.RectangleType;

/**
 * Each instance holds only its own suit, rank, position and flags; all images and layout values
 * are static, so changing the card size changes how every card is drawn.
 */
class CCard
{
	public CCard() {
		m_suit = SUIT_HEART;
		m_type = ct2;
	}
	/**
	 * Copies suit, rank, position and flags through equal; m_flags already exists from its field
	 * initializer, so equal can copy into it.
	 */
	public CCard(final CCard card) {
		equal(card);
	}
	public CCard(int suit, int type) {
		m_suit = suit;
		m_type = type;
	}
	/**
	 * Flags are copied into this card's own CCardFlags object through its equal method, so the two
	 * cards do not end up sharing one flags instance.
	 */
	public void equal(final CCard rCard) {
		m_suit = rCard.m_suit;
		m_type = rCard.m_type;
		m_posx = rCard.m_posx;
		m_posy = rCard.m_posy;
		m_flags.equal(rCard.m_flags);
	}
	
	/**
	 * Sets the game bitmap references to null, which gives the "already created" debug checks in
	 * CreateBitmapsGame a clean start, and creates the three Point objects that CreateBitmapsGame
	 * later fills in place. Without these Points, CreateBitmapsGame would throw a
	 * NullPointerException when it writes their x fields.
	 */
	public static void GlobalConstruct() {
		m_sInverseCornerDiam = 0;
		m_psBmpBack = null;
		m_psBmpBase = null;
		m_psBmpCourt = null;
		m_psBmpLargeSuit = null;
		m_psBmpLargeTypeBlack = null;
		m_psBmpLargeTypeRed = null;
		
		m_sDefaultBottomSuitCardPos = new Point(0, 0);
		g_sDrawCardInvert = false;
		m_psBmpMarkPlayable = null;
		m_psBmpMarkSelected = null;
		m_psBmpMarkTarget = null;
		
		m_sDefaultTopSuitCardPos = new Point(0, 0);
		m_sDefaultTopTypeCardPos = new Point(0, 0);
		
		CreateBitmapsInitial();		
	}
	/**
	 * Deletes any earlier set first, so repeated calls do not keep two sets alive. It loads
	 * SUIT_IMAGE_SIZES (7) suit strips and TYPE_IMAGE_SIZES_ALL (16) rank strips, with each rank
	 * index laid out as size*2 plus colour (0 black, 1 red).
	 */
	public static void CreateBitmapsInitial() {
		DeleteBitmapsInitial();
		
		CCard.m_psBmpSuitsTop = new CBitmap[SUIT_IMAGE_SIZES];
		for (int i=0; i<SUIT_IMAGE_SIZES; i++) {
			CCard.m_psBmpSuitsTop[i] = new CBitmap(GetSmallSuitTopImageRscID(i));			
		}
		CCard.m_psBmpTypesTop = new CBitmap[TYPE_IMAGE_SIZES_ALL];
		for (int i=0; i<TYPE_IMAGE_SIZES_ALL; i++) {
			CCard.m_psBmpTypesTop[i] = new CBitmap(GetCardTypesImageRscID(i));			
		}
	}
	/**
	 * Releases each loaded strip and clears its reference; arrays that are still null are skipped,
	 * so this may run before anything was created. System.gc only requests a collection after the
	 * references are gone.
	 */
	public static void DeleteBitmapsInitial() {
		if (m_psBmpSuitsTop != null) {
			for (int i=0; i<SUIT_IMAGE_SIZES; i++) {
				if (m_psBmpSuitsTop[i] != null) {
					m_psBmpSuitsTop[i].Release();
					m_psBmpSuitsTop[i] = null;
				}
			}
			m_psBmpSuitsTop = null;
		}
		
		if (m_psBmpTypesTop != null) {
			for (int i=0; i<TYPE_IMAGE_SIZES_ALL; i++) {
				if (m_psBmpTypesTop[i] != null) {
					m_psBmpTypesTop[i].Release();
					m_psBmpTypesTop[i] = null;
				}
			}
			m_psBmpTypesTop = null;
		}
		System.gc();
	}
	
	/**
	 * Width and Height stay 0 until CreateBitmapsGame sets them from the base image of the chosen
	 * size.
	 */
	public static int Width() {
		return m_sWidth;		
	}
	public static int Height() {
		return m_sHeight;
	}
	
	public void SetFlags(final CCardFlags pFlags) {
		m_flags.equal(pFlags);
	}
	public Point GetPos() {
		return new Point(m_posx, m_posy);
	}
	public void SetPosition(int posx, int posy) {
		m_posx = posx;
		m_posy = posy;
	}
	void SetPos(int x, int y) {
		m_posx = x;
		m_posy = y;
	}
	// bit 0: selected, bit 1: hint, bit 2: destination
	void SetInvertMode(boolean mode, long mask) {
		if ((mask & CColumn.imMark) != 0) {
			m_flags.invert = mode;
		}
		if ((mask & CColumn.imHint) != 0) {
			m_flags.invertHint = mode;
		}
		if ((mask & CColumn.imDestination) != 0) {
			m_flags.invertDestination = mode;
		}
	}
	public int GetSuit() {
		return m_suit;
	}
	int GetType() {
		return m_type;
	}
	void SetFaceMode(Boolean mode) {
		m_flags.face = mode;
	}
	
	void SetType(int type) {
		m_type = type;
	}
	void SetSuit(int suit) {
		m_suit = suit;
	}
	/**
	 * 0 selects the Spider table and 1 the Pyramid table. Any other value keeps the previous
	 * table, or leaves it null, and only logs in debug builds.
	 */
	public static void SetDefinedOrderValues(int orderValuesType) {
		switch (orderValuesType) {
		case 0:
			m_psDefinedOrderValues = orderValuesSpider;
			break;
		case 1:
			m_psDefinedOrderValues = orderValuesPyramid;
			break;
		default:
			if (CMain.dd) {
				MyView.debug.ef("illegal values value in SetDefinedOrderValues()");
			}
		}
	}
	void SetVisibleMode(Boolean mode) {
		m_flags.visible = mode;
	}
	Boolean GetFaceMode() {
		return m_flags.face;
	}	
	
	/**
	 * Hit-tests against a rectangle built from this card's top-left corner and the shared card
	 * size, so a card hidden under another still reports a hit over its full area.
	 */
	Boolean PtInCard(int x, int y) {
		RectangleType rct = new RectangleType(m_posx, m_posy, m_sWidth, m_sHeight);
		return RectangleType.PtInRectangle(x, y, rct);
	}

	/**
	 * Ranks run from 1 to 13, so the rank minus one indexes the table. For example, ctA (13) gives
	 * index 12, which is 0 in the Spider table and 1 in the Pyramid table, and ct2 gives 1 and 2.
	 * A rank outside 1..13 throws ArrayIndexOutOfBoundsException, and a table that was never set
	 * throws NullPointerException.
	 */
	int GetOrderValue() {
		return m_psDefinedOrderValues[m_type - 1];	
	}
	
	/**
	 * Returns true for black suits (spade, club) and false for red ones. Draw uses true to pick
	 * the black rank images and colour offset 0.
	 */
	Boolean GetColor()
	{
		if (m_suit == stSpade || m_suit == stClub)
			return(true);
		else
			return(false);
	}
	/**
	 * Draw reads m_posx and m_posy, so the card is moved to (x, y) for the draw and then moved
	 * back; its stored layout position stays the same.
	 */
	void DrawIfTop__(int x, int y, final CColumn pColumn)
	{
		if (m_flags.visible) {
			int oldPosX = m_posx;
			int oldPosY = m_posy;
			m_posx = x;
			m_posy = y;
			Draw(pColumn, true);
			m_posx = oldPosX;
			m_posy = oldPosY;
		}
	}

	/**
	 * Sizes 5 and 6 share the "6" images and sizes 7 and 8 share the "8" images. An unknown size
	 * logs in debug builds and falls back to the size-1 image, so the initial value is always
	 * overwritten.
	 */
	public static int GetImageRscID_LargeType(final int sizeIdx, final boolean black) {
		int retVal = R.drawable.card_type_large_b6;
		switch (sizeIdx) {
		case CCard.CARD_SIZE1:
			retVal = black ? R.drawable.card_type_large_b1:R.drawable.card_type_large_r1;
			break;
		case CCard.CARD_SIZE2:
			retVal = black ? R.drawable.card_type_large_b2:R.drawable.card_type_large_r2;
			break;
		case CCard.CARD_SIZE3:
			retVal = black ? R.drawable.card_type_large_b3:R.drawable.card_type_large_r3;
			break;
		case CCard.CARD_SIZE4:
			retVal = black ? R.drawable.card_type_large_b4:R.drawable.card_type_large_r4;
			break;
		case CCard.CARD_SIZE5:
			retVal = black ? R.drawable.card_type_large_b6:R.drawable.card_type_large_r6;
			break;
		case CCard.CARD_SIZE6:
			retVal = black ? R.drawable.card_type_large_b6:R.drawable.card_type_large_r6;
			break;
		case CCard.CARD_SIZE7:
			retVal = black ? R.drawable.card_type_large_b8:R.drawable.card_type_large_r8;
			break;
		case CCard.CARD_SIZE8:
			retVal = black ? R.drawable.card_type_large_b8:R.drawable.card_type_large_r8;
			break;
		default:
			if (CMain.dd) {
				MyView.debug.ef("error cardSize in GetImageRscID_LargeType()");
			}
			retVal = black ? R.drawable.card_type_large_b1:R.drawable.card_type_large_r1;
		}
		return retVal;
	}
	/**
	 * Uses the same size grouping and size-1 fallback as GetImageRscID_LargeType.
	 */
	public static int GetImageRscID_LargeSuit(final int sizeIdx) {
		int retVal = R.drawable.suit_large_6;
		switch (sizeIdx) {
		case CCard.CARD_SIZE1:
			retVal = R.drawable.suit_large_1;
			break;
		case CCard.CARD_SIZE2:
			retVal = R.drawable.suit_large_2;
			break;
		case CCard.CARD_SIZE3:
			retVal = R.drawable.suit_large_3;
			break;
		case CCard.CARD_SIZE4:
			retVal = R.drawable.suit_large_4;
			break;
		case CCard.CARD_SIZE5:
			retVal = R.drawable.suit_large_6;
			break;
		case CCard.CARD_SIZE6:
			retVal = R.drawable.suit_large_6;
			break;
		case CCard.CARD_SIZE7:
			retVal = R.drawable.suit_large_8;
			break;
		case CCard.CARD_SIZE8:
			retVal = R.drawable.suit_large_8;
			break;
		default:
			if (CMain.dd) {
				MyView.debug.ef("error cardSize in GetImageRscID_LargeSuit()");
			}
			retVal = R.drawable.suit_large_1;
		}
		return retVal;
	}
	/**
	 * The argument must be 0..7: the resource helpers fall back for other values, but the tables
	 * indexed below would throw. The "already created" checks can only fire if a bitmap was still
	 * set after DeleteBitmapsGame ran.
	 */
	public static void CreateBitmapsGame(final int cardSize)
	{
		DeleteBitmapsGame();

		m_sSize = cardSize;
		if (CMain.dd) {			
			MyView.debug.efi(m_psBmpBack != null, "card back bitmap already created");
		}
		m_psBmpBack = new CBitmap(GetCardsBackDefaultImageRscID(cardSize));
		
		if (MyView.g_pPrefs.cardsBackImageRscID != MyView.UNDEFINED_RESOURCE) {
			SetCardBack(cardSize);
		}
		if (CMain.dd) {			
			MyView.debug.efi(m_psBmpMarkPlayable != null, "m_psBmpMarkPlayable already created");
		}
		m_psBmpMarkPlayable = new CBitmap(GetImageRscID_CardMarkPlayable(cardSize));
		
		if (CMain.dd) {			
			MyView.debug.efi(m_psBmpMarkSelected != null, "m_psBmpMarkSelected already created");
		}
		m_psBmpMarkSelected = new CBitmap(GetImageRscID_CardMarkSelected(cardSize));
		
		if (CMain.dd) {			
			MyView.debug.efi(m_psBmpMarkTarget != null, "m_psBmpMarkTarget already created");
		}
		m_psBmpMarkTarget = new CBitmap(GetImageRscID_CardMarkTarget(cardSize));
		
		if (CMain.dd) {
			MyView.debug.efi(m_psBmpBase != null, "card base bitmap already created");
		}
		m_psBmpBase = new CBitmap(GetCardsBaseDefaultImageRscID(cardSize));
		
		if (CMain.dd) {			
			MyView.debug.efi(m_psBmpCourt != null, "court card bitmap already created");
		}
		m_psBmpCourt = new CBitmap(GetCourtDefaultImageRscID(cardSize));
		
		if (CMain.dd) {			
			MyView.debug.efi(m_psBmpLargeSuit != null, "m_psBmpLargeSuit already created");
		}
		m_psBmpLargeSuit = new CBitmap(GetImageRscID_LargeSuit(cardSize));
		
		if (CMain.dd) {			
			MyView.debug.efi(m_psBmpLargeTypeBlack != null, "m_psBmpLargeTypeBlack already created");
		}
		m_psBmpLargeTypeBlack = new CBitmap(GetImageRscID_LargeType(cardSize, true));
		
		if (CMain.dd) {			
			MyView.debug.efi(m_psBmpLargeTypeRed != null, "m_psBmpLargeTypeRed already created");
		}
		m_psBmpLargeTypeRed = new CBitmap(GetImageRscID_LargeType(cardSize, false));
		
		// Card width and height come from the pixel size of the base image for this size, not from
		// fixed constants.
		Point pt = CBitmap.GetBmpSize(GetCardsBaseDefaultImageRscID(cardSize));
		CCard.m_sWidth = pt.x;
		CCard.m_sHeight = pt.y;		
		CCard.m_sInverseCornerDiam = definedCornerDiameters[cardSize];

		// defaultTopSuitCards maps the two largest indices to strip 6 because suitBmpSizes and the
		// suit strips have only seven entries. For CARD_SIZE1 the top-right suit x is Width - 2 -
		// 6 - 18 = Width - 26, and its y is 2 + 6 = 8.
		CCard.m_sDefaultTopSuitCard = defaultTopSuitCards[cardSize];
		m_sDefaultTopSuitCardPos.x = Width() - CARD_BORDER_SIZE - defaultTopSuitPos[cardSize][0] - suitBmpSizes[m_sDefaultTopSuitCard];
		m_sDefaultTopSuitCardPos.y = CARD_BORDER_SIZE + defaultTopSuitPos[cardSize][1];
		// The bottom suit takes its x inset from defaultTopTypePos and its y mirrors the top suit
		// from the bottom edge. For CARD_SIZE1 this gives x = 8 and y = Height - 26.
		m_sDefaultBottomSuitCardPos.x = CARD_BORDER_SIZE + defaultTopTypePos[cardSize][0];
		m_sDefaultBottomSuitCardPos.y = Height() - CARD_BORDER_SIZE - defaultTopSuitPos[cardSize][1] - suitBmpSizes[m_sDefaultTopSuitCard];
		
		CCard.m_sDefaultTopTypeCard = defaultTopTypeCards[cardSize];
		// For CARD_SIZE1 the top-left rank icon sits at (8, 8): the border of 2 plus an inset of
		// 6.
		m_sDefaultTopTypeCardPos.x = CARD_BORDER_SIZE + defaultTopTypePos[cardSize][0];
		m_sDefaultTopTypeCardPos.y = CARD_BORDER_SIZE + defaultTopTypePos[cardSize][1];
		
	}
	/**
	 * Releases and clears each game bitmap that is set, so calling this with nothing loaded does
	 * nothing apart from the gc request.
	 */
	public static void DeleteBitmapsGame() {
		if (m_psBmpBack != null) {
			m_psBmpBack.Release();
			m_psBmpBack = null;
		}
		if (m_psBmpBase != null) {
			m_psBmpBase.Release();			
			m_psBmpBase = null;
		}
		if (m_psBmpCourt != null) {
			m_psBmpCourt.Release();
			m_psBmpCourt = null;
		}
		if (m_psBmpLargeSuit != null) {
			m_psBmpLargeSuit.Release();
			m_psBmpLargeSuit = null;
		}
		if (m_psBmpLargeTypeBlack != null) {
			m_psBmpLargeTypeBlack.Release();
			m_psBmpLargeTypeBlack = null;
		}
		if (m_psBmpLargeTypeRed != null) {
			m_psBmpLargeTypeRed.Release();
			m_psBmpLargeTypeRed = null;
		}
		if (m_psBmpMarkPlayable != null) {
			m_psBmpMarkPlayable.Release();
			m_psBmpMarkPlayable = null;
		}
		if (m_psBmpMarkSelected != null) {
			m_psBmpMarkSelected.Release();
			m_psBmpMarkSelected = null;
		}
		if (m_psBmpMarkTarget != null) {
			m_psBmpMarkTarget.Release();
			m_psBmpMarkTarget = null;
		}
		System.gc();
	}
	public static int GetCardSize() {
		return m_sSize;
	}
	/**
	 * Gives one card back image per size; unknown sizes log in debug builds and fall back to the
	 * size-1 image, and the resource helpers that follow do the same.
	 */
	public static int GetCardsBackDefaultImageRscID(final int cardSize) {
		int retVal;
		switch (cardSize) {
		case CARD_SIZE1:
			retVal = R.drawable.card_back_1;
			break;
		case CARD_SIZE2:
			retVal = R.drawable.card_back_2;
			break;
		case CARD_SIZE3:
			retVal = R.drawable.card_back_3;
			break;
		case CARD_SIZE4:
			retVal = R.drawable.card_back_4;
			break;
		case CARD_SIZE5:
			retVal = R.drawable.card_back_5;
			break;
		case CARD_SIZE6:
			retVal = R.drawable.card_back_6;
			break;
		case CARD_SIZE7:
			retVal = R.drawable.card_back_7;
			break;
		case CARD_SIZE8:
			retVal = R.drawable.card_back_8;
			break;
		default:
			if (CMain.dd) {
				MyView.debug.ef("error cardSize in GetCardsBackDefaultImageRscID()");
			}
			retVal = R.drawable.card_back_1;
		}
		return retVal;
	}
	/**
	 * The pixel size of this image sets Width and Height in CreateBitmapsGame.
	 */
	public static int GetCardsBaseDefaultImageRscID(final int cardSize) {
		int retVal;
		switch (cardSize) {
		case CARD_SIZE1:
			retVal = R.drawable.card_base_1;
			break;
		case CARD_SIZE2:
			retVal = R.drawable.card_base_2;
			break;
		case CARD_SIZE3:
			retVal = R.drawable.card_base_3;
			break;
		case CARD_SIZE4:
			retVal = R.drawable.card_base_4;
			break;
		case CARD_SIZE5:
			retVal = R.drawable.card_base_5;
			break;
		case CARD_SIZE6:
			retVal = R.drawable.card_base_6;
			break;
		case CARD_SIZE7:
			retVal = R.drawable.card_base_7;
			break;
		case CARD_SIZE8:
			retVal = R.drawable.card_base_8;
			break;
		default:
			if (CMain.dd) {
				MyView.debug.ef("error cardSize in GetCardsBaseDefaultImageRscID()");
			}
			retVal = R.drawable.card_base_1;
		}
		return retVal;
	}
	/**
	 * This and the next two highlight images cover the whole card and are blended at alpha 128 in
	 * Draw.
	 */
	public static int GetImageRscID_CardMarkPlayable(final int cardSize) {
		int retVal;
		switch (cardSize) {
		case CARD_SIZE1:
			retVal = R.drawable.mark_playable_1;
			break;
		case CARD_SIZE2:
			retVal = R.drawable.mark_playable_2;
			break;
		case CARD_SIZE3:
			retVal = R.drawable.mark_playable_3;
			break;
		case CARD_SIZE4:
			retVal = R.drawable.mark_playable_4;
			break;
		case CARD_SIZE5:
			retVal = R.drawable.mark_playable_5;
			break;
		case CARD_SIZE6:
			retVal = R.drawable.mark_playable_6;
			break;
		case CARD_SIZE7:
			retVal = R.drawable.mark_playable_7;
			break;
		case CARD_SIZE8:
			retVal = R.drawable.mark_playable_8;
			break;
		default:
			if (CMain.dd) {
				MyView.debug.ef("error cardSize in GetImageRscID_CardMarkPlayable()");
			}
			retVal = R.drawable.mark_playable_1;
		}
		return retVal;
	}
	public static int GetImageRscID_CardMarkSelected(final int cardSize) {
		int retVal;
		switch (cardSize) {
		case CARD_SIZE1:
			retVal = R.drawable.mark_selected_1;
			break;
		case CARD_SIZE2:
			retVal = R.drawable.mark_selected_2;
			break;
		case CARD_SIZE3:
			retVal = R.drawable.mark_selected_3;
			break;
		case CARD_SIZE4:
			retVal = R.drawable.mark_selected_4;
			break;
		case CARD_SIZE5:
			retVal = R.drawable.mark_selected_5;
			break;
		case CARD_SIZE6:
			retVal = R.drawable.mark_selected_6;
			break;
		case CARD_SIZE7:
			retVal = R.drawable.mark_selected_7;
			break;
		case CARD_SIZE8:
			retVal = R.drawable.mark_selected_8;
			break;
		default:
			if (CMain.dd) {
				MyView.debug.ef("error cardSize in GetImageRscID_CardMarkSelected()");
			}
			retVal = R.drawable.mark_selected_1;
		}
		return retVal;
	}
	public static int GetImageRscID_CardMarkTarget(final int cardSize) {
		int retVal;
		switch (cardSize) {
		case CARD_SIZE1:
			retVal = R.drawable.mark_target_1;
			break;
		case CARD_SIZE2:
			retVal = R.drawable.mark_target_2;
			break;
		case CARD_SIZE3:
			retVal = R.drawable.mark_target_3;
			break;
		case CARD_SIZE4:
			retVal = R.drawable.mark_target_4;
			break;
		case CARD_SIZE5:
			retVal = R.drawable.mark_target_5;
			break;
		case CARD_SIZE6:
			retVal = R.drawable.mark_target_6;
			break;
		case CARD_SIZE7:
			retVal = R.drawable.mark_target_7;
			break;
		case CARD_SIZE8:
			retVal = R.drawable.mark_target_8;
			break;
		default:
			if (CMain.dd) {
				MyView.debug.ef("error cardSize in GetImageRscID_CardMarkTarget()");
			}
			retVal = R.drawable.mark_target_1;
		}
		return retVal;
	}
	/**
	 * The court image is a strip that Draw clips by suit and court rank.
	 */
	public static int GetCourtDefaultImageRscID(final int cardSize) {
		int retVal;
		switch (cardSize) {
		case CARD_SIZE1:
			retVal = R.drawable.courts_1;
			break;
		case CARD_SIZE2:
			retVal = R.drawable.courts_2;
			break;
		case CARD_SIZE3:
			retVal = R.drawable.courts_3;
			break;
		case CARD_SIZE4:
			retVal = R.drawable.courts_4;
			break;
		case CARD_SIZE5:
			retVal = R.drawable.courts_5;
			break;
		case CARD_SIZE6:
			retVal = R.drawable.courts_6;
			break;
		case CARD_SIZE7:
			retVal = R.drawable.courts_7;
			break;
		case CARD_SIZE8:
			retVal = R.drawable.courts_8;
			break;
		default:
			if (CMain.dd) {
				MyView.debug.ef("error cardSize in GetCourtDefaultImageRscID()");
			}
			retVal = R.drawable.courts_1;
		}
		return retVal;
	}
	/**
	 * Handles only indices 0..6, matching SUIT_IMAGE_SIZES. CreateBitmapsInitial never passes 7,
	 * and the largest size reuses strip 6 through defaultTopSuitCards.
	 */
	public static int GetSmallSuitTopImageRscID(final int cardSize) {
		int retVal;
		switch (cardSize) {
		case CARD_SIZE1:
			retVal = R.drawable.small_suit_top_1;
			break;
		case CARD_SIZE2:
			retVal = R.drawable.small_suit_top_2;
			break;
		case CARD_SIZE3:
			retVal = R.drawable.small_suit_top_3;
			break;
		case CARD_SIZE4:
			retVal = R.drawable.small_suit_top_4;
			break;
		case CARD_SIZE5:
			retVal = R.drawable.small_suit_top_5;
			break;
		case CARD_SIZE6:
			retVal = R.drawable.small_suit_top_6;
			break;
		case CARD_SIZE7:
			retVal = R.drawable.small_suit_top_7;
			break;
		default:
			if (CMain.dd) {
				MyView.debug.ef("error cardSize in GetSmallSuitTopImageRscID()");
			}
			retVal = R.drawable.small_suit_top_1;
		}
		return retVal;
	}
	/**
	 * The index is size*2 plus colour. For example, 5 is CARD_SIZE3*2+1, which gives the red rank
	 * strip for size 3.
	 */
	public static int GetCardTypesImageRscID(final int cardSize) {
		int retVal;
		switch (cardSize) {
		case CARD_SIZE1 * 2:
			retVal = R.drawable.card_type_1b;
			break;
		case CARD_SIZE1 * 2 + 1:
			retVal = R.drawable.card_type_1r;
			break;
		case CARD_SIZE2 * 2:
			retVal = R.drawable.card_type_2b;
			break;
		case CARD_SIZE2 * 2 + 1:
			retVal = R.drawable.card_type_2r;
			break;
		case CARD_SIZE3 * 2:
			retVal = R.drawable.card_type_3b;
			break;
		case CARD_SIZE3 * 2 + 1:
			retVal = R.drawable.card_type_3r;
			break;
		case CARD_SIZE4 * 2:
			retVal = R.drawable.card_type_4b;
			break;
		case CARD_SIZE4 * 2 + 1:
			retVal = R.drawable.card_type_4r;
			break;
		case CARD_SIZE5 * 2:
			retVal = R.drawable.card_type_5b;
			break;
		case CARD_SIZE5 * 2 + 1:
			retVal = R.drawable.card_type_5r;
			break;
		case CARD_SIZE6 * 2:
			retVal = R.drawable.card_type_6b;
			break;
		case CARD_SIZE6 * 2 + 1:
			retVal = R.drawable.card_type_6r;
			break;
		case CARD_SIZE7 * 2:
			retVal = R.drawable.card_type_7b;
			break;
		case CARD_SIZE7 * 2 + 1:
			retVal = R.drawable.card_type_7r;
			break;
		case CARD_SIZE8 * 2:
			retVal = R.drawable.card_type_8b;
			break;
		case CARD_SIZE8 * 2 + 1:
			retVal = R.drawable.card_type_8r;
			break;
		default:
			if (CMain.dd) {
				MyView.debug.ef("error cardSize in GetCardTypesImageRscID()");
			}
			retVal = R.drawable.card_type_1b;
		}
		return retVal;
	}
	public static void SetCardBack(final int cardSize) {
	}
	/**
	 * Side length in pixels of the small suit icon for the current size, for example 18 at
	 * CARD_SIZE1.
	 */
	public static int GetDefaultSuitBmpSide() {
		return suitBmpSizes[m_sDefaultTopSuitCard];
	}
	/**
	 * suit is one of the 1-based st values, so suit - 1 selects its clip rectangle within the
	 * strip.
	 */
	public static void DrawSuitAtPos(int x, int y, int suit) {
		RectangleType rct = CColumn.Get_suitBmpRectangles(m_sDefaultTopSuitCard, suit - 1);
		m_psBmpSuitsTop[m_sDefaultTopSuitCard].Draw(x, y, rct);
	}
	public static void DrawTopTypeAtPos(int x, int y, int type) {
		RectangleType rct = CColumn.Get_typeBmpRectangles(m_sDefaultTopTypeCard, type - 1);
		// stSpade / 2 is 1 / 2 = 0 in integer division, so this always draws from the black strip
		// of the current size.
		m_psBmpTypesTop[m_sDefaultTopTypeCard * 2 + CCard.stSpade / 2].Draw(x, y, rct);
	}

	/**
	 * A top card gets a full rectangle: its face shows the base, then court art or a large suit
	 * and rank, then the corner suit, and its back shows the back image. A card that is not on top
	 * is clipped to the column's face or back rectangle and, when face up, gets corner icons at
	 * the column's offsets. The highlight marks are drawn last in either case.
	 */
	public void Draw(final CColumn pColumn, Boolean topCard)
	{
		if (m_flags.visible) {
			RectangleType rct = new RectangleType();

			if (topCard) {
				rct.topLeftX = rct.topLeftY = 0;
				rct.extentX = Width();
				rct.extentY = Height();
				
				if (m_flags.face) { //face and top card
					m_psBmpBase.Draw(m_posx, m_posy, rct);
					// The strip index is size*2 plus 0 for black or 1 for red; index / 2 below
					// recovers the size row for the clip rectangles.
					int index = m_sDefaultTopTypeCard * 2 + (GetColor() ? 0 : 1);
					int courtNo = -1;
					// King, queen and jack map to 0, 1 and 2; every other rank, including the ace,
					// keeps -1 and takes the large suit path.
					if (m_type == ctK)
						courtNo = 0;
					else if (m_type == ctQ)
						courtNo = 1;
					else if (m_type == ctJ)
						courtNo = 2;

					int topLeftType_RightPos;
					if (courtNo != -1) {
						RectangleType typeRct = CColumn.Get_typeBmpRectangles(index / 2, m_type - 1);
						m_psBmpTypesTop[index].Draw(m_posx + m_sDefaultTopTypeCardPos.x, m_posy + m_sDefaultTopTypeCardPos.y, typeRct);
						// The court strip groups four suits per court rank. For example, the queen
						// of diamonds is (3 - 1) + 1*4 = 6.
						int drawCourtRctNo = m_suit - 1 + courtNo * 4;
						RectangleType courtRct = CColumn.Get_courtBmpRectangles(m_sSize, drawCourtRctNo);
						m_psBmpCourt.Draw(m_posx + courtPositions[m_sSize][0], m_posy + courtPositions[m_sSize][1], courtRct);
						// This records the right edge, relative to the card, of the artwork at the
						// top left, so the corner suit can be checked for overlap.
						topLeftType_RightPos = courtPositions[m_sSize][0] + courtRct.extentX;
					}
					else {
						// large suits image clip part:
						Point largeSuitSize = CColumn.Get_largeSuitSize(m_sSize);
						// The large suit strip holds the four suits side by side, each largeSuitSize.x
						// wide. The clip starts at (suit - 1) * largeSuitSize.x.
						rct = new RectangleType(largeSuitSize.x * (m_suit - 1), 0, largeSuitSize.x, largeSuitSize.y);
						Point offsets = CColumn.Get_largeSuitBorderOffsets(m_sSize);
						// The large suit is centred horizontally, and its bottom edge sits
						// offsets.y pixels above the card's bottom edge.
						m_psBmpLargeSuit.Draw(
								m_posx + (Width() - largeSuitSize.x) / 2,
								m_posy + Height() - (largeSuitSize.y + offsets.y),
								rct);
						// large type images:
						RectangleType largeTypeRct = CColumn.Get_largeTypeBmpRectangles(m_sSize, m_type - 1);
						offsets = CColumn.Get_largeTypeBorderOffsets(m_sSize);
						if (GetColor())
							m_psBmpLargeTypeBlack.Draw(m_posx + offsets.x, m_posy + offsets.y, largeTypeRct);
						else
							m_psBmpLargeTypeRed.Draw(m_posx + offsets.x, m_posy + offsets.y, largeTypeRct);
						
						topLeftType_RightPos = offsets.x + largeTypeRct.extentX;
					}

					// If the corner suit starts within 3 px of that right edge it is shifted 2 px
					// right. For example, a suit x of 40 against an edge of 38 gives 40 <= 41, so
					// addX is 2.
					int addX = 0;
					if (m_sDefaultTopSuitCardPos.x <= topLeftType_RightPos + 3) {
						addX = 2;
					} 
					RectangleType suitRct = CColumn.Get_suitBmpRectangles(m_sDefaultTopSuitCard, m_suit - 1);
					m_psBmpSuitsTop[m_sDefaultTopSuitCard].Draw(m_posx + m_sDefaultTopSuitCardPos.x + addX, m_posy + m_sDefaultTopSuitCardPos.y, suitRct);
				}
			}
			else {
				// Cards that are not on top show only the slice given by their column, which
				// differs for face-up and face-down cards.
				if (m_flags.face) 
					rct.equal(pColumn.m_faceNonTopCardRct); // face nontop card
				else rct.equal(pColumn.m_backNonTopCardRct); // back nontop card
			}
			
			// A top card's face was already drawn above, so this branch adds only the face of a
			// card that is not on top. A face-down card of either kind draws the back image
			// through its rectangle.
			if (m_flags.face) {
				if (!topCard) {
					// index / 2 below selects the size row of the rank clip rectangles.
					int index = pColumn.m_topTypeCard + (GetColor() ? 0 : 1);
					m_psBmpBase.Draw(m_posx, m_posy, rct);
					RectangleType suitRct = CColumn.Get_suitBmpRectangles(pColumn.m_topSuitCard, m_suit - 1);
					m_psBmpSuitsTop[pColumn.m_topSuitCard].Draw(m_posx + pColumn.m_topSuitCardPosX,
							m_posy + pColumn.m_topSuitCardPosY, suitRct);
					RectangleType typeRct = CColumn.Get_typeBmpRectangles(index / 2, m_type - 1);
					m_psBmpTypesTop[index].Draw(m_posx + pColumn.m_topTypeCardPosX, m_posy + pColumn.m_topTypeCardPosY, typeRct);
				}
			}
			else {
				m_psBmpBack.Draw(m_posx, m_posy, rct);
			}
			// The selection mark shows only when markSelectedCards or g_sDrawCardInvert is on,
			// while hint and destination marks show whenever their flag is set. Each mark covers
			// the whole card at alpha 128, and they are drawn in the order selected, playable,
			// target, so later marks blend over earlier ones.
			if ((m_flags.invert && 
					(MyView.g_pPrefs.markSelectedCards || CCard.g_sDrawCardInvert)) ||
					m_flags.invertHint || m_flags.invertDestination) {
				if (m_flags.invert && 
						(MyView.g_pPrefs.markSelectedCards || CCard.g_sDrawCardInvert)) {
					m_psBmpMarkSelected.DrawWithAlpha(m_posx, m_posy, 128);
				}
				if (m_flags.invertHint) {
					m_psBmpMarkPlayable.DrawWithAlpha(m_posx, m_posy, 128);
				}
				if (m_flags.invertDestination) {
					m_psBmpMarkTarget.DrawWithAlpha(m_posx, m_posy, 128);
				}
			}
		}
	}
	
	/**
	 * result.flags refers to this card's own CCardFlags object, so passing true also clears the
	 * card's own three invert flags.
	 */
	SCardSave GetSaveStructure(boolean invertModesFalse) {
		SCardSave result = new SCardSave();
		result.flags = m_flags;
		result.type = m_type;
		result.suit = m_suit;
		result.posx = m_posx;
		result.posy = m_posy;
		if (invertModesFalse) {
			result.flags.invert = result.flags.invertHint = result.flags.invertDestination = false;
		}
		return result;
	}
	/**
	 * Restores flags, rank and suit only; the saved position is not applied, so the card keeps its
	 * current position.
	 */
	void SetSaveStructure(SCardSave cardSave) {
		m_flags.equal(cardSave.flags);
		m_type = cardSave.type;
		m_suit = cardSave.suit;
	}
	
	/**
	 * SUIT_ values are 0-based, and the st values add 1 so that stNone can be 0; m_suit holds st
	 * values, and suit - 1 indexes the image strips.
	 */
	public static final int SUIT_SPADE = 0;
	public static final int SUIT_HEART = 1;
	public static final int SUIT_DIAMOND = 2;
	public static final int SUIT_CLUB = 3;
	public static final int SUIT_TYPES = 4;
	public static final int stSpade = SUIT_SPADE + 1;
	public static final int stHeart = SUIT_HEART + 1;
	public static final int stDiamond = SUIT_DIAMOND + 1;
	public static final int stClub = SUIT_CLUB + 1;
	public static final int stNone = 0;
	
	/**
	 * Ranks run from 1 (two) to 13 (ace); rank - 1 indexes the order tables and the rank clip
	 * rectangles.
	 */
	public static final int ct2 = 1;
	public static final int ct3 = 2;
	public static final int ct4 = 3;
	public static final int ct5 = 4;
	public static final int ct6 = 5;
	public static final int ct7 = 6;
	public static final int ct8 = 7;
	public static final int ct9 = 8;
	public static final int ct10 = 9;
	public static final int ctJ = 10;
	public static final int ctQ = 11;
	public static final int ctK = 12;
	public static final int ctA = 13;
	public static final int CARD_TYPES = 13;
	
	public static final int sa8 = 8;
	public static final int saFull = 13;
	
	/**
	 * Indexed by rank - 1. Spider ranks the ace lowest at 0 and the king at 12, while Pyramid
	 * gives the ace 1 and the king 13.
	 */
	public static final int[] orderValuesSpider	= 	{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 0};// used in Spider: ace is the lowest
	public static final int[] orderValuesPyramid	= 	{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 1};// used in Pyramid
	/**
	 * Each Point holds the lowest value of a table in x and the highest in y. orderMinAndMaxValues
	 * uses the same 0 Spider and 1 Pyramid order as SetDefinedOrderValues.
	 */
	public static final Point minAndMaxPyramid = new Point(1, saFull);
	public static final Point minAndMaxSpider = new Point(0, 12);
	
	public static final int DEFINED_ORDER_VALUES = 2;
	public static final Point[] orderMinAndMaxValues	=	{minAndMaxSpider, minAndMaxPyramid};
	
	/**
	 * These values 0..7 index every per-size table and select the resource in every image helper.
	 */
	public static final int CARD_SIZE1 			= 0;
	public static final int CARD_SIZE2 			= 1;
	public static final int CARD_SIZE3 			= 2;
	public static final int CARD_SIZE4 			= 3;
	public static final int CARD_SIZE5 			= 4;
	public static final int CARD_SIZE6 			= 5;
	public static final int CARD_SIZE7 			= 6;
	public static final int CARD_SIZE8 			= 7;
	public static final int CARD_SIZES 			= 8;
	
	/**
	 * There are only seven suit strip sizes but eight rank strip sizes; the rank total doubles for
	 * black and red.
	 */
	public static final int SUIT_IMAGE_SIZES = 7;
	public static final int TYPE_IMAGE_SIZES = 8;
	public static final int TYPE_IMAGE_SIZES_ALL = TYPE_IMAGE_SIZES * 2;
	
	/**
	 * Pixel inset from the card edge that every corner icon position calculation adds.
	 */
	public static final int CARD_BORDER_SIZE = 2;

	public static final int[] definedCornerDiameters = {
			7, 7, 7, 7, 6, 6, 6, 4
	};
	/**
	 * Offset (x, y) of the court artwork from the card's top left, indexed by card size.
	 */
	public static final int[][] courtPositions = {
		{4, 26},
		{4, 22},
		{4, 20}, 
		{4, 20},
		{4, 18},
		{4, 14},
		{4, 14},
		{4, 14},
	};

	/**
	 * These two arrays map card size to a strip index; the two largest sizes share strip 6.
	 */
	public static final int[] defaultTopSuitCards = { 
			0, 1, 2, 3, 4, 5, 6, 6,
		};
	public static final int[] defaultTopTypeCards = { 
			0, 1, 2, 3, 4, 5, 6, 6,
		};
	public static final int[] typeBmpHeight =		{18, 14, 14, 12, 12, 10, 8, 8};
	public static final int[] typeBmpWidthMax =	{22, 18, 16, 14, 14, 12, 10, 10};
	/**
	 * Side length of the small suit icon for each of the seven suit strips; it is used in the
	 * corner position calculations.
	 */
	public static final int[] suitBmpSizes =		{18, 14, 14, 12, 10, 10, 8 };
	/**
	 * Each pair is an (x, y) inset added to CARD_BORDER_SIZE.
	 */
	public static final int[][] defaultTopTypePos = 	{{6, 6}, // belongs to CARD_SIZE1
														 {4, 4}, {4, 4}, {4, 4}, {2, 2}, {2, 2}, {2, 2}, {2, 2}};
	public static final int[][] defaultTopSuitPos = 	{{6, 6}, // belongs to CARD_SIZE1
														 {4, 4}, {4, 4}, {4, 4}, {2, 2}, {2, 2}, {2, 2}, {2, 2}};
	/**
	 * Filled by CreateBitmapsInitial: suit strips are indexed 0..6, and rank strips by size*2 plus
	 * colour.
	 */
	public static CBitmap[] m_psBmpSuitsTop 	= null;
	public static CBitmap[] m_psBmpTypesTop = null;
	
	/**
	 * Draw unboxes this value when a card's invert flag is set and markSelectedCards is off, so it
	 * must be assigned first, which GlobalConstruct does.
	 */
	public static Boolean g_sDrawCardInvert;
	public static int m_sSize;
	public static int m_sInverseCornerDiam; //the physical rounding diameter of the card corners

	/**
	 * Loaded by CreateBitmapsGame for the size in m_sSize and released by DeleteBitmapsGame.
	 */
	public static CBitmap m_psBmpBack 	= null;
	public static CBitmap m_psBmpBase 	= null;
	public static CBitmap m_psBmpCourt	= null;
	public static CBitmap m_psBmpLargeSuit = null;
	public static CBitmap m_psBmpLargeTypeBlack = null;
	public static CBitmap m_psBmpLargeTypeRed = null;

	public static CBitmap m_psBmpMarkPlayable 	= null;
	public static CBitmap m_psBmpMarkSelected 	= null;
	public static CBitmap m_psBmpMarkTarget 	= null;

	/**
	 * Strip indices chosen for the current card size through defaultTopSuitCards and
	 * defaultTopTypeCards.
	 */
	public static int m_sDefaultTopSuitCard; 
	public static int m_sDefaultTopTypeCard; 
	/**
	 * Pixel offsets from a card's top-left corner. The Point objects come from GlobalConstruct and
	 * are updated in place by CreateBitmapsGame.
	 */
	public static Point m_sDefaultTopTypeCardPos;
	public static Point m_sDefaultBottomSuitCardPos;
	public static Point m_sDefaultTopSuitCardPos;
	
	/**
	 * Holds one of the 1-based st suit values.
	 */
	public int m_suit;
	/**
	 * Holds one of the ct rank values, 1..13.
	 */
	public int m_type;
	/**
	 * Top-left corner in pixels; Draw and PtInCard both measure from here.
	 */
	public int m_posx, m_posy;
	public CCardFlags m_flags = new CCardFlags();
	/**
	 * Null until SetDefinedOrderValues selects a table, and shared by all cards.
	 */
	public static int[] m_psDefinedOrderValues;
	public static int m_sWidth; //equals the width of the 'base' bitmap
	public static int m_sHeight;
	  
}
