/*
 * Shows a news list one page per news, in a pager, using the list and start index passed in the
 * fragment arguments. onAttach stores the activity as the NewsContent callback before onCreateView
 * builds the databases, style, delete bar and pager. Every page shown goes through showNews, which
 * marks the news read and restyles the one shared date line. Delete, bookmark and history all act
 * on the pager's current item. A delete returns through the activity and sets the static
 * newsDeleted flag for the list.
 */
package com.brimemex.news_manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.NewsContentBehaviour;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.NewsContentHistoryData;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.notes_bookmarks.DataBaseHandlerDeprecated;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

/**
 * Detail screen of the news: the news of the list it was opened from, one page each, starting at
 * the tapped one. A shown news is marked as read; it can be bookmarked, noted and deleted.
 */
public class NewsContentView extends BaseFragment implements ViewPagerNews.NewsImageClickInterface
{
	/** What the detail view hands back to the activity: the screens it opens and its history. */
	public interface NewsContent extends OnLoadFragment, OnSaveHistoryListener
	{
	}

	/** Set when a news is deleted here, so the news list loads its news again. */
	public static boolean			newsDeleted;

	/**
	 * Bundle keys; newInstance writes them and onCreateView reads them back.
	 */
	private static final String		ARGUMENT_NEWS_LIST	= "newsList";
	private static final String		ARGUMENT_POSITION	= "position";

	public ViewPager				viewPagerNews;
	private ViewPagerNews			newsAdapter;
	private ArrayList<NewsProfile>	newsProfiles;
	/**
	 * Set in onAttach, which the fragment lifecycle runs before onCreateView hands it to the
	 * adapter.
	 */
	private NewsContent				newsContent;
	private DataBaseHandlerDeprecated	dbnbHandler;
	private NewsDataBaseHandler		newsDataBaseHandler;
	private NewsContentBehaviour	newsContentBehaviour;
	private GoogleAnalyticsTracker	analytics;
	private TextView				txtNewsDate;

	/**
	 * Passes the list and index through arguments rather than fields, so the values are still
	 * there when the system recreates the fragment.
	 */
	public static NewsContentView newInstance(ArrayList<NewsProfile> newsProfiles, int position)
	{
		NewsContentView fragment = new NewsContentView();
		Bundle args = new Bundle();
		args.putSerializable(ARGUMENT_NEWS_LIST, newsProfiles);
		args.putInt(ARGUMENT_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them; use
	 * newInstance to supply the arguments.
	 */
	public NewsContentView()
	{
	}

	@SuppressWarnings ("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.layout_news_content_view, container, false);
		// Unchecked cast: the list is typed only by what newInstance stored under this key.
		newsProfiles = (ArrayList<NewsProfile>) getArguments().getSerializable(ARGUMENT_NEWS_LIST);
		dbnbHandler = new DataBaseHandlerDeprecated(getActivity());
		newsDataBaseHandler = new NewsDataBaseHandler(getActivity());
		newsContentBehaviour = NewsContentBehaviour.getInstance();
		analytics = new GoogleAnalyticsTracker(getActivity());

		new NavigationBarFragment(newsContentBehaviour).onCreateView(getActivity(), view, R.id.layoutNavigationBar);

		View newsDeleteBar = view.findViewById(R.id.layoutNewsDeleteBar);
		txtNewsDate = (TextView) view.findViewById(R.id.txtNewsDate);
		ImageView imgNewsDelete = (ImageView) view.findViewById(R.id.imgNewsDelete);
		if (newsContentBehaviour.isShowDateAndDeleteButtonBar())
		{
			ResourceManager.setDrawable(newsDeleteBar, newsContentBehaviour.getLevel0_BgColor_hex());
			// The delete icon is loaded from the news tool image folder and scaled to the shared
			// icon height.
			Constants.getBitmapsHolder().setBitmap(imgNewsDelete, Constants.getNewsToolViewImagesPath() + "/" + newsContentBehaviour.getNewsDeleteImage(),
					getResources().getInteger(R.integer.icon_height));
			imgNewsDelete.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Reads the current item at click time, so it deletes the page on screen
					// rather than the start page.
					deleteNews(viewPagerNews.getCurrentItem());
				}
			});
		}
		else
		{
			newsDeleteBar.setVisibility(View.GONE);
		}

