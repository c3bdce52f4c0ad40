package net.norsaro.smprofree;

class SCheckHintMoves_Drag_AllMoves
{
	/**
	 * Upper limit on hint marks.
	 */
	public static final int MAX_HINT_MARKS = 1000;
	public SCheckHintMoves_Drag_AllMoves()
	{}
	public int columnIDsNo; // number of IDs used to check hint moves with possible drag actions
}
