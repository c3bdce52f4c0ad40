package net.norsaro.smprofree;

import java.io.Serializable;

class SGameRules implements Serializable {

	String mString = null;
	
	public SGameRules() {
		// The empty string below replaces this immediately, so mString starts as "".
		mString = new String();
		mString = "";
	}
	
	public void SetString(String rulesStr) {
		mString = rulesStr;
	}
}
