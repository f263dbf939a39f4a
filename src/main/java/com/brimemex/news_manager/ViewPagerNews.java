/*
 * Shows a list of news items as swipeable pages, one per NewsProfile. Each page renders its item's
 * title, date and HTML content in a WebView and wires a toolbar with bookmark, note and
 * next/previous buttons. The note editor is one frame and text field owned by the Activity and
 * shared by all pages, so itemPosition and notesImage record which page opened it; save and delete
 * act on that page. After a note is saved or deleted, the adapter is set on the pager again so
 * every page is rebuilt with fresh icons. Link taps are routed out of the WebView to a video
 * player or to loadFragment.
 */
package com.brimemex.news_manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.NewsContentBehaviour;
import com.brimemex.appbehavior.NotesBehavior;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.notes_bookmarks.DataBaseHandlerDeprecated;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class ViewPagerNews extends PagerAdapter implements OnClickListener
{

	/**
	 * The hosting Activity, used both to inflate pages and to look up the shared note views with
	 * findViewById.
	 */
	public Activity						context;

	/**
	 * Assigned only in makeNewsNote, so saving, deleting and back handling expect a note popup to
	 * have been opened first.
	 */
	public LinearLayout					llNoteFrame_news;

	private WebView						webviewNews;

	/**
	 * Also used as newsClick and owns the viewPagerNews that this adapter is set on again after
	 * note changes.
	 */
	NewsContentView						newsContentView;

	/**
	 * The toolbar, title and WebView fields are overwritten by each instantiateItem call, so they
	 * always point at the most recently built page.
	 */
	private ImageView					btnDeleteNote_news, btnSaveNote_news, btnSaveNote1_news, imgNewsNext, imgNewsPrev, imgNewsToolBookmarks;

	public String						notetosave;

	/**
	 * Activity-level text field shared by every page, not one per page.
	 */
	private EditText					edittextNotes_news;

	private RelativeLayout				newTitle;

	private TextView					txtnewsHeader1;

	ArrayList<NewsProfile>				newsProfilesList;

	NewsImageClickInterface				newsClick;

	DataBaseHandlerDeprecated			dbnbHandler;

	/**
	 * Only index 0 is ever inflated.
	 */
	public Integer[]					layouts					= {R.layout.web_view_news	};
	/**
	 * The note button of the page whose note icon was last tapped, set in that button's click
	 * listener.
	 */
	ImageView							notesImage;

	/**
	 * isNotepopup is true while the note frame is visible; isnoteedited becomes true when an
	 * existing note was loaded into the editor.
	 */
	boolean								isNotepopup, isnoteedited;

	private OnLoadFragment				loadFragment;

	private String						bookmarkedDrawable, bookmarkDrawable, notedDrawable, noteDrawable, newsNext, newsPrev;
	NewsContentBehaviour				newsContentBehaviour;

	/**
	 * Index of the page whose note is being edited; save and delete use it.
	 */
	int									itemPosition;

	/**
	 * Builds six icon paths by joining the news tool image directory with the file names from
	 * NewsContentBehaviour, then loads five of them into the shared bitmap holder.
	 */
	public ViewPagerNews(Activity context, ArrayList<NewsProfile> newsProfileList, NewsContentView newsContentView, OnLoadFragment loadFragment)
	{
		this.loadFragment = loadFragment;
		this.context = context;
		this.newsProfilesList = newsProfileList;
		this.newsContentView = newsContentView;
		this.newsClick = newsContentView;
		dbnbHandler = new DataBaseHandlerDeprecated(context);
		newsContentBehaviour = NewsContentBehaviour.getInstance();

		bookmarkedDrawable = Constants.getNewsToolViewImagesPath() + "/" + newsContentBehaviour.getBookmarkedImg();
		bookmarkDrawable = Constants.getNewsToolViewImagesPath() + "/" + newsContentBehaviour.getBookmarkImg();
		notedDrawable = Constants.getNewsToolViewImagesPath() + "/" + newsContentBehaviour.getNotedImg();
		noteDrawable = Constants.getNewsToolViewImagesPath() + "/" + newsContentBehaviour.getNoteImg();
		newsNext = Constants.getNewsToolViewImagesPath() + "/" + newsContentBehaviour.getNavigationbarNextImg();
		newsPrev = Constants.getNewsToolViewImagesPath() + "/" + newsContentBehaviour.getNavigationbarPreviousImg();

		Constants.getBitmapsHolder().loadBitmap(bookmarkedDrawable);
		Constants.getBitmapsHolder().loadBitmap(bookmarkDrawable);
		Constants.getBitmapsHolder().loadBitmap(notedDrawable);
		Constants.getBitmapsHolder().loadBitmap(newsNext);
		Constants.getBitmapsHolder().loadBitmap(newsPrev);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// instantiateItem returns the page layout itself, so the object to remove is that view.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int pos)
	{
		LinearLayout layout;
		@SuppressWarnings ("unused")
		LinearLayout noteLayout = new LinearLayout(context);
		@SuppressWarnings ("static-access")
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the layout is added to the container by hand at the end.
		layout = (LinearLayout) inflater.inflate(layouts[0], null, false);

		ImageView btnnotes_news = (ImageView) layout.findViewById(R.id.imgNewsToolNote);
		btnnotes_news.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				notesImage = (ImageView) v;
				makeNewsNote(pos);
			}
		});
		// These Activity-level buttons get new listeners each time any page is built, so the last
		// built page's listeners are the ones in effect.
		this.edittextNotes_news = (EditText) context.findViewById(R.id.edittextNotes_news);
		btnSaveNote1_news = (ImageView) context.findViewById(R.id.btnSaveNote1_news);
		btnSaveNote1_news.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Constants.hideKeyboard();
			}

		});
		btnSaveNote_news = (ImageView) context.findViewById(R.id.btnSaveNote_news);
		btnSaveNote_news.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Uses itemPosition, not pos, because pos would be whichever page was built last,
				// not the one that opened the note.
				saveNewsNote(itemPosition, notesImage);
			}
		});

		btnDeleteNote_news = (ImageView) context.findViewById(R.id.btnDeleteNote_news);
		btnDeleteNote_news.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				deleteNewsNote(itemPosition, notesImage);

			}
		});

		webviewNews = (WebView) layout.findViewById(R.id.webviewNews);
		newTitle = (RelativeLayout) layout.findViewById(R.id.newsTitle);
		txtnewsHeader1 = (TextView) layout.findViewById(R.id.txtnewsHeader1);
		// The header view is hidden; the title appears in the HTML body instead.
		txtnewsHeader1.setVisibility(View.GONE);

		imgNewsNext = (ImageView) layout.findViewById(R.id.imgNewsToolNext);
		imgNewsPrev = (ImageView) layout.findViewById(R.id.imgNewsPrev);
		imgNewsNext.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Navigation is left to newsClick; the page index is not passed on.
				imgNextClick(pos);

			}
		});
		imgNewsPrev.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				imgPrevClick(pos);

			}
		});
		imgNewsToolBookmarks = (ImageView) layout.findViewById(R.id.imgNewsToolBookmark);
		imgNewsToolBookmarks.setOnClickListener(this);

		// JavaScript is needed by the jQuery and helper scripts the page HTML includes.
		webviewNews.getSettings().setJavaScriptEnabled(true);
		webviewNews.getSettings().setBuiltInZoomControls(true);
		webviewNews.getSettings().setSupportZoom(true);

		webviewNews.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// A link ending in .mp4 opens VideoPlayer with the remote URL and a local file
				// named after the news id, for example id 42 gives <video path>/42.mp4. Other
				// links containing "www" or "http" go to loadFragment with code 1006. Returning
				// true means the WebView never follows a link itself, so links matching neither
				// case do nothing.
				if (url.endsWith(".mp4"))
				{
					initiateVideoPlay(url, Constants.getNewsToolViewVideoPath() + "/" + newsProfilesList.get(pos).getId() + ".mp4", newsProfilesList.get(pos).getId(), 0);
				}
				else if (url.contains("www") || url.contains("http"))
				{
					loadFragment.onLoadFragment(1006, url, Constants.INFO_NEWSTOOL_CONTENT_SCREEN);
				}
				return true;
			}
		});
		// Title, date and content are pasted in as raw HTML, so any markup in the content is
		// rendered.
		String htmlstring = "<html><head>" + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
				+ "<meta content='width=device-width; initial-scale=1.0; maximum-scale=1.5;user-scalable=0;' name='viewport' />" + "<script src=\"jquery-1.9.1.min.js\"></script>"
				+ "<script src=\"jquery-algoPlugin.js\"></script>" + "<script src=\"algoFunctions.js\"></script>"
				+ "<link rel=\"stylesheet\" type=\"text/css\" href=\"algo_style_neuro.css\">" + "</head>" + "<body>" + "<b>"
				+ newsProfilesList.get(pos).getTitle() + "</b>" + "<br/>" + newsProfilesList.get(pos).getDate() + "<br/><br/>" + newsProfilesList.get(pos).getContent() + "</body></html>";
		// The asset base URL lets the relative script and stylesheet names resolve to files in the
		// app's assets.
		webviewNews.loadDataWithBaseURL("file:///android_asset", htmlstring, "text/html", "UTF-8", null);

		// Must run after the fields above are found, since it styles the views of this page.
		setNewsContentBehaviour(btnnotes_news);

		setNewsBarStatus(pos, btnnotes_news);

		// Index 0 places the new page first among the container's children.
		container.addView(layout, 0);
		return layout;
	}

	/**
	 * Type 0 uses the red progress drawable, type 1 the blue one, and any other value sends no
	 * progress drawable extra.
	 */
	private void initiateVideoPlay(String downloadlink, String devicepath, String newsId, int type)
	{

		Intent ii = new Intent(context, VideoPlayer.class);
		ii.putExtra("video_download_path_link", downloadlink);
		ii.putExtra("video_device_path", devicepath);
		ii.putExtra("video_news_id", newsId);
		switch (type)
		{
			case 0:
				// red
				ii.putExtra("video_progress_drawable", R.drawable.red_pro_bar);
				break;

			case 1:
				// blue
				ii.putExtra("video_progress_drawable", R.drawable.blue_pro_bar);
				break;
			default:
				break;
		}
		context.startActivity(ii);
	}

	public void setNewsContentBehaviour(ImageView btnnotes_news)
	{
		// The font colour string is parsed with Integer.valueOf, so it must hold a decimal integer
		// or a NumberFormatException is thrown.
		ResourceManager.setDrawable(newTitle, newsContentBehaviour.getLevel1_BgColor_hex());

		TextViewBehavior txtHeaderBehavior = new TextViewBehavior("", Integer.valueOf(newsContentBehaviour.getLevel1_FontColor_hex()), newsContentBehaviour.getLevel1_FontSize(), null);
		txtHeaderBehavior.setStyle(newsContentBehaviour.getLevel1_FontStyle());
		txtHeaderBehavior.setFontFamily(newsContentBehaviour.getLevel1_FontFamily());
		txtHeaderBehavior.apply(txtnewsHeader1);

		// The bookmark and note buttons are shown or hidden together by a single setting.
		if (!newsContentBehaviour.isShowNewsNotesAndBookMarks())
		{
			imgNewsToolBookmarks.setVisibility(View.GONE);
			btnnotes_news.setVisibility(View.GONE);

		}
		else
		{
			imgNewsToolBookmarks.setVisibility(View.VISIBLE);
			btnnotes_news.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getCount()
	{
		return newsProfilesList.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{

		// Pages have no titles.
		return "";
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view.equals(object);
	}

	@Override
	public void finishUpdate(ViewGroup container)
	{

	}

	@Override
	public void startUpdate(ViewGroup container)
	{

	}

	/**
	 * Picks the filled or empty bookmark and note icons from the database, then sets arrow
	 * visibility by position. With five items, page 0 shows only next, page 4 only prev, and pages
	 * 1 to 3 show both. A one-item list takes the first branch, showing next and hiding prev.
	 */
	private void setNewsBarStatus(int position, ImageView noteButton)
	{
		try
		{

			if (dbnbHandler.isNewsToolBookMarked(newsProfilesList.get(position).getId()))
			{
				Constants.getBitmapsHolder().setBitmap(imgNewsToolBookmarks, bookmarkedDrawable, context.getResources().getInteger(R.integer.icon_height));
			}
			else
			{
				Constants.getBitmapsHolder().setBitmap(imgNewsToolBookmarks, bookmarkDrawable, context.getResources().getInteger(R.integer.icon_height));
			}
			// isNewsToolNoted returns the note text, or null when the item has no note.
			if (dbnbHandler.isNewsToolNoted(newsProfilesList.get(position).getId()) != null)
			{
				Constants.getBitmapsHolder().setBitmap(noteButton, notedDrawable, context.getResources().getInteger(R.integer.icon_height));
			}
			else
			{
				Constants.getBitmapsHolder().setBitmap(noteButton, noteDrawable, context.getResources().getInteger(R.integer.icon_height));
			}

			if (newsContentBehaviour.isShowNewsNextPrevArrow())
			{
				Constants.getBitmapsHolder().setBitmap(imgNewsNext, newsNext, context.getResources().getInteger(R.integer.icon_height));
				Constants.getBitmapsHolder().setBitmap(imgNewsPrev, newsPrev, context.getResources().getInteger(R.integer.icon_height));
				if (position == 0)
				{
					imgNewsNext.setVisibility(View.VISIBLE);
					imgNewsPrev.setVisibility(View.INVISIBLE);
				}
				else if (position == newsProfilesList.size() - 1)
				{
					imgNewsNext.setVisibility(View.INVISIBLE);
					imgNewsPrev.setVisibility(View.VISIBLE);
				}
				else
				{
					imgNewsNext.setVisibility(View.VISIBLE);
					imgNewsPrev.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				imgNewsNext.setVisibility(View.INVISIBLE);
				imgNewsPrev.setVisibility(View.INVISIBLE);
			}

		}
		catch (Exception e)
		{
			// Any failure is logged and the remaining icons of this page are left as inflated.
			LogCatManager.printLog(e);
		}

	}

	

	@Override
	public void onClick(View v)
	{
		// Only the bookmark button uses this adapter as its listener; other ids are ignored.
		switch (v.getId())
		{
			case R.id.imgNewsToolBookmark:
				newsClick.onBookmarksClick(v);
				break;
			default:
				break;
		}

	}

	/**
	 * Removes the stored note, closes and clears the editor, then sets the adapter again so all
	 * pages rebuild with the empty note icon. setCurrentItem brings the user back, since a fresh
	 * adapter assignment starts from the first page.
	 */
	public void deleteNewsNote(int position, ImageView noteButton)
	{
		Constants.hideKeyboard();
		dbnbHandler.deleteNewsToolNote(newsProfilesList.get(position).getId());
		llNoteFrame_news.setVisibility(View.GONE);
		isNotepopup = false;
		edittextNotes_news.setText("");
		newsContentView.viewPagerNews.setAdapter(this);
		newsContentView.viewPagerNews.setCurrentItem(position);
	}

	/**
	 * Records the page, shows the shared frame and loads any stored note with the cursor at its
	 * end. With no stored note the soft keyboard is toggled on for a new one.
	 */
	public void makeNewsNote(int position)
	{
		this.itemPosition =  position;
		llNoteFrame_news = (LinearLayout) context.findViewById(R.id.llNoteFrame_news);
		llNoteFrame_news.setVisibility(View.VISIBLE);

		isNotepopup = true;

		edittextNotes_news.setText("");
		String noteText = dbnbHandler.isNewsToolNoted(newsProfilesList.get(position).getId());
		if (noteText != null)
		{
			edittextNotes_news.setText(noteText);
			isnoteedited = true;

			edittextNotes_news.setSelection(edittextNotes_news.getText().toString().length());
			edittextNotes_news.requestFocus();
			edittextNotes_news.setFocusable(true);
		}
		else
		{
			isnoteedited = false;
			edittextNotes_news.setFocusable(true);
			edittextNotes_news.requestFocus();

			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}

	/**
	 * A blank or whitespace-only note shows a toast and stores nothing. Otherwise items of type
	 * "1" are stored with category "3" and all others with "4", and the pager is rebuilt to show
	 * the noted icon. The frame closes and the text clears in both cases.
	 */
	private void saveNewsNote(int position, ImageView noteButton)
	{
		notetosave = edittextNotes_news.getText().toString();
		if (!notetosave.trim().equals(""))
		{
			Constants.hideKeyboard();
			if (newsProfilesList.get(position).getType().equals("1"))
			{

				dbnbHandler.addNewsToolNotes(newsProfilesList.get(position).getId(), newsProfilesList.get(position).getDate(), newsProfilesList.get(position).getTitle(), "3", edittextNotes_news
						.getText().toString());
			}
			else
			{
				dbnbHandler.addNewsToolNotes(newsProfilesList.get(position).getId(), newsProfilesList.get(position).getDate(), newsProfilesList.get(position).getTitle(), "4", edittextNotes_news
						.getText().toString());
			}

			newsContentView.viewPagerNews.setAdapter(this);
			newsContentView.viewPagerNews.setCurrentItem(position);
		}
		else
		{
			Toast.makeText(context, NotesBehavior.getInstance().getEmptyNoteMessage(), Toast.LENGTH_SHORT).show();
		}

		llNoteFrame_news.setVisibility(View.GONE);
		isNotepopup = false;
		edittextNotes_news.setText("");
	}

	/**
	 * Returns true when the back press was used to close the note frame; the typed text is kept,
	 * unlike after save or delete.
	 */
	public boolean onBackPressed()
	{
		if (isNotepopup)
		{
			llNoteFrame_news.setVisibility(View.GONE);
			isNotepopup = false;
			return true;
		}
		else
			return false;
	}

	/**
	 * Implemented by the NewsContentView passed to the constructor, which handles bookmarks and
	 * page navigation.
	 */
	public interface NewsImageClickInterface
	{
		public void onBookmarksClick(View v);

		public void onNewImageNextClick();

		public void onNewImagePrevClick();
	}

	/**
	 * The position argument is not forwarded, so the listener decides which page comes next.
	 */
	public void imgNextClick(int position)
	{
		newsClick.onNewImageNextClick();
	}

	public void imgPrevClick(int position)
	{
		newsClick.onNewImagePrevClick();
	}
}
