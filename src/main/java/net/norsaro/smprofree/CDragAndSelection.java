/*
 * Tracks one card selection taken from a column, using the three modes of m_selection. StartDrag
 * expects NO_SELECTION; it moves the group from the tapped card into this object's own column
 * m_pColumn and sets SELECTION_DRAG. HandlePenMove then moves and redraws that column with the
 * pen. A drag ends in one of three ways: MoveSelectionToColumn drops it onto a column and records
 * undo, RemoveSelection sends the cards back, and DragToSelection sends them back but keeps them
 * selected as SELECTION_NO_DRAG. The Get and Is queries read card 0 of m_pColumn while dragging,
 * and card m_sourceColumnCard of the source column otherwise.
 */
package net.norsaro.smprofree;

import android.graphics.Point;

import net.norsaro.common_defines.RectangleType;

// STRUCT DRAG AND SELECTION *

class CDragAndSelection 
{
	/**
	 * m_selection takes one of these three values.
	 */
	public static final int NO_SELECTION = 0;
	public static final int SELECTION_DRAG = 1;
	public static final int SELECTION_NO_DRAG = 2;
	
	/**
	 * m_pSourceColumn and m_sourceColumnCard are set only by StartDrag. Any query that reads the
	 * source column therefore needs StartDrag to have run first, even in SELECTION_NO_DRAG.
	 */
	public int m_selection;
	
	public int m_sourceColumnCard; //index of the tapped card in the source column
	public CColumn m_pSourceColumn; //column the selection was taken from
	
	Point m_dragOffset; //used in drag mode - offset to the mouse pointer on pick up
	public CColumn m_pColumn; //holds the dragged cards when selection == SELECTION_DRAG
	
	/**
	 * Holds the dragged column's latest rectangle. StartDrag copies into the existing object,
	 * while HandlePenMove replaces the reference.
	 */
	RectangleType m_lastDrawRct; //last drawn rectangle of the dragged column
		
	
	//******************************************************************************
	public CDragAndSelection() 
	//******************************************************************************
	{
		m_selection = NO_SELECTION;						
				
		// A single column instance is reused for every drag; StartDrag sets its offsets and moves
		// the tapped group into it.
		m_pColumn = new CColumn(CColumn.ms_defaultColumn);
			
		m_dragOffset = new Point(0, 0);
		m_lastDrawRct = new RectangleType();
	}
		

	//******************************************************************************
	void SetSelectionMode(int selectionMode)  
	//******************************************************************************   
	{
		// Sets the mode directly and moves or marks no cards, so the columns must already be in
		// the state the chosen mode expects.
		m_selection = selectionMode; 
	}
			
