/*
 * Moves notes and bookmarks from an old backup database into the home-screen database, and all of
 * it runs inside the constructor. When the backup file exists on external storage, the constructor
 * reads four lists through OldDataBaseHandler and loads an old-to-new page mapping from a JSON
 * lookup file. It also loads the interactive-tool guideline mapping, then writes content
 * bookmarks, tool bookmarks, content notes and tool notes, in that order. Finally it deletes the
 * backup file and sets the "db_shifted_done" flag; when the file is absent, the existence check
 * sets that flag itself. Page numbers are remapped before storing, and content entries also get a
 * guideline id resolved from the TOC list or the tools mapping.
 */
package com.brimemex.olddatabasemodule;

import android.content.Context;
import android.os.Environment;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.SettingBehaviour;
import com.brimemex.appbehavior.ToolsHandler;
import com.brimemex.toc_module.JsonTocParser;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.infoview.TemporaryDataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

public class OldDatabaseBackup
{

	HomeScreenDatabaseHandler dbnHandler;
	OldDataBaseHandler oldDBHandler;
	TemporaryDataManager tempdataManager;
	Notes notes;
	Bookmarks bookmarks;
	Context context;
	/**
	 * Scratch fields shared by the set* loops and overwritten on every iteration, so they hold
	 * only the last processed entry afterwards.
	 */
	String notePageNo, noteText;
	String bookmarkPageNo;
	String guideLineNo;
	ArrayList<Notes> toolnotesBackupList,contentnotesBackupList;
	ArrayList<Bookmarks> toolbookmarksBackupList, contentbookmarksBackupList;
	ArrayList<TocDataNode> allGLToc ;
	/**
	 * Stays null until getInteractiveToolsMapping runs; the constructor loads it before any set*
	 * method reads it.
	 */
	HashMap<String, String> interactiveToolMapping = null ;
	private HashMap<String, String> prevPagesAndnewPageMap;

	public OldDatabaseBackup(Context context, HomeScreenDatabaseHandler db, ArrayList<TocDataNode> allGLToc)
	{
		this.context = context;
		dbnHandler = db;
		this.allGLToc=allGLToc;
		oldDBHandler = new OldDataBaseHandler(context);
		notes = new Notes();
		bookmarks = new Bookmarks();
		contentnotesBackupList = new ArrayList<Notes>();
		contentbookmarksBackupList = new ArrayList<Bookmarks>();
		toolnotesBackupList = new ArrayList<Notes>();
		toolbookmarksBackupList = new ArrayList<Bookmarks>();
		tempdataManager = new TemporaryDataManager(context);
		
		// A false result has already recorded "db_shifted_done" as true inside the check.
		if(isOldDataBaseBackupFileExist())
		{
			getNotesBookmarksOldBackup();
			getPrevPagesAndnewPageMapping();
			getInteractiveToolsMapping();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Runs only after the four lists and both mappings are loaded above, because every
			// set* method reads them.
			setOldBookmarks();
			setOldToolBookmarks();
			setOldNotes();
			setOldToolNotes();
			// The backup file is deleted after all four loops, whatever the add calls returned.
			deleteOldDataBaseBackupFile();
				
			tempdataManager.connectDB();
			tempdataManager.setBoolean("db_shifted_done", true);
			tempdataManager.closeDB();
		}
	
	}

	
	public void getPrevPagesAndnewPageMapping(){
		
		prevPagesAndnewPageMap = new HashMap<String, String>();

		// The lookup file for key "1" supplies the mapping; the empty map created just above is
		// replaced by the parser's result, and the set* methods null-check this field before use.
		prevPagesAndnewPageMap = JsonTocParser.getMappingPrevPageAndNewPageFromJSonFileOfDatabaseBackup(Constants.getLookupFilePath(context, "1"));
		
	}
	
	void getNotesBookmarksOldBackup()
	{
		// Each call replaces the empty list the constructor created.
		contentbookmarksBackupList = oldDBHandler.giveAllContentBookmarks();
		contentnotesBackupList = oldDBHandler.giveAllContentNotes();
		toolbookmarksBackupList = oldDBHandler.giveAllToolBookmarks();
		toolnotesBackupList = oldDBHandler.giveAllToolNotes();
	}

