/*
 * Fetches a per-language XML list from a remote directory into external storage and parses it into
 * parallel arrays of parent names, tool names, links and icons. getBB_iToolsData drives the flow:
 * downloadBBToolsFile refreshes the local copy when the network is up,
 * FileManager.importAppsListXmlFile turns the file into string rows, and each row is split by a
 * fixed layout into the public arrays. The arrays are null until getBB_iToolsData has run, and
 * each call replaces them.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.utils.io.FileManager;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class GetBBTools  {
	FileManager fileManager;
	String remotefileName;
	NetworkManager networkManager;
	Activity activity;
	public String[] bbitoolParents;
	public String[][] bbitoolChilds;
	public String[][] bbitoolChildLinks;
	public String[][] bbatoolIcons;
	private String toolsfileName;
	
	/**
	 * remoteDirectory is joined to the file name with no separator, so it must end with one; the
	 * same android_app_ plus lower-cased language plus _list.xml name is used for the local copy
	 * at the root of external storage.
	 */
	public GetBBTools(Activity activity , String remoteDirectory) throws ResourceNotFoundOrCorruptException{
		this.activity = activity;
		networkManager = new NetworkManager(activity);		
		fileManager = new FileManager(activity);
		remotefileName = remoteDirectory+"android_app_"+Constants.LANGUAGE_NAME.toLowerCase()+"_list.xml";
		toolsfileName = Environment.getExternalStorageDirectory()+File.separator+"android_app_"+Constants.LANGUAGE_NAME.toLowerCase()+"_list.xml";
	}

	/**
	 * Returns the body stream of a GET on filepath, or null on any exception; connect timeouts are
	 * dropped without logging. The caller must close the stream.
	 */
	public InputStream getFileStream (String filepath) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext httpContext = new BasicHttpContext();
			HttpGet httpGet = new HttpGet(filepath);
			HttpResponse response = httpClient.execute(httpGet, httpContext);
			InputStream is = response.getEntity().getContent();
			return is;
		}
		catch(ConnectTimeoutException ex){
			//Do nothing
		}
		catch (Exception ex) {
			
			Log.e("BBAPPS","getfileStream:->error->"+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Returns 1 when a file is available at toolsfileName, either just downloaded or left from an
	 * earlier run, else 0. A copy that fails part way is discarded and the earlier file is kept.
	 */
	private int downloadBBToolsFile()
	{
		int fileFound = 0;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;

		try
		{
			if(networkManager.isConnected()){
				inputStream = getFileStream(remotefileName);
			}

			if(inputStream != null){
				fileOutputStream = new FileOutputStream(new File(toolsfileName + ".tmp"));
				byte[] bytesToRead = new byte[1024];
				int read =0;
				while((read = inputStream.read(bytesToRead)) != -1)
				{
					fileOutputStream.write(bytesToRead, 0, read);
				}
				fileOutputStream.close();
				// A failed rename becomes an exception, so the catch block deletes the .tmp file
				// and fileFound stays 0 until the existence check below.
				if(!new File(toolsfileName + ".tmp").renameTo(new File(toolsfileName))){
					throw new IOException("could not replace " + toolsfileName);
				}
				fileFound = 1;
			}
		}
		catch(Exception ex)
		{
			Log.e("BBAPPS","downloadBBToolsFile:->error->"+ex.getMessage());
			new File(toolsfileName + ".tmp").delete();
		}
		finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					LogCatManager.printLog(e);
				}
			}
			// On success this stream was already closed above; this close matters when the copy
			// failed part way.
			if(fileOutputStream != null){
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					LogCatManager.printLog(e);
				}
			}
		}
		// a previously downloaded file also counts as found
		File downloadedFile = new File(toolsfileName);
		if(downloadedFile.exists()){
			fileFound = 1;
		}
		return fileFound;
	}
	
	public void getBB_iToolsData(int iToolType , boolean isParentAvailable){
			// The download result is ignored; parsing runs on whatever file is at toolsfileName.
			downloadBBToolsFile();
		ArrayList<String[]> toolList= fileManager.importAppsListXmlFile(toolsfileName , iToolType);
		// removed the first node if there is no parent list
		if(!isParentAvailable && !toolList.isEmpty()){
			toolList.remove(0);
		}
		int parentCounter = 0;
		// initialized childs array with size of the imported list
		bbitoolParents = new String[toolList.size()];
		this.bbitoolChilds = new String[toolList.size()][];
		this.bbitoolChildLinks = new String[toolList.size()][];
		this.bbatoolIcons = new String[toolList.size()][];
		//add data to the childs array
		for (int i=0;i<toolList.size();i++){
			
			String[] toolStringArray= toolList.get(i);
			// With a parent list, row 0 holds name, count, then one tool name per entry: for [P,
			// 3, a, b, c] itemCount gives 3 and names come from indexes 2 to 4. This row gets no
			// links or icons, so those slots stay null.
			if(i==0&& isParentAvailable){
				bbitoolParents[parentCounter++]=toolStringArray[0]; //added parent name
				
				
				
				int noOfItems =itemCount(toolStringArray, 1);
				String[] toolNames=new String[noOfItems];
				int counter = 0;
				for (int k=2;k<noOfItems+2;k++){
					toolNames[counter++] = toolStringArray[k];// add tool names
				}
				bbitoolChilds[i] = toolNames;
			}
			else {
				int noOfItems =itemCount(toolStringArray, 5);
				String[] toolNames=new String[noOfItems];
				String[] toolLinks=new String[noOfItems];
				String[] toolIcons= new String[noOfItems];
				bbitoolParents[parentCounter++]=toolStringArray[0]; //added parent name
				int counter = 0;
				
				// each tool occupies 5 entries; the first one starts at offset 0
				int parentToolPositionLength = 0;
				int parentToolLinkPosition=6;
				int parentToolPosition=2;
				int parentIconPosition=5;
				// Tool j has its name at 2+5j, its icon at 5+5j and its link at 6+5j: [P, 2, n0,
				// x, x, i0, l0, n1, x, x, i1, l1] gives names n0 and n1, icons i0 and i1, and
				// links l0 and l1.
				for (int j=0;j<noOfItems;j++){
					parentToolLinkPosition =parentToolLinkPosition+parentToolPositionLength;
					parentToolPosition =parentToolPosition+parentToolPositionLength;
					parentIconPosition =parentIconPosition+parentToolPositionLength;
					toolNames[counter] = toolStringArray[parentToolPosition];// add tool names
					toolLinks[counter] = toolStringArray[parentToolLinkPosition];// add tool links
					toolIcons[counter] = toolStringArray[parentIconPosition];//add icons
					counter++;
					parentToolPositionLength=5;
				}
				bbitoolChilds[i] = toolNames;
				bbitoolChildLinks[i] = toolLinks;
				bbatoolIcons[i] =	toolIcons;		
			}
		}
		
		
	}
	/**
	 * Clamps the count in entries[1] to between 0 and the number of complete groups after the
	 * first two entries: count 4 with 13 entries and 5 per item gives min(4, 11/5 = 2) = 2. A row
	 * shorter than 2 gives 0, and a non-numeric count throws NumberFormatException out of
	 * getBB_iToolsData.
	 */
	private static int itemCount(String[] entries, int entriesPerItem){
		if(entries.length < 2){
			return 0;
		}
		int count = Integer.parseInt(entries[1]);
		int available = (entries.length - 2) / entriesPerItem;
		return Math.max(0, Math.min(count, available));
	}
	public  String[][] getBbitoolChilds(){
		
		return bbitoolChilds;
	}
	public String[][] getBbitoolChildLinks(){
		return bbitoolChildLinks;
	}
	public String[][] getBbatoolIcons(){
		return bbatoolIcons;
	}
	}
