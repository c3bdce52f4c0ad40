/*
 * SAX handler that fills a ParsedXMLDataSet_ProductInfo. The text of a version element becomes the
 * data set's version. Each product element builds a CProduct from its ID attribute and the nested
 * latest_version, platform and message_on_new_version elements, and adds it to the data set when
 * the product closes. Text is gathered in characters() only while the flags for the version or
 * message elements are set. startDocument replaces the data set, so getParsedData after a parse
 * returns only that document's result.
 */
package net.norsaro.smprofree;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;


public class ParsedXMLHandler_ProductInfo extends DefaultHandler
{
	private boolean in_tag_version = false;	    
    private boolean in_tag_platform = false;    
    private boolean in_tag_latest_version = false;    
    private boolean in_tag_message_on_new_version = false;
    
    /**
     * Null outside a product element, so latest_version, platform and message elements there are
     * ignored.
     */
    private CProduct mProduct = null;
    private String mVersionText = null;
    private String mMessageText = null;
    
    private static final String TAG_version = "version";    
    private static final String TAG_platform = "platform";    
    private static final String TAG_product = "product";
    private static final String TAG_latest_version = "latest_version";    
    private static final String TAG_message_on_new_version = "message_on_new_version";
    
    private static final String ATTRIBUTE_product__ID = "ID";
    private static final String ATTRIBUTE_latest_version__major = "major";    
    private static final String ATTRIBUTE_latest_version__minor = "minor";    
    private static final String ATTRIBUTE_latest_version__build = "build";
    
    private static final String ATTRIBUTE_platform__OS = "OS";    

    private ParsedXMLDataSet_ProductInfo myParsedDataSet = new ParsedXMLDataSet_ProductInfo();

    public ParsedXMLDataSet_ProductInfo getParsedData() 
    {
        return this.myParsedDataSet;
    }

    @Override
    public void startDocument() throws SAXException 
    {
        this.myParsedDataSet = new ParsedXMLDataSet_ProductInfo();
    }

    @Override
    public void endDocument() throws SAXException 
    {
        // Nothing to do
    }

    /**
     * Gets be called on opening tags like:
     * <tag>
     * Can provide attribute(s), when xml was like:
     * <tag attribute="attributeValue">
     */
    @Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException 
    {
    	if (localName.equals(TAG_version)) 
        {
            this.in_tag_version = true;        	
            mVersionText = "";
        }
    	else if (localName.equals(TAG_product)) 
        {            
            mProduct = new CProduct();            
            
            String attrValueStr = atts.getValue(ATTRIBUTE_product__ID);
            // Integer.parseInt throws NumberFormatException when the ID is missing or not a
            // number. The exception leaves the parse, and ParsingXML_ProductInfo then returns
            // null.
            mProduct.ID = Integer.parseInt(attrValueStr);          
        }
        else if (localName.equals(TAG_latest_version) && (mProduct != null)) 
        {
            this.in_tag_latest_version = true;		            
            
            // All three attributes must hold integers; any missing or non-numeric one aborts the
            // parse the same way.
            String attrValueStr = atts.getValue(ATTRIBUTE_latest_version__major);
            mProduct.latest_version.major = Integer.parseInt(attrValueStr);
            attrValueStr = atts.getValue(ATTRIBUTE_latest_version__minor);
            mProduct.latest_version.minor = Integer.parseInt(attrValueStr);
            attrValueStr = atts.getValue(ATTRIBUTE_latest_version__build);
            mProduct.latest_version.build = Integer.parseInt(attrValueStr);
        }	     
        
        else if (localName.equals(TAG_message_on_new_version) && (mProduct != null)) 
        {
            this.in_tag_message_on_new_version = true;
            mMessageText = "";
        }        
        else if (localName.equals(TAG_platform) && (mProduct != null)) 
        {
            this.in_tag_platform = true;
            
            // Attributes.getValue returns null when the OS attribute is absent, so the OS may be
            // null.
            mProduct.platform.OS = atts.getValue(ATTRIBUTE_platform__OS);
        }       
   }

    /**
     * Gets be called on closing tags like:
     * </tag>
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException 
    {
    	if (localName.equals(TAG_version)) 
        {
            this.in_tag_version = false;
            // Trimming lets whitespace around the number pass, so "\n  3\n" gives 3. Empty or
            // non-numeric text throws NumberFormatException.
            myParsedDataSet.version = Integer.parseInt(mVersionText.trim());
        }
        else if (localName.equals(TAG_product) && (mProduct != null)) 
        {
            // The finished product is added only when its closing tag arrives; a product left open
            // at the end of the document is not added.
            myParsedDataSet.mProducts.AddEntry(mProduct);
            
            mProduct = null;
        }
        else if (localName.equals(TAG_latest_version) && (mProduct != null)) 
        {
            this.in_tag_latest_version = false;	            
        }	
        else if (localName.equals(TAG_message_on_new_version) && (mProduct != null)) 
        {
            this.in_tag_message_on_new_version = false;
        }        
        else if (localName.equals(TAG_platform) && (mProduct != null)) 
        {
            this.in_tag_platform = false;
        }                                	    	     
    }

    /**
     * Gets be called on the following structure:
     * <tag>characters</tag>
     */
    @Override
    public void characters(char[] ch, int start, int length) 
    {
        // characters() may arrive in several chunks, so each value is put together from all of
        // them; the version is read when its tag closes.
        if (this.in_tag_version) 
        {    
        	String str = new String(ch, start, length);        	
        	mVersionText += str;     	
        }               
                      
        if ((this.in_tag_message_on_new_version) && (mProduct != null)) 
        {    
        	String str = new String(ch, start, length);        	
        	mMessageText += str;
        	// The product's message is reassigned after each chunk, so it always holds the full
        	// text received so far.
        	mProduct.message_on_new_version = mMessageText;
        }  
    }  
}
