/*
 * Keeps top-score tables in a CDatabase where record 0 is the general table, record 1 is a
 * CGameIDsInfoTable that maps game IDs to positions, and records from index 2 on hold one
 * STopScores per game. The static OnWonGame asks CheckForAddScore whether a finished time would
 * enter either table. If not, it shows a summary; if so, it shows a name dialog whose Ok calls
 * SaveScore. The static methods and the activity screen read and write through MyView.m_pScores.
 * The activity shows the general table's five slots, and its Reset button wipes the database and
 * seeds it again.
 */
package net.norsaro.smprofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.norsaro.common_defines.Misc;

public class CTopScores extends Activity
{
	/**
	 * UpdateTopScoresView loops this many times over arrays that hold exactly five view IDs each,
	 * so a larger value would index past them.
	 */
	public static final int TOP_SCORE_SLOTS = 5;  
	public static final int SCORE_NAME_LENGTH = 15;

	/**
	 * A slot whose time equals this value holds no score, and UpdateTopScoresView shows such a
	 * slot as dashes.
	 */
	public static final long UNUSED_SCORE_SLOT = 2147483647;
	
	/**
	 * Static so that the text watcher and the dialog's Ok handler reach the field; each call to
	 * OnWonGame overwrites it with the newest dialog's field.
	 */
	private static EditText mNameField;
	private static AlertDialog m_alertDialog_wonGameWithScore;
	
	/**
	 * Shortens the name to SCORE_NAME_LENGTH while the player types. For example, typing a
	 * sixteenth character cuts the text back to 15 and puts the cursor at position 15.
	 */
	private static TextWatcher mWatcher_edittext_score_name = new TextWatcher() {
	    public void beforeTextChanged(CharSequence buffer, int start, int olen, int nlen) { }
	    public void onTextChanged(CharSequence buffer, int start, int olen, int nlen) {}
	    public void afterTextChanged(Editable buffer) 
	    {		           
	    	String text = mNameField.getText().toString();
	    	if (text != null && text != "")
	    	{
		    	int txtLen = text.length();
		    	if (txtLen > SCORE_NAME_LENGTH)
			    {
			    	text = text.substring(0, SCORE_NAME_LENGTH);
			    	// setText fires afterTextChanged again, but on that pass the length equals the
			    	// limit, so nothing changes and the recursion ends.
			    	mNameField.setText(text);
			    	mNameField.setSelection(SCORE_NAME_LENGTH);
			    }
	    	}    	    	
	    }
	};
	
	private CDatabase m_pDB = null;
	
	/**
	 * Seeds the two fixed records when the database is empty, because ReadGameScores and
	 * SaveGameScores cast record 1 without checking that it exists.
	 */
	public CTopScores()
	{		
		m_pDB = new CDatabase();
		m_pDB.Open("Database_TopScores", 1, true);
		
		if (m_pDB.GetRecordsNo() < 1)
		{
			CreateInitialRecords();
		}
	}
	
	/**
	 * The order matters: the general record must land at index 0 and the info table at index 1,
	 * which are the fixed indices every reader uses.
	 */
	private void CreateInitialRecords()
	{
		if (m_pDB != null)
		{
			STopScores_General scoresGeneral; 
			scoresGeneral = new STopScores_General();
			scoresGeneral.ResetGeneral();
			m_pDB.AddRecord(scoresGeneral);
										
			CGameIDsInfoTable infoTable;
			infoTable = new CGameIDsInfoTable();
			infoTable.Reset();
			m_pDB.AddRecord(infoTable);
		}
	}
	
