/*
 * Backs an expandable list of bookmarks, with one group row per guideline and its bookmarks as
 * child rows, both looked up by guideline ID. Group delete mode and child delete mode each show an
 * indicator on every row of that kind. Tapping the indicator marks the row and reveals a delete
 * button. Tapping delete removes the bookmark from the database, slides the row off screen, and
 * then updates the in-memory lists. When the last group is gone, the empty-view listener is told.
 * The mark collections are shared between the click handlers and the view-binding methods, so
 * recycled rows are redrawn with the right buttons.
 */
package com.brimemex.notes_bookmarks;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.FragmentAnimatorListener;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.NotesBehavior;
import com.brimemex.content_view.NavigationButton;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.toc_module.TocLoader;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ApothekeListAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * One profile per group; its guideline ID is the key into childrenList, and every lookup of
	 * children goes through that key.
	 */
	private ArrayList<BookmarkProfile> groupList;
	/**
	 * The caller's map is stored, not copied, so deletes here change the lists the caller holds.
	 */
	private HashMap<String, ArrayList<BookmarkProfile>> childrenList;
	private LayoutInflater inflater;
	private AppCommonUI commonUI;
	private BitmapsHolder bitmapHolder;
	private ObjectAnimator translateLR; // To show an animation when a child or
										// group is deleted
	private boolean groupDeleteMode, childDeleteMode;
	private String deleteImgPath, expandImgPath, collapseImgPath;
	private String indicatorImgPath;
	/**
	 * Group positions whose indicator is currently flipped; getGroupView reads this to restore the
	 * delete button on rebound rows.
	 */
	private ArrayList<Integer> deleteGroupMarked = new ArrayList<Integer>();
	/**
	 * Unlike group marks, these are keyed by guideline ID and html name rather than position, so
	 * they need no shifting when rows above them are removed.
	 */
	private HashMap<String, ArrayList<String>> deleteChildMarked = new HashMap<String, ArrayList<String>>(); // For
																												// child
																												// marked
																												// for
																												// deletion.
																												// <guideline,
																												// htmlNames>
	private ApothekeEmptyView emptyViewListener;
	/**
	 * Used for both the single-bookmark and whole-group deletes; UI changes happen only when these
	 * calls report success.
	 */
	private HomeScreenDatabaseHandler dbHandler;
	private GoogleAnalyticsTracker analytics;
	/**
	 * Selects the colour configuration fetched from TocLoader each time a row is bound.
	 */
	private String productID;

	/**
	 * The context must be an Activity because it is cast for the analytics tracker; image paths
	 * are built once here and reused for every row.
	 */
	public ApothekeListAdapter(Context context, ArrayList<BookmarkProfile> groupList,
			HashMap<String, ArrayList<BookmarkProfile>> childrenList, String productID) {
		this.groupList = groupList;
		this.childrenList = childrenList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		commonUI = AppCommonUI.getInstance();
		bitmapHolder = Constants.getBitmapsHolder();
		analytics = new GoogleAnalyticsTracker((Activity) context);
		expandImgPath = Constants.getCommonImagesPath() + "/" + commonUI.getPlusImage(0);
		collapseImgPath = Constants.getCommonImagesPath() + "/" + commonUI.getMinusImage(0);
		deleteImgPath = Constants.getNotesViewImagesPath() + "/"
				+ NotesBehavior.getInstance().getDeleteNoteButtonImage();
		this.context = context;
		dbHandler = HomeScreenDatabaseHandler.getInstance(context);
		this.productID = productID;
	}

	/**
	 * Turning on one mode turns the other off and clears all marks, so no mark survives a mode
	 * change; nothing is redrawn until the list next rebinds its rows.
	 */
	public void setGroupDeleteMode(boolean groupDeleteMode) {
		this.groupDeleteMode = groupDeleteMode;
		childDeleteMode = false;
		deleteGroupMarked.clear();
		deleteChildMarked.clear();
	}

	public void setChildDeleteMode(boolean childDeleteMode) {
		this.childDeleteMode = childDeleteMode;
		groupDeleteMode = false;
		deleteGroupMarked.clear();
		deleteChildMarked.clear();
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Looks up the child list by the group's guideline ID, so each group needs an entry in
		// childrenList.
		return childrenList.get(groupList.get(groupPosition).getGuidelineID()).size();
	}

	@Override
	public BookmarkProfile getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public BookmarkProfile getChild(int groupPosition, int childPosition) {
		return childrenList.get(groupList.get(groupPosition).getGuidelineID()).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every ID is 0 and hasStableIds is false, so the list cannot tell rows apart by ID.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_apotheke_list_item, parent, false);
			holder = new Holder();
			holder.textLabel = (TextView) convertView.findViewById(R.id.text_apotheke_label);
			holder.imgBtnExpandCollapse = (NavigationButton) convertView.findViewById(R.id.imgBtn_expand_collapse);
			holder.imgBtnIndicator = (ImageView) convertView.findViewById(R.id.imgBtn_indicator);
			holder.imgBtnDelete = (ImageView) convertView.findViewById(R.id.imgBtn_delete);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();
		// animateDeletedView hides a row after deleting it, and a recycled row would otherwise
		// stay hidden.
		convertView.setVisibility(View.VISIBLE);
		final Holder capturedHolder = holder;

		// A fresh listener is made on every bind, so flip starts false again, which matches the
		// delete_hori image set below.
		holder.imgBtnIndicator.setOnClickListener(new View.OnClickListener() {

			boolean flip; // To alternate between true and false values

			@Override
			public void onClick(View v) {
				flip = !flip;
				// Group rows get the delete image here on first flip; child rows get it at
				// inflation.
				bitmapHolder.setBitmap(capturedHolder.imgBtnDelete, deleteImgPath);
				capturedHolder.imgBtnIndicator.setImageResource(flip ? R.drawable.delete_verti : R.drawable.delete_hori);
				capturedHolder.imgBtnDelete.setVisibility(flip ? View.VISIBLE : View.GONE);
				capturedHolder.imgBtnExpandCollapse.setVisibility(flip ? View.GONE : View.VISIBLE);
				// Marks are kept by group position and are shifted when a group above them is
				// removed.
				if (flip)
					deleteGroupMarked.add(groupPosition);
				else
					deleteGroupMarked.remove(Integer.valueOf(groupPosition));
			}
		});

		final View viewToAnimate = convertView;
		// The delete uses the position captured at bind time, so it relies on the row having been
		// rebound after any earlier removal.
		holder.imgBtnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteGroup(viewToAnimate, groupPosition);
			}
		});
		holder.textLabel.setText(getGroup(groupPosition).getChapterName());
		if (isExpanded)
			holder.imgBtnExpandCollapse.setType(3);
		else
			holder.imgBtnExpandCollapse.setType(2);

		// Group rows use index 0 of the colour arrays and child rows use index 1.
		ColorConfiguration coloList = TocLoader.getColoListforProduct(productID);
		holder.textLabel.setTextColor(coloList.getGuidelineTextColor()[0]);
		holder.imgBtnExpandCollapse.setColor(coloList.getGuidelineTextColor()[0]);
		holder.textLabel.setTypeface(Typeface.create("Roboto", Typeface.BOLD));
		holder.textLabel.setTextSize(17);
		ResourceManager.setDrawable(
				convertView,
				ResourceManager.getBottomThikDrawable(coloList.getColorConfig()[0], coloList.getGuidelineStickerColor()[0]));
		// The holder and its layout params are reused across rows, so the alignment rules are
		// reset on every bind.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.textLabel.getLayoutParams();
		if (groupDeleteMode) {
			// By default, the red delete button should be hidden if the right
			// indicator is not flipped. If flipped, we check if the groupPosition is
			// marked for deletion before showing it.
			if (deleteGroupMarked.contains(groupPosition)) {
				holder.imgBtnDelete.setVisibility(View.VISIBLE);
				holder.imgBtnExpandCollapse.setVisibility(View.GONE);
			} else {
				holder.imgBtnDelete.setVisibility(View.GONE);
				holder.imgBtnExpandCollapse.setVisibility(View.VISIBLE);
			}
			holder.imgBtnIndicator.setVisibility(View.VISIBLE);
			holder.imgBtnIndicator.setImageResource(R.drawable.delete_hori);
			// Passing 0 removes the parent-left rule so the label can sit to the right of the
			// indicator.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			params.addRule(RelativeLayout.RIGHT_OF, holder.imgBtnIndicator.getId());
		} else {
			holder.imgBtnIndicator.setVisibility(View.GONE);
			holder.imgBtnDelete.setVisibility(View.GONE);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_apotheke_list_item, parent, false);
			holder = new Holder();
			holder.textLabel = (TextView) convertView.findViewById(R.id.text_apotheke_label);
			holder.imgBtnExpandCollapse = (NavigationButton) convertView.findViewById(R.id.imgBtn_expand_collapse);
			holder.imgBtnIndicator = (ImageView) convertView.findViewById(R.id.imgBtn_indicator);
			holder.imgBtnDelete = (ImageView) convertView.findViewById(R.id.imgBtn_delete);
			// Done once per inflated row, because the delete image does not change between
			// children.
			bitmapHolder.setBitmap(holder.imgBtnDelete, deleteImgPath);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();

		final Holder capturedHolder = holder;
		// Captured so the indicator listener marks this child by guideline ID and html name rather
		// than by position.
		final BookmarkProfile node = getChild(groupPosition, childPosition);

		holder.imgBtnIndicator.setOnClickListener(new View.OnClickListener() {

			boolean flip; // To alternate between true and false values

			@Override
			public void onClick(View v) {
				flip = !flip;
				bitmapHolder.setBitmap(capturedHolder.imgBtnDelete, deleteImgPath);
				capturedHolder.imgBtnIndicator.setImageResource(flip ? R.drawable.delete_verti : R.drawable.delete_hori);
				capturedHolder.imgBtnDelete.setVisibility(flip ? View.VISIBLE : View.GONE);
				capturedHolder.imgBtnExpandCollapse.setVisibility(flip ? View.GONE : View.VISIBLE);
				if (flip)
					markForDelete(node.getGuidelineID(), node.getHtmlName());
				else
					unmarkForDelete(node.getGuidelineID(), node.getHtmlName());
			}
		});

		final View viewtoAnimate = convertView;
		holder.imgBtnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteChild(viewtoAnimate, groupPosition, childPosition);
			}
		});

		convertView.setVisibility(View.VISIBLE);

		holder.textLabel.setText(getChild(groupPosition, childPosition).getChapterName());

		ColorConfiguration coloList = TocLoader.getColoListforProduct(productID);
		holder.textLabel.setTextColor(coloList.getGuidelineTextColor()[1]);
		ResourceManager.setDrawable(
				convertView,
				ResourceManager.getBottomThinDrawable(coloList.getColorConfig()[1], coloList.getGuidelineStickerColor()[0]));
		holder.imgBtnExpandCollapse.setType(0);
		holder.imgBtnExpandCollapse.setColor(coloList.getGuidelineTextColor()[1]);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.textLabel.getLayoutParams();
		// Example: if guideline "7" has marks ["a"], a child with html name "a" shows its delete
		// button and one with "b" shows the expand button.
		if (childDeleteMode) {
			if (isChildMarkedForDeletion(node.getGuidelineID(), node.getHtmlName())) {
				holder.imgBtnDelete.setVisibility(View.VISIBLE);
				holder.imgBtnExpandCollapse.setVisibility(View.GONE);
			} else {
				holder.imgBtnDelete.setVisibility(View.GONE);
				holder.imgBtnExpandCollapse.setVisibility(View.VISIBLE);
			}
			holder.imgBtnIndicator.setVisibility(View.VISIBLE);
			holder.imgBtnIndicator.setImageResource(R.drawable.delete_hori);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		} else {
			holder.imgBtnIndicator.setVisibility(View.GONE);
			holder.imgBtnDelete.setVisibility(View.GONE);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// The margin is set only outside delete mode and is not reset inside it.
			params.leftMargin = Constants.getDpValue(10);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * Logs the analytics event and deletes from the database first. The row is removed from the
	 * lists only after the slide, so it stays visible while it animates.
	 */
	private void deleteChild(View viewToAnimate, final int groupPosition, final int childPosition) {
		BookmarkProfile node = getChild(groupPosition, childPosition);
		final BookmarkProfile bookmarkProfile = childrenList.get(groupList.get(groupPosition).getGuidelineID()).get(
				childPosition);
		analytics.catchOnClickEvent("guideline_name", HomeScreenDatabaseHandler.getInstance(context)
				.getGuidelineName(String.valueOf(bookmarkProfile.getGuidelineID())), "chapter",
				bookmarkProfile.getChapterName(), "html_page", bookmarkProfile.getHtmlName() + ".html",
				"apotheke_deleted", "bookmarks");
		// If the database delete fails, the mark, the row and the lists are all left as they were.
		if (dbHandler.deleteApothekeBookmark(bookmarkProfile.getHtmlName(), bookmarkProfile.getGuidelineID(),
				Constants.LANGUAGE_NAME)) {
			unmarkForDelete(node.getGuidelineID(), node.getHtmlName());
			animateDeletedView(viewToAnimate, new Runnable() {

				@Override
				public void run() {
					childrenList.get(groupList.get(groupPosition).getGuidelineID()).remove(childPosition);
					// Removing a guideline's only child also drops its group. If that was the last
					// group, the empty view is shown.
					if (getChildrenCount(groupPosition) == 0)
						groupList.remove(groupPosition);
					notifyDataSetChanged();
					if (groupList.size() == 0 && emptyViewListener != null)
						emptyViewListener.showEmptyView(true);
				}
			});
		}
	}

	/**
	 * Sends one analytics event per child, using the database count for that guideline. It then
	 * deletes every bookmark of the group and removes the group from the lists once the slide
	 * finishes.
	 */
	private void deleteGroup(View viewToAnimate, final int groupPosition) {
		final BookmarkProfile bookmarkProfile = getGroup(groupPosition);
		if (HomeScreenDatabaseHandler.getInstance(context).getApothekeBookmarkCount(
				String.valueOf(bookmarkProfile.getGuidelineID())) > 0)
			for (int i = 0; i < HomeScreenDatabaseHandler.getInstance(context).getApothekeBookmarkCount(
					String.valueOf(bookmarkProfile.getGuidelineID())); i++) {
				BookmarkProfile profile = childrenList.get(groupList.get(groupPosition).getGuidelineID()).get(i);
				analytics.catchOnClickEvent("guideline_name", HomeScreenDatabaseHandler.getInstance(context)
						.getGuidelineName(String.valueOf(profile.getGuidelineID())), "chapter", profile.getChapterName(),
						"html_page", profile.getHtmlName() + ".html", "apotheke_deleted", "bookmarks");
			}

		if (dbHandler.deleteApothekeGroupBookmark(bookmarkProfile.getGuidelineID(), Constants.LANGUAGE_NAME)) {
			// Drops this group's own mark now, so the shift below only adjusts marks for other
			// groups.
			deleteGroupMarked.remove(Integer.valueOf(groupPosition));
			animateDeletedView(viewToAnimate, new Runnable() {

				@Override
				public void run() {
					// The key must be read before groupList.remove, because it comes from the
					// group still at this position.
					childrenList.remove(groupList.get(groupPosition).getGuidelineID());
					groupList.remove(groupPosition);
					// Example: marks [1, 3] and group 1 deleted; 1 was removed above, and 3
					// becomes 2 so it still points at the same group.
					for (int i = 0; i < deleteGroupMarked.size(); i++)
						if (deleteGroupMarked.get(i) > groupPosition)
							deleteGroupMarked.set(i, deleteGroupMarked.get(i) - 1);
					notifyDataSetChanged();
					if (groupList.size() == 0 && emptyViewListener != null)
						emptyViewListener.showEmptyView(true);
				}
			});
		}
	}

	/**
	 * Slides the row right by the full screen width over 500 ms. The data change then runs after
	 * the same delay and hides the row.
	 */
	private void animateDeletedView(final View view, final Runnable postAnimationTask) {
		translateLR = ObjectAnimator.ofFloat(view, "translationX",
				new float[] { 0, context.getResources().getDisplayMetrics().widthPixels }).setDuration(500);
		translateLR.setInterpolator(new DecelerateInterpolator());
		((Holder) view.getTag()).imgBtnDelete.setVisibility(View.GONE);
		// Resets the translation on end or cancel, so a recycled view is not left shifted off
		// screen.
		translateLR.addListener(new FragmentAnimatorListener() {

			@Override
			public void onAnimationEnd(Animator animation) {
				ObjectAnimator f1 = (ObjectAnimator) animation;
				((View) f1.getTarget()).setTranslationX(0);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				ObjectAnimator f1 = (ObjectAnimator) animation;
				((View) f1.getTarget()).setTranslationX(0);
			}
		});
		// The data update is timed with postDelayed, using the animator's duration, rather than in
		// the animator's end callback.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				postAnimationTask.run();
				view.setVisibility(View.GONE);
			}
		}, translateLR.getDuration());
		translateLR.start();
	}

	/**
	 * Creates the list on the first mark for a guideline; marking the same html name again adds
	 * nothing.
	 */
	private void markForDelete(String guidelineID, String htmlName) {
		ArrayList<String> mark = deleteChildMarked.get(guidelineID);
		if (mark != null) {
			if (!mark.contains(htmlName))
				mark.add(htmlName);
		} else {
			mark = new ArrayList<String>();
			mark.add(htmlName);
			deleteChildMarked.put(guidelineID, mark);
		}
	}

	/**
	 * Does nothing if the child is not marked; an emptied list stays in the map.
	 */
	private void unmarkForDelete(String guidelineID, String htmlName) {
		ArrayList<String> mark = deleteChildMarked.get(guidelineID);
		if (mark != null && mark.contains(htmlName))
			mark.remove(htmlName);
	}

	/**
	 * True only when the html name is listed under that guideline's entry.
	 */
	private boolean isChildMarkedForDeletion(String guidelineID, String htmlName) {
		ArrayList<String> mark = deleteChildMarked.get(guidelineID);
		if (mark != null && mark.contains(htmlName))
			return true;
		else
			return false;
	}

	public ApothekeEmptyView getEmptyViewListener() {
		return emptyViewListener;
	}

	/**
	 * This adapter only ever calls the listener with true, after the last group is removed.
	 */
	public void setEmptyViewListener(ApothekeEmptyView emptyViewListener) {
		this.emptyViewListener = emptyViewListener;
	}

	class Holder {
		TextView textLabel;
		NavigationButton imgBtnExpandCollapse;
		ImageView imgBtnDelete, imgBtnIndicator;
	}
}
