/*
 * Handles the app's file work on external storage and in bundled resources: it parses XML and JSON
 * search indexes into holder objects, fetches or copies an app-list XML file, reads text files,
 * and copies the app's SQLite databases into a backup folder. The constructor works out the backup
 * folder name once from the settings and keeps it in backupFolder. isBackupFileexistsOnSd,
 * readFile and the three backup methods build their paths from that field. Search methods fill
 * instance list fields and return a holder that points at those lists, replacing them on every
 * call. Most methods catch their own exceptions and report failure as false, null, -1, "error" or
 * an empty result.
 */
package com.brimemex.utils.io;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SettingBehaviour;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileManager {

    /**
     * Supplies resources, database paths, strings and the settings singleton to every instance
     * method.
     */
    private final Context ctxt;

    /**
     * Resolving the folder here means backupFolder is set before any backup, restore or existence
     * check builds a path from it.
     */
    public FileManager(Context context) throws ResourceNotFoundOrCorruptException {
        ctxt = context;
        getBackupFolderName();
    }

    /**
     * Working lists for the search methods; each call replaces them with new lists, and the
     * returned holder points at these same list objects.
     */
    ArrayList<String> keys;
    ArrayList<String> names;
    ArrayList<String> targets;
    ArrayList<String> content_gbl;
    ArrayList<String> targets_gbl;
    ArrayList<Boolean> indents;
    dataholder searchResult;
    dataholder_gbl searchResultGbl;
    /**
     * Folder name relative to the external storage root, always starting with a dot once the
     * constructor has run; for example, a setting of backup gives .backup.
     */
    private String backupFolder = "";

    /**
     * Returns the text only when the element's first child is text or CDATA; <a>x<b/></a> gives
     * "x", but <a><b/>x</a> gives "", and whitespace before a child element is returned as is.
     */
    public static String getCharacterDataFromElement(Element e) {
        Node node = e.getFirstChild();
        if (node instanceof CharacterData) {
            CharacterData cd = (CharacterData) node;
            return cd.getData();
        }
        return "";
    }

    /**
     * Follows the same first-child rule as getCharacterDataFromElement.
     */
    public static String getCharacterDataFromElement1(Element e) {
        Node node = e.getFirstChild();
        if (node instanceof CharacterData) {
            CharacterData cd = (CharacterData) node;
            return cd.getData();
        } else
            return "";
    }

    /**
     * mkdir creates only the last path segment, so the parent of the resource path must already
     * exist; a failed mkdir is ignored.
     */
    public void createFolderOnSdCard() {
        String path = Constants.getResoursePath();
        File fd = new File(path);
        if (!fd.exists()) {
            fd.mkdir();
        }
    }

    /**
     * Parses a plist-style XML raw resource, given by its resource id, into parallel name and
     * target lists inside a new dataholder.
     */
    public dataholder getSearchItemsforPocket(int Resoucecode) {
        keys = new ArrayList<String>();
        names = new ArrayList<String>();
        indents = new ArrayList<Boolean>();
        targets = new ArrayList<String>();
        searchResult = new dataholder();
        try {
            InputStream inputStream = ctxt.getResources().openRawResource(Resoucecode);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();

            Document doc = builder.parse(inputStream);
            doc.getDocumentElement().normalize();

            // getElementsByTagName matches every dict element in document order, and within each
            // dict it matches every string descendant.
            NodeList PlistNodeList = doc.getElementsByTagName("dict");
            for (int i = 0; i < PlistNodeList.getLength(); ++i) {
                Node plistItem = PlistNodeList.item(i);
                if (plistItem.getNodeType() == Node.ELEMENT_NODE) {
                    Element plist = (Element) plistItem;
                    NodeList stringList = plist.getElementsByTagName("string");

                    for (int j = 0; j < stringList.getLength(); ++j) {
                        // first string is the name, fourth string is the target
                        Element stringElement = (Element) stringList.item(j);
                        NodeList cDataList = stringElement.getChildNodes();

                        // Only positions 0 and 3 are kept: a dict with strings A, B, C, D, E adds
                        // name A and target D, while a dict with only two strings adds a name but
                        // no target, so the two lists can differ in length.
                        if (j == 0)
                            names.add(cDataList.item(0).getNodeValue());
                        else if (j == 3) {
                            String target = cDataList.item(0).getNodeValue();
                            targets.add(target);
                        }
                    }
                }
            }
            // The lists are attached only after the whole document parses, so any exception
            // returns a holder whose names and targets are still null.
            searchResult.names = names;
            searchResult.targets = targets;
        } catch (Exception e) {
        }

        return searchResult;
    }

    /**
     * whichfolder is used exactly as given, and only its last level is created; the path is
     * returned whether or not the folder now exists.
     */
    public String createFolderonsdcard(String whichfolder) {
        File baseDir = Environment.getExternalStorageDirectory();
        String path = whichfolder;
        File fd = new File(path);
        if (!fd.exists()) {
            fd.mkdir();
        }
        return fd.getPath();
    }

    /**
     * this method is used to check back up file exists on sdcard or not
     *
     * @return true if the backup database file exists
     * @throws ResourceNotFoundOrCorruptException
     */
    public boolean isBackupFileexistsOnSd() throws ResourceNotFoundOrCorruptException {
        boolean state;
        // Depends on backupFolder, so the result reflects the folder name resolved when this
        // instance was built.
        File fd = new File(Environment.getExternalStorageDirectory() + File.separator + backupFolder + File.separator + "arzneimittel_pocket_configuration_3.0.sqlite");
        if (fd.exists()) {
            state = true;
        } else {
            state = false;
        }
        return state;
    }

    /**
     * Reads the backup folder setting and prefixes a dot, storing the result in backupFolder as
     * well as returning it.
     */
    public String getBackupFolderName() {
        SettingBehaviour mSettingBehavior = SettingBehaviour.getInstance(ctxt);
        backupFolder = "."+mSettingBehavior.getBackUpFolder();
        if(backupFolder.equals("")){
            backupFolder = ctxt.getString(R.string.backup_folder_name);
        }
        return backupFolder;
    }

    public boolean isFachFileexistsOnSd(String managersFile) {
        boolean state;
        // Looks in a fixed folder directly under the external storage root, not in backupFolder.
        File fd = new File(Environment.getExternalStorageDirectory() + "/AaP-2012/" + managersFile);
        if (fd.exists()) {
            state = true;
        } else {
            state = false;
        }

        return state;
    }

    /**
     * Issues an HTTP GET for filePath and returns the response body stream, which the caller must
     * read and close; any failure is logged and gives null.
     */
    public InputStream getFileStream(String filePath) {
        InputStream mInputStream = null;
        BasicHttpContext localContext;
        HttpClient httpclient;
        try {
            httpclient = new DefaultHttpClient();
            localContext = new BasicHttpContext();
            HttpGet httpget = new HttpGet(filePath);
            HttpResponse response = httpclient.execute(httpget, localContext);
            mInputStream = response.getEntity().getContent();
        } catch (Exception e) {
            Log.e("ANA", "getfileStream:->error->" + e.getMessage());
        }
        return mInputStream;
    }

    /**
     * Copies the app-list XML to android_app_list.xml at the external storage root, overwriting
     * any existing file: isServer 0 reads the bundled raw resource, and any other value downloads
     * xmlUrl.
     */
    public boolean writeTosdCard(String xmlUrl, int isServer) {
        boolean created_flag = false;
        try {
            //SETTING UP THE DESIRED DIRECTORY AND CREATING THE FILE
            File root = Environment.getExternalStorageDirectory();
            String fileName = "android_app_list.xml";
            File outputFile = new File(root, fileName);

            BufferedInputStream bis = null;
            if (isServer == 0) {
                InputStream is = ctxt.getResources().openRawResource(R.raw.android_app_list);
                bis = new BufferedInputStream(is);
            } else {
                bis = new BufferedInputStream(getFileStream(xmlUrl));
            }

            // The whole source is read one byte at a time into a buffer that starts at 5000 bytes
            // and grows as needed, so the file is written only after the source is fully read.
            int current = 0;
            ByteArrayBuffer baf = new ByteArrayBuffer(5000);
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }

            FileOutputStream fos_measuredata = new FileOutputStream(outputFile);
            fos_measuredata.write(baf.toByteArray());
            fos_measuredata.flush();
            fos_measuredata.close();
            // The flag becomes true only after the write and close succeed; any exception,
            // including one caused by a failed download, leaves it false.
            created_flag = true;

        } catch (Exception e) {
        }
        return created_flag;
    }

    public boolean delete(String filepath) {
        File file = new File(filepath);

        // If file doesn't exists, then return false
        if (!file.exists()) {
            return false;
        }

        // Delete file and return result
        return file.delete();
    }

    /**
     * Reads backupFolder.xml inside backupFolder, so with .backup the path is <external
     * root>/.backup/.backup.xml.
     */
    public String readFile() {
        StringBuilder returnString = new StringBuilder();
        FileInputStream fIn = null;
        DataInputStream myInput;
        try {

            fIn = new FileInputStream(Environment.getExternalStorageDirectory() + "/" + backupFolder + "/" + backupFolder + ".xml");
            myInput = new DataInputStream(fIn);
            @SuppressWarnings("resource")
            BufferedReader myReader = new BufferedReader(new InputStreamReader(myInput));
            String aLine = "";
            // readLine drops line terminators, so a file holding "a\nb" comes back as "ab".
            while ((aLine = myReader.readLine()) != null) {
                returnString.append(aLine);
            }
            myInput.close();
            myReader.close();
            fIn.close();
        } catch (Exception e) {
            System.err.println(e);
            // The literal "error" is returned in place of content, so callers have to compare
            // against it.
            return "error";
        }
        return returnString.toString();
    }

    /**
     * This method is used to copy the configuration db from the app's database folder to the sdcard
     *
     * @return 1 on success, -1 on an I/O error
     */

    public int createDbBackup_file() {
        // The configuration database is copied only when external storage is writable and the
        // database file exists; otherwise nothing is copied, yet 1 is still returned.
        try {
            //backup main sqlite file.
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {

                String backupDBPath = backupFolder + File.separator + "arzneimittel_pocket_configuration_3.0.sqlite";
                File currentDB = ctxt.getDatabasePath("arzneimittel_pocket_configuration_3.0");
                File folder = new File(sd, backupFolder);
                if (!folder.exists()) {
                    folder.mkdir();
                }
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    // FileOutputStream truncates any earlier backup, and transferFrom writes
                    // src.size() bytes starting at position 0 of the new file.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }

            // The guideline and home-screen backups run after the main copy, and their own return
            // codes are ignored; they catch their own IOExceptions, so -1 here comes only from
            // this method's copy.
            createGuidelineDbBackup_file();
            createHomeScreenDbBackup_file();
            return 1;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Create backup of the cata guideline sqlite file on the sdcard
     */
    public int createGuidelineDbBackup_file() {
        // Copies the guideline database into backupFolder under the same rules as the main backup,
        // with the .cata.sqlite file name.
        try {
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {
                String backupGblDBPath = backupFolder + File.separator + "database_guidelines_3.0.cata.sqlite";
                File currentDB = ctxt.getDatabasePath("database_guidelines_3.0");
                File folder = new File(sd, backupFolder);
                if (!folder.exists()) {
                    folder.mkdir();
                }
                File backupDB = new File(sd, backupGblDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
            return 1;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Copies the configuration database into the same backupFolder path under the same writable
     * and exists checks, returning 1 unless the copy throws.
     */
    public int createHomeScreenDbBackup_file() {
        try {
            //backup main sqlite file.
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {
                String backupDBPath = backupFolder + File.separator + "arzneimittel_pocket_configuration_3.0.sqlite";
                File currentDB = ctxt.getDatabasePath("arzneimittel_pocket_configuration_3.0");
                File folder = new File(sd, backupFolder);
                if (!folder.exists()) {
                    folder.mkdir();
                }
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }


            return 1;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Returns true only for MEDIA_MOUNTED; read-only media and every other state give false.
     */
    public boolean ishavingSdCard() {
        boolean ava_flag = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            ava_flag = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media

        } else {
            // Something else is wrong. It may be one of many other states, but
            // all we need
            // to know is we can neither read nor write
        }
        return ava_flag;
    }

    // Folder name for import and export of medicine, reminders etc.

    private String getImportExportFolderName() {
        // Derives a folder name from the app_name string: "!" and "-" are removed, and commas and
        // spaces become underscores, so "My App, Pro!" becomes "My_App__Pro".
        String pathImportExport = ctxt.getString(com.androidnetworking.R.string.app_name);
        pathImportExport = pathImportExport.replaceAll("!", "");
        pathImportExport = pathImportExport.replaceAll(",", "_");
        pathImportExport = pathImportExport.replaceAll(" ", "_");
        pathImportExport = pathImportExport.replaceAll("-", "");

        return pathImportExport;
    }

    /**
     * Checks the path exactly as given, so a relative path resolves against the process working
     * directory, not external storage.
     */
    public boolean isFileexistsOnSd(String managersFile) {
        boolean state;
        File fd = new File(managersFile);
        if (fd.exists()) {
            state = true;
        } else {
            state = false;
        }

        return state;
    }

    /**
     * Reads a JSON array file and collects each object's "text" and "page" into parallel lists, so
     * index i in both lists describes one entry.
     */
    public dataholder_gbl getSearchgblSearchforPocket(File file, int productId, String version) {
        content_gbl = new ArrayList<String>();
        targets_gbl = new ArrayList<String>();
        searchResultGbl = new dataholder_gbl();

        try {
            JSONReader jsonParser = new JSONReader();
            JSONArray jsonObjArray = JSONReader.readJsonFileToArray(file);
            // An empty array never enters the loop, so the holder keeps null lists; a missing key
            // makes getString throw, which stops the loop and keeps the entries read so far.
            for (int i = 0; i < jsonObjArray.length(); i++) {
                JSONObject jobj = jsonObjArray.getJSONObject(i);
                content_gbl.add(jobj.getString("text"));
                targets_gbl.add(jobj.getString("page"));
                // The holder fields are set on every pass, so they reference the lists as soon as
                // the first entry is read.
                searchResultGbl.content_gbl = content_gbl;
                searchResultGbl.targets_gbl = targets_gbl;

            }
        } catch (JSONException | IOException e) {
            LogCatManager.printLog(e);
        }
        return searchResultGbl;
    }

    /**
     * Returns the whole file as one string, or null if it can't be read.
     */
    public String getJsonString(File target_text_json) {
        BufferedReader reader;
        String json = null;
        try {
            reader = new BufferedReader(new FileReader(target_text_json), 8);

            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // A newline is appended after every line, including the last, so "a" followed by
                // "b" gives "a\nb\n".
                sb.append(line + "\n");
            }
            json = sb.toString();
            reader.close();
        } catch (Exception f) {
            Log.e("Buffer Error", "Error converting result " + f.toString());
        }
        return json;
    }

    /**
     * Builds a list of string arrays from an app-list XML document: the first array holds news
     * items, and each dict then adds an array of its apps.
     */
    public ArrayList<String[]> importAppsListXmlFile(String xml_path, int from) {
        ArrayList<String[]> xml_array = new ArrayList<String[]>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder;
            builder = factory.newDocumentBuilder();
            Document doc = null;
            // from 1 parses the file at xml_path; 0 and every other value use the bundled raw
            // resource.
            switch (from) {
                case 0:
                    InputStream inputStream = ctxt.getResources().openRawResource(R.raw.android_app_list);
                    doc = builder.parse(inputStream);
                    break;
                case 1:
                    doc = builder.parse(new File(xml_path));
                    break;
                default:
                    inputStream = ctxt.getResources().openRawResource(R.raw.android_app_list);
                    doc = builder.parse(inputStream);
                    break;
            }
            doc.getDocumentElement().normalize();
            // Only a document whose root element is bbi is read; its first allnews and
            // allnews_links elements are expected to exist.
            if (doc.getDocumentElement().getNodeName().equals("bbi")) {
                String[] news_title = null;
                NodeList allNews = doc.getElementsByTagName("allnews");
                Node nNode = allNews.item(0);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    NodeList news = ((Element) nNode).getElementsByTagName("news");
                    // The news array is laid out as label, count, then one title per item; with
                    // three news items it holds "NEWS (3)", "3" and three titles.
                    news_title = new String[news.getLength() + 2];
                    news_title[0] = "NEWS (" + news.getLength() + ")";
                    news_title[1] = String.valueOf(news.getLength());  //news size..
                    for (int j = 0; j < news.getLength(); j++) {
                        Node news_node = news.item(j);
                        Element eElement = (Element) news_node;
                        Element str_e = eElement;
                        NodeList text_node = str_e.getChildNodes();
                        news_title[j+2] = text_node.item(0).getNodeValue();  //news title..
                    }
                }//news node...
                NodeList allNews_link = doc.getElementsByTagName("allnews_links");
                Node hnode = allNews_link.item(0);
                if (hnode.getNodeType() == Node.ELEMENT_NODE) {
                    NodeList header = ((Element) hnode).getElementsByTagName("news_link");

                    for (int j = 0; j < header.getLength(); j++) {
                        Node header_node = header.item(j);
                        Element eElement = (Element) header_node;
                        Element str_e = eElement;
                        NodeList link_node = str_e.getChildNodes();
                        // Links are paired with titles by position, so the j-th news_link is
                        // appended to the j-th title after a "#".
                        news_title[j+2] = news_title[j+2] + "#" + link_node.item(0).getNodeValue(); //adding news link to news title here...

                    }
                }//header node..
                xml_array.add(news_title);

                NodeList PlistNodeList = doc.getElementsByTagName("dict");//now hear we find<dict> and its childes.
                for (int i = 0; i < PlistNodeList.getLength(); ++i) {
                    Node plistItem = PlistNodeList.item(i);
                    if (plistItem.getNodeType() == Node.ELEMENT_NODE) {
                        Element plist = (Element) plistItem;//its dict as string and we will for its children with header tage.
                        NodeList header = ((Element) plist.getElementsByTagName("header").item(0)).getChildNodes();

                        NodeList app_dict = plist.getElementsByTagName("app");
                        String appHeader = header.item(0).getNodeValue() + " (" + app_dict.getLength() + ")";
                        // Each app fills five slots (name, price, status, icon, link) after the
                        // header and count, so a dict with 2 apps gives an array of 2*5+2 = 12,
                        // with k stepping from 2 to 12.
                        String[] tempString = new String[(app_dict.getLength() * 5) + 2];
                        tempString[0] = appHeader;
                        tempString[1] = String.valueOf(app_dict.getLength());  //app size..

                        for (int j = 0, k = 2; j < app_dict.getLength(); j++) {

                            Node appItem = app_dict.item(j);
                            if (plistItem.getNodeType() == Node.ELEMENT_NODE) {
                                Element e_appItem = (Element) appItem;
                                NodeList app_name_list = ((Element) e_appItem.getElementsByTagName("app_name").item(0)).getChildNodes();
                                tempString[k++] = app_name_list.item(0).getNodeValue(); // new data to be added in tempString
                                NodeList app_price_list = ((Element) e_appItem.getElementsByTagName("app_price").item(0)).getChildNodes();
                                tempString[k++] = app_price_list.item(0).getNodeValue();
                                NodeList app_status_list = ((Element) e_appItem.getElementsByTagName("app_status").item(0)).getChildNodes();
                                tempString[k++] = app_status_list.item(0).getNodeValue();
                                NodeList app_icon_list = ((Element) e_appItem.getElementsByTagName("app_icon").item(0)).getChildNodes();
                                tempString[k++] = app_icon_list.item(0).getNodeValue();
                                NodeList app_link_list = ((Element) e_appItem.getElementsByTagName("app_link").item(0)).getChildNodes();
                                tempString[k++] = app_link_list.item(0).getNodeValue();
                            }
                        }

                        xml_array.add(tempString);//adding app list into array
                    }
                }
            } else {//root is not bbi, fall back to the bundled app list
                // For another root, the bundled list is parsed and read with the same steps; if
                // its root isn't bbi either, the result stays empty.
                InputStream is = ctxt.getResources().openRawResource(R.raw.android_app_list);
                DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dbuilder = docFactory.newDocumentBuilder();
                Document docs = dbuilder.parse(is);
                docs.getDocumentElement().normalize();
                if (docs.getDocumentElement().getNodeName().equals("bbi")) {
                    String[] news_title = null;
                    NodeList allNews = docs.getElementsByTagName("allnews");
                    Node nNode = allNews.item(0);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        NodeList news = ((Element) nNode).getElementsByTagName("news");
                        news_title = new String[news.getLength() + 2];
                        news_title[0] = "NEWS (" + news.getLength() + ")";
                        news_title[1] = String.valueOf(news.getLength());  //news size..
                        for (int j = 0; j < news.getLength(); j++) {
                            Node news_node = news.item(j);
                            Element eElement = (Element) news_node;
                            Element str_e = eElement;
                            NodeList text_node = str_e.getChildNodes();
                            news_title[j + 2] = text_node.item(0).getNodeValue();  //news title..
                        }
                    }//news node...
                    NodeList allNews_link = docs.getElementsByTagName("allnews_links");
                    Node hnode = allNews_link.item(0);
                    if (hnode.getNodeType() == Node.ELEMENT_NODE) {
                        NodeList header = ((Element) hnode).getElementsByTagName("news_link");

                        for (int j = 0; j < header.getLength(); j++) {
                            Node header_node = header.item(j);
                            Element eElement = (Element) header_node;
                            Element str_e = eElement;
                            NodeList link_node = str_e.getChildNodes();
                            news_title[j + 2] = news_title[j + 2] + "#" + link_node.item(0).getNodeValue(); //adding news link to news title here...

                        }
                    }//header node..
                    xml_array.add(news_title);

                    NodeList PlistNodeList = docs.getElementsByTagName("dict");//now hear we find<dict> and its childes.
                    for (int i = 0; i < PlistNodeList.getLength(); ++i) {
                        Node plistItem = PlistNodeList.item(i);
                        if (plistItem.getNodeType() == Node.ELEMENT_NODE) {
                            Element plist = (Element) plistItem;//its dict as string and we will for its children with header tage.
                            NodeList header = ((Element) plist.getElementsByTagName("header").item(0)).getChildNodes();

                            NodeList app_dict = plist.getElementsByTagName("app");
                            String appHeader = header.item(0).getNodeValue() + " (" + app_dict.getLength() + ")";
                            String[] tempString = new String[(app_dict.getLength() * 5) + 2];
                            tempString[0] = appHeader;
                            tempString[1] = String.valueOf(app_dict.getLength());  //app size..

                            for (int j = 0, k = 2; j < app_dict.getLength(); j++) {

                                Node appItem = app_dict.item(j);
                                if (plistItem.getNodeType() == Node.ELEMENT_NODE) {
                                    Element e_appItem = (Element) appItem;
                                    NodeList app_name_list = ((Element) e_appItem.getElementsByTagName("app_name").item(0)).getChildNodes();
                                    tempString[k++] = app_name_list.item(0).getNodeValue(); // new data to be added in tempString
                                    NodeList app_price_list = ((Element) e_appItem.getElementsByTagName("app_price").item(0)).getChildNodes();
                                    tempString[k++] = app_price_list.item(0).getNodeValue();
                                    NodeList app_status_list = ((Element) e_appItem.getElementsByTagName("app_status").item(0)).getChildNodes();
                                    tempString[k++] = app_status_list.item(0).getNodeValue();
                                    NodeList app_icon_list = ((Element) e_appItem.getElementsByTagName("app_icon").item(0)).getChildNodes();
                                    tempString[k++] = app_icon_list.item(0).getNodeValue();
                                    NodeList app_link_list = ((Element) e_appItem.getElementsByTagName("app_link").item(0)).getChildNodes();
                                    tempString[k++] = app_link_list.item(0).getNodeValue();
                                }
                            }

                            xml_array.add(tempString);//adding app list into array
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // Because all exceptions are caught, the list holds whatever arrays were added before a
        // failure and is empty if parsing failed.
        return xml_array;
    }

    /**
     * Only names and targets are assigned in this code, by getSearchItemsforPocket.
     */
    public static class dataholder {
        ArrayList<String> names;
        ArrayList<String> targets;
        ArrayList<String> keys;
        ArrayList<Boolean> indents;
    }

    /**
     * Parallel lists filled by getSearchgblSearchforPocket, where the same index pairs an entry's
     * text with its page.
     */
    public static class dataholder_gbl {
        public ArrayList<String> content_gbl;
        public ArrayList<String> targets_gbl;
    }
}
