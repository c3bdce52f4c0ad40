/*
 * Holds one column's layout and card-rule settings as 71 short values. The array constructor fills
 * the fields from one data row, in the order the fields are declared. equal copies another
 * instance field by field, and the no-argument constructor leaves every field at 0. A maintainer
 * adding a field must change three places together: the declaration, its read position in the
 * array constructor and its line in equal. If any of them is skipped, later values shift or are
 * lost on copy.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

class SColumn implements Serializable {
	/**
	 * Size of the scratch buffer that each data row is copied into, so it is also the longest row
	 * the array constructor accepts.
	 */
	private static final int VARIABLES_NO_IN_THIS_STRUCT = 72;
	
	/**
	 * Read from position 0 of the data row; each following field takes the next position in
	 * declaration order.
	 */
	public short orderID;
	public short receiveCardsIndexOnTap1;
	public short receiveCardsIndexOnTap2;
	public short receiveCardsIndexOnTap3;
	public short receiveGroupMax;							// drag ; accept & receive
	public short maxCards;									// number of cards in the column -> drag ; accept & receive 
	public short suitMatch;									// cards on one group must be the same suit -> drag ; group
	public short onEmptyValue;								// accept any card on empty
	public short ascending;									// cards must be in ascending order
	public short courtCard;
	public short onTap;
	public short autoJumpIndex;
	public short sendCardToIndex;							// drag and drop animation column destination
	public short initFaceCards;								// initial cards face up in columns
	public short initBackCards;								// initial cards face down in columns
	public short colorMatch;								// cards must be in alternate colors -> drag ; group
	/**
	 * Read from position 16 of the data row.
	 */
	public short gameID;
	public short eventAction;								// on receive
	public short groupAscending;							// drag ; group ; accept & receive
	public short groupColorMatch;							// drag ; group ; accept & receive
	public short wrap;										// drag ; group
	public short initFaceCardsFirst;						// initial cards face up in the first N columns
	public short receiveFace;								// drag ; group
	public short receiveBack;								// drag ; group
	public short offsetFaceX;
	public short offsetFaceY;
	public short offsetBackX;
	public short offsetBackY;
	public short dragIfNotBottomCard;
	public short animatedSendCardsOnTapNoEmpty;
	/**
	 * posx and posy are read from positions 30 and 31 of the data row.
	 */
	public short posx;
	public short posy;										// 		column position
	public short groupSuitMatch;
	public short onReceive;
	public short receiveCardsMode;
	public short receiveCardFaceModeOnTap;
	public short eventActionValue3;
	public short onTapEmptyRedeals;
	public short dragIfType;
	public short dragIfTypeValue;
	public short onEmptySuit;
	public short eventActionValue1;
	public short groupWrap;
	public short sendCardsNoOnTapNoEmpty;
	public short onSend;
	public short receiveColumnIDonTapEmpty;
	public short sendIfEmptyID;
	public short initFaceCardType;
	public short initFaceCardSuit;
	public short onTapEmptyAction;
	public short onTapNoEmptyAction;
	public short dragMode;									// 		drag & drop one/group for cell/tableau
	public short autoJumpToIndex;
	public short drawEmpty;
	public short eventActionValue2;
	public short groupFeeCellMode;
	public short freeCell;									// drag ; receive
	public short checkBottomCardOnly;
	public short onReceiveValue1;
	public short onTapNoEmptyAction_2;
	public short receiveIfSum;
	public short receiveIfType;
	public short dragSelectionCoverColumn;					// 	length of this column is used as a drag target for selection (ignoring drag rules)
	public short onReceiveValue2;
	public short onReceiveValue3;
	public short onReceiveValue4;
	public short restrictedColumnsIndex1;
	public short restrictedColumnsIndex2;
	public short restrictedColumnsIndex3;
	public short receiveOnlyRestricted;
	/**
	 * The last field read, from position 70 of the data row.
	 */
	public short receiveIfTypeExistsInPrevColID;			// 		drag group to this columns if there is the same type card in specific previous column
	
	/**
	 * Leaves every field at Java's default of 0; SColumnSave_ builds its column this way before
	 * values are copied in with equal.
	 */
	public SColumn() {
		
	}

	/**
	 * Builds a column from one short row. The row is first copied into a zeroed buffer, and then
	 * the fields are read from it by position. A short row is padded with zeros. A row longer than
	 * the buffer throws ArrayIndexOutOfBoundsException, and a null row throws
	 * NullPointerException.
	 */
	public SColumn(short[] dataArray) {
		int i;
		short index;
		
		// Zeroing the buffer is what lets short rows work: for a row of length 3, only orderID and
		// the first two receiveCardsIndexOnTap fields get data, and everything after reads 0.
		short[] tempArray = new short[VARIABLES_NO_IN_THIS_STRUCT]; i = 0;
		for(i=0; i<VARIABLES_NO_IN_THIS_STRUCT; ++i) {
			tempArray[i] = 0;
		}
		// Copies the row as given; dataArray.length must not exceed VARIABLES_NO_IN_THIS_STRUCT,
		// or tempArray[i] goes out of range.
		for(i=0; i<dataArray.length; ++i) {
			tempArray[i] = dataArray[i];
		}
		// The post-increment reads below must stay in the same order as the field declarations,
		// because a row's meaning comes only from position.
		index = 0;
		
		orderID 					= tempArray[index++];
		receiveCardsIndexOnTap1 	= tempArray[index++];
		receiveCardsIndexOnTap2 	= tempArray[index++];
		receiveCardsIndexOnTap3 	= tempArray[index++];
		receiveGroupMax 			= tempArray[index++];
		maxCards 					= tempArray[index++];
		suitMatch 					= tempArray[index++];
		onEmptyValue 				= tempArray[index++];
		ascending 					= tempArray[index++];
		courtCard 					= tempArray[index++];
		onTap 						= tempArray[index++];
		autoJumpIndex 				= tempArray[index++];
		sendCardToIndex 			= tempArray[index++];
		initFaceCards 				= tempArray[index++];
		initBackCards 				= tempArray[index++];
		colorMatch 					= tempArray[index++];
		gameID 						= tempArray[index++];
		eventAction 				= tempArray[index++];
		groupAscending 				= tempArray[index++];
		groupColorMatch 			= tempArray[index++];
		wrap 						= tempArray[index++];
		initFaceCardsFirst 			= tempArray[index++];
		receiveFace 				= tempArray[index++];
		receiveBack 				= tempArray[index++];
		offsetFaceX 				= tempArray[index++];
		offsetFaceY 				= tempArray[index++];
		offsetBackX 				= tempArray[index++];
		offsetBackY 				= tempArray[index++];
		dragIfNotBottomCard 		= tempArray[index++];
		animatedSendCardsOnTapNoEmpty 		= tempArray[index++];
		posx 						= tempArray[index++];
		posy 						= tempArray[index++];
		groupSuitMatch 				= tempArray[index++];
		onReceive 					= tempArray[index++];
		receiveCardsMode 			= tempArray[index++];
		receiveCardFaceModeOnTap 	= tempArray[index++];
		eventActionValue3 			= tempArray[index++];
		onTapEmptyRedeals 			= tempArray[index++];
		dragIfType 					= tempArray[index++];
		dragIfTypeValue 			= tempArray[index++];
		onEmptySuit 				= tempArray[index++];
		eventActionValue1 			= tempArray[index++];
		groupWrap 					= tempArray[index++];
		sendCardsNoOnTapNoEmpty 	= tempArray[index++];
		onSend 						= tempArray[index++];
		receiveColumnIDonTapEmpty 	= tempArray[index++];
		sendIfEmptyID 				= tempArray[index++];
		initFaceCardType 			= tempArray[index++];
		initFaceCardSuit 			= tempArray[index++];
		onTapEmptyAction 			= tempArray[index++];
		onTapNoEmptyAction 			= tempArray[index++];
		dragMode 					= tempArray[index++];
		autoJumpToIndex 			= tempArray[index++];
		drawEmpty 					= tempArray[index++];
		eventActionValue2 			= tempArray[index++];
		groupFeeCellMode 			= tempArray[index++];
		freeCell 					= tempArray[index++];
		checkBottomCardOnly 		= tempArray[index++];
		onReceiveValue1 			= tempArray[index++];
		onTapNoEmptyAction_2 		= tempArray[index++];
		receiveIfSum 				= tempArray[index++];
		receiveIfType 				= tempArray[index++];
		dragSelectionCoverColumn 	= tempArray[index++];
		onReceiveValue2 			= tempArray[index++];
		onReceiveValue3 			= tempArray[index++];
		onReceiveValue4 			= tempArray[index++];
		restrictedColumnsIndex1 	= tempArray[index++];
		restrictedColumnsIndex2 	= tempArray[index++];
		restrictedColumnsIndex3 	= tempArray[index++];
		receiveOnlyRestricted 		= tempArray[index++];
		receiveIfTypeExistsInPrevColID = tempArray[index++];	
	}	
	
	/**
	 * Overwrites every field of this column with the source's value, making a full copy since all
	 * fields are primitive shorts. A null source throws NullPointerException. A field left out
	 * here keeps its old value after a copy.
	 */
	public void equal(SColumn source) {
		orderID 					= source.orderID;
		receiveCardsIndexOnTap1 	= source.receiveCardsIndexOnTap1;
		receiveCardsIndexOnTap2 	= source.receiveCardsIndexOnTap2;
		receiveCardsIndexOnTap3 	= source.receiveCardsIndexOnTap3;
		receiveGroupMax 			= source.receiveGroupMax;
		maxCards 					= source.maxCards;
		suitMatch 					= source.suitMatch;
		onEmptyValue 				= source.onEmptyValue;
		ascending 					= source.ascending;
		courtCard 					= source.courtCard;
		onTap 						= source.onTap;
		autoJumpIndex 				= source.autoJumpIndex; 
		sendCardToIndex 			= source.sendCardToIndex;
		initFaceCards 				= source.initFaceCards;
		initBackCards 				= source.initBackCards;
		colorMatch 					= source.colorMatch;
		gameID 						= source.gameID;
		eventAction 				= source.eventAction;
		groupAscending 				= source.groupAscending;
		groupColorMatch 			= source.groupColorMatch;
		wrap 						= source.wrap; 
		initFaceCardsFirst 			= source.initFaceCardsFirst;
		receiveFace 				= source.receiveFace;
		receiveBack 				= source.receiveBack;
		offsetFaceX 				= source.offsetFaceX;
		offsetFaceY 				= source.offsetFaceY;
		offsetBackX 				= source.offsetBackX;
		offsetBackY 				= source.offsetBackY;
		dragIfNotBottomCard 		= source.dragIfNotBottomCard;
		animatedSendCardsOnTapNoEmpty 		= source.animatedSendCardsOnTapNoEmpty;
		posx 						= source.posx; 
		posy 						= source.posy; 
		groupSuitMatch 				= source.groupSuitMatch; 
		onReceive 					= source.onReceive; 
		receiveCardsMode 			= source.receiveCardsMode;
		receiveCardFaceModeOnTap 	= source.receiveCardFaceModeOnTap;
		eventActionValue3 			= source.eventActionValue3;
		onTapEmptyRedeals 			= source.onTapEmptyRedeals;
		dragIfType 					= source.dragIfType;
		dragIfTypeValue 			= source.dragIfTypeValue;
		onEmptySuit 				= source.onEmptySuit;
		eventActionValue1 			= source.eventActionValue1;
		groupWrap 					= source.groupWrap; 
		sendCardsNoOnTapNoEmpty 	= source.sendCardsNoOnTapNoEmpty; 
		onSend 						= source.onSend; 
		receiveColumnIDonTapEmpty 	= source.receiveColumnIDonTapEmpty; 
		sendIfEmptyID 				= source.sendIfEmptyID; 
		initFaceCardType 			= source.initFaceCardType; 
		initFaceCardSuit 			= source.initFaceCardSuit; 
		onTapEmptyAction 			= source.onTapEmptyAction; 
		onTapNoEmptyAction 			= source.onTapNoEmptyAction;
		dragMode 					= source.dragMode; 
		autoJumpToIndex 			= source.autoJumpToIndex;
		drawEmpty 					= source.drawEmpty;
		eventActionValue2 			= source.eventActionValue2;
		groupFeeCellMode 			= source.groupFeeCellMode;
		freeCell 					= source.freeCell;
		checkBottomCardOnly 		= source.checkBottomCardOnly;
		onReceiveValue1 			= source.onReceiveValue1;
		onTapNoEmptyAction_2 		= source.onTapNoEmptyAction_2;
		receiveIfSum 				= source.receiveIfSum;
		receiveIfType 				= source.receiveIfType;
		dragSelectionCoverColumn 	= source.dragSelectionCoverColumn;
		onReceiveValue2 			= source.onReceiveValue2;
		onReceiveValue3 			= source.onReceiveValue3;
		onReceiveValue4 			= source.onReceiveValue4;
		restrictedColumnsIndex1 	= source.restrictedColumnsIndex1;
		restrictedColumnsIndex2 	= source.restrictedColumnsIndex2;
		restrictedColumnsIndex3 	= source.restrictedColumnsIndex3;
		receiveOnlyRestricted 		= source.receiveOnlyRestricted;
		receiveIfTypeExistsInPrevColID = source.receiveIfTypeExistsInPrevColID;	
	}
}
