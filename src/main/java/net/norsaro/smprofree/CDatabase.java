package net.norsaro.smprofree;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import net.norsaro.common_defines.Serializer;

/**
 * Stores serialized objects as BLOB rows in one table; a record's position is its row's place in
 * the table's order.
 */
public class CDatabase 
{
	static private final String ms_TableName = "table_name";
	static private final String ms_RawDataName = "raw_data";
	// Picks the row at a record's position, its place in the table's order as ReadRecord reads
	// it; a deleted row leaves a gap in _id, so _id itself can't be used.
	static private final String ms_WhereAtPosition = "_id = (select _id from " + ms_TableName + " limit 1 offset ?)";
	
	private String m_databaseName;
	private SQLiteDatabase m_DB;
	
	//********************************************************************************************
    public CDatabase()
    //********************************************************************************************
	{		
		m_databaseName = null;
		m_DB = null;
	}
	
	//return values
	public static final int DB__OPENED = 0; //no error
	/**
	 * Codes 0 and 1 mean success; code 2 and above are errors.
	 */
	public static final int DB__ALREADY_OPENED = 1; //no error
	public static final int DB__MISSING_AND_NOT_CREATED = 2;  //error	
	public static final int DB__UNKNOWN_ERROR = 3; //error
	public static final int DB__DIFFERENT_VERSION_FOUND_AND_NOT_CREATED = 4; //error
	