	//******************************************************************************
	void StartDrag(int tappedCard, CColumn pTappedColumn, int tapx, int tapy)
	//******************************************************************************
	{		
		// Debug-only checks: no selection may already exist, and the tapped index must lie inside
		// a non-empty column.
		if(CMain.dd)
		{
			MyView.debug.efi(m_selection != NO_SELECTION,"Selection already exists");
			MyView.debug.efi(pTappedColumn.GetCardsNo() < 1 || tappedCard >= pTappedColumn.GetCardsNo(),"Illegal cards No in column");
		}
		
		//init
		m_pSourceColumn = pTappedColumn;
		
		m_sourceColumnCard = tappedCard; //save index of tapped card
		
		
		final SColumn sSourceColumn = m_pSourceColumn.m_pSColumn;
		
		//take position of card pressed and calculate offset from it
		Point pt = pTappedColumn.GetCardPos(tappedCard);
		// Starts from the tapped card's position; the branches below turn it into the pen's offset
		// from that card.
		m_dragOffset.set(pt.x, pt.y);
				
		// Every branch that computes an offset computes the same thing, tap minus card position.
		// For example, a card at (100, 200) tapped at (110, 215) gives (10, 15), and HandlePenMove
		// at (300, 400) then places the column at (290, 385). When a negative offset is found,
		// only a debug message runs and m_dragOffset keeps the card position.
		if(sSourceColumn.offsetFaceY > 0 || sSourceColumn.offsetBackY > 0)
		{			
			m_dragOffset.x = tapx - m_dragOffset.x;			
			m_dragOffset.y = tapy - m_dragOffset.y;			
		}
		else if(sSourceColumn.offsetFaceY == 0 && sSourceColumn.offsetBackY == 0)
		{
			if(sSourceColumn.offsetFaceX == 0 && sSourceColumn.offsetBackX == 0)
			{				
				m_dragOffset.x = tapx - m_dragOffset.x;				
				m_dragOffset.y = tapy - m_dragOffset.y;				
			}
			else if(sSourceColumn.offsetFaceX > 0 || sSourceColumn.offsetBackX > 0)
			{
				m_dragOffset.x = tapx - m_dragOffset.x;				
				m_dragOffset.y = tapy - m_dragOffset.y;
			}
			else if(sSourceColumn.offsetFaceX < 0 || sSourceColumn.offsetBackX < 0)
			{
				if(CMain.dd)
					MyView.debug.ef("DA SE DOPI6E");
			}
			else if(CMain.dd)
				MyView.debug.ef("Illegal offsetFaceX i offsetFaceY values");
		}
		else if(sSourceColumn.offsetFaceY < 0 || sSourceColumn.offsetBackY < 0)
		{	
			if(CMain.dd)
				MyView.debug.ef("DA SE DOPI6E");
		}
		else
		{
			//assert false
			if(CMain.dd)
				MyView.debug.ef("Illegal offsetFaceX i offsetFaceY values");
		}				
			
		//set m_pColumn offsets according to the source column
		m_pColumn.SetOffsetValues(sSourceColumn.offsetFaceX, sSourceColumn.offsetFaceY, sSourceColumn.offsetBackX, sSourceColumn.offsetBackY);
				
		//Move cards from source column into m_pColumn, which is going to be visual
		pTappedColumn.MoveGroupToColumnNoAnimation(tappedCard, m_pColumn, true, true);	
				
		//invert group first card
		m_pColumn.InvertGroup(0, true, CColumn.imMark);	
				
		// The source column's removedCards flag is cleared here; in this class it is set again
		// only when MoveSelectionToColumn drops a drag.
		m_pSourceColumn.m_pActionFlags.removedCards = false;		
		// The mode changes only after the cards are already in m_pColumn and marked.
		m_selection = SELECTION_DRAG; 
		m_lastDrawRct.equal(m_pColumn.GetColumnRectangle());	
	}
	
	//******************************************************************************
	void RemoveSelection()
	//******************************************************************************
	{
		// In drag mode the mark is removed first, so the cards return to the source column
		// unmarked.
		if(m_selection == SELECTION_DRAG)
		{
			m_pColumn.InvertGroup(0, false, CColumn.imMark);
			
			// Taken while m_pColumn still holds the cards, so it spans the area they last covered.
			// It is passed to MyView.DrawGameStart before the source column redraws.
			RectangleType rct = m_pColumn.GetColumnRectangle();			
			m_pColumn.MoveGroupToColumnNoAnimation(0, m_pSourceColumn, true, true);			
			
			MyView.DrawGameStart(rct);			
			m_pSourceColumn.Draw();
			MyView.StopAnimation(null);													
			
			// Clears the source column's addedCards flag once its own cards are back in it.
			m_pSourceColumn.m_pActionFlags.addedCards = false;
			
			m_selection = NO_SELECTION; 
			
		}
		else if(m_selection == SELECTION_NO_DRAG)
		{
			// In SELECTION_NO_DRAG the cards never left the source column. Only the mark on the
			// group at m_sourceColumnCard is removed, and the column is redrawn.
			m_pSourceColumn.InvertGroup(m_sourceColumnCard, false, CColumn.imMark);
			
			MyView.StartAnimation();	
			m_pSourceColumn.Draw();			
			MyView.StopAnimation(null);		
			
			m_selection = NO_SELECTION; 			
		}
	}
	

	//******************************************************************************
	boolean IsActiveColumn(CColumn pCheckedColumn)
	//******************************************************************************
	{
		// Returns false with no selection; otherwise it compares by reference, so a distinct
		// column object never matches.
		return m_selection == NO_SELECTION ? 
				false : m_pSourceColumn == pCheckedColumn ? true:false;		
	}
	
