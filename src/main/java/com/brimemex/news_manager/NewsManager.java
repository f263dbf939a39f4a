/*
 * Downloads news for one of two feeds (index 0 uses the "bb" files, any other index the "client"
 * files), parses the JSON or XML file into NewsProfile lists, saves them in the local news
 * database and reports them through a Callback. Progress is tracked in a preference store:
 * isUpdateAvailable asks a SOAP service for an "A_B" status string and stores it, and after a
 * successful download updateNewsDeviceCounter copies its B part into the last counter, which the
 * next SOAP request sends. So isUpdateAvailable should run before getNewsDataFromServer for the
 * counter to advance. The static dbnbHandler is set by the constructor and read by the static
 * readXmlFile, so a NewsManager must be constructed before that static call. Items marked deleted
 * in that handler are dropped from both JSON and local database results.
 */
package com.brimemex.news_manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.NewsTocBehaviour;
import com.brimemex.dialog.Callback;
import com.brimemex.infoview.NetworkManager;
import com.brimemex.notes_bookmarks.DataBaseHandlerDeprecated;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.io.TemporaryDataManager;
import com.brimemex.utils.network.FileDownloaderService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import net.iharder.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NewsManager
{
    //--------------Managers
    private Context context;
    /**
     * Preference store named NEWS_TOOL_PREFERENCE that holds every counter below; each setter
     * commits right after writing.
     */
    private TemporaryDataManager db;

    //--------------Values
    public static final String NEWS_TOOL_PREFERENCE = "newsToolPref";
    /**
     * The server-side change counter last applied locally; it is sent as "user_counter" to the
     * SOAP service.
     */
    public static final String PREFERENCE_LAST_COUNTER = "news_tool_changes_op_counter";
    /**
     * How many items getLoadedNewsData copies; a stored 0 is read as 10.
     */
    public static final String PREFERENCE_LOADED_NEWS = "loadedNews";
    public static final String PREFERENCE_UNREAD_NEWS_COUNTER = "unreadNewsCounter";
    /**
     * Holds the last status from the server as "A_B"; A of "0" means no update, and B becomes the
     * next last counter.
     */
    public static final String PREFERENCE_STATUS_COUNTER = "statusCounter";
    /**
     * These four paths are fixed in the constructor under Constants.getNewsJsonFilePath();
     * getNewsDataFromServer picks a pair by index.
     */
    private String bbDeviceXmlFileName;
    private String bbDeviceJsonFileName;
    private String clientDeviceXmlFileName;
    private String clientDeviceJsonFileName;

    //----------------Lists
    static ArrayList<NewsProfile> newsProfiles;

    //----------------Networking
    private NetworkManager webManager;
    /**
     * Static and reassigned by every constructor call, so all instances and the static readers
     * share the most recently created handler.
     */
    static DataBaseHandlerDeprecated dbnbHandler;

    public NewsManager(Context context)
    {
        webManager=new NetworkManager(context);
        dbnbHandler = new DataBaseHandlerDeprecated(context);
        this.context=context;

        //------------Settings
        db=new TemporaryDataManager(context,NEWS_TOOL_PREFERENCE);
        bbDeviceXmlFileName = Constants.getNewsJsonFilePath() + File.separator + "bb/news.xml";
        bbDeviceJsonFileName = Constants.getNewsJsonFilePath() + File.separator + "bb/news.json";
        clientDeviceXmlFileName = Constants.getNewsJsonFilePath() + File.separator + "client/news.xml";
        clientDeviceJsonFileName = Constants.getNewsJsonFilePath() + File.separator + "client/news.json";
        // On first use the status is empty, so it is seeded with "1_0" and the counter with 0; a
        // download before any server query then sets the last counter to 0.
        if(getNewsStatusCounter().equals("")){
            setNewsStatusCounter("1_0");
            setLastCounter(0);
        }
    }

//----------------------------------------------------News Parse and Manage-------------------------------

    /**
     * reading News xml data
     */
    public static ArrayList<NewsProfile> readXmlFile(String filePath)
    {

        // The parser receives the encryption flag and the shared handler; the result is kept in
        // a list local to this call and returned.
        DOMParserManager domParserManager = new DOMParserManager(filePath, dbnbHandler, NewsTocBehaviour.getInstance().getEncryptedData());
        // The parser gets the shared handler and the encryption flag, so it must run after a
        // constructor has set dbnbHandler.
        ArrayList<NewsProfile> newsProfiles = domParserManager.getNewsProfileList();
        //------------Change &lt; to <, &gt; to > in content
        for (int i = 0; i < newsProfiles.size(); i++) {
            StringBuilder stringBuilder=new StringBuilder(newsProfiles.get(i).getContent());
            stringBuilder.replace(0,stringBuilder.length(),stringBuilder.toString().replaceAll("&lt;","<"));
            stringBuilder.replace(0,stringBuilder.length(),stringBuilder.toString().replaceAll("&gt;",">"));
            newsProfiles.get(i).setContent(stringBuilder.toString());
        }
        return newsProfiles;
    }

//----------------------------------------------------News Converting-------------------------------

    /**
     * read JSON News File
     */
    public static String getJsonString(File file)
    {
        String result = null;
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader(file), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                // Each line, the last included, gets a "\n", so Windows line endings come back as
                // plain "\n".
                sb.append(line + "\n");
            }
            result = sb.toString();
            reader.close();
        }
        catch (Exception e)
        {
            // Any read failure is only logged and the method returns null rather than throwing.
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }
        return result;
    }

    /**
     * decodes Base64 encoded data
     */
    public static String getDecryptedVersion(String stringVal)
    {
        // "&minus;" markers are stripped before decoding. If decoding fails the array stays null
        // and the String constructor throws.
        stringVal=stringVal.replace("&minus;","");
        // Both this getBytes and the String built from the decoded bytes use the platform default
        // charset.
        byte[] bytesArray=stringVal.getBytes();
        byte[] regetBytesArray=null;
        try
        {
            regetBytesArray= Base64.decode(bytesArray);
        }
        catch (IOException e)
        {
            LogCatManager.printLog(e);
        }
        String newsDecryptedDate=new String(regetBytesArray);
        return newsDecryptedDate;
    }