	void setOldNotes()
	{
		for (int i = 0; i < contentnotesBackupList.size(); i++)
		{
			notePageNo = contentnotesBackupList.get(i).getHtmlPageNo(); // Getting page no
			noteText = contentnotesBackupList.get(i).getNoteText(); // getting text
			
			// An old page number found as a key is replaced by its mapped value; a page number
			// absent from the map is stored unchanged.
			if(prevPagesAndnewPageMap != null){
				if(prevPagesAndnewPageMap.containsKey(notePageNo)){
					notePageNo = prevPagesAndnewPageMap.get(notePageNo);
				}
			}
			
			// Interactive tool pages get their guideline from the tools mapping
			if(notePageNo.contains("interactive_"))
			guideLineNo = interactiveToolMapping.get(notePageNo) ; 
			else
			guideLineNo = getGuideLineNo(notePageNo);
			addNote(notePageNo, guideLineNo, noteText);
		}
	}


	void setOldBookmarks()
	{
		for (int i = 0; i < contentbookmarksBackupList.size(); i++)
		{
			bookmarkPageNo = contentbookmarksBackupList.get(i).getHtmlPageNo(); // Getting page no
			
			if(prevPagesAndnewPageMap != null){
				if(prevPagesAndnewPageMap.containsKey(bookmarkPageNo)){
					bookmarkPageNo = prevPagesAndnewPageMap.get(bookmarkPageNo);
				}
			}
			
			// Interactive tool pages get their guideline from the tools mapping
			if(bookmarkPageNo.contains("interactive_")){
				guideLineNo = interactiveToolMapping.get(bookmarkPageNo) ;
			}
			else{
				guideLineNo = getGuideLineNo(bookmarkPageNo);
			}
			// Stored as a content bookmark with the resolved guideline, which may be null when no
			// TOC entry matched.
			addBookmark(bookmarkPageNo, guideLineNo);
		}
	}

	void setOldToolNotes()
	{
		for (int i = 0; i < toolnotesBackupList.size(); i++)
		{
			notePageNo = toolnotesBackupList.get(i).getHtmlPageNo(); // Getting page no
			noteText = toolnotesBackupList.get(i).getNoteText();			
			
			
			if(prevPagesAndnewPageMap != null){
				if(prevPagesAndnewPageMap.containsKey(notePageNo)){
					notePageNo = prevPagesAndnewPageMap.get(notePageNo);
				}
			}
			
			// Tool notes skip the guideline lookup and are stored with an empty guideline and type
			// "2".
			addToolNote(notePageNo, noteText);
		}
	}
	

	void setOldToolBookmarks()
	{
		for (int i = 0; i < toolbookmarksBackupList.size(); i++)
		{
			bookmarkPageNo = toolbookmarksBackupList.get(i).getHtmlPageNo(); // Getting page no
			
			if(prevPagesAndnewPageMap != null){
				if(prevPagesAndnewPageMap.containsKey(bookmarkPageNo)){
					bookmarkPageNo = prevPagesAndnewPageMap.get(bookmarkPageNo);
				}
			}
			
			addToolBookmark(bookmarkPageNo);
		}
	}

	
	/**
	 * Copies the backup from external storage into the app's database file named DATABASE_NAME,
	 * creating that file first if needed, and returns true only when a non-zero count was
	 * transferred. In that case the backup file and its folder are removed. A missing backup sets
	 * "db_shifted_done" and returns false, and an IOException also returns false.
	 */
	public boolean copyDatabackupFile()
	{
		try
		{
			File sd = Environment.getExternalStorageDirectory();
			if (sd.canWrite())
			{
				String oldDbName = OldDataBaseHandler.DATABASE_NAME+".sqlite";
				String currentDBPath = SettingBehaviour.getInstance(Constants.context).getOldBackUpFolderName() + File.separator + oldDbName;
				File currentDB = new File(sd, currentDBPath);
				
				if(currentDB.exists()){

					if (OldDataBaseHandler.DATABASE_NAME.length() > 0)
					{
						File dbDirectory = context.getDatabasePath(OldDataBaseHandler.DATABASE_NAME);
						if (!dbDirectory.exists()){
							dbDirectory.createNewFile();
						}
						if (currentDB.exists() && dbDirectory.exists())
						{
							FileChannel src = new FileInputStream(currentDB).getChannel();
							FileChannel dst = new FileOutputStream(dbDirectory).getChannel();
							// transferFrom returns the number of bytes moved, so an empty backup
							// gives 0, leaves the backup in place and yields false.
							long rowsCopied = dst.transferFrom(src, 0, src.size());
							src.close();
							dst.close();

							if (rowsCopied > 0)
							{
								currentDB.delete();
								// File.delete removes a directory only when it is empty, so the
								// folder stays if other files remain in it.
								currentDB.getParentFile().delete();
								return true;
							}

						}
					}
					
				}
				else{
					tempdataManager.connectDB();
					tempdataManager.setBoolean("db_shifted_done", true);
					tempdataManager.closeDB();
				}
				

			}
		}
		catch (IOException fnfe)
		{

		}
		return false;
	}