	//******************************************************************************
	boolean IsActiveColumn(int columnID)
	//******************************************************************************
	{
		// The same test, done by orderID; m_pSourceColumn is read only when a selection exists.
		return m_selection == NO_SELECTION ? 
				false : m_pSourceColumn.m_pSColumn.orderID == columnID ? true:false;		
	}
						
	
	//******************************************************************************
	void MoveSelectionToColumn(CColumn pDestColumn, Boolean disableAnimOnDrag)
	//******************************************************************************
	{		
		if(m_selection == SELECTION_DRAG)
		{
			// The drag mark is removed before the cards leave m_pColumn.
			m_pColumn.InvertGroup(0, false, CColumn.imMark);			
			// The undo entry records the destination's card count before the move changes it,
			// together with both column IDs and the source card index.
			SUndo undoAction = new SUndo();
						
			//set data in the structure
			undoAction.undo = new SMoveGroupToColumn_Undo();
			
			((SMoveGroupToColumn_Undo)undoAction.undo).destColumnID = pDestColumn.m_pSColumn.orderID;
			((SMoveGroupToColumn_Undo)undoAction.undo).destColumnCardsNo =  pDestColumn.GetCardsNo();
			((SMoveGroupToColumn_Undo)undoAction.undo).sourceColumnID = m_pSourceColumn.m_pSColumn.orderID;
			((SMoveGroupToColumn_Undo)undoAction.undo).cardNo = m_sourceColumnCard;
			((SMoveGroupToColumn_Undo)undoAction.undo).animType = CColumn.antDefault;
			((SMoveGroupToColumn_Undo)undoAction.undo).invertedOrder = false;
			((SMoveGroupToColumn_Undo)undoAction.undo).middleCard = false;
			((SMoveGroupToColumn_Undo)undoAction.undo).faceCheck = false;
			
			undoAction.hidden = false;			
			undoAction.undoType = SUndo.utGroupToColumn;		
			
			int animType;		
			// The argument is unboxed, so a null disableAnimOnDrag throws NullPointerException;
			// true makes the move use antNone.
			if(disableAnimOnDrag)
				animType = CColumn.antNone;
			else
				animType = CColumn.antDefault;				
																		
			// The undo entry is added only when the move reports success, but removedCards and the
			// mode reset below happen either way.
			if(m_pColumn.MoveGroupToColumn(0, 0, pDestColumn, animType,  false, false, false))
				MyView.m_psUndo.AddAction(undoAction);
							
			m_pSourceColumn.m_pActionFlags.removedCards = true;
			m_selection =  NO_SELECTION; 
		}
		else if(m_selection == SELECTION_NO_DRAG)
		{	
			// In SELECTION_NO_DRAG the move starts from the source column with m_sourceColumnCard,
			// and this path adds no undo entry itself.
			m_pSourceColumn.InvertGroup(m_sourceColumnCard, false, CColumn.imMark);
			m_pSourceColumn.MoveGroupToColumn(1, m_sourceColumnCard, pDestColumn, CColumn.antDefault, false, false, false);
			
			m_selection = NO_SELECTION; 							
		}
	}	
			
	//******************************************************************************
	void HandlePenMove(int x, int y)
	//******************************************************************************
	{
		// Does nothing unless dragging. Each pen position minus m_dragOffset becomes the column's
		// new position, then the column redraws and its rectangle is stored.
		if(m_selection == SELECTION_DRAG) //only if dragged
		{
			m_pColumn.SetPos(x - m_dragOffset.x, y - m_dragOffset.y, false, true);			
			m_pColumn.Draw();
			
			m_lastDrawRct = m_pColumn.GetColumnRectangle(); 
		}
	}
	
	//******************************************************************************
	Boolean DragToSelection()
	//******************************************************************************
	{
		Boolean ret = false;
		
		if(m_selection == SELECTION_DRAG)
		{
			// The rectangle is taken before the cards return, as in RemoveSelection. Afterward the
			// cards sit in the source column but a selection remains, so the queries switch to
			// reading the source column.
			RectangleType rct = m_pColumn.GetColumnRectangle();			
			
			m_pColumn.MoveGroupToColumnNoAnimation(0, m_pSourceColumn, true, true);
			
			MyView.DrawGameStart(rct);				
			m_pSourceColumn.Draw();
			MyView.StopAnimation(null);	
			
			m_pSourceColumn.m_pActionFlags.addedCards = false;
			
			m_selection = SELECTION_NO_DRAG; //change to selection
			
			ret = true;
		}
		
		// True only when a drag was turned into a selection; in any other mode nothing changes.
		return ret;
	}
	
