package com.galvinor.sa.csic.file;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A class for loading and saving CsicFiles in the XML csicdoc format.
 */
public class Csic2005File extends CsicFile {
	   /**
	    * Rows parsed so far in the current load. They reach tableData only at endDocument, so a
	    * parse that throws partway leaves tableData as it was.
	    */
	   private Vector tempData = new Vector();
	    /**
	     * Character data of the current element, possibly delivered in several chunks. It is
	     * emptied after each end tag and at the start of each document.
	     */
	    private StringBuffer buffer = new StringBuffer();
	    private String element = null;
	    /**
	     * The parser and handler are built on the first load and reused by later loads.
	     */
	    private SAXParser saxParser;
	    private ParserHandler handler;

	    /** Creates a new instance of Csic2005File */
	    public Csic2005File() {
	    }

	    /**
	     * Creates a new instance of Csic2005File for an existing file
	     * @param file path to existing file
	     * @param newFile if true, create new instance with empty TableData (new csicDocument)
	     */
	    public Csic2005File(String file, boolean newFile) {
	        super(file, newFile);
	    }

	    /**
	     * Reads file into TableData vector
	     */
	    public void load() throws IOException {
	        // Checked before parsing so a missing file is reported as a FileNotFoundException
	        // rather than the wrapped IOException below.
	        if(! file.exists()) {
	            FileNotFoundException fnfEx
	                    = new FileNotFoundException(file.toString()
	                    + " does not exist (File.exists() returned false)!");
	            throw fnfEx;
	        }

	        try {
	            // create the parser, if it wasn't already instantiated
	            if(handler == null) {
	                SAXParserFactory factory = SAXParserFactory.newInstance();
	                // do not resolve external entities or DTDs
	                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	                // The load-external-dtd name is specific to Xerces-based parsers. If the
	                // factory rejects any of these features, setFeature throws and load reports it
	                // as an IOException.
	                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	                saxParser = factory.newSAXParser();
	                handler = new ParserHandler();
	                factory = null;
	            }

	            // Cleared before every parse so rows from an earlier load are not carried into
	            // this one.
	            tempData.clear();
	            saxParser.parse(file, handler);

	            // Reached only when parsing finished without an exception.
	            setNew(false);
	        }
	        catch(SAXParseException spEx) {
	            // this exception provides some useful info about
	            // the parsing problem, so report as much as we can
	            logger.log(Level.SEVERE, "Failed to parse file: " + file.toString()
	            + " !", spEx);
	            // Only the message goes into the IOException; the line and column are in the
	            // logged exception.
	            throw new IOException(spEx.getMessage());
	        }
	        catch(Exception ex) {
	            logger.log(Level.SEVERE, "Failed to parse file: " + file.toString()
	            + " !", ex);
	            // Also covers NumberFormatException from a malformed number in the file, which
	            // ends the parse.
	            throw new IOException(ex.getMessage());
	        }
	    }

