package net.norsaro.smprofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each game as a new user plays it on a 320x455 main screen: dealt through MyView.NewGame, played
 * with pen events at the cards' places (see Table).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesTest {

	/** Deals the game twice with one seed and once with another, and keeps the first deal. */
	private static void dealTwice(int gameID, int seed, int otherSeed) throws Exception {
		Table.deal(gameID, otherSeed);
		String other = Table.layout();
		Table.deal(gameID, seed);
		String deal = Table.layout();
		// Keeps a picture of the deal under the game's name.
		Screens.write(MyView.ms_gameOffscr, MyView.m_psGameInfo.name);
		// Another seed gives another deal; the same seed repeats its deal exactly.
		assertNotEquals(other, deal);
		Table.deal(gameID, seed);
		assertEquals(deal, Table.layout());
	}

	/** The drag is refused: nothing moves and the wrong-move sound is asked for. */
	private static void refused(int from, int card, int to) {
		String before = Table.layout();
		Table.sounds.clear();
		Table.drag(from, card, to);
		assertEquals(before, Table.layout());
		assertEquals("[3]", Table.sounds.toString());
	}

	/** The last move leaves no move, and the no-moves alert comes. */
	private static void noMovesAfter(int from, int card, int to) {
		ShadowAlertDialog.reset();
		Table.drag(from, card, to);
		assertEquals(CMain.ms_context.getString(R.string.alert_title_no_legal_moves), Table.alert());
	}

	/** The move completes the foundations: the game ends as won. */
	private static void wonBy(int from, int to) {
		int gameID = MyView.m_currentGame;
		Table.drag(from, 0, to);
		assertEquals(MyView.NO_GAME, MyView.m_currentGame);
		// The won game is remembered as the last one won without a save.
		assertEquals(gameID, MyView.gLastWonGameWithoutSave);
	}

	// 0-3 foundations, 4 stock, 5 waste, 6 reserve, 7-10 tableau
	@Test
	public void canfield() throws Exception {
		Table.start();
		dealTwice(0, 1, 3);
		// one card on the first foundation: its rank (6) is the base of all four
		assertEquals("6D", Table.cards(0));
		for (int i = 0; i < 4; i++)
			assertEquals(CCard.ct6, Table.col(i).m_pSColumn.onEmptyValue);
		// 1 foundation card + 13 reserve + 4 tableau + 34 stock = 52.
		assertEquals("x".repeat(34), Table.faces(4));
		assertEquals("", Table.cards(1) + Table.cards(2) + Table.cards(3) + Table.cards(5));
		// The reserve holds 13 cards with only its top card face up.
		assertEquals("xxxxxxxxxxxxo", Table.faces(6));
		assertEquals("4H 2D 5H 2S", Table.cards(7) + " " + Table.cards(8) + " " + Table.cards(9) + " " + Table.cards(10));

		// the stock deals three cards, the third from its top landing on top of the waste
		Table.tap(4);
		assertEquals("10H JC 4C", Table.cards(5));
		// a base-rank card goes to an empty foundation by itself
		Table.put(4, "~6S ~2C ~3C");
		Table.tap(4);
		assertEquals("6S", Table.cards(1));
		assertEquals("10H JC 4C 3C 2C", Table.cards(5));

		// a king goes on an ace (down in alternate colours, turning round); the reserve fills the gap
		Table.put(7, "AS");
		Table.put(8, "KH");
		Table.drag(8, 0, 7);
		assertEquals("AS KH", Table.cards(7));
		assertEquals("5C", Table.cards(8));
		// The reserve gave its top card, 5C, to column 8 and is one card shorter.
		assertEquals("xxxxxxxxxxxo", Table.faces(6));
		refused(9, 0, 10);
		MyView.OnButtonUndo();
		assertEquals("AS", Table.cards(7));
		assertEquals("KH", Table.cards(8));
		assertEquals("xxxxxxxxxxxxo", Table.faces(6));
		// Undo puts 5C back on top of the reserve.
		assertEquals("5C", Table.cards(6).substring(Table.cards(6).lastIndexOf(' ') + 1));

		Table.clear();
		Table.put(0, "6D");
		Table.put(5, "3S");
		Table.put(7, "4H");
		Table.put(8, "8H");
		Table.put(9, "8D");
		Table.put(10, "10D");
		noMovesAfter(5, 0, 7);

		Table.oneMoveFromWon(0, '6', 7);
		wonBy(7, 3);
	}

	// 0-3 free cells, 4-7 foundations, 8-15 tableau
	@Test
	public void freeCell() throws Exception {
		Table.start();
		dealTwice(1, 1, 2);
		for (int i = 0; i < 8; i++)
			assertEquals("", Table.cards(i));
		for (int i = 8; i < 16; i++)
			assertEquals(i < 12 ? "ooooooo" : "oooooo", Table.faces(i));

		// Card 6 of column 8 is its last one, so a single card moves.
		Table.drag(8, 6, 11);
		assertEquals("3H JH AC AD 7H QH 6S 5D", Table.cards(11));
		assertEquals("9H 7D JS 10D QC 7S", Table.cards(8));
		// a run of two moves while a free cell is empty
		Table.put(12, "7H");
		Table.drag(11, 6, 12);
		assertEquals("7H 6S 5D", Table.cards(12));
		// The king lands in the first free cell.
		Table.drag(14, 5, 0);
		assertEquals("KD", Table.cards(0));
		// the ace under the moved card goes to a foundation by itself; Undo puts both back
		Table.put(13, "AH 9D");
		Table.drag(13, 1, 1);
		assertEquals("AH", Table.cards(4));
		assertEquals("9D", Table.cards(1));
		assertEquals("", Table.cards(13));
		MyView.OnButtonUndo();
		assertEquals("AH 9D", Table.cards(13));
		assertEquals("", Table.cards(1) + Table.cards(4));
		refused(9, 6, 15);
		// with every free cell taken only single cards move
		Table.put(1, "QD");
		Table.put(2, "JD");
		Table.put(3, "10C");
		Table.put(8, "7D");
		String before = Table.layout();
		// Column 12 holds 7H 6S 5D, so card 1 starts the run 6S 5D. With all four free cells taken
		// it stays put.
		Table.drag(12, 1, 8);
		assertEquals(before, Table.layout());

		Table.clear();
		Table.put(0, "KD");
		Table.put(1, "KH");
		Table.put(2, "KS");
		String[] tops = {"2H", "2D", "4H", "4D", "6H", "6D", "8H", "8D 9C"};
		for (int i = 0; i < 8; i++)
			Table.put(8 + i, tops[i]);
		// The 9C takes the last free cell, and that leaves no move.
		noMovesAfter(15, 1, 3);

		Table.oneMoveFromWon(4, 'A', 8);
		wonBy(8, 7);
	}

	// 0 stock, 1 waste, 2-5 foundations, 6-12 tableau
	@Test
	public void klondike() throws Exception {
		Table.start();
		dealTwice(2, 3, 4);
		// 52 minus 1 + 2 + ... + 7 = 28 dealt cards leaves 24 in the stock.
		assertEquals("x".repeat(24), Table.faces(0));
		for (int i = 1; i < 6; i++)
			assertEquals("", Table.cards(i));
		for (int t = 0; t < 7; t++)
			assertEquals("xxxxxx".substring(6 - t) + "o", Table.faces(6 + t));

		// the stock turns its top card over onto the waste
		Table.tap(0);
		assertEquals("QC", Table.cards(1));
		assertEquals(23, Table.col(0).GetCardsNo());
		// an ace turned over goes to a foundation by itself
		Table.put(0, "~5C ~AD");
		Table.tap(0);
		assertEquals("AD", Table.cards(2));
		assertEquals("QC", Table.cards(1));

		// down in alternate colours
		Table.put(10, "~7C 8S");
		Table.drag(6, 0, 10);
		assertEquals("~7C 8S 7H", Table.cards(10));
		// only a king goes to an empty column; the card it uncovers turns face up
		refused(8, 2, 6);
		Table.put(9, "~4H KS");
		Table.drag(9, 1, 6);
		assertEquals("KS", Table.cards(6));
		assertEquals("4H", Table.cards(9));
		MyView.OnButtonUndo();
		assertEquals("", Table.cards(6));
		// Undo turns the uncovered card face down again.
		assertEquals("~4H KS", Table.cards(9));

		Table.klondikeOneMoveFromNoMoves();
		noMovesAfter(12, 0, 11);

		Table.oneMoveFromWon(2, 'A', 6);
		wonBy(6, 5);
	}

	// 0-7 foundations, 8 stock, 9-18 tableau
	@Test
	public void spider() throws Exception {
		Table.start();
		dealTwice(3, 1, 2);
		for (int i = 0; i < 8; i++)
			assertEquals("", Table.cards(i));
		// The tableau takes 4 x 6 + 6 x 5 = 54 of the 104 cards, leaving 50 in the stock.
		assertEquals("x".repeat(50), Table.faces(8));
		for (int i = 9; i < 19; i++)
			assertEquals(i < 13 ? "xxxxxo" : "xxxxo", Table.faces(i));

		// the stock deals one card face up onto each column, its top card onto the first; Undo
		// takes the whole deal back
		String deal = Table.layout();
		Table.tap(8);
		// One deal takes ten cards, one for each column: 50 - 10 = 40.
		assertEquals(40, Table.col(8).GetCardsNo());
		assertEquals("xxxxxoo", Table.faces(9));
		assertEquals("10H 7H", Table.cards(9).substring(Table.cards(9).length() - 6));
		MyView.OnButtonUndo();
		assertEquals(deal, Table.layout());

		// a card or a run of one suit goes on a card one rank higher, of any suit
		Table.drag(10, 5, 16);
		assertEquals("4D 3S", Table.cards(16).substring(Table.cards(16).length() - 5));
		Table.put(12, "~4S 9H 8H");
		Table.drag(12, 1, 11);
		assertEquals("10S 9H 8H", Table.cards(11).substring(Table.cards(11).length() - 9));
		assertEquals("4S", Table.cards(12));
		refused(13, 4, 9);
		// a run from king to ace of one suit leaves for a foundation, where its king lies on top
		Table.put(9, "~5H " + Table.down('S').replace(" AS", ""));
		Table.put(10, "AS");
		Table.drag(10, 0, 9);
		assertEquals(Table.up('A', 'S', 13), Table.cards(0));
		assertEquals("5H", Table.cards(9));
		// no deal while a column is empty
		Table.tap(8);
		// Column 10 is empty after its AS moved, so the stock keeps all 50 cards.
		assertEquals(50, Table.col(8).GetCardsNo());

		// Ten cards for one last deal that leaves every column without a move.
		Table.put(8, "~KS ~KH ~KD ~KC ~KS ~KH ~KD ~KC ~AS ~AH");
		for (int i = 9; i < 19; i++)
			Table.put(i, "5D");
		ShadowAlertDialog.reset();
		Table.tap(8);
		assertEquals(CMain.ms_context.getString(R.string.alert_title_no_legal_moves), Table.alert());

		Table.clear();
		String suits = "SSHHDDCC";
		// Seven full suits on foundations 0-6; the eighth waits in columns 9 and 10, one drag from
		// done.
		for (int i = 0; i < 7; i++)
			Table.put(i, Table.down(suits.charAt(i)));
		Table.put(9, Table.down('C').replace(" AC", ""));
		Table.put(10, "AC");
		wonBy(10, 9);
	}
}
