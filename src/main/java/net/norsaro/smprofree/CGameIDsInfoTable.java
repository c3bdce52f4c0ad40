package net.norsaro.smprofree;

import java.io.Serializable;

// GAME ID TABLE *

//this class is not dynamic, will be saved to file as whole struct, but that's OK (INT) = 4 * 710 = 2840 bytes
class CGameIDsInfoTable implements Serializable
{
	// Constants
	public static final int MAX_GAMES = 300 + 410;	
	
	/**
	 * Both markers sit above any valid index below MAX_GAMES, so they cannot be confused with a
	 * real record position.
	 */
	public static final int UNUSED_GAME_RECORD_ID = 0xFFFF;
	public static final int INVALID_GAME_RECORD_ID = 0xFFFE; //invalid gameRecordNo, returned as error of function
	
	
	// Elements
	public int[] gameIDs = new int[MAX_GAMES];
	
		
	//**********************************************************************************************
	public CGameIDsInfoTable()
	//**********************************************************************************************
	{
	}
			
	//**********************************************************************************************
	void Reset()
	//**********************************************************************************************
	{
		// Every slot must be reset before use, because the array starts as zeros, which count as
		// used slots with game ID 0.
		for (int i = 0; i < MAX_GAMES; i++)
			gameIDs[i] = UNUSED_GAME_RECORD_ID;
	}
	
	//**********************************************************************************************
	int GetGameRecordByGameID(int gameID)
	//**********************************************************************************************
	{
		int i = 0;
		
		//go through all the games at positions
		for (i = 0; i < MAX_GAMES; i++) 
		{
			// Used slots are kept contiguous from index 0, so the first unused slot ends the
			// search early.
			if(gameIDs[i] == UNUSED_GAME_RECORD_ID) //record is not found, force to return 
				i = MAX_GAMES;
			else if(gameIDs[i] == gameID)
				return i; //return position of found game
		}
		
		//not found, return error value
		return INVALID_GAME_RECORD_ID;
	}
	
	//**********************************************************************************************
	int AddGameID(int gameID)
	//**********************************************************************************************
	{
		int i;
		
		//go through all the games in records
		for (i = 0; i < MAX_GAMES; i++) {
			// The first free slot is filled, which keeps used slots contiguous; a repeated gameID
			// is not checked and gets another slot.
			if (gameIDs[i] == UNUSED_GAME_RECORD_ID)
			{
				gameIDs[i] = gameID;
				return i; //return position of the added game
			}
		}
		// When all 710 slots are full, the error marker is returned and nothing is stored.
		return INVALID_GAME_RECORD_ID; // no free record, return error value
	}
	
}