	    /**
	     * Save to this.File
	     * @throws java.io.IOException if file could not be written.
	     */
	    public void save() throws IOException {
	        // FileWriter empties an existing file as soon as it opens, so a failure partway
	        // through leaves a partly written file.
	        try (FileWriter fw = new FileWriter(file, java.nio.charset.StandardCharsets.UTF_8)) {

	            //create xml
	            fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"); //header
	            // The element names written here must match the names endElement looks for.
	            // Renaming one side alone drops that value on reload.
	            fw.write("<csicdoc version=\"1.0\">");

	            //case
	            fw.write("\n\t<case>\n");
	            // Text fields are escaped so markup characters read back as the same text, e.g. "A
	            // & B" is written as "A &amp; B".
	            fw.write("\t\t<clientname>" + escapeXml(clientName) + "</clientname>\n");
	            fw.write("\t\t<title>" + escapeXml(reportTitle) + "</title>\n");
	            fw.write("\t\t<court>" + escapeXml(court) +"</court>\n");
	            fw.write("\t\t<cnumber>" + escapeXml(caseNumber) + "</cnumber>\n");
	            fw.write("\t\t<firmname>" + escapeXml(firmName) + "</firmname>\n");
	            fw.write("\t\t<address>\n");
	            fw.write("\t\t\t<city>" + escapeXml(city) + "</city>\n");
	            fw.write("\t\t\t<street>" + escapeXml(street) + "</street>\n");
	            fw.write("\t\t\t<zip>" + escapeXml(zip) + "</zip>\n");
	            fw.write("\t\t\t<state>" + escapeXml(state) + "</state>\n");
	            fw.write("\t\t</address>\n");
	            fw.write("\t</case>");

	            //summary
	            fw.write("\n\t<summary>\n");
	            // Numbers use Double.toString, e.g. 1234.5, or 1.0E7 for ten million.
	            // Double.parseDouble reads both forms back.
	            fw.write("\t\t<paytotal>" + paymentTotal + "</paytotal>\n");
	            fw.write("\t\t<iearned>" + totalInterestEarned + "</iearned>\n");
	            fw.write("\t\t<ipaid>" + totalInterestPaid + "</ipaid>\n");
	            fw.write("\t\t<ppaid>" + totalPrincipalPaid + "</ppaid>\n");
	            fw.write("\t\t<pbalance>" + TotalPrincipalOwed + "</pbalance>\n");
	            fw.write("\t\t<uaccrued>" + unpaidAccrued + "</uaccrued>\n");
	            fw.write("\t\t<totalamount>" + totalAmount + "</totalamount>\n");
	            fw.write("\t</summary>");

	            //calculation
	            fw.write("\n\t<calculation>\n");
	            // Integer codes are written as they are and read back with Integer.parseInt.
	            fw.write("\t\t<itype>" + interestType + "</itype>\n");
	            fw.write("\t\t<diy>" + daysInYear + "</diy>\n");
	            fw.write("\t\t<dim>" + daysInMonth + "</dim>\n");
	            fw.write("\t\t<pformula>" + pFormula + "</pformula>\n");
	            fw.write("\t\t<iformula>" + iFormula + "</iformula>\n");
	            fw.write("\t\t<pfrequency>" + paymentFrequency + "</pfrequency>\n");
	            fw.write("\t\t<sbalance>" + startBalance + "</sbalance>\n");
	            fw.write("\t</calculation>");

	            //table
	            fw.write("\n\t<table>");
	            for(int i=0 ; i<tableData.size(); i++) {
	                // The id attribute is not read on load; rows come back in document order.
	                fw.write("\n\t\t<row id=\"" + i + "\">\n");
	                // Each row must be an Object[] of at least ten entries: Date, Double, String,
	                // Integer, then six Doubles. Any other type throws ClassCastException here.
	                Object[] cols = (Object[])tableData.get(i);

	                // date
	                fw.write("\t\t\t<col>" + dateFormatter.format(((Date)cols[0])) + "</col>\n");

	                // amount due
	                fw.write("\t\t\t<col>" + ((Double)cols[1]) + "</col>\n");

	                // desc
	                fw.write("\t\t\t<col>" + escapeXml((String)cols[2]) + "</col>\n");

	                // days
	                fw.write("\t\t\t<col>" + ((Integer)cols[3]) + "</col>\n");

	                // interest rate
	                fw.write("\t\t\t<col>" + ((Double)cols[4]) + "</col>\n");

	                // interest accrued
	                fw.write("\t\t\t<col>" + ((Double)cols[5]) + "</col>\n");

	                // total interest accrued
	                fw.write("\t\t\t<col>" + ((Double)cols[6]) + "</col>\n");

	                // portion applied to interest
	                fw.write("\t\t\t<col>" + ((Double)cols[7]) + "</col>\n");

	                // portion applied to principal
	                fw.write("\t\t\t<col>" + ((Double)cols[8]) + "</col>\n");

	                // balance
	                fw.write("\t\t\t<col>" + ((Double)cols[9]) + "</col>\n");

	                fw.write("\t\t</row>");
	            }
	            fw.write("\n\t</table>");

	            fw.write("\n</csicdoc>");
	            fw.close();

	            // Cleared only after the whole document was written and closed.
	            setChanged(false);
	        }
	        catch(IOException ioex) {
	            throw(ioex);
	        }
	    }

