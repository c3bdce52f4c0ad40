/*
 * Keeps per-game and overall play statistics in one record store and shows the overall figures on
 * a screen with Cancel and Reset buttons. Record 0 holds the overall statistics, record 1 holds a
 * table that maps game IDs to positions, and the statistics for the game at table position n live
 * at record n + 2. The constructor opens the store and seeds records 0 and 1 when it is empty, so
 * the read and save methods can assume both exist. The store is closed either by Cancel or by
 * onDestroy, and the null check on the handle keeps it from being closed twice.
 */
package net.norsaro.smprofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.norsaro.common_defines.Misc;

public class CStatistics extends Activity
{
	/**
	 * Handle to the statistics store; it is null once Destruct has run, and every accessor that
	 * checks it then acts as if no data exists.
	 */
	private CDatabase m_pDB = null;

	public CStatistics()
	{
		super();
		m_pDB = new CDatabase();
		m_pDB.Open( "Database_Statistics", 1, true );
		// An empty store gets its two fixed records here, so record indices 0 and 1 hold from then
		// on.
		if( m_pDB.GetRecordsNo() < 1 )
		{
			CreateInitialRecords();
		}
	}
	/**
	 * Appends the overall record and then the game ID table; the order matters because the other
	 * methods read them back by index 0 and 1.
	 */
	private void CreateInitialRecords()
	{
		if( m_pDB != null )
		{
			SStatistics		statsGeneral = new SStatistics();
			statsGeneral.Reset();
			m_pDB.AddRecord( statsGeneral );
			CGameIDsInfoTable infoTable = new CGameIDsInfoTable();
			infoTable.Reset();
			m_pDB.AddRecord( infoTable );
		}
	}
    /**
     * Stamps the game ID into the record, then either overwrites that game's record or, for a game
     * ID not seen before, registers it in the table and appends a new record. For example, the
     * first game saved gets table position 0 and is appended as record 2.
     */
    void SaveGameStatistics( int gameID, SStatistics pStatistics )
    {
		pStatistics.gameID = gameID;
		CGameIDsInfoTable	infoTable = (CGameIDsInfoTable) m_pDB.ReadRecord( 1 );
		int	gameRecID = infoTable.GetGameRecordByGameID( gameID );
		if( gameRecID == CGameIDsInfoTable.INVALID_GAME_RECORD_ID )
		{
			int	recordsNo = m_pDB.GetRecordsNo();
			int	IDposInTable = infoTable.AddGameID( gameID );
			// Appending is only right if the new table position plus the two fixed records equals
			// the current record count, so this debug check catches a table and a store that no
			// longer match.
			if( CMain.dd )
			{
				MyView.debug.efi( recordsNo != IDposInTable + 2, "error in SaveGameStatistics()" );
			}
			m_pDB.AddRecord( pStatistics );
			// The table gained an entry in memory, so it must be written back or the next lookup
			// would not find this game.
			m_pDB.UpdateRecord( 1, infoTable );
		}
		else
		{
			m_pDB.UpdateRecord( gameRecID + 2, pStatistics );
		}
    }
    /**
     * Returns null when the store is missing or empty, or when the game ID has no entry in the
     * table.
     */
    SStatistics ReadGameStatistics( int gameID )
    {
		SStatistics	pStatsRecord = null;
		if( m_pDB != null )
		{
			if( m_pDB.GetRecordsNo() > 0 )
			{
				CGameIDsInfoTable	infoTable = (CGameIDsInfoTable) m_pDB.ReadRecord( 1 );
				int	gameRecID = infoTable.GetGameRecordByGameID( gameID );
				if( gameRecID != CGameIDsInfoTable.INVALID_GAME_RECORD_ID )
				{
					pStatsRecord = (SStatistics) m_pDB.ReadRecord( gameRecID + 2 );
				}
			}
		}
		return( pStatsRecord );
    }
    /**
     * Does nothing when the store is empty, because record 0 does not exist yet to be overwritten.
     */
    void SaveGeneralStatistics( SStatistics pStats )
    {
		if( m_pDB != null && m_pDB.GetRecordsNo() > 0 )
		{
			m_pDB.UpdateRecord( 0, pStats );
		}
    }
    SStatistics ReadGeneralStatistics()
    {
		SStatistics	pStatsRecord = null;
		if( m_pDB != null )
		{
			if( m_pDB.GetRecordsNo() > 0 )
			{
				pStatsRecord = (SStatistics) m_pDB.ReadRecord( 0 );
			}
		}
		return( pStatsRecord );
    }
	/**
	 * Must not be called twice, because the second call would dereference a null handle; onDestroy
	 * guards this after Cancel has already run it.
	 */
	void Destruct()
	{
		m_pDB.Close();
		m_pDB = null;
	}
	/**
	 * Leaving with Back, or being destroyed by the system, closes the store as Cancel does.
	 */
	@Override
	protected void onDestroy()
	{
		if( m_pDB != null )
		{
			Destruct();
		}
		super.onDestroy();
	}
	/**
	 * Clears the store and then seeds the two fixed records again, so the index layout still holds
	 * afterwards.
	 */
	void ResetDatabase()
	{
		if( m_pDB != null )
		{
			m_pDB.ResetDatabase();
			CreateInitialRecords();
		}
	}
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.statistics);
        
        Button buttonCancel = (Button) findViewById( R.id.Button_Stats_Cancel );
        buttonCancel.setOnClickListener( mListener_ButtonCancel );

        Button buttonReset = (Button) findViewById( R.id.Button_Stats_Reset );
        buttonReset.setOnClickListener( mListener_ButtonReset );

        UpdateStatisticsView();
	}
	private OnClickListener mListener_ButtonCancel = new OnClickListener()
	{
		public void onClick( View v )
		{
			Destruct();
			CStatistics.this.finish();
		}
	};
	private OnClickListener mListener_ButtonReset = new OnClickListener()
	{
		public void onClick( View v )
		{
			new AlertDialog.Builder( CStatistics.this )
            .setIcon( R.drawable.alert_dialog_icon )
            .setTitle( "Reset Statistics" )
            .setMessage( "Are you sure you want to reset statistics?" )
            .setNegativeButton( "Cancel", new DialogInterface.OnClickListener()
            {
                public void onClick( DialogInterface dialog, int whichButton )
                {
                }
            })
            .setPositiveButton( "Reset ", new DialogInterface.OnClickListener()
            {
				// The reset goes through the statistics object held by MyView, and then this
				// screen rereads its own store to show the result.
				public void onClick( DialogInterface dialog, int whichButton )
				{
					MyView.m_pStatistics.ResetDatabase();
					UpdateStatisticsView();
				}
			} )
            .show();
		}
	};
	/**
	 * Closes and reopens the store before reading record 0. The screen then shows zeros or dashes
	 * when there is no record or when the record is still marked as unused.
	 */
	private void UpdateStatisticsView()
	{
		TextView	txtView;
		if( m_pDB != null )
		{
			m_pDB.Close();
			m_pDB = new CDatabase();
			m_pDB.Open( "Database_Statistics", 1, false );
		}
		SStatistics	statsRecord = ReadGeneralStatistics();
		boolean	statsDataFound = true;
		if( statsRecord == null || statsRecord.gameID == SStatistics.UNUSED_STATISTICS )
		{
			statsDataFound = false;
		}
		String	unspecTime = "-- : -- : --";
		txtView = (TextView) findViewById( R.id.TextView_Stats_Games_Played );
		txtView.setText( statsDataFound ? String.valueOf( statsRecord.gamesWon + statsRecord.gamesLost ) : "0" );
		txtView = (TextView) findViewById( R.id.TextView_Stats_Games_Won );
		txtView.setText( statsDataFound ? String.valueOf( statsRecord.gamesWon ) : "0" );
		txtView = (TextView) findViewById( R.id.TextView_Stats_Games_Lost );
		txtView.setText( statsDataFound ? String.valueOf( statsRecord.gamesLost ) : "0" );
		txtView = (TextView) findViewById( R.id.TextView_Stats_Games_Won_Lost );
		if( !statsDataFound )
		{
			txtView.setText( "- / -" );
		}
		else
		{
			// The win percentage is truncated, but a nonzero win share is never shown as 0%. For
			// example, 1 win in 300 games gives 0.33, which becomes 1%, so the line shows 1% /
			// 99%. Likewise 2 wins in 3 games gives 66.67, which truncates to 66%, with 34% lost.
			long	gamesPlayed = statsRecord.gamesWon + statsRecord.gamesLost;
			double	exactWonPercent = 0;
			if( gamesPlayed != 0 )
			{
				exactWonPercent = ( statsRecord.gamesWon * 100.0 / gamesPlayed );
			}
			long	wonPercent = (long) exactWonPercent;
			if( exactWonPercent > 0 && wonPercent == 0 )
			{
				wonPercent = 1;
			}
			if( exactWonPercent < 100 && wonPercent == 100 )
			{
				wonPercent = 99;
			}
			if( wonPercent > 100 )
			{
				wonPercent = 100;
			}
			String	txtWon_Lost = new StringBuilder( String.valueOf( wonPercent ) ).append( "% / " ).toString();
			// The lost share is the complement of the rounded won share, so the two shown figures
			// always add up to 100 when games have been played.
			long	lostPercent = gamesPlayed == 0 ? 0 : 100 - wonPercent;
			if( lostPercent > 100 )
			{
				lostPercent = 100;
			}
			txtWon_Lost = new StringBuilder( txtWon_Lost ).append( lostPercent ).append( "%" ).toString();
			txtView.setText( txtWon_Lost );
		}
		txtView = (TextView) findViewById( R.id.TextView_Stats_Total_Time );
		txtView.setText( statsDataFound ? Misc.SecondsToTimeFormat( statsRecord.totalTime ) : "00:00:00" );
		txtView = (TextView) findViewById( R.id.TextView_Stats_Average_Game_Time );
		if( !statsDataFound )
		{
			txtView.setText( unspecTime );
		}
		else
		{
			long	gamesPlayed = statsRecord.gamesWon + statsRecord.gamesLost;
			// Clamping to 1 avoids a division by zero when no games were played. The average uses
			// integer seconds, so a total of 125 seconds over 2 games shows as 62.
			if( gamesPlayed < 1 )
			{
				gamesPlayed = 1;
			}
			long averageGameTime = statsRecord.totalTime / gamesPlayed;
			txtView.setText( Misc.SecondsToTimeFormat( averageGameTime ) );
		}
		txtView = (TextView) findViewById( R.id.TextView_Stats_Shortest_Win );
		txtView.setText( statsDataFound ? Misc.SecondsToTimeFormat( statsRecord.shortestWin ) : unspecTime );
		txtView = (TextView) findViewById( R.id.TextView_Stats_Longest_Game );
		txtView.setText( statsDataFound ? Misc.SecondsToTimeFormat( statsRecord.longestGame ) : unspecTime );
		txtView = (TextView) findViewById( R.id.TextView_Stats_Streaks_Wins );
		txtView.setText( statsDataFound ? String.valueOf( statsRecord.streakWins ) : "-" );
		txtView = (TextView) findViewById( R.id.TextView_Stats_Streaks_Losses );
		txtView.setText( statsDataFound ? String.valueOf( statsRecord.streakLosses ) : "-" );
		txtView = (TextView) findViewById( R.id.TextView_Stats_Streaks_Current );
		if( !statsDataFound )
		{
			txtView.setText( "-" );
		}
		else
		{
			String	txtCurrentStreak = String.valueOf( statsRecord.currentStreak );
			txtCurrentStreak = txtCurrentStreak + ( statsRecord.currentStreakIsWins ? " wins" : " losses" );
			txtView.setText( txtCurrentStreak );
		}
	}
}
