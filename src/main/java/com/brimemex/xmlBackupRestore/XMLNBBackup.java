/*
 * Imports bookmarks and notes from an old backup file on external storage into the home-screen
 * database, and runs while the object is being constructed. reStoreXmlBackup reads the file whole,
 * cuts out three tagged sections, and pairs note keys with note texts. getNBMappingDataModel then
 * maps each old page key through a lookup table loaded from JSON, and writes a bookmark or note
 * only for keys that the table contains. A boolean kept in TemporaryDataManager records a finished
 * import so that later runs skip it. The temporary database is opened before that check and closed
 * on every path after it.
 */
package com.brimemex.xmlBackupRestore;

import android.content.Context;
import android.os.Environment;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SettingBehaviour;
import com.brimemex.toc_module.JsonTocParser;
import com.brimemex.infoview.TemporaryDataManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class XMLNBBackup
{

	Context mainCtx;
	TemporaryDataManager tempdataManager;
	SettingBehaviour settingBehaviour;
	String RECENT_APP_LANGUAGE = "DE";
	HomeScreenDatabaseHandler dbnbHandler;

	/**
	 * Maps an old page key to its new page number. getNBMappingDataModel fills it from the JSON
	 * lookup.
	 */
	public HashMap<String, String> prevPagesAndnewPageMap;

	/**
	 * The restore runs inside the constructor, so creating this object does the file read, the
	 * lookup parse and the database writes on the calling thread.
	 */
	public XMLNBBackup(Context ctx, TemporaryDataManager manager, HomeScreenDatabaseHandler nbHandler)
			throws ResourceNotFoundOrCorruptException

	{
		mainCtx = ctx;
		tempdataManager = manager;
		dbnbHandler = nbHandler;
		settingBehaviour = SettingBehaviour.getInstance(mainCtx);
		// Restoring the backup if it exists
		reStoreXmlBackup();
	}

	void reStoreXmlBackup()
	{
		// The path is the external storage root, then the old backup folder name, then the old
		// backup file name, with both names taken from SettingBehaviour.
		String filePath = Environment.getExternalStorageDirectory() + File.separator
				+ SettingBehaviour.getInstance(mainCtx).getOldBackUpFolderName() + File.separator
				+ SettingBehaviour.getInstance(mainCtx).getOldBackUpFileName();

		final File file = new File(filePath);

		// When there is no file, or a directory sits at the path, there is nothing to restore and
		// the temporary database is never opened.
		if (!file.exists() || !file.isFile()) return;

		// Every path below, including the read-error return, closes this connection again.
		tempdataManager.connectDB();

		boolean mIsBackupRestored = tempdataManager.getBoolean("xmlBackupRestored");
		if (!mIsBackupRestored)
		{
			// Reading the file in full deletes it and its folder, so a failure after this point
			// cannot be retried from the file. A file that could not be read stays, and the flag
			// stays unset, so a later start tries it again.
			String XmlBackupData = readXMLBackupFile(filePath);
			// readXMLBackupFile signals failure with the literal text "error", so a file whose
			// whole content is that text is also treated as a failure.
			if (XmlBackupData.equals("error"))
			{
				tempdataManager.closeDB();
				return;
			}

			String[] noteData;
			String[] noteTextData;
			String[] chapterName;

			// Each section runs from its opening tag up to its closing tag. The opening tag stays
			// in the substring and replace removes it afterwards. If either tag is missing,
			// indexOf returns -1 and substring throws.
			String notes = XmlBackupData.substring(XmlBackupData.indexOf("<chapter_notes>"),
					XmlBackupData.indexOf("</chapter_notes>"));
			// Entries are separated by "//". A plain split drops trailing empty strings, so
			// "<chapter_notes>12//15" gives ["12", "15"].
			noteData = notes.replace("<chapter_notes>", "").split("//");
			int noteLength = noteData.length;

			String notetext = XmlBackupData.substring(XmlBackupData.indexOf("<chapter_notes_text>"),
					XmlBackupData.indexOf("</chapter_notes_text>"));
			// The -1 limit keeps trailing empty texts, so "a//" gives ["a", ""] and a note with
			// empty text still lines up with its key.
			noteTextData = notetext.replace("<chapter_notes_text>", "").split("//", -1);
			int noteTextLength = noteTextData.length;

			HashMap<String, String> notesWithPageMap = new HashMap<String, String>();

			// Keys and texts are paired by position. The loop runs over the key count, so it needs
			// at least as many texts as keys, and a duplicate key keeps its last text.
			for (int i = 0; i < noteLength; i++)
			{
				notesWithPageMap.put(noteData[i], noteTextData[i]);
			}

			String chapters = XmlBackupData.substring(XmlBackupData.indexOf("<chapter_bookmarks>"),
					XmlBackupData.indexOf("</chapter_bookmarks>"));

			// Bookmark keys use the same "//" separator, and duplicates stay in the array.
			chapterName = chapters.replace("<chapter_bookmarks>", "").split("//");

			getNBMappingDataModel(chapterName, notesWithPageMap);

			// The flag is set only when the import reaches this point.
			tempdataManager.setBoolean("xmlBackupRestored", true);
		}
		tempdataManager.closeDB();
	}

	public void getNBMappingDataModel(String[] chapterName, HashMap<String, String> notes)
	{
		prevPagesAndnewPageMap = new HashMap<String, String>();
		// Loads the table that maps old pages to new ones from the JSON lookup file. Only keys
		// present in this table are imported.
		prevPagesAndnewPageMap = JsonTocParser.getMappingPrevPageAndNewPageFromJSonFile(Constants.getLookupFilePath(
				mainCtx, "1"));

		for (int i = 0; i < chapterName.length; i++)
		{
			String chapterPageNo = chapterName[i];

			// A bookmark whose old page has no entry in the table is skipped without any message.
			if (prevPagesAndnewPageMap.containsKey(chapterPageNo))
			{
				int guideLineNo = getGuideLineNo(prevPagesAndnewPageMap.get(chapterPageNo));
				addBookmark(prevPagesAndnewPageMap.get(chapterPageNo), guideLineNo);
			}
		}

		// The key set is copied into an array so the loop can index it. HashMap order means notes
		// are added in no fixed order.
		Object[] notesArray = notes.keySet().toArray();

		for (int i = 0; i < notes.size(); i++)
		{

			if (prevPagesAndnewPageMap.containsKey(notesArray[i].toString()))
			{
				int guideLineNo = getGuideLineNo(prevPagesAndnewPageMap.get(notesArray[i].toString()));
				String newPageNo = prevPagesAndnewPageMap.get(notesArray[i].toString());
				String noteData = notes.get(notesArray[i].toString());
				// The chapter order is passed as text here, while addBookmark takes it as an int
				// and converts it itself.
				addNote(newPageNo, String.valueOf(guideLineNo), noteData);
			}
		}
	}

	int getGuideLineNo(String prevPageNumber)
	{
		return 0;
	}

	public boolean addBookmark(String pageNo, int chapter_Order)
	{
		// The handler's boolean result is passed back unchanged.
		return dbnbHandler.addBookmark(pageNo, "", String.valueOf(chapter_Order), String.valueOf(1), Constants.LANGUAGE_NAME);

	}

	public boolean addNote(String pageNo, String chapter_Order, String noteTxt)
	{
		return dbnbHandler.addNote(pageNo, "", noteTxt, chapter_Order, String.valueOf(1),
				Constants.LANGUAGE_NAME);

	}

	/**
	 * Reads the file line by line and joins the lines with no separator, so line breaks vanish and
	 * an entry split across lines is glued together. After a full read it deletes the file and
	 * then its folder. The folder delete succeeds only if the folder is empty by then.
	 */
	public String readXMLBackupFile(String filepath)
	{

		File mFile = new File(filepath);
		FileInputStream fis = null;
		DataInputStream in = null;
		BufferedReader br = null;
		String XMLread = "";

		try
		{
			fis = new FileInputStream(filepath);
			in = new DataInputStream(fis);
			br = new BufferedReader(new InputStreamReader(in));
			String input;
			while ((input = br.readLine()) != null)
			{
				XMLread += input;
			}

			if (XMLread != "" || XMLread != null)
			{
				if (mFile.exists())
				{
					// The delete results are not checked. If the file survives, the flag set after
					// the import still stops a second import.
					mFile.delete();
					mFile.getParentFile().delete();
				}

			}

		}
		catch (Exception e)
		{
			System.err.println(e);
			// On a read error the caller gets "error", and the file is not deleted.
			return "error";
		}
		finally
		{
			// The finally block also runs after the catch returns, so the streams are closed
			// before "error" reaches the caller.
			try
			{
				// Streams that were never opened are skipped.
				if (fis != null) fis.close();
				if (in != null) in.close();
				if (br != null) br.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return XMLread;
	}

}
