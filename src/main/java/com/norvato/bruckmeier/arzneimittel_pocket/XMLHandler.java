/*
 * Collects the text of the boolvalid, intseconds and intprofessionid elements from a SAX-parsed
 * document into a string map. startElement raises a flag for each of these tags when it opens,
 * endElement lowers it, and characters stores text only while one of those flags is up. Callers
 * read the result through getXMLInformation after parsing. The same map instance is returned each
 * time and is never cleared, so a reused handler keeps earlier entries.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandler extends DefaultHandler{
        private boolean in_loginresponse = false;
        private boolean in_boolvalid = false;
        private boolean in_intseconds = false;
        private boolean in_intprofessionid = false;
        /**
         * Keys are the fixed lowercase element names used in characters, and values are the raw
         * text. An element missing from the document leaves its key absent.
         */
        private HashMap<String, String> dcInformation = new HashMap<>();

        public HashMap<String, String> getXMLInformation() {
            return dcInformation;
        }

        public void startDocument() throws SAXException {
        }

        public void endDocument() throws SAXException {
        }

        /**
         * Element names are compared case-insensitively against the local name, so a tag written
         * BoolValid sets the same flag as boolvalid.
         */
        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
            if (localName.equalsIgnoreCase("loginresponse")) {
                this.in_loginresponse = true;
            }else if (localName.equalsIgnoreCase("boolvalid")) {
                this.in_boolvalid = true;
            }else if (localName.equalsIgnoreCase("intseconds")) {
                this.in_intseconds = true;
            }else if (localName.equalsIgnoreCase("intprofessionid")) {
                this.in_intprofessionid = true;
            }
        }

        public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
            if (localName.equalsIgnoreCase("loginresponse")){
                this.in_loginresponse = false;
            } else if (localName.equalsIgnoreCase("boolvalid")){
                this.in_boolvalid = false;
            }else if (localName.equalsIgnoreCase("intseconds")) {
                this.in_intseconds = false;
            }else if (localName.equalsIgnoreCase("intprofessionid")) {
                this.in_intprofessionid = false;
            }
        }

        /**
         * The checks are independent ifs, so text inside nested flagged elements is stored under
         * every key whose flag is still up.
         */
        public void characters(char[] ch, int start, int length) {
            if (this.in_boolvalid){
                dcInformation.put("boolvalid",new String(ch, start, length));
            }
            if (this.in_intseconds){
                dcInformation.put("intseconds",new String(ch, start, length));
            }
            if (this.in_intprofessionid){
                dcInformation.put("intprofessionid",new String(ch, start, length));
            }
        }
    }
