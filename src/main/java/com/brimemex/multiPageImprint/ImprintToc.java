/*
 * Fragment that shows the imprint table of contents. onCreateView loads the shared bitmap holder
 * and ImprintBehavior, then init builds the navigation bar, fills the list from the behavior's TOC
 * nodes and, when enabled, shows a tappable background image. Taps are not handled here: they are
 * forwarded to the host activity through listeners captured in onAttach. Because onAttach runs
 * before onCreateView, those listener fields are already set when they are used.
 */
package com.brimemex.multiPageImprint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomViewBehavior;
import com.brimemex.appbehavior.ImprintBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;

public class ImprintToc extends BaseFragment{

	private Context context;
	private BitmapsHolder bitmapsHolder;
	private OnHomeClickListener onHomeButtonClickListener;
	private NavigationBarFragment navigationBar;
	private ImprintBehavior imprintBehavior;
	//Resource Not Found if resources are not present
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	private OnSaveHistoryListener historyListener;
	private ImprintTocItemClickListener imprintTocItemClickListener;
	private OnLoadFragment loadFragment;
	

	/**
	 * If loading a resource throws, the error is logged and the activity is told through its
	 * listener. The inflated view is still returned and may be only partly set up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		context = getActivity();
		View view = inflater.inflate(R.layout.layout_imprint_toc, container,false);
		try
		{
			bitmapsHolder = Constants.getBitmapsHolder();
			imprintBehavior = ImprintBehavior.getInstance();
			init(view);
		}catch (ResourceNotFoundOrCorruptException e) 
		{
			LogCatManager.printLog(e);
			resourceNotFoundListener.onResourceNotFoundOrCorrupt();
		}
		return view;		
	}

	private void init(View rootView) throws ResourceNotFoundOrCorruptException
	{
		ListView listToc = (ListView) rootView.findViewById(R.id.listToc);		
		navigationBar = new NavigationBarFragment(imprintBehavior);
		navigationBar.onCreateView(getActivity(), rootView, R.id.headerBarImprint);
		listToc.setAdapter(new TocAdapter(context, imprintBehavior.getTocList()));
		listToc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// The tag was attached by TocAdapter.getView, so its target is the target of the
				// node shown in the tapped row.
				TocAdapter.TocItemTag tag = (TocAdapter.TocItemTag)view.getTag();
				imprintTocItemClickListener.onImprintTocItemClick(tag.target);
			}
		});
		
		// The background image is shown and made clickable only when the behavior supplies image
		// info and marks it enabled. Otherwise the image view keeps the visibility set in the
		// layout.
		if(imprintBehavior.getBackgroundImageInfo() != null && imprintBehavior.getBackgroundImageInfo().isEnable())
		{
			final CustomViewBehavior background = imprintBehavior.getBackgroundImageInfo();
			ImageView imageBackground = (ImageView) rootView.findViewById(R.id.imgImprintBG);
			bitmapsHolder.setBitmapWithoutBound(imageBackground, Constants.getCommonImagesPath()+"/"+background.getImageName());
			imageBackground.setVisibility(View.VISIBLE);
			imageBackground.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A non-empty extra selects the two-argument load call; a null or "" extra
					// loads the target alone.
					if(background.getExtra() != null && !background.getExtra().equals(""))
					{
						loadFragment.onLoadFragment(background.getTarget(), background.getExtra());
					}else
					{
						loadFragment.onLoadFragment(background.getTarget());
					}
				}
			});
		}
	}	

	@Override
	public void saveInHistory() 
	{
		// A new history piece is built and handed to the host activity on every call.
		InfoviewHistoryPiece<?> history = new InfoviewHistoryPiece<InfoviewHistoryPiece<?>>(120);
		historyListener.onSaveHistory(history);
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// Each cast throws ClassCastException unless the host activity implements all five
		// listener interfaces.
		historyListener = (OnSaveHistoryListener)activity;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener)activity;		
		imprintTocItemClickListener = (ImprintTocItemClickListener)activity;
		onHomeButtonClickListener = (OnHomeClickListener) activity;
		loadFragment = (OnLoadFragment) activity;
	}
}
