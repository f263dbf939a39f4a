/*
 * Reads a news XML file into a list of NewsProfile objects. Entries that the handler reports as
 * deleted are skipped, and each kept entry carries its visited state from the same handler. The
 * constructor stores the path, handler and mode, then parses at once, so getNewsProfileList has a
 * result as soon as the object exists. The encrption flag picks the layout: when set, "nid"
 * entries whose child texts go through getDecryptedVersion and dash removal; otherwise "Newsdemo"
 * entries whose child texts are used as read. parseXmlReverse works on the same file and the same
 * list, and neither parse method clears that list.
 */
package com.brimemex.news_manager;

import com.brimemex.notes_bookmarks.DataBaseHandlerDeprecated;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.iharder.Base64;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DOMParserManager {
	/**
	 * Chooses the XML layout and whether child texts go through getDecryptedVersion; it is fixed
	 * at construction.
	 */
	boolean encrption = false;
	String file;
	/**
	 * Queried once for visited and once for deleted state per entry, so it must be non-null
	 * whenever the file holds entries.
	 */
	DataBaseHandlerDeprecated dbnbHandler;
	/**
	 * Filled only by the parse methods and never cleared, so results from repeated calls
	 * accumulate.
	 */
	private ArrayList<NewsProfile> newsProfileList;

	public DOMParserManager(String path, DataBaseHandlerDeprecated dbnbHandler,
			boolean encripted) {
		this.file = path;
		this.dbnbHandler = dbnbHandler;
		this.encrption = encripted;
		newsProfileList = new ArrayList<NewsProfile>();
		// Runs last so that file, dbnbHandler and encrption are set before parseXml reads them.
		parseXml();
	}

	/**
	 * Strips every "&minus;" entity, then Base64-decodes the rest and builds a String with the
	 * platform default charset. If decoding throws IOException, the error is logged and
	 * aBase64data stays null, so the String constructor then throws.
	 */
	public static String getDecryptedVersion(String content) {
		// Example: "ab&minus;cd" becomes "abcd" before decoding.
		content = content.replace("&minus;", "");
		byte[] data = null;
		// getBytes and the String constructor below both use the platform default charset.
		data = content.getBytes();
		byte[] aBase64data = null;
		try {
			aBase64data = Base64.decode(data);
		} catch (IOException e) {
			LogCatManager.printLog(e);
		}
		String decodedString = new String(aBase64data);
		return decodedString;
	}

	public void parseXml() {

		File fXmlFile = new File(file);
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder;
		try {
			dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(fXmlFile);

			// normalize merges adjacent text nodes and drops empty ones under the root before any
			// text is read.
			doc.getDocumentElement().normalize();
			if (encrption) {
				// Each child is found with getElementsByTagName on the entry, which searches all
				// descendants, and item(0) takes the first match in document order; an entry
				// lacking newsid, date, mainT or news gives a null item and a NullPointerException
				// that none of the catch clauses handle.
				NodeList nList = doc.getElementsByTagName("nid");
				for (int temp = 0; temp < nList.getLength(); temp++) {
					Node nNode = nList.item(temp);

					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;
						// After decoding, both "-" and the "&#8722;" entity are removed from the
						// id. Visited and deleted lookups use the trimmed id, but the stored
						// NewsProfile id is not trimmed.
						String id = getDecryptedVersion(eElement
								.getElementsByTagName("newsid").item(0)
								.getTextContent()).replace("-", "").replace(
										"&#8722;", "");

						// Example: if the decoded id is " 4-2 ", dash removal gives " 42 " and
						// both lookups use "42".
						boolean isvisitied = dbnbHandler
								.isNewsToolVisited(id.trim());
						boolean isDeleted = dbnbHandler.isNewsToolDeleted(id
								.trim());

						// Deleted entries are dropped entirely; kept entries are appended in
						// document order.
						if (!isDeleted) {
							// The first argument repeats the decoding and both removals on the
							// same newsid text, so it equals id before trimming; the date, mainT
							// and news texts get the same treatment.
							newsProfileList
									.add(new NewsProfile(
													getDecryptedVersion(
															eElement.getElementsByTagName(
																	"newsid")
																	.item(0)
																	.getTextContent())
															.replace("-", "")
															.replace(
																	"&#8722;",
																	""),
													getDecryptedVersion(eElement
															.getElementsByTagName(
																	"date")
															.item(0)
															.getTextContent())
															.replace("-", "")
															.replace(
																	"&#8722;",
																	""),
													getDecryptedVersion(eElement
															.getElementsByTagName(
																	"mainT")
															.item(0)
															.getTextContent())
															.replace("-", "")
															.replace(
																	"&#8722;",
																	""),
													getDecryptedVersion(eElement
															.getElementsByTagName(
																	"news")
															.item(0)
															.getTextContent())
															.replace("-", "")
															.replace(
																	"&#8722;",
																	""), "1",
													isvisitied));

						}

					}
				}
			} else {
				// Unencrypted layout: the texts of news_id, upload_date, news_title and
				// news_content are used without decoding or dash removal.
				NodeList nList = doc.getElementsByTagName("Newsdemo");

				for (int temp = 0; temp < nList.getLength(); temp++) {
					Node nNode = nList.item(temp);

					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;
						String id = eElement.getElementsByTagName("news_id")
								.item(0).getTextContent();

						// As in the other branch, the lookups use the trimmed id while the stored
						// id is the raw text.
						boolean isvisitied = dbnbHandler
								.isNewsToolVisited(id.trim());
						boolean isDeleted = dbnbHandler.isNewsToolDeleted(id
								.trim());

						if (!isDeleted) {
							newsProfileList.add(new NewsProfile(eElement
									.getElementsByTagName("news_id").item(0)
									.getTextContent(), eElement
									.getElementsByTagName("upload_date")
									.item(0).getTextContent(), eElement
									.getElementsByTagName("news_title").item(0)
									.getTextContent(), eElement
									.getElementsByTagName("news_content")
									.item(0).getTextContent(), "1", isvisitied));

						}

					}
				}

			}

		} catch (ParserConfigurationException e) {
			// parse finishes before the loop starts, so a parse failure logs and returns before
			// this call adds anything; entries added by earlier calls stay in the list.
			LogCatManager.printLog(e);
		} catch (SAXException e) {
			LogCatManager.printLog(e);
		} catch (IOException e) {
			LogCatManager.printLog(e);
		}

	}

	/**
	 * Uses the same file, mode and handler lookups as parseXml and writes into the same list.
	 */
	public void parseXmlReverse() {

		File fXmlFile = new File(file);
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder;
		try {
			dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(fXmlFile);

			doc.getDocumentElement().normalize();
			if (encrption) {
				NodeList nList = doc.getElementsByTagName("nid");
				for (int temp = nList.getLength(); temp < nList.getLength(); temp++) {
					Node nNode = nList.item(temp);

					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;
						String id = getDecryptedVersion(eElement
								.getElementsByTagName("newsid").item(0)
								.getTextContent()).replace("-", "").replace(
										"&#8722;", "");

						boolean isvisitied = dbnbHandler
								.isNewsToolVisited(id.trim());
						boolean isDeleted = dbnbHandler.isNewsToolDeleted(id
								.trim());

						if (!isDeleted) {
							newsProfileList
									.add(temp,
											new NewsProfile(
													getDecryptedVersion(
															eElement.getElementsByTagName(
																	"newsid")
																	.item(0)
																	.getTextContent())
															.replace("-", "")
															.replace(
																	"&#8722;",
																	""),
													getDecryptedVersion(eElement
															.getElementsByTagName(
																	"date")
															.item(0)
															.getTextContent())
															.replace("-", "")
															.replace(
																	"&#8722;",
																	""),
													getDecryptedVersion(eElement
															.getElementsByTagName(
																	"mainT")
															.item(0)
															.getTextContent())
															.replace("-", "")
															.replace(
																	"&#8722;",
																	""),
													getDecryptedVersion(eElement
															.getElementsByTagName(
																	"news")
															.item(0)
															.getTextContent())
															.replace("-", "")
															.replace(
																	"&#8722;",
																	""), "1",
													isvisitied));

						}

					}
				}
			} else

			{
				// Matches parseXml's plain branch: kept entries are appended after whatever the
				// list already holds, in document order.
				NodeList nList = doc.getElementsByTagName("Newsdemo");

				for (int temp = 0; temp < nList.getLength(); temp++) {
					Node nNode = nList.item(temp);

					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;
						String id = eElement.getElementsByTagName("news_id")
								.item(0).getTextContent();

						boolean isvisitied = dbnbHandler
								.isNewsToolVisited(id.trim());
						boolean isDeleted = dbnbHandler.isNewsToolDeleted(id
								.trim());

						if (!isDeleted) {
							newsProfileList.add(new NewsProfile(eElement
									.getElementsByTagName("news_id").item(0)
									.getTextContent(), eElement
									.getElementsByTagName("upload_date")
									.item(0).getTextContent(), eElement
									.getElementsByTagName("news_title").item(0)
									.getTextContent(), eElement
									.getElementsByTagName("news_content")
									.item(0).getTextContent(), "1", isvisitied));

						}

					}
				}

			}

		} catch (ParserConfigurationException e) {
			LogCatManager.printLog(e);
		} catch (SAXException e) {
			LogCatManager.printLog(e);
		} catch (IOException e) {
			LogCatManager.printLog(e);
		}

	}

	/**
	 * Returns the live list, not a copy, so the caller sees later parse calls and the parser sees
	 * the caller's changes.
	 */
	public ArrayList<NewsProfile> getNewsProfileList() {
		return newsProfileList;
	}

}
