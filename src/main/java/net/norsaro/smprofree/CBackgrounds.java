package net.norsaro.smprofree;

/**
 * The background images a new game chooses from (MyView.SetRandomBackground).
 */
class CBackgrounds {
	public static final int[] mImageIds = {
		R.drawable.backgr0, R.drawable.backgr1, R.drawable.backgr2, R.drawable.backgr3,
		R.drawable.backgr4, R.drawable.backgr5, R.drawable.backgr6, R.drawable.backgr7
	};
}