	//******************************************************************************
	int GetBottomCardType() 
	//******************************************************************************
	{
		int type;
		
		// Drag mode reads index 0 of the dragged group; selection mode reads the selected card in
		// the source column.
		if(m_selection == SELECTION_DRAG)
			type = m_pColumn.GetCardType(0);
		else if(m_selection == SELECTION_NO_DRAG)
			type = m_pSourceColumn.GetCardType(m_sourceColumnCard);
		else //no selection
		{			
			if(CMain.dd)
				MyView.debug.ef("No selection");
			
			type = 1; //fix this
			//need to set it in case such thing happen
		}
		
		return type;
	}
	
	 
	//******************************************************************************
	Boolean RestrictedIndexPresent(int restrictedIndex)
	//******************************************************************************
	{
		// Reads the source column in both modes; the debug check is the only guard against
		// NO_SELECTION.
		if(CMain.dd)
			MyView.debug.efi(m_selection == NO_SELECTION,"No selection");
		
		return m_pSourceColumn.RestrictedIndexPresent(restrictedIndex);			
	}	
	
	//******************************************************************************
	Boolean Get_receiveOnlyRestricted()
	//******************************************************************************
	{
		if(CMain.dd)
			MyView.debug.efi(m_selection == NO_SELECTION,"No selection");
		
		// receiveOnlyRestricted is stored as a number, and any non-zero value counts as true.
		return m_pSourceColumn.m_pSColumn.receiveOnlyRestricted != 0;			
	}
	
	//******************************************************************************
	int GetBottomCardOrderValue() 
	//******************************************************************************
	{
		int value;
		
		// Uses the same mode split as GetBottomCardType; with no selection it returns 0 after a
		// debug message.
		if(m_selection == SELECTION_DRAG)		
			value =  m_pColumn.GetCardOrderValue(0);	
		
		else if(m_selection == SELECTION_NO_DRAG)
			value =  m_pSourceColumn.GetCardOrderValue(m_sourceColumnCard);		
		
		else
		{			
			if(CMain.dd)
				MyView.debug.ef("No selection");
			
			value = 0; //fix this
		}
			
		return value; 		
	}	
	
	//******************************************************************************
	int GetReceiveCardsIndexOnTap3Value() 
	//******************************************************************************
	{
		if(CMain.dd)
			MyView.debug.efi(m_selection == NO_SELECTION,"No selection");
		
		return m_pSourceColumn.m_pSColumn.receiveCardsIndexOnTap3;					
	}

	
	
	//******************************************************************************
	Boolean GetBottomCardColor()
	//******************************************************************************
	{
		Boolean color;
		
		// With no selection the result is false, after a debug message.
		if(m_selection == SELECTION_DRAG)		
			color = m_pColumn.GetCardColor(0);
		
		else if(m_selection == SELECTION_NO_DRAG)
			color = m_pSourceColumn.GetCardColor(m_sourceColumnCard);
		
		else
		{			
			if(CMain.dd)
				MyView.debug.ef("No selection");
			
			color = false; //fix this
		}
		
		return color;
	}
	
	//******************************************************************************
	int GetBottomCardSuit()
	//******************************************************************************
	{
		int suit;
		
		if(m_selection == SELECTION_DRAG)		
			suit =  m_pColumn.GetCardSuit(0);
		
		else if(m_selection == SELECTION_NO_DRAG)
			suit = m_pSourceColumn.GetCardSuit(m_sourceColumnCard);
		
		else
		{			
			if(CMain.dd)
				MyView.debug.ef("No selection");
			
			suit = 1; //fix this
		}
		
		return suit;
	}
	
	//******************************************************************************
	int GetSelectedCardsNo() 
	//******************************************************************************
	{
		// Drag mode counts m_pColumn's cards. Selection mode counts from the selected card to the
		// column's end: 7 cards with the selection at 4 gives 3. No selection gives 0.
		return m_selection == SELECTION_DRAG ?
				m_pColumn.GetCardsNo() : m_selection == SELECTION_NO_DRAG ?
						m_pSourceColumn.GetCardsNo() - m_sourceColumnCard : 0;		
	}
	
