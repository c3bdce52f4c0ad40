/*
 * Downloads the product info XML over HTTP in a thread with a fixed name and parses it with
 * ParsedXMLHandler_ProductInfo. The public Parse waits a limited time and returns whatever the
 * worker has stored in mTempParsedData. It returns null if the result is not ready in time, if the
 * download or parse failed, or if Misc.CheckForThread reports the named thread.
 */
package net.norsaro.smprofree;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.norsaro.common_defines.Misc;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ParsingXML_ProductInfo
{	
	/**
	 * Written by the worker thread and read after join. A result that arrives after the wait is
	 * not returned by that call, and the next call sets the field to null first.
	 */
	private ParsedXMLDataSet_ProductInfo mTempParsedData; 
	
	private final String MY_DEBUG_TAG;
	private static final String THREAD_NAME_CHECK_NEW_VERSION = "ThreadCheckNewVersion";
	
	public ParsingXML_ProductInfo()
	{
		MY_DEBUG_TAG = "ParsingXML_ProductInfo";
	}
	
	/**
	 * For example, with interruptDelayMillisec set to 3000 and a server that answers after 4
	 * seconds, the call returns null while the worker keeps running.
	 */
	public 	ParsedXMLDataSet_ProductInfo Parse(int interruptDelayMillisec)
	{		
		mTempParsedData = null;
		
		if (!Misc.CheckForThread(THREAD_NAME_CHECK_NEW_VERSION))
		{		
			Thread threadCheckNewVersion = new Thread(THREAD_NAME_CHECK_NEW_VERSION)
			{
				public void run()
				{
					mTempParsedData = Parse();
				}
			};		
			try 
			{
				threadCheckNewVersion.start();
				// Thread.join(0) has no time limit, so passing 0 waits until the download and
				// parse finish.
				threadCheckNewVersion.join(interruptDelayMillisec); // waits at most interruptDelayMillisec for the result
			} 
			catch (java.lang.InterruptedException e) 
			{				
			
			} 			
		}
		
		return mTempParsedData;
	}
	
	/**
	 * Each failing step ends with null: URL, connection and stream errors return early, and any
	 * other exception is logged and caught.
	 */
	private 	ParsedXMLDataSet_ProductInfo Parse()
	{
		ParsedXMLDataSet_ProductInfo parsedDataSet = null;

		try 
		{			 
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // The handler matches local names, which only a namespace-aware parser reports.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            ParsedXMLHandler_ProductInfo myHandler = new ParsedXMLHandler_ProductInfo();
            xr.setContentHandler(myHandler);
            
            // --- the remote document must not pull in external entities ---
            try
            {
            	xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            	xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (SAXException e)
            {
            }
                        
            String urlStr = "http://products.example/xml/products_info.xml";
            URL url = null;
            URLConnection connection;
            try
            {
            	url = new URL(urlStr);                   
            }
            catch (MalformedURLException e)
            {
            	return parsedDataSet;
            }
            
            try
            {
            	connection = url.openConnection();
            }
            catch (IOException e)
            {
            	return parsedDataSet;
            }
            
            // The connect and read timeouts are capped at 5 seconds each, so a stalled server
            // makes the worker throw, and the exception is caught below instead of blocking
            // forever.
            connection.setConnectTimeout(5000);		//5000 millis = 5 sec
            connection.setReadTimeout(5000);
        
            InputStream inputStream = null;
            try
            {
            	inputStream =  connection.getInputStream();
            }
            catch (IOException e)
            {
            	return parsedDataSet;
            }
            
            InputSource inputSource = new InputSource(inputStream);
            
            xr.parse(inputSource);
            // The caller can use CheckForCorrectData on this result to tell whether a version
            // element was actually found.
            parsedDataSet = myHandler.getParsedData();
        } 
		catch (Exception e) 
		{
            Log.w(MY_DEBUG_TAG, "ProductInfo not parsed", e);
			parsedDataSet = null;
        }
		
		return parsedDataSet;
	}
}