	/**
	 * Content bookmarks are saved with type "1".
	 */
	public boolean addBookmark(String pageNo, String guideLineNo)
	{
		boolean added = false;
		added = dbnHandler.addBookmark(pageNo, "", guideLineNo, String.valueOf(1), Constants.LANGUAGE_NAME);
		return added;
	}

	public boolean addNote(String pageNo, String guideLineNo, String text)
	{
		boolean added = false;
		added = dbnHandler.addNote(pageNo, "", text, guideLineNo, String.valueOf(1), Constants.LANGUAGE_NAME);
		return added;
	}
	public boolean addToolNote(String pageNo, String text)
	{
		boolean added = false;
		// Tool notes carry type "2" and an empty guideline, unlike content notes, which use type
		// "1".
		added = dbnHandler.addNote(pageNo, "", text, "", String.valueOf(2), Constants.LANGUAGE_NAME);
		return added;
	}
	
	public boolean addToolBookmark(String pageNo)
	{
		boolean added = false;
		added = dbnHandler.addBookmark(pageNo, "", "", String.valueOf(2), Constants.LANGUAGE_NAME);
		return added;
	}

	

	/**
	 * Returns the guidelineID of the first TOC node whose identifier occurs anywhere in pageNo, so
	 * list order decides when several match; it returns null when none matches.
	 */
	String getGuideLineNo(String pageNo)
	{
		
		for (int i = 0; i < allGLToc.size(); i++){
			if(pageNo.contains(allGLToc.get(i).getGuidelineIndentifier())){
				return allGLToc.get(i).guidelineID;
			}
		}
		
		return null;
	}
	
	void getInteractiveToolsMapping()
	{
		interactiveToolMapping = ToolsHandler.getInstance().getInteractiveGlMapping();
	}
	
	/**
	 * Rebuilt on every call from the external storage root, the old backup folder name and
	 * DATABASE_NAME plus ".sqlite", the same path copyDatabackupFile uses.
	 */
	File getOldDataBaseBackupFilePath(){
		String oldDbName = OldDataBaseHandler.DATABASE_NAME+".sqlite";
		String currentDBPath = SettingBehaviour.getInstance(Constants.context).getOldBackUpFolderName() + File.separator + oldDbName;
		File sd = Environment.getExternalStorageDirectory();
		File currentDB = new File(sd, currentDBPath);
		return currentDB;
		
	}
	
	boolean deleteOldDataBaseBackupFile(){
		if(getOldDataBaseBackupFilePath().exists()){
			return getOldDataBaseBackupFilePath().delete();
		}
		return false;
	}
	
	/**
	 * Besides answering, this marks the migration as done when no backup exists, so a missing file
	 * counts as already shifted.
	 */
	boolean isOldDataBaseBackupFileExist(){
		
		if(getOldDataBaseBackupFilePath().exists()){
			return true;
		}else{
			tempdataManager.connectDB();
			tempdataManager.setBoolean("db_shifted_done", true);
			tempdataManager.closeDB();
		}
		return false;
	}
}
