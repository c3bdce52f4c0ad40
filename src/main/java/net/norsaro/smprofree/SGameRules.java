/*
 * Holds a game's rules text; it is empty after construction, and SetString stores the given
 * reference, including null.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

class SGameRules implements Serializable {

	String mString = null;
	
	public SGameRules() {
		mString = "";
	}
	
	public void SetString(String rulesStr) {
		mString = rulesStr;
	}
}
