package net.norsaro.smprofree;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the games as a user does: starts CMain on a 320x455 surface, deals through
 * MyView.NewGame, and drags and taps with MyView.OnPenDown/OnPenMove/OnPenUp at the cards' places.
 * Cards are written as rank and suit ("10H", "AS", "KC"), "~" in front for a face-down card.
 */
class Table {
	/**
	 * A card's type is its index here plus one, so type 1 is '2' and type 13 is the ace; ten is
	 * the single letter 'T' so every rank is one character.
	 */
	static final String RANKS = "23456789TJQKA";	// CCard types 1..13
	static final String SUITS = "SHDC";	// CCard suits 1..4
	static final List<Integer> sounds = new ArrayList<Integer>();

	/** Records the sounds the engine asks for instead of playing them. */
	static class SoundSpy extends CSound {
		SoundSpy(Context context) { super(context); }
		@Override public void PlaySound(int id) { sounds.add(id); }
	}

	static CMain start() {
		CMain main = Screens.startMain(320, 455);
		// The paused test clock never ends an animation step's delay, so the steps run without one.
		MyView.g_pPrefs.animDelay = 0;
		CPreferences.SavePreferences(MyView.g_pPrefs);
		// The list is static and outlives each test, so sounds recorded by earlier games are
		// dropped here.
		sounds.clear();
		MyView.m_psSound = new SoundSpy(main);
		return main;
	}

	/** What CSelectGame_List.OnButtonPlay and the surface's return do. */
	static void deal(int gameID, int seed) {
		MyView.GameOver(false);
		MyView.NewGame(gameID, true, 0, seed);
		MyView.RedrawGame();
		MyView.CheckForActions();
	}

	static CColumn col(int i) {
		return MyView.m_pColumns[i];
	}

	static String card(CCard c) {
		String s = (c.GetFaceMode() ? "" : "~") + RANKS.charAt(c.GetType() - 1) + SUITS.charAt(c.GetSuit() - 1);
		// Type 9 reads 'T', which is shown as "10", e.g. "10H".
		return s.replace("T", "10");
	}

	/** The cards of a column, bottom first. */
	static String cards(int i) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < col(i).GetCardsNo(); k++)
			sb.append(k == 0 ? "" : " ").append(card(col(i).m_pCards[k]));
		return sb.toString();
	}

	/** The faces of a column, bottom first: 'x' face down, 'o' face up. */
	static String faces(int i) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < col(i).GetCardsNo(); k++)
			sb.append(col(i).m_pCards[k].GetFaceMode() ? 'o' : 'x');
		return sb.toString();
	}

	static String layout() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < MyView.m_psGameInfo.columnsNo; i++)
			sb.append(i).append(": ").append(cards(i)).append('\n');
		return sb.toString();
	}

	/** n cards of one suit from rank 'from' upwards, king to ace wrapping: up('Q', 'S', 3) is "QS KS AS". */
	static String up(char from, char suit, int n) {
		// Unlike RANKS, this order puts the ace low, so a run passing the king goes on to the ace:
		// r goes 11, 12, 0 for 'Q'.
		String order = "A23456789TJQK", s = "";
		for (int k = 0, r = order.indexOf(from); k < n; k++, r = (r + 1) % 13)
			s += (k == 0 ? "" : " ") + order.charAt(r) + suit;
		return s.replace("T", "10");
	}

	/** A whole suit from king down to ace. */
	static String down(char suit) {
		String[] cards = up('A', suit, 13).split(" ");
		Collections.reverse(Arrays.asList(cards));
		return String.join(" ", cards);
	}

	/** Empties every column. */
	static void clear() {
		for (int i = 0; i < MyView.m_psGameInfo.columnsNo; i++)
			put(i, "");
	}

	/**
	 * Empties the table but for four foundations from column 'first' on, each a suit from rank
	 * 'base' up, the clubs lacking only their last card, which lies alone on column 'column'.
	 */
	static void oneMoveFromWon(int first, char base, int column) {
		clear();
		for (int s = 0; s < 4; s++)
			put(first + s, up(base, SUITS.charAt(s), s < 3 ? 13 : 12));
		// The 13th card of the clubs run, e.g. "KC" when base is 'A', since up() wraps past the
		// king.
		put(column, up(base, 'C', 13).split(" ")[12]);
	}

	/** A dealt Klondike whose only move left is column 12's 3S on to column 11's 4H. */
	static void klondikeOneMoveFromNoMoves() {
		clear();
		// tops[i] lands on column 6 + i, so "4H" is on column 11 and "3S" on column 12.
		String[] tops = {"~5C 6H", "6D", "8H", "8D", "10H", "4H", "3S"};
		for (int i = 0; i < 7; i++)
			put(6 + i, tops[i]);
	}

	/** The title of the alert on show, or null. */
	static CharSequence alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return ((dialog != null) && dialog.isShowing()) ? Shadows.shadowOf(dialog).getTitle() : null;
	}

	/** Replaces a column's cards, e.g. put(3, "~KS QH JS"). */
	static void put(int i, String cards) {
		CColumn c = col(i);
		// An empty column has no card 0 to remove from.
		if (c.GetCardsNo() > 0)
			c.RemoveGroup(0, false);
		// An empty or blank string splits to one empty piece, which is skipped, so put(i, "") only
		// empties the column.
		for (String s : cards.trim().split(" +")) {
			if (s.isEmpty())
				continue;
			boolean face = !s.startsWith("~");
			// With "10" turned to 'T' the rank is always the first character and the suit the
			// second.
			s = s.replace("~", "").replace("10", "T");
			CCard card = new CCard(SUITS.indexOf(s.charAt(1)) + 1, RANKS.indexOf(s.charAt(0)) + 1);
			card.SetFaceMode(face);
			c.AddCard(card, false);
		}
		// at() reads the cards' positions, so they must be worked out again after the cards
		// change.
		c.CalculateCardsOffsetAndPos();
		c.ResetActionFlags();
	}

	/** A point on card k of column i that no card above it covers; the column's place if empty. */
	static int[] at(int i, int k) {
		CColumn c = col(i);
		if (c.GetCardsNo() == 0)
			return new int[] {c.m_pSColumn.posx + CCard.Width() / 2, c.m_pSColumn.posy + CCard.Height() / 2};
		CCard card = c.m_pCards[k];
		boolean top = k == c.GetCardsNo() - 1;
		// A card under others shows only a strip at its top, so its point is one pixel below that
		// edge; the top card is hit at its centre.
		return new int[] {card.m_posx + CCard.Width() / 2, card.m_posy + (top ? CCard.Height() / 2 : 1)};
	}

	/** Drags card k of column 'from' (and the cards on it) onto the top card of column 'to'. */
	static void drag(int from, int k, int to) {
		int[] a = at(from, k);
		// On an empty target the index is -1, which at() never reads because it returns the
		// column's place first.
		int[] b = at(to, col(to).GetCardsNo() - 1);
		MyView.OnPenDown(a[0], a[1]);
		MyView.OnPenMove((a[0] + b[0]) / 2, (a[1] + b[1]) / 2);
		MyView.OnPenMove(b[0], b[1]);
		MyView.OnPenUp(b[0], b[1]);
	}

	static void tap(int i) {
		int[] a = at(i, col(i).GetCardsNo() - 1);
		MyView.OnPenDown(a[0], a[1]);
		MyView.OnPenUp(a[0], a[1]);
	}
}