	/**
	 * Looks up the game's position in the table at record 1 and adds 2 to skip the fixed records,
	 * so a gameRecID of 2 reads record 4. Returns null when the database is closed or empty, or
	 * when the game has no entry.
	 */
	STopScores ReadGameScores(int gameID)
	{
		STopScores result = null;
		
		if (m_pDB != null)
		{
			int recordsNo = m_pDB.GetRecordsNo();
			if (recordsNo > 0)
			{
				CGameIDsInfoTable infoTable = (CGameIDsInfoTable)m_pDB.ReadRecord(1);
				int gameRecID = infoTable.GetGameRecordByGameID(gameID);
				if (gameRecID != CGameIDsInfoTable.INVALID_GAME_RECORD_ID)
				{
					result = (STopScores)m_pDB.ReadRecord(gameRecID + 2);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * After the wipe, seeding again makes records 0 and 1 valid, and every game's scores are gone,
	 * so each game counts as unregistered until it is saved again.
	 */
	void ResetDatabase()
	{
		if (m_pDB != null)
		{
			m_pDB.ResetDatabase();
			CreateInitialRecords();
		}
	}
	
	/**
	 * Sets pScores.gameID, then overwrites the game's record if the game is known. Otherwise it
	 * registers the game and appends the record.
	 */
	void SaveGameScores(int gameID, STopScores pScores)
	{
		pScores.gameID = gameID;
		
		CGameIDsInfoTable pTable = (CGameIDsInfoTable)m_pDB.ReadRecord(1);
		int gameRecID = pTable.GetGameRecordByGameID(gameID);
		if (gameRecID == CGameIDsInfoTable.INVALID_GAME_RECORD_ID)
		{
			int recordsNo = m_pDB.GetRecordsNo();
					
			// The debug check asserts that the new record will be appended at IDposInTable + 2.
			// For example, with records 0, 1 and one game stored, recordsNo is 3 and the new game
			// must get position 1.
			int IDposInTable = pTable.AddGameID(gameID);
			
			if (CMain.dd)
			{
				MyView.debug.efi((recordsNo != IDposInTable + 2), "error in SaveGameScores()");
			}			
			
			// The record is appended before the table is written back, so its index matches the
			// position that AddGameID just handed out.
			m_pDB.AddRecord(pScores);
			m_pDB.UpdateRecord(1, pTable);
		}
		else
		{
			m_pDB.UpdateRecord(gameRecID + 2, pScores);			
		}
	}
	
	/**
	 * Does nothing when the database is closed or has no records.
	 */
	void SaveGeneralScores(STopScores_General pScores)
	{
		if (m_pDB != null)
		{
			int recordsNo = m_pDB.GetRecordsNo();
			if (recordsNo > 0)
			{
				m_pDB.UpdateRecord(0, pScores);
			}
		}
	}
	
	STopScores_General ReadGeneralScores()
	{
		STopScores_General result = null;
		
		if (m_pDB != null)
		{
			int recordsNo = m_pDB.GetRecordsNo();
			if (recordsNo > 0)
			{
				result = (STopScores_General)m_pDB.ReadRecord(0);
			}
		}
		
		return result;		
	}
	
	/**
	 * Leaves m_pDB null, so the readers return null afterwards. A second call would fail on the
	 * null reference, which is why onDestroy checks for null first.
	 */
	void Destruct()
	{
		m_pDB.Close();
		m_pDB = null;
	}
	
	/**
	 * Leaving with Back, or being destroyed by the system, closes the database as Cancel does.
	 */
	@Override
	protected void onDestroy()
	{
		if (m_pDB != null)
			Destruct();
		super.onDestroy();
	}
	
	/**
	 * Stores gameID in MyView.gLastWonGameWithoutSave before any dialog appears. A score is
	 * written only when the player presses Ok in the name dialog; Cancel and Close save nothing.
	 */
	public static void OnWonGame(final int gameID, final long time, final Context context)
	{
		if (CMain.dd)
		{
			MyView.debug.efi((gameID == MyView.NO_GAME), "Illegal gameID for statistics");	
		}
		
		MyView.gLastWonGameWithoutSave = gameID;
		boolean bCheckForAddScore = CheckForAddScore(gameID, time);		
		if (!bCheckForAddScore)
		{			
			
			String message;
			
			SInfo info = MyView.GetInfoRecordByID(gameID);
			
			message = String.format("You won the game\n\nGame:\n%s\n\nTime: %s\n", info.name, Misc.SecondsToTimeFormat(time));
			
			new AlertDialog.Builder(context)
				.setTitle(R.string.game_won_title)
				.setMessage(message)
				.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setPositiveButton("Top Scores", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        MyView.g_game.StartTopScoresActivity();
                    }
                })
                .show();			
		}
		else
		{
			// The dialog layout is inflated from MyView.g_game rather than from the context
			// parameter.
			LayoutInflater factory = LayoutInflater.from(MyView.g_game);
            final View dialog_won_with_score = factory.inflate(R.layout.dialog_won_with_score, null);
            mNameField = (EditText) dialog_won_with_score.findViewById(R.id.top_scores_name);      
            mNameField.addTextChangedListener(mWatcher_edittext_score_name);            
                        			
            m_alertDialog_wonGameWithScore = new AlertDialog.Builder(context)            	
            .setTitle(R.string.game_won_title).setView(dialog_won_with_score)
            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {	                	
                    String name = mNameField.getText().toString();
                    // SaveScore cuts the name to SCORE_NAME_LENGTH again, so the Ok path does not
                    // rely on the watcher alone.
                    SaveScore(gameID, time, name);
                    MyView.g_game.StartTopScoresActivity();
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .create();
            
            // When the name field gains focus, the dialog window is set to keep the soft keyboard
            // visible, so the player can type without tapping the field first.
            mNameField.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) 
				{
					if (hasFocus)
					{
			            m_alertDialog_wonGameWithScore.getWindow().setSoftInputMode(
			                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}					
				}
			});
                        
            m_alertDialog_wonGameWithScore.show();
		}		
	}
	
	/**
	 * Returns true if either the game's table or the general table would accept the time. A
	 * missing record counts as accepting, so the first win of a game whose scores were never saved
	 * always qualifies.
	 */
	public static boolean CheckForAddScore(int gameID, long time)
	{
		Boolean gameCheckResult = true;
		STopScores scores = MyView.m_pScores.ReadGameScores(gameID);		
		if (scores != null)
		{			
			Boolean bAdd = scores.CheckForAddScore(time);
			if (!bAdd)
			{
				gameCheckResult = false;
			}			
		}
		
		Boolean genCheckResult = true;
		STopScores_General scoresGeneral = MyView.m_pScores.ReadGeneralScores();
		if (scoresGeneral != null)
		{
			Boolean bAdd = scoresGeneral.CheckForAddScore(time);
			if (!bAdd)
			{
				genCheckResult = false;
			}
		}
	
		return (gameCheckResult || genCheckResult);
	}
	
	/**
	 * Writes the score into the game's table, creating that table if it is absent. The general
	 * table is updated only when it would accept the time.
	 */
	public static void SaveScore(int gameID, long time, String name)
	{
			
		// --- game specific scores ---
		String scoreName = name;
		if (scoreName.length() > SCORE_NAME_LENGTH)
		{
			scoreName = scoreName.substring(0, SCORE_NAME_LENGTH);						
		}
		
		STopScores scores = MyView.m_pScores.ReadGameScores(gameID);
		if (scores == null)
		{			
			scores = new STopScores();
			scores.Reset();
			scores.gameID = gameID;
		}
		scores.AddScore(time, scoreName);		
		MyView.m_pScores.SaveGameScores(gameID, scores);		
					
		// --- general scores ---		
		STopScores_General scoresGeneral = MyView.m_pScores.ReadGeneralScores();
		
		// A missing general record keeps the flag true, so a fresh record is created, the score is
		// added and saving is attempted. SaveGeneralScores writes it only if the database has
		// records.
		Boolean flagSaveGeneral = true;
		if (scoresGeneral != null)
		{
			Boolean bAdd = scoresGeneral.CheckForAddScore(time);
			if (!bAdd)
			{
				flagSaveGeneral = false;
			}
		}
		else 	
		{
			scoresGeneral = new STopScores_General();
			scoresGeneral.Reset();
		}
		
					
		if (flagSaveGeneral)
		{
			scoresGeneral.AddScoreGeneral(time, scoreName, gameID);		
			MyView.m_pScores.SaveGeneralScores(scoresGeneral);
		}
	}
	
	@Override 
    protected void onCreate(Bundle icicle) 
    {    	
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.top_scores);
        
        Button button = (Button)findViewById(R.id.Button_Score_Cancel);
		button.setOnClickListener(mListener_ButtonCancel);
		
		button = (Button)findViewById(R.id.Button_Score_Reset);
		button.setOnClickListener(mListener_ButtonReset);
		
		UpdateTopScoresView();		
    }
	