//-----------------------------Counter Implementation------

    /**
     * get last Counter from SharedPreference
     */
    public int getLastCounter()
    {
        return db.getInt(PREFERENCE_LAST_COUNTER);
    }

    /**
     * set lastCounter to preference
     */
    public void setLastCounter(int counter)
    {
        db.setInt(PREFERENCE_LAST_COUNTER,counter);
        db.commit();
    }

//----------------News Counter Implementation-------------------

    /**
     * get last loaded news Count
     */
    public int getLoadedNews()
    {
        // A stored 0, which is also what an unset value reads as if getInt returns 0, is replaced
        // by the default 10; any other value is returned as is.
        return db.getInt(PREFERENCE_LOADED_NEWS)==0?10:db.getInt(PREFERENCE_LOADED_NEWS);
    }

    /**
     * set last loaded news Count
     */
    public void setLoadedNews(int loadedNews)
    {
        db.setInt(PREFERENCE_LOADED_NEWS,loadedNews);
        db.commit();
    }

    /**
     * for unread news counter
     */
    public int getUnreadNewsCounter()
    {
        return db.getInt(PREFERENCE_UNREAD_NEWS_COUNTER);
    }

    public void setUnreadNewsCounter(int counter)
    {
        db.setInt(PREFERENCE_UNREAD_NEWS_COUNTER,counter);
        db.commit();
    }

