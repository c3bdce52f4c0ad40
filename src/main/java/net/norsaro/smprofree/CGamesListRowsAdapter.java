/*
 * Feeds a list of CGamesListRow entries to an Android list view, one row per entry, with each item
 * id equal to its position. The list is kept by reference, so entries the caller adds or removes
 * show up in getCount and getView. getView fills a reused or newly inflated row with the game
 * number, name and properties, colors favorites, and paints a background on the row at
 * highlightedRow.
 */
package net.norsaro.smprofree;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CGamesListRowsAdapter extends BaseAdapter {

	public static final int HIGHLIGHTED_ROW_DISABLED = -1; 
	/**
	 * Position of the row that gets the highlight background; HIGHLIGHTED_ROW_DISABLED turns
	 * highlighting off.
	 */
	public int highlightedRow = HIGHLIGHTED_ROW_DISABLED;

	private Context context;
	private ArrayList<CGamesListRow> listEntries;

	private final static int COLOR_STANDARD_GAMES = Color.rgb(255, 255, 255);
	private final static int COLOR_FAVORITE_GAMES = Color.rgb(0, 240, 240);

	public CGamesListRowsAdapter(Context context, ArrayList<CGamesListRow> _entries) {
		super();
		this.context = context;
		listEntries = _entries;
	}

	@Override
	public int getCount() {
		return listEntries.size();
	}

	@Override
	public Object getItem(int position) {
		return listEntries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		CGamesListRow entry = listEntries.get(position);
		LayoutInflater inflater;
		
		if (convertView == null) {
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.games_list_row, null);
		}

		{
			TextView game_name = (TextView) convertView.findViewById(R.id.game_name);
			String name;
			// Shows the zero-based mGameID as one-based, e.g. mGameID 4 with name "Name" gives "5
			// Name".
			name = String.format("%s   %s", Short.toString((short) (entry.mGameID+1)), entry.mName);
			game_name.setText(name);

			if (entry.mFilters.favorites != 0) {
				game_name.setTextColor(COLOR_FAVORITE_GAMES);
			}
			else {
				game_name.setTextColor(COLOR_STANDARD_GAMES);
			}
		}

		{
			TextView game_properties = (TextView) convertView.findViewById(R.id.game_properties);
			game_properties.setText(entry.mProperties);
		}

		// Both branches set the background because a recycled row may still carry the highlight
		// from another position.
		if (highlightedRow != HIGHLIGHTED_ROW_DISABLED &&
			position == highlightedRow)
			convertView.setBackgroundColor(Color.rgb(45, 0, 207));
		else
			convertView.setBackgroundColor(Color.TRANSPARENT);

		return convertView;
	}

}