	    /** Escapes XML markup characters so the text reads back unchanged */
	    private static String escapeXml(String text) {
	        if(text == null)
	            return null;
	        // & is replaced first, since doing it after the others would turn &lt; into &amp;lt;.
	        // Quotes are left alone because values are only written as element text.
	        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	    }

	    /**
	     * Extends DefaultHandler and overrides methods to handle elements
	     * for the SAX parser.
	     */
	    class ParserHandler extends DefaultHandler {
	        /**
	         * One row's columns, reused for every row. A row end tag stores a copy, so later rows
	         * do not overwrite it.
	         */
	        private Object[] rowData = new Object[10];
	        /**
	         * Index of the next col value. Columns are placed by position, not by name.
	         */
	        private int rowDataCursor = 0;

	        public ParserHandler() {
	        }

	        /**
	         * This will be called when the document starts. A load that failed partway may have left
	         * text and a column position behind; they are dropped here.
	         */
	        public void startDocument() throws SAXException {
	            buffer.setLength(0);
	            rowDataCursor = 0;
	        }

	        /**
	         * This will be called when the document ends.
	         */
	        public void endDocument() throws SAXException {
	            // clear current tableData and add the temp data
	            tableData.clear();
	            // Runs only when parsing reaches the end without an exception. tableData must
	            // already have been set through setDataVector.
	            tableData.addAll(tempData);
	        }

	        /**
	         * This will be called when the opening tag of the element
	         * is encountered, such as <element> or <element/>
	         * @param uri The Namespace URI, or an empty string.
	         * @param localName The local name (without prefix), or an empty string.
	         * @param qName The qualified name (with prefix), or an empty string.
	         * @param attributes The specified or defaulted attributes.
	         */
	        public void startElement(String uri, String localName, String qName,
	                Attributes attributes) throws SAXException {

	            // extract element name
	            element = localName;
	            // localName is empty when the parser is not namespace aware, which is the factory
	            // default, so the qualified name is used instead.
	            if(element.equals(""))
	                element = qName;

	            // extract attributes
	            if(attributes != null) {
	                for(int i=0 ; i<attributes.getLength() ; i++) {
	                    String attr = attributes.getLocalName(i);
	                    if(attr.equals(""))
	                        attr = attributes.getQName(i);
	                }
	            }
	        }

	        /**
	         * This will be called when the parser encounters character data
	         * inside an element.  For performance reasons, all data may not
	         * be returned with a single call to this method.
	         * @param ch The characters from the XML document.
	         * @param start The start position in the array.
	         * @param length The number of characters to read from the array.
	         */
	        public void characters(char[] ch, int start, int length) throws SAXException {
	            String data = new String(ch, start, length);

	            // SAX may split one text node across several calls, so chunks are appended rather
	            // than assigned.
	            if(data.length() > 0)
	                buffer.append(data);
	        }

