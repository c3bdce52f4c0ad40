/*
 * Collects the result of parsing the product info document: its version number and the CProduct
 * entries. The version stays -1 until a version element is parsed, which CheckForCorrectData
 * reports.
 */
package net.norsaro.smprofree;

public class ParsedXMLDataSet_ProductInfo
{
		public int version;
	
	 	CProducts mProducts = null;

	    public static final int mErrValue_Int = -1;
	    public static final String mErrValue_String = "---error---";
	    
	    
	    public ParsedXMLDataSet_ProductInfo()
	    {
	    	mProducts = new CProducts();
	    	
	    	version = mErrValue_Int;
	    }
	    
	    public boolean CheckForCorrectData()
	    {
	    	return (version != mErrValue_Int);
	    }	    	    
}