	//********************************************************************************************
    public int Open(String databaseName, int databaseVersion, boolean createIfMissing)
    //********************************************************************************************
	{				
		//1. database is already opened
		if(m_DB != null)			
				return DB__ALREADY_OPENED;
		
		//2. database is not yet opened
		m_databaseName = databaseName;
		
		//2.1 If database is not created try to open it	
		boolean flagNewDB = false;
		
		try		
		{			
			// Opening without create fails with SQLiteException when the file is missing, and that
			// exception is used to detect a missing database.
			m_DB = SQLiteDatabase.openDatabase (CMain.ms_context.getDatabasePath(m_databaseName).toString(), null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch (SQLiteException e) //database file not found                             
        {        		        	         	
        	//database is missing and creating is not allowed		
        	if(!createIfMissing)        		
        		return DB__MISSING_AND_NOT_CREATED;
        	
        	//database is missing and creating is allowed. 	
        	else
        	{
        		// A fresh database has no table yet, so the flag makes step 2.3 create the table
        		// and store the version.
        		flagNewDB = true;
        		
        		try
        		{        			
        			m_DB = CMain.ms_context.openOrCreateDatabase(m_databaseName, SQLiteDatabase.OPEN_READWRITE, null);
        		}
        		catch (SQLiteException e1)  
        		{       
        			if(CMain.dd)
        				MyView.debug.ef("error openOrCreateDatabase()");
        			
        			return DB__UNKNOWN_ERROR;
        		}
        	}
        }
        
        //2.2  Database exists -test it's version
        if(!flagNewDB)
        {            
             //versions don't match
        	 if(GetVersion() != databaseVersion)
        	{
        		 //if creating is not allowed return error
        		 Close();
        		 
        		 // On a version mismatch the handle is already closed, so on this error path m_DB
        		 // is null.
        		 if(!createIfMissing)       		 
        			 return DB__DIFFERENT_VERSION_FOUND_AND_NOT_CREATED;        		
        		 
        		//if creating is allowed delete the file, create database
        		 else
        		 {
        			 //delete database
        			 CMain.ms_context.deleteDatabase(m_databaseName);
        			 
        			 // The old file with the wrong version is deleted, and the database is rebuilt
        			 // empty with the requested version.
        			 flagNewDB = true;
        			 
        			 try
             		{             			
        				 m_DB = CMain.ms_context.openOrCreateDatabase(m_databaseName, SQLiteDatabase.OPEN_READWRITE, null);
             		}
             		catch (SQLiteException e1)  
             		{      
             			if(CMain.dd)
            				MyView.debug.ef("error openOrCreateDatabase()");
             			
             			return DB__UNKNOWN_ERROR;
             		}
        		 }        		 
        	}           
        }

        //2.3 If database is created just now, create dataTable and set version
        if(flagNewDB)
        {
            // _id is an INTEGER PRIMARY KEY, so SQLite gives ids 1, 2, 3, ... to rows inserted
            // into an empty table.
            m_DB.execSQL( 
            		"CREATE TABLE " + ms_TableName + "( " +            		             		
    				"_id INTEGER PRIMARY KEY , " +  
    				ms_RawDataName + " BLOB )");  									
    		
    		// The version is written only after the table exists, so a later Open sees the
    		// matching version and the same schema.
    		m_DB.setVersion(databaseVersion);
        }
				
		return DB__OPENED; //success
	}
 
	//********************************************************************************************
    static void DeleteDatabase(String databaseName)
    //********************************************************************************************
	{
	   //delete database
	   CMain.ms_context.deleteDatabase(databaseName);
	}
	
	//********************************************************************************************
    void DeleteDatabase()
    //********************************************************************************************
	{
		if(m_DB != null)
		{
			Close();								   	 
			CMain.ms_context.deleteDatabase(m_databaseName);
		}	
	} 
	
	//********************************************************************************************
    void ResetDatabase()
    //********************************************************************************************
	{
		if(m_DB != null)
		{						
			// The name and version are copied before DeleteDatabase(), because Close() clears m_DB
			// and GetVersion() would then give -1.
			String databaseName = m_databaseName;	
			int databaseVersion = GetVersion();
			
			DeleteDatabase();
			
			Open(databaseName, databaseVersion, true);						
		}
	} 
	
	//********************************************************************************************
    int GetVersion()
    //********************************************************************************************
	{
		// Returns -1 when not open, so it never matches a valid version.
		if(m_DB == null)
			return -1;	
				
		return m_DB.getVersion();
	}
		
	//********************************************************************************************
    public void AddRecord(Object object)
    //********************************************************************************************
	{
		if(m_DB != null)
		{			
			byte[] buffer = Serializer.serialize(object);
			
			ContentValues data = new ContentValues(1);						
    		data.put(ms_RawDataName, buffer);    		  		
    					
    		// Each record becomes a new row, so its position is its insertion order.
    		long rowID = m_DB.insert(ms_TableName, "", data);
    		
    		if(CMain.dd)
    			MyView.debug.efi(rowID == -1,"error m_DB.insert()");
    		
    		data.clear();
		}
	}
	
	//********************************************************************************************
    public boolean UpdateRecord(int position, Object object)
    //********************************************************************************************
	{
		if(m_DB == null)
			return false;
		
		// Positions run from 0 to GetRecordsNo()-1, and the row updated is the one at that place.
		if(position < 0 || position >= GetRecordsNo())		
			return false;

		byte[] buffer = Serializer.serialize(object);
		
		ContentValues data = new ContentValues(1);						
		data.put(ms_RawDataName, buffer);    		  		
					
		m_DB.update(ms_TableName, data, ms_WhereAtPosition, new String[] {String.valueOf(position)});
		
		return true;
	}
	
	//********************************************************************************************
    boolean DeleteRecord(int position)
    //********************************************************************************************
	{
		if(m_DB == null)
			return false;
		
		if(position < 0 || position >= GetRecordsNo())	
			return false;
		
		m_DB.delete(ms_TableName, ms_WhereAtPosition, new String[] {String.valueOf(position)});
				
		return true;
	}
	
	//********************************************************************************************
    public Object ReadRecord(int position)
    //********************************************************************************************
	{
		Object object = null;
		
		if(m_DB != null)
		{						
			String sqlString = "select * from " + ms_TableName; 
			// The row is chosen by its place in the table's order, as UpdateRecord and DeleteRecord
			// choose it.
			Cursor dbCursor = m_DB.rawQuery(sqlString, null);
			
			//npr
			//record no = 0, na poziciji 0 se nalazi 1. record data
			
			// u bazi node 0 npr. ima
			//0 _id
			//1 raw_data
									
			if(dbCursor.moveToPosition(position))
			{			
				byte[] buffer = null;
				
			 				 
					try
					{	
						// Column 1 is raw_data, because column 0 is _id.
						buffer = dbCursor.getBlob(1);
					}
					catch (Exception e)
					{	
						if(CMain.dd)
							MyView.debug.ef("error m_DB.dbCursor.getBlob()     " + e.getMessage());
						
						dbCursor.close();
						
						// On a read error this returns null, the same result as a missing
						// position.
						return object;
					}					
				
				dbCursor.close();
				
				if(buffer != null)			
					object = Serializer.deserialize(buffer);
				else
				{					
					if(CMain.dd)
						MyView.debug.ef("error in ReadRecord()");
				}
				
			}
			else
				dbCursor.close();
		}
		
		return object;
	}
	
	
	//********************************************************************************************
    public int GetRecordsNo()
    //********************************************************************************************
	{
		// Returns -1 when not open, so callers comparing position >= count will reject every
		// position.
		if(m_DB == null)
			return -1;
		
		int count = 0;
		String sqlString = "select * from " + ms_TableName; 
		Cursor dbCursor = m_DB.rawQuery(sqlString, null);    				
		
		count = dbCursor.getCount();
		
		dbCursor.close();
		
		return count;
	}

	
	//********************************************************************************************
    void Close()
    //********************************************************************************************
	{
		if(m_DB != null)
		{			
			m_DB.close();
			m_DB = null;			
		}
	}		
}
