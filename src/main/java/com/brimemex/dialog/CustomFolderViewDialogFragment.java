/*
 * Shows one named folder list as a paged drag-and-drop grid. newInstance stores the list name in
 * the arguments, and onCreate reads it back. onCreateView then runs init, setDrawConfig,
 * setInitConfig and setEvents in that order. init fetches the list from the
 * CustomFolderViewBehavior singleton, finds the views and sizes the grid. The two config steps use
 * what init fetched: one applies the title, the other splits the items into pages of twelve and
 * attaches the adapter. The click callbacks do nothing.
 */
package com.brimemex.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomFolderViewBehavior;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.home_association.Item;
import com.brimemex.home_association.Page;
import com.brimemex.user_account.InitMathodsInterface;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

/**
 * Use the {@link #newInstance} factory method to create an instance of this fragment.
 * 
 */
public class CustomFolderViewDialogFragment extends Fragment implements InitMathodsInterface, DragDropGrid.ClickMessenger
{
	public static final String ARG_PARAM_LIST_NAME = "listName";
	private static final String ARG_PARAM2 = "param2";

	private CustomFolderViewBehavior behavior;
	private PagedDragDropGrid gridView;
	private CustomFolderDialogGridAdapter adatper;

	private TextView textFolderName;

	private String listName;
	private CustomFolderItemList list;

	Button[] pagerButtons;

	/**
	 * Use this factory method to create a new instance of this fragment using the provided parameters.
	 *
	 * @param listName name of the folder list to show.
	 * @return A new instance of fragment CustomFolderViewDialogFragment.
	 */

	public static CustomFolderViewDialogFragment newInstance(String listName)
	{
		CustomFolderViewDialogFragment fragment = new CustomFolderViewDialogFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM_LIST_NAME, listName);
		fragment.setArguments(args);
		return fragment;
	}

	public CustomFolderViewDialogFragment()
	{
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without arguments, listName stays null and is passed to getList unchanged.
		if (getArguments() != null)
		{
			listName = getArguments().getString(ARG_PARAM_LIST_NAME);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View view = getActivity().getLayoutInflater().inflate(R.layout.home_folder_android, container, false);
		// The order matters, because the config steps read the list and views that init sets.
		init(view);
		setDrawConfig();
		setInitConfig();
		setEvents();
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void init(View view)
	{
		behavior = CustomFolderViewBehavior.getInstance();
		list = behavior.getList(listName);
		gridView = (PagedDragDropGrid) view.findViewById(R.id.gridGLFolder);
		textFolderName = (TextView) view.findViewById(R.id.txtGLFolderName);
		// The layout provides exactly five page indicator buttons.
		pagerButtons = new Button[5];
		pagerButtons[0] = (Button) view.findViewById(R.id.btnGLPage_1);
		pagerButtons[1] = (Button) view.findViewById(R.id.btnGLPage_2);
		pagerButtons[2] = (Button) view.findViewById(R.id.btnGLPage_3);
		pagerButtons[3] = (Button) view.findViewById(R.id.btnGLPage_4);
		pagerButtons[4] = (Button) view.findViewById(R.id.btnGLPage_5);
		// This runs after gridView is found. The grid's parent must be a LinearLayout, because its
		// layout params are cast to that type.
		setGridHightWidth();
	}

	private void setGridHightWidth()
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
		// The height is fixed at 280dp, e.g. 840 px at a density of 3.0.
		float heightPx = TypedValue.applyDimension(	TypedValue.COMPLEX_UNIT_DIP, 280, mDisplayMetrics);
		params.height = (int) heightPx;
		// Below xhdpi the width is 325dp, e.g. 487 px at hdpi (density 1.5). For the densities
		// listed in the switch, this width is overwritten further down.
		if (mDisplayMetrics.densityDpi < DisplayMetrics.DENSITY_XHIGH)
		{
			float widthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 325, mDisplayMetrics);
			params.width = (int) widthPx;
		}
		// The width is the screen width minus a margin that depends on density, e.g. 1080 px at
		// xxhdpi minus 20dp (60 px) gives 1020 px.
		int screenWidth = mDisplayMetrics.widthPixels;
		float px=0;
		switch(mDisplayMetrics.densityDpi)
		{
			case DisplayMetrics.DENSITY_MEDIUM:
				break;
			case DisplayMetrics.DENSITY_HIGH:
				px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, mDisplayMetrics);
				screenWidth -= (int)px;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, mDisplayMetrics);
				screenWidth -= (int)px;
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mDisplayMetrics);
				screenWidth -= (int)px;
				break;
			case DisplayMetrics.DENSITY_560:
				px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mDisplayMetrics);
				screenWidth -= (int)px;
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mDisplayMetrics);
				screenWidth -= (int)px;
				break;
			// For an unlisted density, the local params is replaced by a new object. The width
			// assigned after the switch then goes to that new object, and the grid keeps its
			// earlier height and width.
			default:
			   params=new LinearLayout.LayoutParams(screenWidth,556);
		}
		// For the listed densities, this changes the grid's own params object in place while the
		// view is still being created in onCreateView.
		params.width = screenWidth;
	}

	@Override
	public void setEvents()
	{

	}

	@Override
	public void setDrawConfig()
	{
		list.getTitle().apply(textFolderName);
	}

	@Override
	public void setInitConfig()
	{
		prepareGridAdapter();
		gridView.setAdapter(adatper);
	}

	public void prepareGridAdapter()
	{
		ArrayList<com.brimemex.dialog.CustomFolderItem> itemList = list.getList();
		ArrayList<Page> pages = new ArrayList<Page>();
		Page page = new Page();

		int number = 0;
		int count = 0;
		int itemCount = 0;
		// Items are packed twelve to a page, e.g. 30 items give pages of 12, 12 and 6. An empty
		// list gives no pages.
		while (itemCount < list.getList().size())
		{
			// a page holds at most 12 items; start a new one when it is full
			if (count >= 12)
			{
				// number always equals the current page count, so this appends the pages in order.
				pages.add(number, page);
				page = new Page();
				count = 0;
				number++;
			}
			com.brimemex.dialog.CustomFolderItem item = itemList.get(itemCount);
			// The item id is the item's index in itemList, which the adapter uses to look up the
			// target. The path is the folder images path, then the density folder, then the image
			// name with .png.
			page.addItem(new Item(itemCount,Constants.getCustomFolderGridViewImagesPath() + "/"+Constants.getDensityFolderName()+"/" + item.getImage()));
			count++;
			itemCount++;
		}
		// The last page is added here, e.g. with exactly 12 items the loop adds none and this adds
		// the single page.
		if (page.getItems().size() > 0)
		{
			pages.add(number, page);
		}
		adatper = new CustomFolderDialogGridAdapter(getActivity(), pagerButtons, true, pages,itemList);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onParentClicked(int drawableId)
	{

	}

	@Override
	public void onItemClicked(String tag, String id)
	{
		
	}

}
