package net.norsaro.smprofree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Activity that shows one button per letter A to Z and returns the tapped letter to its caller as
 * a result. It sets no result until a button is tapped, so leaving by other means returns the
 * default result with no extra.
 */
public class CSelectGameIndex extends Activity
{
	/**
	 * Receives the letter as a char widened to int, so the extra is stored as an int (for 'A' the
	 * value is 65). A reader must fetch "index_letter" with getIntExtra, since getCharExtra would
	 * not find it.
	 */
	private void onIndexButtonTapped (int indexLetter)
	{
		Intent returnResultIntent = new Intent ();
       returnResultIntent.putExtra ("index_letter", indexLetter);
       // The result has to be set before finish(), or the caller never receives the letter.
       setResult (RESULT_OK, returnResultIntent);     
       finish (); 
	}
	
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		// Must run before setContentView, because the window's features are fixed once content is
		// set.
		requestWindowFeature (Window.FEATURE_NO_TITLE);		
		setContentView (R.layout.select_game_index);
		
		// One variable is reused for every button, because each listener captures its own letter
		// constant and never reads the button back.
		Button		currentTabButton;
		
		// Every id below must be present in select_game_index. If one is absent, findViewById
		// returns null and the next line throws, which stops onCreate.
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_A);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				// Each listener passes a fixed letter, so the letter returned depends only on
				// which listener is attached to which id.
				onIndexButtonTapped ('A');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_B);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('B');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_C);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('C');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_D);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('D');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_E);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('E');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_F);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('F');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_G);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('G');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_H);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('H');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_I);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('I');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_J);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('J');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_K);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('K');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_L);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('L');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_M);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('M');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_N);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('N');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_O);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('O');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_P);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('P');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_Q);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('Q');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_R);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('R');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_S);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('S');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_T);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('T');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_U);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('U');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_V);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('V');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_W);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('W');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_X);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('X');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_Y);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('Y');
			}
		});
		
		currentTabButton = (Button) findViewById (R.id.button_SelectedGame_Index_Z);
		currentTabButton.setOnClickListener (new View.OnClickListener() 
		{
			public void onClick (View view)
			{
				onIndexButtonTapped ('Z');
			}
		});
	}
}