		viewPagerNews = (ViewPager) view.findViewById(R.id.viewPagerNews);
		newsAdapter = new ViewPagerNews(getActivity(), newsProfiles, this, newsContent);
		viewPagerNews.setAdapter(newsAdapter);
		// The position must lie within newsProfiles, or showNews throws on get.
		int position = getArguments().getInt(ARGUMENT_POSITION);
		viewPagerNews.setCurrentItem(position);
		// The listener is added after setCurrentItem, so the first page would never reach showNews
		// without this direct call.
		showNews(position);
		viewPagerNews.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				showNews(position);
			}
		});
		return view;
	}

	/**
	 * The news on screen is marked as read, in the list it came from and in both databases.
	 */
	private void showNews(int position)
	{
		NewsProfile news = newsProfiles.get(position);
		// Only the first visit writes to the databases; later visits just restyle the date.
		if (!news.isIsvisited())
		{
			news.setIsvisited(true);
			dbnbHandler.addNewsToolVisited(news.getId());
			newsDataBaseHandler.updateNewsReadStatus(news.getId(), true);
		}
		TextViewBehavior dateBehavior = new TextViewBehavior(news.getDate(), Integer.valueOf(newsContentBehaviour.getLevel0_FontColor_hex()),
				newsContentBehaviour.getLevel0_FontSize(), null);
		dateBehavior.setStyle(newsContentBehaviour.getLevel0_FontStyle());
		dateBehavior.setFontFamily(newsContentBehaviour.getLevel0_FontFamily());
		dateBehavior.apply(txtNewsDate);
		analytics.catchOnLoadedViewScreen(String.format(Constants.NEWS_DETAILS_VIEW, news.getId()));
	}

	private void deleteNews(int position)
	{
		dbnbHandler.deleteNewsToolNews(newsProfiles.get(position).getId());
		newsDeleted = true;
		// back to the news list, which loads its news again
		newsContent.onLoadFragment(8);
	}

	@Override
	public void onBookmarksClick(View v)
	{
		int position = viewPagerNews.getCurrentItem();
		// Reattaching the adapter rebuilds the pages so they show the new bookmark. Setting the
		// position again keeps the user on the same news.
		NewsProfile news = newsProfiles.get(position);
		dbnbHandler.addNewsToolBookMark(news.getId(), news.getDate(), news.getTitle(), news.getType());
		viewPagerNews.setAdapter(newsAdapter);
		viewPagerNews.setCurrentItem(position);
	}

	@Override
	public void onNewImageNextClick()
	{
		// ViewPager clamps the index, so calling next on the last page or previous on the first
		// page does nothing.
		viewPagerNews.setCurrentItem(viewPagerNews.getCurrentItem() + 1);
	}

	@Override
	public void onNewImagePrevClick()
	{
		viewPagerNews.setCurrentItem(viewPagerNews.getCurrentItem() - 1);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Throws ClassCastException if the hosting activity does not implement NewsContent.
		newsContent = (NewsContent) activity;
	}

	@Override
	public void saveInHistory()
	{
		// Records only the page on screen, keyed by the news id and section, so going back reopens
		// that news.
		NewsProfile news = newsProfiles.get(viewPagerNews.getCurrentItem());
		InfoviewHistoryPiece<String> infoviewHistoryPiece = new InfoviewHistoryPiece<String>(136);
		infoviewHistoryPiece.setNumTree(news.getId());
		infoviewHistoryPiece.setDataNode(new NewsContentHistoryData(news.getId(), news.getSection()));
		newsContent.onSaveHistory(infoviewHistoryPiece);
	}
}
