/*
 * Describes one game: name, id, flags, game-over settings, suit values, column count and card
 * sizes, plus an SFilters. The array constructor resets everything, reads up to 18 values by
 * position and then loads the filters from a second array. equal copies another instance's values
 * into this one, and it relies on filters already existing, which Reset guarantees. Reset leaves a
 * single-space name and zero fields.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

class SInfo implements Serializable {
	public static final int NAME_LENGTH				= 20;
	
	SFilters filters;
	String name;
	short gameID;
	short hidden;
	short gameOverCondition;
	short UNUSED;
	short gameOverConditionValue1; 		
	short gameOverConditionValue2; 		
	short category; 					
	short cardSize;					
	short spade;
	short heart;
	short diamond;
	short club;					
	short columnsNo;
	short orderValuesType;
	short gameOverConditionValue2_2;	
	short firstIndexInDB;	    		
	short maxCardSize;	
	short UNUSED_2;

	/**
	 * Builds game info from a data row, a filter row and a name. Calling Reset first creates
	 * filters so that SetValues below has an object to fill. A null gameName throws
	 * NullPointerException.
	 */
	public SInfo(short data[], short filterValues[], String gameName) {
		int i;
		short index;
		
		Reset();
		name = new String(gameName);
		
		// Same padding rule as SColumn: a short data row leaves the trailing fields at 0, and more
		// than 18 values throws ArrayIndexOutOfBoundsException.
		short[] tempData = new short[18]; i = 0;
		for(; i<18; ++i) 						tempData[i] = 0;
		for(i=0; i<data.length; ++i)			tempData[i] = data[i];
		index = 0;
		
		// Positions run from gameID at 0 to UNUSED_2 at 17, in declaration order.
		gameID 	  					= tempData[index++];
		hidden 	  					= tempData[index++];
		gameOverCondition 			= tempData[index++];
		UNUSED	 					= tempData[index++];
		gameOverConditionValue1  	= tempData[index++];
		gameOverConditionValue2  	= tempData[index++];
		category   					= tempData[index++];
		cardSize      				= tempData[index++];
		spade				   		= tempData[index++];
		heart				   		= tempData[index++];
		diamond				   		= tempData[index++];
		club				   		= tempData[index++];
		columnsNo	   				= tempData[index++];
		orderValuesType   			= tempData[index++];
		gameOverConditionValue2_2  	= tempData[index++];
		firstIndexInDB   			= tempData[index++];
		maxCardSize 				= tempData[index++];
		UNUSED_2 					= tempData[index++];
		
		
		filters.SetValues(filterValues);
	}	

	public SInfo() {
		Reset();		
	}
	
	/**
	 * Copies filter values into this instance's own SFilters rather than sharing the source's
	 * object, and gives the name a new String.
	 */
	void equal(SInfo source) {
		filters.equal(source.filters);
		name = new String(source.name);
		gameID 	  					= source.gameID;
		hidden 	  					= source.hidden;
		gameOverCondition 			= source.gameOverCondition; 
		gameOverConditionValue1  	= source.gameOverConditionValue1;
		gameOverConditionValue2  	= source.gameOverConditionValue2; 
		category   					= source.category; 	 
		cardSize      				= source.cardSize; 
		spade 	  					= source.spade; 
		heart 	  					= source.heart;
		diamond 	  				= source.diamond; 	  					
		club 	  					= source.club;
		columnsNo	   				= source.columnsNo;
		orderValuesType   			= source.orderValuesType;
		gameOverConditionValue2_2  	= source.gameOverConditionValue2_2;
		firstIndexInDB   			= source.firstIndexInDB;	    	
		maxCardSize 				= source.maxCardSize;
		UNUSED_2 					= source.UNUSED_2;		
	}

	/**
	 * Replaces filters with a fresh zeroed SFilters and sets the name to a single space, not an
	 * empty string.
	 */
	void Reset() {
		filters 					= new SFilters();
		name 						= new String(" ");
		gameID						= 0; 
		hidden 						= 0; 
		gameOverCondition			= 0; 
		gameOverConditionValue1		= 0; 
		gameOverConditionValue2		= 0; 
		category 					= 0;
		cardSize					= 0;
		spade 						= 0; 
		heart 						= 0;  
		diamond 					= 0;  
		club 						= 0; 	  
		columnsNo					= 0; 
		orderValuesType 			= 0;
		gameOverConditionValue2_2 	= 0;	   	 
		firstIndexInDB 				= 0;
		maxCardSize 				= 0;
		UNUSED_2					= 0;
	}
}
