package net.norsaro.smprofree;

import java.io.Serializable;

class SUndo implements Serializable {
	boolean hidden;
	/// <see cref="utGroupToColumn"/>
	int undoType;
	UUndo undo = null;
	
	/// not used
	static final public int utNotUsed = 0;
	/// <see cref="SMoveGroupToColumn_Undo"/>
	static final public int utGroupToColumn = 1;
	/// <see cref="SSetCardFaceMode_Undo"/>
	static final public int utCardFaceMode = 2;
	/// <see cref="SCommonOnFirstReceive_Undo"/>
	static final public int utCommonOnFirstReceive = 3;
	/// <see cref="SRedeal_Undo"/>
	static final public int utRedeal = 4;
	
	public SUndo() {}
	
	/// set equal to source SUndo parameter
	public void equal(SUndo source) {
		hidden = source.hidden;
		undoType = source.undoType;
		// The undo instance is built fresh from undoType, so undoType must be copied before this
		// switch.
		switch (undoType) {
			case utGroupToColumn:
				undo = new SMoveGroupToColumn_Undo();
				break;
			case utCardFaceMode:
				undo = new SSetCardFaceMode_Undo();
				break;
			case utCommonOnFirstReceive:
				undo = new SCommonOnFirstReceive_Undo();
				break;
			case utRedeal:
				undo = new SRedeal_Undo();
				break;
			// An unknown type leaves undo null and copies no contents.
			default:
				if (CMain.dd) MyView.debug.ef("illegal undo type");
				undo = null;
				return;
		}
		
		// Copies the contents into the new instance; source.undo is not shared.
		undo.equal(source.undo);
	}
}