	//******************************************************************************
	Point GetFaceAndBackSelectedCards()
	//******************************************************************************
	{
		Point pt;
		
		// With no selection this returns a new (0, 0) point and posts no debug message.
		if(m_selection == SELECTION_DRAG)		
			pt = m_pColumn.GetCardsNoByFace();
		
		else if(m_selection == SELECTION_NO_DRAG)
			pt = m_pSourceColumn.CalculateCardsNoByFace(m_sourceColumnCard);
		
		else		
			pt = new Point(0, 0);//no selection		
		
		return pt;
	}
	
	
	//******************************************************************************
	Boolean IsAscending(Boolean wrap)
	//******************************************************************************
	{
		Boolean ret;
		
		if(m_selection == SELECTION_DRAG)		
		{
			// Drag mode needs the returned index to be 0. Selection mode needs it at or below the
			// selected card: a returned 2 gives true with the selection at 4 and false with the
			// selection at 1.
			ret = m_pColumn.GetFirstAscendingCard(wrap) == 0 ?
				Boolean.valueOf(true) : Boolean.valueOf(false);
		}
		else if(m_selection == SELECTION_NO_DRAG)
		{
			ret = m_pSourceColumn.GetFirstAscendingCard(wrap) <= m_sourceColumnCard ?
				Boolean.valueOf(true) : Boolean.valueOf(false);
		}
		else
		{			
			if(CMain.dd)
				MyView.debug.ef("No selection");
			
			ret = Boolean.valueOf(false);
		}
		
		return ret;
	}
	
	//******************************************************************************
	Boolean IsDescending(Boolean wrap)
	//******************************************************************************
	{
		Boolean ret;

		if(m_selection == SELECTION_DRAG)		
		{			
			// The same index test as IsAscending, using GetFirstDescendingCard.
			ret =  m_pColumn.GetFirstDescendingCard( wrap ) == 0 ?
				Boolean.valueOf(true) : Boolean.valueOf(false);			
		}
		else if(m_selection == SELECTION_NO_DRAG)
		{			
			ret = m_pSourceColumn.GetFirstDescendingCard( wrap ) <= m_sourceColumnCard ?
				Boolean.valueOf(true) : Boolean.valueOf(false);
		}
		else
		{
			if(CMain.dd)
				MyView.debug.ef("No selection");
			
			ret = false;
		}
		
		return ret;
	}
	
	//******************************************************************************
	Boolean IsColorMatch(Boolean colorMatch)
	//******************************************************************************
	{
		Boolean ret;

		// The same index test as IsAscending, using GetFirstColorMatchCard with the given flag.
		if(m_selection == SELECTION_DRAG)		
			ret = m_pColumn.GetFirstColorMatchCard(colorMatch) == 0 ?
				Boolean.valueOf(true) : Boolean.valueOf(false);
		
		else if(m_selection == SELECTION_NO_DRAG)
			ret =  m_pSourceColumn.GetFirstColorMatchCard(colorMatch) <= m_sourceColumnCard ?
				Boolean.valueOf(true) : Boolean.valueOf(false);
		
		else
		{
			if(CMain.dd)
				MyView.debug.ef("No selection");
			
			ret = false;
		}

		return ret;		
	}
	
	//******************************************************************************
	Boolean IsSuitMatch()
	//******************************************************************************
	{
		Boolean ret;
				
		// The same index test, using GetFirstSuitMatchCard, which takes no argument.
		if (m_selection == SELECTION_DRAG)			
			ret =  m_pColumn.GetFirstSuitMatchCard() == 0 ?
				Boolean.valueOf(true) : Boolean.valueOf(false);
		
		else if (m_selection == SELECTION_NO_DRAG)			
			ret = m_pSourceColumn.GetFirstSuitMatchCard()  <= m_sourceColumnCard ?
				Boolean.valueOf(true) : Boolean.valueOf(false);
		
		else
		{
			if(CMain.dd)
				MyView.debug.ef("No selection");
			
			ret = false;
		}
	
		return ret;
	}
}