//-----------------News Process Data------------

    /**
     * Getting news Counter from server
     */
    private String getNewsCounter(String namespace,String methodName,String serviceURL,String soapAction)
    {
        // Builds a SOAP 1.1 request whose only argument is the last applied counter, so the server
        // can answer relative to it.
        SoapObject request = new SoapObject(namespace,methodName);

        request.addProperty("user_counter", getLastCounter());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);

        try
        {
            HttpTransportSE httpTransport = new HttpTransportSE(serviceURL);
            httpTransport.call(soapAction, envelope);
            // A null response, or a body that does not have exactly one property, falls through to
            // "0_0", which callers read as "no update".
            if(envelope.getResponse()!=null)
            {
                SoapObject resultSoapObject = (SoapObject) envelope.bodyIn;
                if (resultSoapObject != null && resultSoapObject.getPropertyCount() == 1)
                {
                    String counter = resultSoapObject.getProperty(0).toString();
                    // Takes the text between the first "=" and the last ";" of the property's
                    // string form: "counter=3_17;" gives "3_17". With no ";" substring throws, the
                    // catch below logs it, and "0_0" is returned.
                    String counterString = counter.substring(counter.indexOf("=") + 1, counter.lastIndexOf(";"));

                    return counterString;
                }
            }
            return "0_0";
        }
        catch(Exception ex)
        {
            LogCatManager.printLog(ex);
        }
        return "0_0";
    }

    /**
     * Read News JSON data
     */
    public ArrayList<NewsProfile> readJSONFile(String jsonFilePath,int section)
    {
        // Returns an empty list when the file does not exist and null when the JSON cannot be
        // parsed, so callers can tell "nothing" from "broken".
        File newsFile = new File(jsonFilePath);
        ArrayList<NewsProfile> newsProfiles = new ArrayList<>();
        boolean isvisited;
        if(newsFile.exists())
        {
            try
            {
                String jsonStringData = getJsonString(newsFile);
                // newsProfiles is a list local to this call; it is replaced here, and a JSONException
                // part way makes this method return null.
                newsProfiles=new ArrayList<>();
                JSONObject jsonObject = new JSONObject(jsonStringData);
                // Items are read from the "All_News" array; a missing key throws JSONException and
                // the method returns null.
                JSONArray jsonArray = jsonObject.getJSONArray("All_News");
                //-----------Getting data from json if data in encrypted form
                if (NewsTocBehaviour.getInstance().getEncryptedData())
                {
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Visited and deleted lookups use the decoded id trimmed of spaces, while
                        // the stored NewsProfile gets the decoded id without trimming.
                        isvisited = dbnbHandler.isNewsToolVisited(getDecryptedVersion(object.getString("id").trim()));
                        if (!dbnbHandler.isNewsToolDeleted(getDecryptedVersion(object.getString("id").trim())))
                        {
                            // Every field, the optional video links included, is Base64-decoded
                            // when the encryption flag is on.
                            NewsProfile newsBean = new NewsProfile(getDecryptedVersion(object.getString("id")), getDecryptedVersion(object.getString("date")),
                                    getDecryptedVersion(object.getString("header")), getDecryptedVersion(object.getString("content")),getDecryptedVersion(object.getString("type")),getDecryptedVersion(object.optString("video_icon_link")),getDecryptedVersion(object.optString("video_download_link")),isvisited,section);
                            newsProfiles.add(newsBean);
                        }
                    }
                }
                else
                {
                    //-----------Getting data from json if data in Not encrypted form
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);

                        // Plain-text branch: same lookups and fields as above, without decoding;
                        // optString gives the two video links when present.
                        isvisited = dbnbHandler.isNewsToolVisited(object.getString("id").trim());
                        if (!dbnbHandler.isNewsToolDeleted(object.getString("id").trim()))
                        {
                            NewsProfile newsBean = new NewsProfile(object.getString("id"), object.getString("date"),
                                    object.getString("header"), object.getString("content"),object.getString("type"),object.optString("video_icon_link"),object.optString("video_download_link"),isvisited,section);
                            newsProfiles.add(newsBean);
                        }
                    }
                }
                //------------Change &lt; to <, &gt; to > in Json
                for (int i = 0; i < newsProfiles.size(); i++)
                {
                    StringBuilder stringBuilder=new StringBuilder(newsProfiles.get(i).getContent());
                    stringBuilder.replace(0,stringBuilder.length(),stringBuilder.toString().replaceAll("&lt;","<"));
                    stringBuilder.replace(0,stringBuilder.length(),stringBuilder.toString().replaceAll("&gt;",">"));
                    newsProfiles.get(i).setContent(stringBuilder.toString());
                }
            }
            catch (JSONException e)
            {
                LogCatManager.printLog(e);
                // Null signals a parse failure; getNewsDataFromServer falls back to the database
                // contents when it gets it.
                newsProfiles = null;
            }
        }
        else
        {
            newsProfiles=new ArrayList<>();
        }
        return newsProfiles;
    }

    /**
     * fills tempArrayList with the first n news profiles of originalArrayList
     * @param originalArrayList
     * @param tempArrayList
     */
    public void getLoadedNewsData(ArrayList<NewsProfile> originalArrayList, ArrayList<NewsProfile> tempArrayList)
    {
        // A null source leaves tempArrayList unchanged.
        if(originalArrayList!=null) {
            int size=getLoadedNews();
            if (size==0)
                size=10;

            // The count is capped at the list size: a limit of 10 on a 4-item list copies 4.
            if(originalArrayList.size()<size)
                size=originalArrayList.size();

            ArrayList<NewsProfile> tempList = new ArrayList<>();
            // In decrement order the first size items are copied in reverse; with size 3 the
            // result is items 2, 1, 0, not the last three of the list.
            if (NewsTocBehaviour.getInstance().isListOrderDecrement()) {
                for (int i = size - 1; i >= 0; i--) {
                    tempList.add(originalArrayList.get(i));
                }
            } else {
                for (int i = 0; i < size; i++) {
                    tempList.add(originalArrayList.get(i));
                }
            }
            // The target list is refilled in place, so any adapter or caller holding that
            // reference sees the new items.
            tempArrayList.clear();
            tempArrayList.addAll(tempList);
        }
    }

    /**
     * check for news update Available Result(Url,Method,newStatus Url,Method)
     */
    public boolean isUpdateAvailable(boolean downloadImmediately, int index)
    {
        // With no connection or downloadImmediately false, this returns false and leaves the
        // stored status untouched.
        if(webManager.isConnected() && downloadImmediately)
        {
            String newsCounter=getNewsCounter(NewsTocBehaviour.getInstance().getNamespace(),NewsTocBehaviour.getInstance().getWebservicesList().get(index).method,NewsTocBehaviour.getInstance().getWebserviceUrl(),NewsTocBehaviour.getInstance().getWebservicesList().get(index).newsStatus);
            // The answer is stored even when it is "0_0" after a failed call, so a following
            // updateNewsDeviceCounter would set the last counter to 0.
            setNewsStatusCounter(newsCounter);
            String[] statuses = newsCounter.split("_");
            // "3_17" gives true and "0_0" gives false; a string without "_" is compared whole.
            return !statuses[0].equals("0");
        }
        return false;
    }

    /**
     * returns the status from the db
     */
    public String getNewsStatusCounter()
    {
        return db.getString(PREFERENCE_STATUS_COUNTER);
    }

    /**
     * sets the status in the db
     */
    public void setNewsStatusCounter(String status) {
        db.setString(PREFERENCE_STATUS_COUNTER, status);
        db.commit();
    }

    /****************Local Database Operations****************/
    /**
     * to load local news data
     */
    public void getLocalNewsData(int index, final Callback<Void,ArrayList<NewsProfile>> callback)
    {
        NewsDataBaseHandler newsDataBaseHandler = new NewsDataBaseHandler(context);
        ArrayList<NewsProfile> newsProfiles = newsDataBaseHandler.getAllNewsItems(index);
        // deleted items are skipped, as readJSONFile skips them
        for (int i = newsProfiles.size() - 1; i >= 0; i--)
        {
            if (dbnbHandler.isNewsToolDeleted(newsProfiles.get(i).getId().trim()))
                newsProfiles.remove(i);
        }
        // The callback runs synchronously on the caller's thread, which is the background thread
        // when reached from a failed JSON parse.
        callback.callback(newsProfiles);
    }

    /**
     * read news Data from server and update local db
     */
    public void getNewsDataFromServer(Activity activity, final int index, final Callback<Void,ArrayList<NewsProfile>> callback)
    {
        String filePath;
        String fileName;
        // Index 0 selects the bb paths, every other index the client paths.
        if(index==0)
        {
            fileName=bbDeviceJsonFileName;
            filePath=bbDeviceXmlFileName;
        }
        else
        {
            fileName=clientDeviceJsonFileName;
            filePath=clientDeviceXmlFileName;
        }
        // JSON is preferred when both flags are set; with neither flag set nothing is downloaded
        // and the callback is never called.
        if(NewsTocBehaviour.getInstance().getJsonFile())
        {
            // The ResultReceiver's Handler is bound to the calling thread's Looper, so this must
            // be called from a thread that has one, such as the UI thread.
            FileDownloaderService.startAction(activity, NewsTocBehaviour.getInstance().getWebservicesList().get(index).newsJsonFilePath, fileName, new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle data)
                {
                // Only result code 100 with a non-null "targetFilePath" leads to parsing; any
                // other result ends here without calling the callback.
                if (resultCode == 100) {
                    final String targetFilePath = data.getString("targetFilePath");
                    if (targetFilePath != null) {
                        // Parsing and database writes run on a new thread, so the callback is
                        // invoked off the UI thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final ArrayList<NewsProfile> newsProfileArrayList = readJSONFile(targetFilePath, index);
                                // A file that fails to parse leaves the stored news as they are.
                                if (newsProfileArrayList == null) {
                                    getLocalNewsData(index, callback);
                                    return;
                                }
                                //----------------Save News data in database
                                saveNewsInDatabase(newsProfileArrayList);

                                callback.callback(newsProfileArrayList);
                                //----------------Update Local News Counter
                                updateNewsDeviceCounter(newsProfileArrayList);
                            }
                        });
                        thread.start();
                    }
                }
                }
            });
        }
        else if(NewsTocBehaviour.getInstance().getXmlFile())
        {
        FileDownloaderService.startAction(activity, NewsTocBehaviour.getInstance().getWebservicesList().get(index).newsXmlFilePath, filePath, new ResultReceiver(new Handler()) {

            @Override
            protected void onReceiveResult(int resultCode, Bundle data)
            {
                if (resultCode == 100) {
                    final String targetFilePath = data.getString("targetFilePath");

                    if (targetFilePath != null) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The XML result goes straight to saving and the callback, with no
                                // null fallback to the local data.
                                final ArrayList<NewsProfile> newsProfileArrayList = readXmlFile(targetFilePath);
                                //----------------Save News data in database
                                saveNewsInDatabase(newsProfileArrayList);

                                callback.callback(newsProfileArrayList);
                                //----------------Update Local News Counter

                                updateNewsDeviceCounter(newsProfileArrayList);
                            }
                        });
                        thread.start();
                    }
                }
            }
        });
        }
    }

    /**
     * Copies the B part of the stored "A_B" status into the last counter: "3_17" sets it to 17. A
     * status without a numeric part after "_" throws here.
     */
    private void updateNewsDeviceCounter(ArrayList<NewsProfile> newsProfiles)
    {
        if (newsProfiles!=null)
        {
            String refreshedCounter = getNewsStatusCounter();
            String[] refreshedCounterStatus = refreshedCounter.split("_");
            setLastCounter(Integer.parseInt(refreshedCounterStatus[1]));
        }
    }

    private void saveNewsInDatabase(ArrayList<NewsProfile> newsProfileArrayList)
    {
        NewsDataBaseHandler newsDataBaseHandler = new NewsDataBaseHandler(context);
        // Each parsed item is written with its section and visited flag, which getLocalNewsData
        // later reads back by index.
        for (NewsProfile newsProfile : newsProfileArrayList)
        {
            newsDataBaseHandler.addNewsToolNewsItem(newsProfile.getId(), String.valueOf(newsProfile.getSection()), newsProfile.getDate(), newsProfile.getTitle(), newsProfile.getContent(), newsProfile.getType(), newsProfile.getIconLink(), newsProfile.getVideoDownloadLink(), newsProfile.isIsvisited());
        }

    }

    /**
     * Counts items whose visited flag is false; it does not write the unread preference.
     */
    public int getNewsCount(ArrayList<NewsProfile> newsProfileArrayList)
    {
        int visitedCount = 0;
        for (int i = 0; i < newsProfileArrayList.size(); i++)
        {
            if(newsProfileArrayList.get(i).isIsvisited())
                visitedCount++;
        }
        // The unread items: a list of 5 items with 2 visited gives 3.
        return newsProfileArrayList.size()-visitedCount;
    }

    public String getBbDeviceJsonFileName()
    {
        return bbDeviceJsonFileName;
    }

    /**
     * Changing this path affects only later getNewsDataFromServer calls on this instance; the XML
     * paths stay as the constructor set them.
     */
    public void setBbDeviceJsonFileName(String bbDeviceJsonFileName)
    {
        this.bbDeviceJsonFileName = bbDeviceJsonFileName;
    }

    public String getClientDeviceJsonFileName()
    {
        return clientDeviceJsonFileName;
    }

    public void setClientDeviceJsonFileName(String clientDeviceJsonFileName)
    {
        this.clientDeviceJsonFileName = clientDeviceJsonFileName;
    }
}