	        /**
	         * This will be called when the ending tag of the element
	         * is encountered, such as </element> or <element/>
	         * @param uri The Namespace URI, or an empty string.
	         * @param localName The local name (without prefix), or an empty string.
	         * @param qName The qualified name (with prefix), or an empty string.
	         */
	        public void endElement(String uri, String localName, String qName)
	                throws SAXException {

	            // Whitespace between tags is appended too, since the buffer is only emptied at end
	            // tags. Trimming removes it, e.g. "\n\t\t42.5" becomes "42.5".
	            String buf = buffer.toString().trim();

	            // extract element name
	            element = localName;
	            if(element.equals(""))
	                element = qName;

	            //save elements that matter
	            if(element.equals("title")) {
	                reportTitle = buf;
	            }
	            else if(element.equals("court")) {
	                court = buf;
	            }
	            else if(element.equals("clientname")) {
	                clientName = buf;
	            }
	            else if(element.equals("cnumber")) {
	                caseNumber = buf;
	            }
	            else if(element.equals("firmname")) {
	                firmName = buf;
	            }
	            else if(element.equals("city")) {
	                city = buf;
	            }
	            else if(element.equals("street")) {
	                street = buf;
	            }
	            else if(element.equals("zip")) {
	                zip = buf;
	            }
	            else if(element.equals("state")) {
	                state = buf;
	            }

	            // summary
	            else if(element.equals("paytotal")) {
	                // Empty or non-numeric text throws NumberFormatException, which ends the parse
	                // and fails the load.
	                paymentTotal = Double.parseDouble(buf);
	            }
	            else if(element.equals("iearned")) {
	                totalInterestEarned = Double.parseDouble(buf);
	            }
	            else if(element.equals("ipaid")) {
	                totalInterestPaid = Double.parseDouble(buf);
	            }
	            else if(element.equals("ppaid")) {
	                totalPrincipalPaid = Double.parseDouble(buf);
	            }
	            else if(element.equals("pbalance")) {
	                TotalPrincipalOwed = Double.parseDouble(buf);
	            }
	            else if(element.equals("uaccrued")) {
	                unpaidAccrued = Double.parseDouble(buf);
	            }
	            else if(element.equals("totalamount")) {
	                totalAmount = Double.parseDouble(buf);
	            }

	            // calculation
	            else if(element.equals("itype")) {
	                interestType = Integer.parseInt(buf);
	            }
	            else if(element.equals("diy")) {
	                daysInYear = Integer.parseInt(buf);
	            }
	            else if(element.equals("dim")) {
	                daysInMonth = Integer.parseInt(buf);
	            }
	            else if(element.equals("pformula")) {
	                pFormula = Integer.parseInt(buf);
	            }
	            else if(element.equals("iformula")) {
	                iFormula = Integer.parseInt(buf);
	            }
	            else if(element.equals("pfrequency")) {
	                paymentFrequency = Integer.parseInt(buf);
	            }
	            else if(element.equals("sbalance")) {
	                startBalance = Double.parseDouble(buf);
	            }

	            // table data
	            else if(element.equals("row")) {
	                // The row is stored once the cursor has reached 9 or more; a full row of ten
	                // col values leaves it at 10.
	                if(rowDataCursor >= rowData.length-1) {
	                    Object[] data = new Object[10];
	                    // Copied because rowData is reused for the next row.
	                    System.arraycopy(rowData, 0, data, 0, 10);
	                    tempData.add(data);

	                    //reset
	                    rowDataCursor = 0;
	                }
	            }
	            else if(element.equals("col")) {
	                // Column types by position: 0 is a Date, 2 a String, 3 an Integer and every
	                // other index a Double, matching the order save writes them.
	                switch(rowDataCursor) {
	                // date
	                case 0:
	                    try {
	                        // The text must be in dateFormatter's long format for the current
	                        // default locale.
	                        rowData[rowDataCursor] = dateFormatter.parse(buf);
	                    } catch (ParseException pEx) {
	                        logger.log(Level.SEVERE, "Failed to parse Date from buf: "
	                                + buf + "!", pEx);
	                        // Wrapped because the handler methods may only throw SAXException;
	                        // load turns it into an IOException.
	                        throw new SAXException(pEx);
	                    }
	                    break;
	                    // desc
	                case 2:
	                    rowData[rowDataCursor] = buf;
	                    break;
	                    // days
	                case 3:
	                    rowData[rowDataCursor] = new Integer(buf);
	                    break;

	                    // all others should be double
	                default:
	                    rowData[rowDataCursor] = new Double(buf);
	                break;
	                } // end switch(rowDataCursor)

	                rowDataCursor++;
	            }
	            else if(element.equals("address") || element.equals("case")
	                    || element.equals("summary") || element.equals("calculation")
	                    || element.equals("table") || element.equals("csicdoc")) {
	                // These container elements carry no value of their own. They are listed only
	                // so they are not logged as unknown.
	                ;
	            }
	            else {
	                logger.log(Level.WARNING, "Encountered unknown element <"
	                        + element + "> while parsing file: " + file.toString());
	            }

	            // Emptied after every end tag so the next element starts with no leftover text.
	            buffer.setLength(0);
	            element = null;
	        }
	    }

}
