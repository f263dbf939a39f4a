/*
 * Demo activity that adds a MakeNotesAndBookmarks fragment to its layout, passing itself in as the
 * data source. getData answers the fragment's lookups with fixed strings chosen by the first tag.
 */
package com.brimemex.notes_bookmarks;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

import com.norvato.bruckmeier.arzneimittel_pocket.JsoanReader;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class MainActivitycals extends Activity implements MakeNotesAndBookmarks.DataInterface
{
	public Context context;
	DataBaseHandlerDeprecated dbnbHandler;
	String currentPage;
	JsoanReader jsoanReader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.example_activity);
		
		context=getApplicationContext();
		// The handler gets the application context rather than the activity.
		dbnbHandler=new DataBaseHandlerDeprecated(context);

		FragmentTransaction transaction= getFragmentManager().beginTransaction();
		// The fragment receives this activity as its DataInterface, which is what routes its
		// getData calls here.
		MakeNotesAndBookmarks notesAndBookmarks=new MakeNotesAndBookmarks(MainActivitycals.this);
		transaction.add(R.id.example, notesAndBookmarks);
		transaction.commit();
		
		currentPage="hii";
	}

	@Override
	public String getData(String... tag)
	{
			// Only tag[0] is read: an unknown tag returns null, and a call with no tags throws
			// ArrayIndexOutOfBoundsException.
			if(tag[0].equals("tochtmlfileNo"))
			return "DETP122_1.1.0.0";
			else if(tag[0].equals("staticGLNo"))
			return "0";
			else if(tag[0].equals("toolHtmlNo"))
			return "interactive_00010";
			else if(tag[0].equals("whichtoc"))
			return "1";
			else if(tag[0].equals("color"))
			return "1";
			else
			return null;
	}
}
