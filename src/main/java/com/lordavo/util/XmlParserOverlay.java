/*
 * Parses an XML stream of point-of-interest query results with SAX into a ConStatus that holds a
 * status, a total and a list of OverlayInfo entries. parser runs the inner handler over the stream
 * and returns the conStatus field that the handler fills in. The handler uses the three public
 * fields of the outer instance as working state: a status element creates the ConStatus, poiList
 * starts a new list, and each point starts a new OverlayInfo that receives the text of the child
 * elements. Each point is appended to the list when it closes. The list is attached to the status
 * only when poiList closes and the status text is "Success".
 */
package com.lordavo.util;

import com.lordavo.dika.ui.base.ConStatus;
import com.lordavo.dika.ui.base.OverlayInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 工具类，解析pio查询xml
 * 
 */
public class XmlParserOverlay {

	/**
	 * Set only when a status element starts, so it keeps its previous value (null on a fresh
	 * instance) if the document has none.
	 */
	public ConStatus conStatus = null;
	/**
	 * Holds the points of the current poiList; it is handed to conStatus and reset to null on
	 * success, otherwise it keeps the points.
	 */
	public ArrayList<OverlayInfo> overlays = null;
	/**
	 * The point being filled; reset to null once it has been added to the list.
	 */
	public OverlayInfo overlay = null;
	

	/**
	 * 解析pio xml
	 */
	  public ConStatus parser(InputStream inputStream) throws ParserConfigurationException, SAXException, IOException{
		  SAXParserFactory factory = SAXParserFactory.newInstance();
		  // 禁止外部实体，解析器不支持时忽略
		  try {
			  factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			  factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		  } catch (Exception ignored) {
		  }
		  SAXParser saxparser=factory.newSAXParser();
		  OverlayDefaultHandler defaultHandler = new OverlayDefaultHandler();
		  // parse blocks until the whole stream has been handled, so conStatus is complete when it
		  // is returned; parse errors surface as SAXException.
		  saxparser.parse(inputStream, defaultHandler);
		  return conStatus;
	  }
	
	/**
	 * SAX 解析
	 * 
	 */
	class OverlayDefaultHandler extends DefaultHandler {
		/**
		 * Cleared at every end tag, so whitespace between elements is not stored as the value of
		 * the field that just closed.
		 */
		private String currElement;
		/**
		 * Set at each point start and cleared by the first name text, so only the first name
		 * inside a point is stored.
		 */
		private boolean flagName = false;

		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// A factory that is not namespace-aware, as this one is by default, usually reports an
			// empty localName, so qName is used instead.
			currElement = (localName == null || localName.length() == 0) ? qName : localName;
			if ("status".equals(currElement)) {
				conStatus = new ConStatus();
			} else if("poiList".equals(currElement)){
				overlays = new ArrayList<OverlayInfo>();
			} else if("point".equals(currElement)){
				flagName = true;
				overlay = new OverlayInfo();
			}
		}

		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			if (localName == null || localName.length() == 0) {
				localName = qName;
			}
			if ("point".equals(localName)) {
				// A point that closes before any poiList has started is not added to a list.
				if (overlay != null&&overlays != null) {
					overlays.add(overlay);
					overlay = null;
				}
			} else if ("poiList".equals(localName)) {
				if (overlays != null) {
					if (conStatus.getStatus().equals("Success")) {
						conStatus.setOverlays(overlays);
						overlays = null;
					}
				}
			}
			currElement = null;
		}

		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			// Values are converted as they arrive: total through Integer.valueOf and lng/lat
			// through Double.valueOf, so non-numeric text throws NumberFormatException out of
			// parse.
			String value = new String(ch, start, length);
			if ("status".equals(currElement)) {
				conStatus.setStatus(value);
			} else if ("total".equals(currElement)) {
				conStatus.setTotal(Integer.valueOf(value));
			} else if ("name".equals(currElement)&&flagName) {
				flagName = false;
				overlay.setName(value);
			} else if ("address".equals(currElement)) {
				overlay.setAddress(value);
			} else if ("telephone".equals(currElement)) {
				overlay.setPhone(value);
			} else if ("price".equals(currElement)) {
				overlay.setPrice(value);
			} else if ("distance".equals(currElement)) {
				overlay.setDistance(value);
			} else if ("lng".equals(currElement)) {
				overlay.setLng(Double.valueOf(value));
			} else if ("lat".equals(currElement)) {
				overlay.setLat(Double.valueOf(value));
			}
		}
	}
}