	/**
	 * Fills each of the five rows from the general record and shows dashes for unused slots or
	 * when the record cannot be read.
	 */
	private void UpdateTopScoresView()
	{
		if (CMain.dd)
		{
			MyView.debug.efi(false, "da se dopi6e za noviq broj top-score slots");
		}
		int textNameRscIDs[] = {R.id.TextView_Score1, R.id.TextView_Score2, R.id.TextView_Score3, R.id.TextView_Score4, R.id.TextView_Score5};
		int textScoreRscIDs[] = {R.id.TextView_Score1_Time, R.id.TextView_Score2_Time, R.id.TextView_Score3_Time, R.id.TextView_Score4_Time, R.id.TextView_Score5_Time};
		int textGameIdRscIDs[] = {R.id.TextView_Score1_Game, R.id.TextView_Score2_Game, R.id.TextView_Score3_Game, R.id.TextView_Score4_Game, R.id.TextView_Score5_Game};
		
		TextView txtViewName;
		TextView txtViewScore;
		TextView txtViewGameID;
		
    	STopScores_General generalScoresRecord = MyView.m_pScores.ReadGeneralScores();
    	
    	String txt;
    	String emptyNameStr = "-----";    	
    	String emptyScoreStr = "-- : -- : --";    	
    	String emptyGameIdStr = "---";    	
    	
    	for (int i=0; i<TOP_SCORE_SLOTS; i++)
		{
			txtViewName = (TextView)findViewById(textNameRscIDs[i]); 
			txtViewScore = (TextView)findViewById(textScoreRscIDs[i]);
			txtViewGameID = (TextView)findViewById(textGameIdRscIDs[i]);
			
			// A slot is drawn only when the record exists and its time is not UNUSED_SCORE_SLOT.
			if (generalScoresRecord != null && generalScoresRecord.times[i] != UNUSED_SCORE_SLOT)
			{				
				txt = generalScoresRecord.names[i];
				// An empty stored name is shown as "no name" so the row is never blank.
				if (txt == null || txt == "" || txt.length() < 1)
				{
					txt = "no name";
				}
				txtViewName.setText(txt);
				
				txt = Misc.SecondsToTimeFormat(generalScoresRecord.times[i]);
				if (txt == null || txt == "" || txt.length() < 1)
				{
					txt = emptyScoreStr;
				}				
				txtViewScore.setText(txt);
				
				// Game ID MyView.NO_GAME is shown as dashes, and OnWonGame reports it as illegal in
				// debug builds.
				if (generalScoresRecord.gameIDs[i] == MyView.NO_GAME)
				{
					txtViewGameID.setText(emptyGameIdStr);
				}
				else
				{				
					txtViewGameID.setText(Integer.toString(generalScoresRecord.gameIDs[i]));
				}
			}
			else
			{
				txtViewName.setText(emptyNameStr);			
				txtViewScore.setText(emptyScoreStr);			
				txtViewGameID.setText(emptyGameIdStr);
			}
		}	
	}
	
	/**
	 * Cancel closes this activity's database before finishing, so onDestroy then finds m_pDB null
	 * and does not close it twice.
	 */
	private View.OnClickListener mListener_ButtonCancel = new View.OnClickListener() {    
    	public void onClick(View v) 
		{
    		Destruct();
    		finish();
    	}
    };
    
    /**
     * Asks for confirmation first. On Reset, clears through MyView.m_pScores and redraws, so the
     * list shows dashes at once.
     */
    private View.OnClickListener mListener_ButtonReset = new View.OnClickListener() {    
    	public void onClick(View v) 
		{
    		new AlertDialog.Builder(CTopScores.this)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle("Reset Top Scores")
            .setMessage("Are you sure you want to reset the top scores list?")
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .setPositiveButton("Reset ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	MyView.m_pScores.ResetDatabase();
                	UpdateTopScoresView();
                }
            })
            .show();
            
        }
    };
}
