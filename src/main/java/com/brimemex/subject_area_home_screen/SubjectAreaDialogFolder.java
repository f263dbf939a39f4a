/*
 * Dialog fragment that shows one subject area's items in a paged drag-and-drop grid, titled with
 * the area name. onCreateView inflates the layout and calls setHomeDDViews, which sizes the grid
 * for the screen density and attaches a GLGridAdapter for the "subjectAreaID" argument. A tap
 * either ends edit mode or passes its page ID to the host activity captured in onAttach. editGRID
 * writes every item's position across pages to HomeScreenDatabaseHandler and leaves edit mode;
 * dismiss and cancel both call it first, so the order is stored on close.
 */
package com.brimemex.subject_area_home_screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Constants;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.home_association.GLGridAdapter;
import com.brimemex.home_association.Item;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.List;

/**
 * Class responsible for showing a dialog to show the guidelines list
 *
 */
@SuppressLint("InflateParams")
public class SubjectAreaDialogFolder extends DialogFragment implements View.OnClickListener,
GLGridAdapter.MsgSender, DragDropGrid.ClickMessenger, 
DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

	/**
	 * Static flag that the tap handlers read to choose between ending edit mode and forwarding a
	 * tap. It is shared by all instances and is separate from the isGLEDit() method, which asks
	 * the adapter instead.
	 */
	public static boolean isGLEDit;
	ProgressDialog progressDialog;
	private String densityFolderName;
	private OnHomeItemClickListener homeItemClickListener;

	public GLGridAdapter homeviewIconsAdapter;
	public String[] glConfig; 
	public PagedDragDropGrid homeIconsGrid;
	private Button[] pagerButtons;
	/**
	 * Page count handed to the adapter, taken from Constants.
	 */
	int noofPages = Constants.noOfDefaultPages;
	private HomeScreenDatabaseHandler dbnbHandler;
	 String folderConfig;
	Intent intent;
	GLGridAdapter gridGLAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.home_folder_android, container, false);
		dbnbHandler = HomeScreenDatabaseHandler.getInstance(getActivity());
		homeIconsGrid = (PagedDragDropGrid)view.findViewById(R.id.gridGLFolder);
		setStyle(SubjectAreaDialogFolder.STYLE_NO_FRAME, R.style.AppTheme);
		pagerButtons = new Button[]{
				(Button) view.findViewById(R.id.btnGLPage_1),
				(Button) view.findViewById(R.id.btnGLPage_2),
				(Button) view.findViewById(R.id.btnGLPage_3),
				(Button) view.findViewById(R.id.btnGLPage_4),
				(Button) view.findViewById(R.id.btnGLPage_5)
		};

		// Runs only after homeIconsGrid and pagerButtons are assigned, because it reads both and
		// builds the adapter from them.
		setHomeDDViews(view);

		homeIconsGrid.setClickListener(this);

		view.findViewById(R.id.llHomeFolder).setOnClickListener(this);
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		return dialog;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		// requestFeature must come before the window receives content; DialogFragment puts the
		// view into the dialog after onViewCreated, so the title bar is removed in time.
		window.requestFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    	// Repeats the width rule of setHomeDDViews for the new metrics: screen width less 32 dp at
    	// hdpi, 25 dp at xhdpi, nothing at mdpi and 20 dp otherwise; at xhdpi (2x) a 720 px screen
    	// gives 720 - 50 = 670.
    	DisplayMetrics metrics = getResources().getDisplayMetrics();
    	int width = metrics.widthPixels;
    	switch (metrics.densityDpi) {
    	case DisplayMetrics.DENSITY_MEDIUM:
    		break;
    	case DisplayMetrics.DENSITY_HIGH:
    		width = width - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, metrics));
    		break;
    	case DisplayMetrics.DENSITY_XHIGH:
    		width = width - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics));
    		break;
    		
    	case DisplayMetrics.DENSITY_XXHIGH:
    		width = width - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics));
    		
    		break;
    		
    	case DisplayMetrics.DENSITY_XXXHIGH:
    		width = width - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics));
    		
    		break;
    		
    	case DisplayMetrics.DENSITY_560:
    		width = width - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics));
    		
    		break;
    		
    	default:
    		width = width - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics));
    		
    		break;
    	}
    	ViewGroup.LayoutParams params = homeIconsGrid.getLayoutParams();
    	params.width = width;
    }
	
	
	public void setHomeDDViews(View view) {
		// Asks the VM for a garbage collection before the adapter loads its items.
		System.gc();

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) homeIconsGrid.getLayoutParams();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Fixed 280 dp height, which is 560 px at xhdpi.
		params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, metrics);
		if (metrics.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 325, metrics);
		}
    	int width = metrics.widthPixels;
    	// Picks both the asset folder name and the grid width for the density; 560 dpi shares
    	// "xxxhdpi", and any unlisted density falls back to "xxhdpi" with a 20 dp reduction.
    	switch (metrics.densityDpi) {
    	case DisplayMetrics.DENSITY_MEDIUM:
    		densityFolderName = "mdpi";
    		break;
    	case DisplayMetrics.DENSITY_HIGH:
    		densityFolderName = "hdpi";
    		width = width - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, metrics));
    		break;
    	case DisplayMetrics.DENSITY_XHIGH:
    		densityFolderName = "xhdpi";
    		width = width - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics));
    		break;
    		
    	case DisplayMetrics.DENSITY_XXHIGH:
    		densityFolderName = "xxhdpi";
    		width = width - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics));
    		break;
    		
    	case DisplayMetrics.DENSITY_XXXHIGH:
    		densityFolderName = "xxxhdpi";
    		width = width - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics));
    		
    		break;
    		
    	case DisplayMetrics.DENSITY_560:
    		densityFolderName = "xxxhdpi";
    		width = width - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics));
    		
    		break;
    		
    	default:
    		densityFolderName = "xxhdpi";
    		width = width - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics));
    		
    		break;
    	}
		params.width = width;

		// Requires arguments holding "subjectAreaID" and "subjectAreaName". The adapter starts on
		// page 0 and the grid is scrolled there before refreshing.
		homeviewIconsAdapter = new GLGridAdapter(this, getActivity(), pagerButtons, false, getArguments().getString("subjectAreaID"),0,12,noofPages, densityFolderName,Constants.IS_HOME_ICON_DELETE);
		homeIconsGrid.mActivePage = 0;
		homeIconsGrid.setAdapter(homeviewIconsAdapter);
		homeIconsGrid.scrollToPage(homeIconsGrid.mActivePage);
		homeIconsGrid.notifyDataSetChanged();

		// Clicks on the grid itself go to onClick, which also closes the "folder" fragment.
		homeIconsGrid.setOnClickListener(this);
		homeIconsGrid.setVisibility(View.VISIBLE);

		((TextView) view.findViewById(R.id.txtGLFolderName)).setText(Html.fromHtml(getArguments().getString("subjectAreaName")));

	}

	public boolean isGLEDit() {
		return homeviewIconsAdapter.isEdit;
	}

	@Override
	public void onItemClicked(String pageID, String guideLineID) {
		// In edit mode a tap stops grid animations and stores the order instead of opening
		// anything; otherwise only pageID is passed on.
		if (isGLEDit) {
			homeIconsGrid.grid.cancelAnimations();
			editGRID(homeIconsGrid, false, true);
		}
		else {
			homeItemClickListener.onHomeItemClick(pageID);
		}
	}

	@Override
	public void onParentClicked(int index) {
		// Parent taps matter only in edit mode, which they end the same way.
		if (isGLEDit) {
			homeIconsGrid.grid.cancelAnimations();
			editGRID(homeIconsGrid, false, true);
		}
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement
		// OnHomeItemClickListener; onItemClicked depends on this listener.
		homeItemClickListener = (OnHomeItemClickListener) activity;
	}

	@Override
	public void onItemDeleted(String guidelineID, GLGridAdapter tappedGridAdapter) {
		// Deletion happens only if the tapped adapter allows it, and it runs off the UI thread.
		if (tappedGridAdapter.isIconDeleteAllowed) {
			new DeleteHomeScreenItem().execute(guidelineID);
		}
	}
	
	/** To show the progress dialog box with the given message **/
	public void showProgress(String msg) {
		// Each call replaces progressDialog, so hideProgress dismisses only the latest one.
		progressDialog = ProgressDialog.show(getActivity(), "",msg);
	}

	/** To close the progress dialog box **/
	public void hideProgress() {
		if( progressDialog != null){
			progressDialog.dismiss();
		}
	}

	private String getPleaseWaitMsg(String langCode) {
		String message;
		// Codes match exactly and case-sensitively; anything other than "EN" or "DE" gets the
		// English text.
		if(langCode.equals("EN")){
			message = getResources().getString(R.string.EN_please_wait);
		} else if(langCode.equals("DE")){
			message = getResources().getString(R.string.DE_please_wait);
		} else {
			message = getResources().getString(R.string.EN_please_wait);
		}
		return message;
	}

	/**
	 * Shows a progress dialog on the UI thread, deletes the guideline from the database on a
	 * worker thread, then hides the dialog; the Integer result is always 0.
	 */
	public class DeleteHomeScreenItem extends AsyncTask<String, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(getPleaseWaitMsg(Constants.LANGUAGE_NAME));
		}

		@Override
		protected Integer doInBackground(String... params) {
			String guidelineID=params[0];
			dbnbHandler.deleteGuideline(guidelineID);
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgress();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llHomeFolder:
			if (isGLEDit) {
				homeIconsGrid.grid.cancelAnimations();
				editGRID(homeIconsGrid, false, true);
			}
			break;
		}
		// Any click that reaches here, not only one on llHomeFolder, then closes the fragment
		// tagged "folder" if present. When that fragment is this class, the close goes through the
		// dismiss override and so through editGRID.
		DialogFragment folderFragment = (DialogFragment) getFragmentManager()
				.findFragmentByTag("folder");

		if (folderFragment != null)
			folderFragment.dismiss();
	}

	public void editGRID(PagedDragDropGrid mainGrid, boolean isEdit, boolean isSave) {

		// The grid's own adapter is set back on it and refreshed before its pages are read.
		gridGLAdapter = (GLGridAdapter) mainGrid.getAdapter();
		mainGrid.setAdapter(gridGLAdapter);
		mainGrid.notifyDataSetChanged();
		// order counts the items on all earlier pages, so with pages of 12 and 5 items the second
		// page gets positions 12 to 16.
		int noOfPages = gridGLAdapter.pageCount();
		int order = 0;

		for (int i = 0; i < noOfPages; i++) {
			List<Item> objectData = gridGLAdapter.itemsInPage(i);
			int arraySize = objectData.size();

			for (int j = 0; j < arraySize; j++) {
				// Positions continue across pages: a page of 12 items ends at order+11, and the
				// next page starts after it.
				dbnbHandler.updateGuidelineHomePosition(objectData.get(j).getItemRealID(), order + j);
			}
			order += arraySize;
		}
		// Edit mode is turned off only after every position is written.
		gridGLAdapter.setGridinEditMode(false);
	}

	@Override
	public void dismiss() {
		// Stores the order before the dialog closes, while the grid and adapter are still in
		// place.
		editGRID(homeIconsGrid, false, true);
		super.dismiss();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling, for example with back, also stores the order before the default handling.
		editGRID(homeIconsGrid, false, true);
		super.onCancel(dialog);
	}

}
