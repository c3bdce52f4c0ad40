/*
 * Holds a major.minor.build version whose three parts start at -1; CheckForCorrectData is true
 * only once all three have been set to other values.
 */
package net.norsaro.smprofree;

class CVersion 
{	
	public int major;
    public int minor;
    public int build;
    
    private static final int mErrValue_Int = -1;
    
    public CVersion()
    {
		major = mErrValue_Int;
		minor = mErrValue_Int;
		build = mErrValue_Int;
    }
    
    public boolean CheckForCorrectData()
    {
    	return ((major != mErrValue_Int) && (minor != mErrValue_Int) && (build != mErrValue_Int));
    }	    	
};
