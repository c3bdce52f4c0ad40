package net.norsaro.smprofree;

import java.io.Serializable;

/**
 * Undo record for a group move; equal() requires the source to be this same type.
 */
class SMoveGroupToColumn_Undo extends UUndo implements Serializable {
	
	int destColumnID;						// move cards in these columns
	int destColumnCardsNo;					// number of cards to show in these columns
	int sourceColumnID;						// move cards from this column
	int cardNo;								// number of cards to move
	
	/**
	 * When set, the moved cards were placed in reverse order, so undoing must reverse them back.
	 */
	boolean invertedOrder;					// invert cards order in destination column
	
	/**
	 * The group was taken from mid-column rather than from the end.
	 */
	boolean middleCard;						// does the group include cards from the middle of the column?
	boolean faceCheck;						// cards face up
	byte animType;

	public void equal(UUndo source) {
		super.equal(source);
		destColumnID = ((SMoveGroupToColumn_Undo) source).destColumnID;
		destColumnCardsNo = ((SMoveGroupToColumn_Undo) source).destColumnCardsNo;
		sourceColumnID = ((SMoveGroupToColumn_Undo) source).sourceColumnID;
		cardNo = ((SMoveGroupToColumn_Undo) source).cardNo;
		invertedOrder = ((SMoveGroupToColumn_Undo) source).invertedOrder;
		middleCard = ((SMoveGroupToColumn_Undo) source).middleCard;
		faceCheck = ((SMoveGroupToColumn_Undo) source).faceCheck;
		animType = ((SMoveGroupToColumn_Undo) source).animType;
	}
}
