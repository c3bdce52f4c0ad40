package net.norsaro.smprofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.norsaro.common_defines.RectangleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the games rest on, checked on the games' own column data: which cards a column takes
 * (CColumn.CheckForReceive, as the no-moves check and the hints ask it) and which it lets go
 * (CheckDragSelect), when a game is won, what the mixers deal, and the undo history.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/** Whether column 'to' takes card k of column 'from' and the cards on it. */
	private static boolean takes(int to, int from, int k) {
		// Column 'to' is asked about card k of column 'from' together with every card lying on it.
		return Table.col(to).CheckForReceive(true, false, false, Table.col(from), k);
	}

	// Klondike: 1 waste, 2-5 foundations, 6-12 tableau; Canfield: 0-3 foundations, 7-10 tableau
	@Test
	public void tableauAndFoundationsTakeTheirCards() {
		Table.start();
		// Game 2 is Klondike; the indices 0 to 3 are Canfield, FreeCell, Klondike and Spider
		// throughout.
		Table.deal(2, 3);
		Table.clear();
		// Put sets a column's whole content, bottom card first, and '~' marks a face-down card.
		Table.put(6, "7S");
		Table.put(7, "~2C 6H 5C");
		Table.put(8, "6C");
		Table.put(10, "~3D KH QC");
		assertTrue(takes(6, 7, 1));		// down in alternate colours, a run at once
		assertFalse(takes(6, 8, 0));	// same colour
		assertFalse(takes(6, 7, 2));	// not one rank lower
		assertFalse(takes(6, 7, 0));	// a face-down card
		// Column 9 is still empty after clear().
		assertFalse(takes(9, 7, 1));	// an empty column takes only a king
		assertTrue(takes(9, 10, 1));
		assertFalse(takes(1, 8, 0));	// nothing is dropped on the waste
		Table.put(11, "AH");
		assertTrue(takes(2, 11, 0));	// an empty foundation takes an ace
		// Foundation 2 now holds the ace of hearts, so a single 2H from column 12 is what it may
		// take.
		Table.put(2, "AH");
		Table.put(11, "2H 3H");
		Table.put(12, "2D");
		assertFalse(takes(2, 11, 0));	// two cards at once
		assertFalse(takes(2, 12, 0));	// another suit
		Table.put(12, "2H");
		assertTrue(takes(2, 12, 0));

		// Not cleared after this deal: each put replaces only the columns it names.
		Table.deal(0, 1);				// base rank 6
		Table.put(7, "AS");
		Table.put(8, "KH");
		Table.put(9, "7C");
		Table.put(10, "6C");
		assertTrue(takes(7, 8, 0));		// a king on an ace: the tableau turns round
		assertFalse(takes(1, 9, 0));	// an empty foundation takes only the base rank
		assertTrue(takes(1, 10, 0));
		Table.put(0, "QD KD");
		Table.put(9, "AD");
		assertTrue(takes(0, 9, 0));		// the foundations turn round from king to ace
	}

	// FreeCell: 0-3 free cells, 8-15 tableau; Spider: 0-7 foundations, 8 stock, 9-18 tableau
	@Test
	public void runsMoveWithinTheirLimits() {
		Table.start();
		Table.deal(1, 1);
		Table.clear();
		Table.put(8, "9S");
		Table.put(9, "8H 7C 6D");
		assertTrue(Table.col(9).CheckDragSelect(0));
		assertTrue(takes(8, 9, 0));		// three cards with four free cells
		assertTrue(takes(3, 9, 2));		// a free cell takes one card
		assertFalse(takes(3, 9, 1));
		Table.put(0, "KS");
		Table.put(1, "KH");
		Table.put(2, "KD");
		assertFalse(takes(8, 9, 0));	// but not with one free cell left
		assertFalse(Table.col(9).CheckDragSelect(0));
		assertTrue(Table.col(9).CheckDragSelect(1));

		Table.deal(3, 1);
		Table.put(9, "10S");
		Table.put(10, "9H 8H");
		Table.put(11, "~4S 9D 8C");
		assertTrue(takes(9, 10, 0));	// one rank lower, any suit
		assertFalse(takes(0, 10, 1));	// nothing is dropped on a foundation
		assertFalse(takes(8, 10, 1));	// nor on the stock
		assertFalse(Table.col(11).CheckDragSelect(1));	// a run of two suits stays
		assertFalse(Table.col(11).CheckDragSelect(0));	// and so does a face-down card
	}

	@Test
	public void aGameIsWonOnlyWithEveryFoundationFull() {
		Table.start();
		// Spider's two decks fill eight foundations; the other games have four.
		int[][] foundations = {{0, 0, 4}, {1, 4, 4}, {2, 2, 4}, {3, 0, 8}};	// game, first, count
		for (int[] f : foundations) {
			Table.deal(f[0], 1);
			Table.clear();
			for (int i = f[1]; i < f[1] + f[2]; i++)
				Table.put(i, Table.up('A', Table.SUITS.charAt(i % 4), 13));
			assertTrue(MyView.CheckForGameOver());
			// With 12 cards on the last foundation, one card is missing from a full game.
			Table.put(f[1] + f[2] - 1, Table.up('A', 'C', 12));
			assertFalse(MyView.CheckForGameOver());
		}
	}

	@Test
	public void eachDealUsesTheDecksOnceAndFitsTheScreen() {
		Table.start();
		// the 320 px wide screen the games are laid out for, and a 480 px wide one with larger cards
		for (int[] size : new int[][] {{320, 455}, {480, 700}}) {
			Screens.sizeSurface(size[0], size[1]);
			for (int game = 0; game < 4; game++) {
				MyView.GameOver(false);
				MyView.NewGame(game, true, 0, 11);
				Map<String, Integer> counts = new HashMap<String, Integer>();
				// Only the columns of the game just dealt are counted.
				int columns = MyView.m_psGameInfo.columnsNo;
				for (int i = 0; i < columns; i++) {
					// Dropping '~' makes face-down cards count as well.
					for (String card : Table.cards(i).replace("~", "").split(" "))
						if (!card.isEmpty())
							counts.merge(card, 1, Integer::sum);
					CColumn c = Table.col(i);
					assertTrue(c.m_pSColumn.posx >= 0 && c.m_pSColumn.posx + CCard.Width() <= size[0]);
					assertTrue(c.GetColumnRectangle().topLeftY + c.GetColumnRectangle().extentY <= size[1]);
					// Each column is checked against every column before it, so no two overlap.
					for (int j = 0; j < i; j++)
						assertFalse(RectangleType.RectOverRect(c.GetColumnRectangle(), Table.col(j).GetColumnRectangle()));
				}
				// Every one of the 52 cards appears once, or twice in Spider, which deals two
				// decks.
				assertEquals(52, counts.size());
				for (int n : counts.values())
					assertEquals(game == 3 ? 2 : 1, n);
			}
		}
	}

	private static void add(CUndo undo, int id) {
		SUndo action = new SUndo();
		action.undoType = SUndo.utGroupToColumn;
		action.undo = new SMoveGroupToColumn_Undo();
		((SMoveGroupToColumn_Undo)action.undo).cardNo = id;
		undo.AddAction(action);
	}

	/** The id of the action undone (or redone, or only looked at), -1 when there is none. */
	private static int take(CUndo undo, boolean undoOrRedo, boolean move) {
		SUndo action = new SUndo();
		return undo.GetAction(undoOrRedo, move, action) ? ((SMoveGroupToColumn_Undo)action.undo).cardNo : -1;
	}

	@Test
	public void undoGoesBackAndForthByMoves() {
		CUndo undo = new CUndo();
		add(undo, 1);
		undo.MarkLastAction();				// a move of one action
		add(undo, 2);
		add(undo, 3);
		undo.MarkLastAction();				// a move with an automatic follow-up
		// Each call undoes one action, newest first, not a whole move.
		assertEquals(3, take(undo, true, true));
		assertEquals(2, take(undo, true, true));
		SUndo previous = new SUndo();
		assertTrue(undo.GetAction(true, false, previous));
		assertTrue(previous.hidden);		// the end of the move before: undo stops here
		// Redo hands back the action undone last.
		assertEquals(2, take(undo, false, true));
		add(undo, 4);						// a new move drops what could be redone
		// Action 3 cannot be redone any more.
		assertEquals(-1, take(undo, false, false));
		// With move false, action 4 is only looked at and stays in the history.
		assertEquals(4, take(undo, true, false));

		// a full history drops its oldest move to make room
		for (int id = 5; id <= CUndo.MAX_UNDOS + 2; id++)
			add(undo, id);
		// Ids 1, 2 and 4 to MAX_UNDOS + 2 make MAX_UNDOS + 1 actions, one too many, so the move of
		// action 1 goes.
		int oldest = -1;
		// Undoes until nothing is left; the last id returned is the oldest one kept.
		for (int id; (id = take(undo, true, true)) != -1; )
			oldest = id;
		assertEquals(2, oldest);
	}
}
