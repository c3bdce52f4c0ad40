/*
 * Shows a grid of letter buttons, A to Z, and hands the tapped letter back to the activity that
 * opened this screen, then closes. onCreate attaches a listener to each of the 26 buttons, and
 * each listener passes its own fixed letter to onIndexButtonTapped. That method puts the letter
 * into a result Intent under "index_letter", marks the result RESULT_OK and finishes the activity.
 * The caller receives the value only if it started this activity for a result, and the first tap
 * ends the screen, so no state is kept between taps.
 */
package net.norsaro.smprofree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class CSelectGameIndex extends Activity
{
	/**
	 * The char argument is widened to int, so the extra holds the character code, for example 'C'
	 * is stored as 67; the receiver has to read it with getIntExtra under the same "index_letter"
	 * key and cast it back to get the letter.
	 */
	private void onIndexButtonTapped (int indexLetter)
	{
		Intent returnResultIntent = new Intent ();
       returnResultIntent.putExtra ("index_letter", indexLetter);
       // The result is set before finish() so that it is already in place when the activity closes
       // and the caller's result callback runs.
       setResult (RESULT_OK, returnResultIntent);     
       finish (); 
	}
	
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		// Window features have to be requested before setContentView adds the content; if the two
		// calls were swapped, Android throws at runtime.
		requestWindowFeature (Window.FEATURE_NO_TITLE);		
		setContentView (R.layout.select_game_index);
		
		// One variable is reused for every button; each anonymous listener captures its own letter
		// literal and not this variable, so reassigning it for the next button does not change
		// earlier listeners.
		Button		letterButton;
		
		// The layout must define all 26 button ids; if one is missing, findViewById returns null
		// and the following setOnClickListener call throws during onCreate.
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_A);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				// Each button sends only its literal, so the letter here has to match the id
				// suffix above; a mismatch would quietly return the wrong letter for this button.
				onIndexButtonTapped ('A');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_B);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('B');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_C);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('C');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_D);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('D');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_E);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('E');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_F);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('F');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_G);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('G');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_H);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('H');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_I);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('I');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_J);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('J');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_K);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('K');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_L);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('L');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_M);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('M');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_N);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('N');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_O);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('O');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_P);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('P');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_Q);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('Q');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_R);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('R');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_S);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('S');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_T);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('T');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_U);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('U');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_V);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('V');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_W);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('W');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_X);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('X');
			}
		});
		
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_Y);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('Y');
			}
		});
		
		// The last id-to-letter pair; all 26 blocks follow the same find-then-attach pattern, so
		// adding a button means copying a block with a matching id and literal.
		letterButton = (Button) findViewById (R.id.button_SelectedGame_Index_Z);
		letterButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				// 'Z' comes back to the caller as 90, the highest code this screen can return.
				onIndexButtonTapped ('Z');
			}
		});
	}
}
