package net.norsaro.smprofree;

import java.io.Serializable;

/**
 * One row in the games list; mProperties is computed once, so it must be rebuilt by calling
 * CreatePropertiesString() after mFilters changes.
 */
public class CGamesListRow implements Serializable
{
	//*******************************************************************************************
    public CGamesListRow(String name, SFilters filters, boolean hidden, short category, short gameID)
    //*******************************************************************************************
	{			
		mGameID = gameID; //game ID
		mName = new String(name); //game name or deck name 
		mHidden = hidden; //hidden
	
		mCategory = category; //category
		
		// The filters object passed in is kept by reference, so later changes to it show here.
		mFilters = filters;
		
		CreatePropertiesString();
	}
	
	//*******************************************************************************************
    public void CreatePropertiesString()
    //*******************************************************************************************
	{
		String skillLevel = CMain.GetSkillLevelString(mFilters.skillLevel);
		String oddsOfWinning = CMain.GetOddsOfWinningString(mFilters.oddsOfWinning);
		String deckAmount = CMain.GetDeckAmountString(mFilters.deckAmount, false);
		String completionTime = CMain.GetCompletionTimeString(mFilters.completionTime, true);
		
		// The fields are joined in the order skill level; odds of winning; deck amount; completion
		// time.
		mProperties = String.format("%s;  %s;  %s;  %s", skillLevel, oddsOfWinning, deckAmount, completionTime);
		// The whole string is lowercased for display, so the words produced by CMain always show
		// in lower case here.
		mProperties = mProperties.toLowerCase();
	}

	public short mGameID; //game ID
	public String mName; //game name or deck name 
	public String mProperties; //properties: skill level; odds of winning; deck amount; completion time
	public boolean mHidden; //hidden

	public short mCategory; //category
	
	public SFilters mFilters;
}
