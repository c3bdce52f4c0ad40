/*
 * Shows the rules of one game in a screen without a title bar. onCreate reads the game_id extra
 * from the starting Intent and looks up that record in the rules database. The record's text holds
 * the caption and the rules separated by a percent sign, and both are rendered as HTML into two
 * text views.
 */
package net.norsaro.smprofree;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

public class CRules extends Activity {
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	/*_____________________
		|						| 
		|	INIT WINDOW			|
		|_____________________*/

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.rules);

    	/*_____________________
		|						| 
		|	INIT CONTENT		|
		|_____________________*/
    	
    	int game_id = getIntent().getExtras().getInt("game_id");
    	SetGameRulesByGameID (game_id);
	}
	
	/*_____________________
	|						| 
	|	FUNCTIONS			|
	|_____________________*/

	private void SetGameRulesByGameID (int gameID) {
    	
		// set up game rules UIs
        TextView gameNameText = (TextView) findViewById(R.id.rules_game_name);
        gameNameText.setText("");

        TextView rulesText = (TextView) findViewById(R.id.rules_text);
        // Both views start empty, so any early return below leaves a blank screen rather than
        // stale text.
        rulesText.setText("");

        if (gameID < 0) return;

        // read out rules from database
        CDatabase pDbRules = new CDatabase();
        int err = pDbRules.Open("Database_Games_Rules", 1, false);
        // Only DB__OPENED is accepted here; DB__ALREADY_OPENED also returns.
        if (err != CDatabase.DB__OPENED || pDbRules == null) return;

        int recordsNo = pDbRules.GetRecordsNo();
        // The game id is used directly as the record index, so it must lie between 0 and
        // recordsNo-1.
        if (recordsNo > 0 && gameID < recordsNo && gameID >= 0) {
            // load the complete rules data object
            SGameRules sGameRules = (SGameRules) pDbRules.ReadRecord(gameID);
            pDbRules.Close();

            // check for length of game rules text
            if (sGameRules != null && sGameRules.mString != null && sGameRules.mString.length() > 0) {
                String delimiter = "%";

                // get caption and rules strings out of sGameRules.mString
                String[] splitted = sGameRules.mString.split(delimiter);

                // "Caption%Rules" splits into two non-empty parts. A text with no percent sign, an
                // extra one, or an empty side leaves both views blank.
                if (splitted.length == 2 &&
                    splitted[0] != null && splitted[0].length() > 0 &&
                    splitted[1] != null && splitted[1].length() > 0) {

                    gameNameText.setText(Html.fromHtml(splitted[0]));
                    rulesText.setText(Html.fromHtml(splitted[1]));
                }
            }
        }
	}
	
}
