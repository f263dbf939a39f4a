/*
 * Adapts a list of BookmarkDataNode groups and their note children to an expandable list, with
 * mode selecting the behaviour: 0 only displays rows, 1 lets a child note be deleted, and 2 lets a
 * whole group be deleted. Deletion takes two taps: the delete icon toggles a per-row flag
 * (delStatus for children, delGroup for groups), which swaps the navigator arrow for a delete
 * image, and tapping that navigator then runs the database delete. After a successful delete the
 * row slides off screen, and only then is the data refreshed and the listener told. When search
 * text is given, matching parts of titles and note texts get a background highlight. Each view
 * pass also recomputes the shared icon-path and colour-code fields.
 */
package com.brimemex.notes_bookmarks;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.FragmentAnimatorListener;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentViewBehavior;
import com.brimemex.appbehavior.NotesBehavior;
import com.brimemex.appbehavior.TocViewBehaviour;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.utils.io.LogCatManager;
import com.norvato.bruckmeier.arzneimittel_pocket.JsoanReader;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holds the caller's list by reference, so the removals done by the delete callbacks also change
 * the caller's list.
 */
public class ExpandNotes extends BaseExpandableListAdapter {

	/**
	 * Each node is one group row; for nodeType 2 its children are indexed in the parallel lists
	 * bookmarks, bookmarkChaps, notes and delStatus, which the child delete path trims at the same
	 * index to keep them aligned.
	 */
	private ArrayList<BookmarkDataNode> bookmarkDataNodes;

	private Context ctx;

	/**
	 * mode is 0, 1 or 2 as set by the caller; the colour codes are 0 when the row's text colour is
	 * white and 1 otherwise, and they pick which icon variant is loaded.
	 */
	private int mode, childColorCode, groupColorCode;
	/**
	 * Position of the row whose delete icon was tapped last; a tap on a different row uses it to
	 * reset that row's flag before toggling.
	 */
	private int delGpos = 0, delCpos = 0;
	private GoogleAnalyticsTracker analytics;

	/**
	 * Left as "" by the second constructor, which turns off highlighting in both row views.
	 */
	private String searchText = "";
	private TocViewBehaviour tocViewBehavior;
	/**
	 * Recomputed on every group and child bind from the current colour codes, so they describe the
	 * row bound most recently.
	 */
	private String plusDrawable, minusDrawable, rightDrawable;

	private DataBaseHandlerDeprecated dbHandler;
	/**
	 * Both listener fields receive the same NotesBookmarksExpandListView, which therefore
	 * implements both callback interfaces.
	 */
	expandstate_notes msgsender;
	expandstate_notes_delete deletemsgsender;

	JSONObject jsonAppCommonUIObjec;
	private AppCommonUI appCommonUI;
	private BitmapsHolder bitmapsHolder;

	HomeScreenDatabaseHandler homeScreenDBHandler;
	String deleteImage;
	String delGLNo;
	private String delHtmlno;
	/**
	 * Replaced on every animateDeletedView call, so it refers only to the most recent slide-out.
	 */
	ObjectAnimator translateLR;
	JsoanReader jsoanReader;

	// This constructor is used for search mode
	public ExpandNotes(Context ctx, NotesBookmarksExpandListView msgsender,
			int mode, ArrayList<BookmarkDataNode> bookmarkDataNodes, DataBaseHandlerDeprecated dbHandler,
			String xtext) {

		// The list is stored, not copied; getChildrenCount and the delete callbacks read and
		// change it in place.
		this.bookmarkDataNodes = bookmarkDataNodes;
		this.ctx = ctx;
		this.mode = mode;
		this.dbHandler = dbHandler;
		// The context is cast to Activity here, outside the try block, so a non-Activity context
		// makes the constructor throw ClassCastException.
		analytics = new GoogleAnalyticsTracker((Activity) ctx);
		homeScreenDBHandler = HomeScreenDatabaseHandler.getInstance(ctx);
		jsoanReader = new JsoanReader(ctx);
		// A non-empty xtext makes getChildView and getGroupView run highlightText on titles and
		// note texts.
		this.searchText = xtext;
		appCommonUI = AppCommonUI.getInstance();
		bitmapsHolder = Constants.getBitmapsHolder();
		try {
			this.msgsender = msgsender;
			this.deletemsgsender = msgsender;
		} catch (ClassCastException e) {
			LogCatManager.printLog(e);
		}
		tocViewBehavior = TocViewBehaviour.getInstance();
		NotesBehavior notesBehaviourOBJ = NotesBehavior.getInstance();
		// Path of the image shown in place of the navigator arrow while a row is armed for
		// deletion.
		deleteImage = Constants.getNotesViewImagesPath() + "/"
				+ notesBehaviourOBJ.getDeleteNoteButtonImage();
	}

	/**
	 * Same setup as the search constructor except that searchText keeps its default "", so no
	 * highlighting is applied.
	 */
	public ExpandNotes(Context ctx, NotesBookmarksExpandListView msgsender,
			int mode, ArrayList<BookmarkDataNode> bookmarkDataNodes,DataBaseHandlerDeprecated dbHandler) {
		this.bookmarkDataNodes = bookmarkDataNodes;
		this.ctx = ctx;
		this.mode = mode;
		this.dbHandler=dbHandler;
		analytics = new GoogleAnalyticsTracker((Activity) ctx);
		homeScreenDBHandler = HomeScreenDatabaseHandler.getInstance(ctx);
		jsoanReader = new JsoanReader(ctx);
		bitmapsHolder = Constants.getBitmapsHolder();
		appCommonUI = AppCommonUI.getInstance();
		try {
			this.msgsender = msgsender;
			this.deletemsgsender = msgsender;
		} catch (ClassCastException e) {
			LogCatManager.printLog(e);
		}
		tocViewBehavior = TocViewBehaviour.getInstance();
		NotesBehavior notesBehaviourOBJ = NotesBehavior.getInstance();
		deleteImage = Constants.getNotesViewImagesPath() + "/"
				+ notesBehaviourOBJ.getDeleteNoteButtonImage();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * Returns the identifier of the page a note belongs to: for a nodeType 1 group it is the
	 * group's chapterNumber whatever the child position, for nodeType 2 it is the bookmark at that
	 * child index, and for any other type it is "".
	 */
	public String getChildHtmlNo(int groupPosition, int childPosition) {
		switch (bookmarkDataNodes.get(groupPosition).nodeType) {
		case 1: // If parent nodetype is 1 then return parent chapterNumber.
			return bookmarkDataNodes.get(groupPosition).chapterNumber;

		case 2:
			// If parent nodetype is 2 then return child No.
			return bookmarkDataNodes.get(groupPosition).bookmarks
					.get(childPosition);

		default:
			return "";
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Binds one note row: it inflates or reuses the view, attaches delete listeners in mode 1,
	 * then styles the row from its group's colours and picks the navigator and delete icons from
	 * delStatus.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildListRowHolder tagholder = null;
		LayoutInflater inflater = (LayoutInflater) this.ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// All three modes inflate the same layout and look up the same views; only mode 1 attaches
		// click listeners.
		if (convertView == null) {
			switch (mode) {

			case 0:
				convertView = inflater.inflate(
						R.layout.n_child_list_item, parent, false);
				tagholder = new ChildListRowHolder();
				tagholder.txtMainlabel = (TextView) convertView
						.findViewById(R.id.txtMainlabel);
				tagholder.txtNoteText = (TextView) convertView
						.findViewById(R.id.txtNoteText);
				tagholder.imgNavigator = (ImageView) convertView
						.findViewById(R.id.imgNavigator);
				tagholder.imgDelete = (ImageView) convertView
						.findViewById(R.id.imgCDelete);
				tagholder.btnSticker = (Button) convertView
						.findViewById(R.id.btnBSticker);
				convertView.setTag(tagholder);
				break;

			case 1:
				convertView = inflater.inflate(
						R.layout.n_child_list_item, parent, false);
				tagholder = new ChildListRowHolder();
				tagholder.txtMainlabel = (TextView) convertView
						.findViewById(R.id.txtMainlabel);
				tagholder.txtNoteText = (TextView) convertView
						.findViewById(R.id.txtNoteText);
				tagholder.imgNavigator = (ImageView) convertView
						.findViewById(R.id.imgNavigator);
				tagholder.imgDelete = (ImageView) convertView
						.findViewById(R.id.imgCDelete);
				tagholder.btnSticker = (Button) convertView
						.findViewById(R.id.btnBSticker);

				// Toggles this child's delStatus. Example: with the last toggle at (0,0), a tap at
				// (1,2) first sets the flag to 0 because both positions differ, then flips it to
				// 1. A second tap at (1,2) skips the reset and flips it back to 0.
				tagholder.imgDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (delGpos != groupPosition
								&& delCpos != childPosition)
							bookmarkDataNodes.get(groupPosition).delStatus.set(
									childPosition, 0);
						delCpos = childPosition;
						delGpos = groupPosition;
						if (bookmarkDataNodes.get(groupPosition).delStatus
								.get(childPosition) == 0) {
							bookmarkDataNodes.get(groupPosition).delStatus.set(
									childPosition, 1);
						} else {
							bookmarkDataNodes.get(groupPosition).delStatus.set(
									childPosition, 0);
						}
						// The redraw makes getChildView show delete_verti and the delete image for
						// an armed row.
						notifyDataSetChanged();
					}
				});
				// Captured so the slide-out animation runs on this row's view.
				final View convertViewTemp = convertView;
				// Deletes only when the row is armed (delStatus 1) and its group has itemType 1; a
				// tap in any other state does nothing.
				tagholder.imgNavigator.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mode == 1) {
							if (bookmarkDataNodes.get(groupPosition).delStatus
									.get(childPosition) == 1) {
								if (bookmarkDataNodes.get(groupPosition).itemType != 3) {
									if (bookmarkDataNodes.get(groupPosition).itemType == 1) {
										delGLNo = bookmarkDataNodes.get(
												groupPosition).guidelineID;
										// The page id is read before the removals below, because
										// removing from bookmarks would shift the entry at
										// childPosition.
										delHtmlno = getChildHtmlNo(
												groupPosition, childPosition)
												.toString();
										// The in-memory entry is removed from all four parallel
										// lists first; deleteChildItem then deletes the stored
										// note and animates the row.
										bookmarkDataNodes.get(groupPosition).delStatus
												.remove(childPosition);
										bookmarkDataNodes.get(groupPosition).bookmarks
												.remove(childPosition);
										bookmarkDataNodes.get(groupPosition).bookmarkChaps
												.remove(childPosition);
										bookmarkDataNodes.get(groupPosition).notes
												.remove(childPosition);

										// The type argument "1" marks a guideline note for
										// HomeScreenDatabaseHandler.deleteNote.
										deleteChildItem(convertViewTemp,delHtmlno,
												delGLNo,
												String.valueOf(1),groupPosition);

									}
								}
							}
						}
					}

				});
				convertView.setTag(tagholder);
				break;

			case 2:
				convertView = inflater.inflate(
						R.layout.n_child_list_item, parent, false);
				tagholder = new ChildListRowHolder();
				tagholder.txtMainlabel = (TextView) convertView
						.findViewById(R.id.txtMainlabel);
				tagholder.txtNoteText = (TextView) convertView
						.findViewById(R.id.txtNoteText);
				tagholder.imgNavigator = (ImageView) convertView
						.findViewById(R.id.imgNavigator);
				tagholder.imgDelete = (ImageView) convertView
						.findViewById(R.id.imgCDelete);
				tagholder.btnSticker = (Button) convertView
						.findViewById(R.id.btnBSticker);

				convertView.setTag(tagholder);
				break;
			}
		} else {
			// A reused view still carries listeners that captured the positions of its earlier
			// bind, so in mode 1 they are replaced with ones for the current positions.
			tagholder = ((ChildListRowHolder) convertView.getTag());
			final View recycledView = convertView;
			switch (mode) {
			case 1:
				tagholder.imgDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (delGpos != groupPosition && delCpos != childPosition)
							bookmarkDataNodes.get(groupPosition).delStatus.set(
									childPosition, 0);
						delCpos = childPosition;
						delGpos = groupPosition;
						if (bookmarkDataNodes.get(groupPosition).delStatus
								.get(childPosition) == 0) {
							bookmarkDataNodes.get(groupPosition).delStatus.set(
									childPosition, 1);
						} else {
							bookmarkDataNodes.get(groupPosition).delStatus.set(
									childPosition, 0);
						}
						notifyDataSetChanged();
					}
				});
				tagholder.imgNavigator.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						{

							if (mode == 1) {
								if (bookmarkDataNodes.get(groupPosition).delStatus
										.get(childPosition) == 1) {
									if (bookmarkDataNodes.get(groupPosition).itemType != 3) {
										if (bookmarkDataNodes.get(groupPosition).itemType == 1) {

											// Logs the deletion with the guideline name, chapter
											// title and page file name, which is the bookmark id
											// plus ".html".
											analytics
													.catchOnClickEvent(
															"guideline_name",
															bookmarkDataNodes
																	.get(groupPosition).chapterName,
															"chapter",
															bookmarkDataNodes
																	.get(groupPosition).bookmarkChaps
																	.get(childPosition),
															"html_page",
															bookmarkDataNodes
																	.get(groupPosition).bookmarks
																	.get(childPosition)
																	+ ".html",
															"notes_deleted",
															"notes");
											delGLNo = bookmarkDataNodes.get(
													groupPosition).guidelineID;
											delHtmlno = getChildHtmlNo(
													groupPosition, childPosition)
													.toString();
											bookmarkDataNodes
													.get(groupPosition).delStatus
													.remove(childPosition);
											bookmarkDataNodes
													.get(groupPosition).bookmarks
													.remove(childPosition);
											bookmarkDataNodes.get(groupPosition).bookmarkChaps
											.remove(childPosition);
											bookmarkDataNodes
													.get(groupPosition).notes
													.remove(childPosition);
											
											deleteChildItem(recycledView,delHtmlno,
													delGLNo,
													String.valueOf(1),
													groupPosition);

										}
									}

								}

							}
						}
					}

				});
				break;

			}
		}

		// Row styling comes from the group node: its child background, sticker colour, text colour
		// and font family.
		ResourceManager.setDrawable(convertView, ResourceManager
				.getBottomThinDrawable(
						bookmarkDataNodes.get(groupPosition).childBgDrawble,
						bookmarkDataNodes.get(groupPosition).stickercolor));
		convertView.setBackgroundColor(bookmarkDataNodes.get(groupPosition).childBgDrawble);

		tagholder.txtMainlabel.setTextColor(bookmarkDataNodes
				.get(groupPosition).childTextColor);

		// Style 0 is Typeface.NORMAL.
		tagholder.txtMainlabel.setTypeface(Typeface.create(bookmarkDataNodes
				.get(groupPosition).childFontFamily, 0));

		tagholder.txtNoteText.setTextAppearance(ctx, R.style.normalText);
		tagholder.txtNoteText.setTextColor(bookmarkDataNodes
				.get(groupPosition).childTextColor);
		
		// highlightText returns null when the search text does not occur, so each field falls back
		// to unhighlighted text.
		if (searchText != "" && searchText != null && searchText != " ") {

			// getChild returns HTML-parsed text, and toString drops the markup, so highlight
			// offsets refer to the visible characters.
			if (highlightText(
					searchText,
					getChild(groupPosition, childPosition)
							.toString()) != null)

				tagholder.txtMainlabel.setText(highlightText(searchText,
						getChild(groupPosition, childPosition).toString()));

			else
				tagholder.txtMainlabel.setText(Html
						.fromHtml(getChild(groupPosition, childPosition)
								.toString()));

			Spannable sp=null;
			if(searchText!="")
				sp = highlightText(searchText,
						abbrviateNoteText(bookmarkDataNodes.get(groupPosition).notes
								.get(childPosition)));

			if (sp != null)
				tagholder.txtNoteText.setText(sp);

			else
				tagholder.txtNoteText
						.setText(abbrviateNoteText(bookmarkDataNodes
								.get(groupPosition).notes
								.get(childPosition)));

		} else {

			tagholder.txtMainlabel.setText(getChild(groupPosition,
					childPosition).toString());

			tagholder.txtNoteText.setText(abbrviateNoteText(bookmarkDataNodes
					.get(groupPosition).notes.get(childPosition)));
		}

		// White child text gives code 0 and any other colour gives 1; the plus and next-arrow
		// images are chosen with this code.
		childColorCode = bookmarkDataNodes.get(groupPosition).childTextColor == Color.WHITE ? 0
				: 1;

		plusDrawable = Constants.getCommonImagesPath() + "/"
				+ appCommonUI.getPlusImage(childColorCode);
		minusDrawable = Constants.getCommonImagesPath() + "/"
				+ appCommonUI.getMinusImage(groupColorCode);
		rightDrawable = Constants.getCommonImagesPath()
				+ "/"
				+ ContentViewBehavior.getInstance(ctx).getNextButtonImage(
						childColorCode);

		// The next arrow at 20dp is the default; the mode switch below may replace it.
		bitmapsHolder.setBitmap(tagholder.imgNavigator, rightDrawable);
		tagholder.imgNavigator.setVisibility(View.VISIBLE);
		setSizeOfImgNavigator(tagholder.imgNavigator,false);

		// Only mode 1 shows the delete icon on children. delStatus 0 shows delete_hori and the
		// arrow, and 1 shows delete_verti and the delete image at icon_height with wrap-content
		// size.
		switch (mode) {
		case 0:
			tagholder.imgDelete.setVisibility(View.GONE);
			break;
		case 1:
			tagholder.imgDelete.setVisibility(View.VISIBLE);
			if (bookmarkDataNodes.get(groupPosition).delStatus.get(childPosition) == 0) {

				// The old drawable is cleared first, so the arrow replaces a delete image left on
				// a reused view.
				ResourceManager.setDrawable(tagholder.imgNavigator, (Drawable) null);
				tagholder.imgDelete.setImageResource(R.drawable.delete_hori);

				bitmapsHolder.setBitmap(tagholder.imgNavigator, rightDrawable);
				tagholder.imgNavigator.setVisibility(View.VISIBLE);
			} else {
				tagholder.imgDelete.setImageResource(R.drawable.delete_verti);
				tagholder.imgNavigator.setImageDrawable(null);
				bitmapsHolder.setBitmap(tagholder.imgNavigator, deleteImage,
						ctx.getResources().getInteger(R.integer.icon_height));
				setSizeOfImgNavigator(tagholder.imgNavigator,true);
				
				tagholder.imgNavigator.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			tagholder.imgDelete.setVisibility(View.GONE);
			break;
		}

		// The sticker strip takes the group's sticker colour and a 10-pixel left padding.
		tagholder.btnSticker
				.setBackgroundColor(bookmarkDataNodes.get(groupPosition).stickercolor);
		tagholder.btnSticker.setVisibility(View.VISIBLE);
		tagholder.btnSticker.setPadding(10, 0, 0, 0);

		return convertView;
	}

	/**
	 * true sizes the navigator to wrap content for the delete image, and false fixes it at 20dp
	 * square. The navigator's layout params must be RelativeLayout.LayoutParams or the cast
	 * throws.
	 */
	private void setSizeOfImgNavigator(ImageView imgNavigator, boolean isAdjustableSize) {
		if(isAdjustableSize){
			((RelativeLayout.LayoutParams)imgNavigator.getLayoutParams()).width = ViewGroup.LayoutParams.WRAP_CONTENT;
			((RelativeLayout.LayoutParams)imgNavigator.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}else{
			
			((RelativeLayout.LayoutParams)imgNavigator.getLayoutParams()).width = Constants.getDpValue(20);
			((RelativeLayout.LayoutParams)imgNavigator.getLayoutParams()).height = Constants.getDpValue(20);
		}
	}

	/**
	 * Deletes one stored note through HomeScreenDatabaseHandler and, if at least one row was
	 * removed, slides the row out. After the animation it tells the listener when the group has no
	 * children left, then refreshes. The caller has already removed the entry from the in-memory
	 * lists. A result of 0 gives no animation and no refresh.
	 */
	public void deleteChildItem(final View view, String delHtmlno,
			String gl_id, String chapter_guideline_type, final int groupPosition) {
		int result = homeScreenDBHandler.deleteNote(delHtmlno, gl_id,
				chapter_guideline_type, Constants.LANGUAGE_NAME);

		if (result > 0) {
			animateDeletedView(view, new Runnable() {
				@Override
				public void run() {
					if (getChildrenCount(groupPosition) == 0)
						deletemsgsender.onNChildDeleted();
					notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Slides the row right by the screen width over 500 ms and runs the callback after the same
	 * delay. Data changes therefore happen only once the row has left the screen.
	 */
	private void animateDeletedView(final View view, final Runnable myCallBack) {

		translateLR = ObjectAnimator
				.ofFloat(
						view,
						"translationX", 0,
						this.ctx.getResources().getDisplayMetrics().widthPixels)
				.setDuration(500);

		// Both holder types extend RowHolder, so this cast works for group and child rows, and the
		// navigator is hidden at once so it cannot be tapped again during the slide.
		final RowHolder tagholder = (RowHolder) view.getTag();
		tagholder.imgNavigator.setVisibility(View.GONE);

		// translationX is reset to 0 on end or cancel, so a view that the list reuses is not left
		// off screen.
		translateLR.addListener(new FragmentAnimatorListener() {

			@Override
			public void onAnimationEnd(Animator animation) {
				((View) ((ObjectAnimator) animation).getTarget())
						.setTranslationX(0);

			}

			@Override
			public void onAnimationCancel(Animator animation) {
				((View) ((ObjectAnimator) animation).getTarget())
						.setTranslationX(0);
			}
		});
		// Run the callback once the slide-out animation has finished.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				myCallBack.run();
			}
		}, translateLR.getDuration());
		translateLR.start();
	}

	/**
	 * Only nodeType 2 groups have children, one per bookmark; for example, a node with 3 bookmarks
	 * gives 3. A null or empty list, nodeType 1 and any other type give 0.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if (bookmarkDataNodes != null && bookmarkDataNodes.size() != 0)
			switch (bookmarkDataNodes.get(groupPosition).nodeType) {
			case 1: // If nodetype is 1 then return 0 as
				// no child exists under Chapters
				return 0;
			case 2:
				return bookmarkDataNodes.get(groupPosition).bookmarks.size();

			default:
				return 0;
			}

		else {
			return 0;
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		switch (bookmarkDataNodes.get(groupPosition).itemType) {
		case 1:

			return Html.fromHtml(
					bookmarkDataNodes.get(groupPosition).bookmarkChaps
							.get(childPosition));

		case 3:
			return "";

		default:
			return "";
		}
	}

	/*
	 * Method to perform delete operation for news notes
	 */
	private void deleteNewsNote(final View view, String newsId,
			final int groupPosition) {

		// News notes are deleted through the DataBaseHandlerDeprecated instance rather than
		// HomeScreenDatabaseHandler; on success the whole group row is removed.
		if (dbHandler.deleteNewsToolNote(newsId) > 0) {
			animateDeletedView(view, new Runnable() {
				@Override
				public void run() {
					// The group is removed only after the animation, using the position captured
					// at click time, and later groups shift down by one.
					bookmarkDataNodes.remove(groupPosition);
					// If last element is deleted from list then notify the listener.
					if (bookmarkDataNodes.size() == 0) {
						deletemsgsender.onNChildDeleted();
					}
					notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Deletes a tool note stored under a page and guideline id. The group-row listener passes type
	 * "2" here, and the whole group is removed because each tool note is its own group row.
	 */
	public void deleteToolChildItem(final View view, String delHtmlno,
			String delGLNo, String chapter_guideline_type, final int groupPosition) {
		int result = homeScreenDBHandler.deleteNote(delHtmlno, delGLNo,
				chapter_guideline_type, Constants.LANGUAGE_NAME);

		if (result > 0) {
			animateDeletedView(view, new Runnable() {
				@Override
				public void run() {
					// If last element is deleted from list then notify the listener.
					bookmarkDataNodes.remove(groupPosition);
					if (bookmarkDataNodes.size() == 0) {
						deletemsgsender.onNChildDeleted();
					}
					notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Deletes every stored note of one guideline through deleteNotesGroup, then removes the group
	 * row after the slide-out animation.
	 */
	public void deleteGroup(final View view, String delGLNo,
			String chapter_guideline_type, final int groupPosition) {
		int result = homeScreenDBHandler.deleteNotesGroup(delGLNo, chapter_guideline_type, Constants.LANGUAGE_NAME);
		if (result > 0) {
			animateDeletedView(view, new Runnable() {
				@Override
				public void run() {
					// If last element is deleted from list then notify the listener.
					bookmarkDataNodes.remove(groupPosition);
					if (bookmarkDataNodes.size() == 0) {
						deletemsgsender.onNChildDeleted();
					}
					notifyDataSetChanged();
				}
			});

		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns HTML-parsed text; callers that use toString get the visible characters without
		// markup.
		return Html.fromHtml(bookmarkDataNodes.get(groupPosition).chapterName);
	}

	@Override
	public int getGroupCount() {
		return bookmarkDataNodes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Binds one group row: it inflates or reuses the view, attaches group-delete listeners in mode
	 * 2, sets the layout by nodeType and itemType, applies highlighting, then picks the navigator
	 * icon from mode, expansion, child count and delGroup.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ParentListRowHolder tagholder = null;
		LayoutInflater inflater = (LayoutInflater) this.ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Modes 0 and 1 only look up views; mode 2 also attaches the toggle and delete listeners.
		// The tool icon is looked up after the switch for every mode.
		if (convertView == null) {
			switch (mode) {

			case 0:
				convertView = inflater.inflate(
						R.layout.nb_parent_list_item, parent, false);
				tagholder = new ParentListRowHolder();
				tagholder.txtMainlabel = (TextView) convertView
						.findViewById(R.id.txtPMainlabel);
				tagholder.txtNoteLabel = (TextView) convertView
						.findViewById(R.id.txtNoteText);

				tagholder.imgNavigator = (ImageView) convertView
						.findViewById(R.id.imgPNavigator);
				tagholder.imgDelete = (ImageView) convertView
						.findViewById(R.id.imgPDelete);
				tagholder.btnSticker = (Button) convertView
						.findViewById(R.id.btnBSticker);
				convertView.setTag(tagholder);
				break;

			case 1:
				convertView = inflater.inflate(
						R.layout.nb_parent_list_item, parent, false);
				tagholder = new ParentListRowHolder();
				tagholder.txtMainlabel = (TextView) convertView
						.findViewById(R.id.txtPMainlabel);
				tagholder.txtNoteLabel = (TextView) convertView
						.findViewById(R.id.txtNoteText);
				tagholder.imgNavigator = (ImageView) convertView
						.findViewById(R.id.imgPNavigator);
				tagholder.imgDelete = (ImageView) convertView
						.findViewById(R.id.imgPDelete);
				tagholder.btnSticker = (Button) convertView
						.findViewById(R.id.btnBSticker);
				convertView.setTag(tagholder);
				break;

			case 2:
				convertView = inflater.inflate(
						R.layout.nb_parent_list_item, parent, false);
				tagholder = new ParentListRowHolder();

				tagholder.txtMainlabel = (TextView) convertView
						.findViewById(R.id.txtPMainlabel);
				tagholder.txtNoteLabel = (TextView) convertView
						.findViewById(R.id.txtNoteText);

				tagholder.imgNavigator = (ImageView) convertView
						.findViewById(R.id.imgPNavigator);
				tagholder.imgDelete = (ImageView) convertView
						.findViewById(R.id.imgPDelete);
				tagholder.btnSticker = (Button) convertView
						.findViewById(R.id.btnBSticker);

				// Same toggle as for child rows but keyed on the group alone: tapping a different
				// group resets its flag to 0 and then arms it, and tapping the same group flips
				// it.
				tagholder.imgDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (delGpos != groupPosition) {
							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						delGpos = groupPosition;
						if (bookmarkDataNodes.get(groupPosition).delGroup == 0) {
							bookmarkDataNodes.get(groupPosition).delGroup = 1;
						} else {
							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						notifyDataSetChanged();
					}
				});

				final View convertViewTemp = convertView;
				// Deletes only an armed group. itemType 3 is a news note keyed by chapterNumber,
				// itemType 1 is a whole guideline, and any other type is a single tool note
				// deleted with type "2".
				tagholder.imgNavigator.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mode == 2) {
							if (bookmarkDataNodes.get(groupPosition).delGroup == 1) {
								if (bookmarkDataNodes.get(groupPosition).itemType == 3) {
									String newsId = bookmarkDataNodes.get(
											groupPosition).chapterNumber;
									String.valueOf(bookmarkDataNodes
											.get(groupPosition).chapterName);
									deleteNewsNote(convertViewTemp, newsId,groupPosition);
								} else {
									if (bookmarkDataNodes.get(groupPosition).itemType == 1) {
										delGLNo = bookmarkDataNodes
												.get(groupPosition).guidelineID;
										deleteGroup(convertViewTemp, delGLNo,
												String.valueOf(1),groupPosition);
										// The listener is called straight after deleteGroup
										// returns, before the slide-out animation ends.
										msgsender.onNGroupDeleted(groupPosition);

									} else {
										delHtmlno = bookmarkDataNodes.get(
												groupPosition).chapterNumber;
										String.valueOf(bookmarkDataNodes
												.get(groupPosition).chapterName);
										delGLNo = bookmarkDataNodes.get(
												groupPosition).guidelineID;
										deleteToolChildItem(convertViewTemp,delHtmlno,delGLNo,String.valueOf(2),groupPosition);
									}
								}

							}
						}

					}
				});
				break;
			}
			tagholder.imgToolIcon = (ImageView) convertView
					.findViewById(R.id.imgToolIcon);
			convertView.setTag(tagholder);

		} else {
			// A reused view in mode 2 gets fresh listeners bound to the current group position.
			tagholder = ((ParentListRowHolder) convertView.getTag());
			final View recycledView = convertView;
			switch (mode) {
			case 2:
				tagholder.imgDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (delGpos != groupPosition) {
							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						delGpos = groupPosition;
						if (bookmarkDataNodes.get(groupPosition).delGroup == 0) {
							bookmarkDataNodes.get(groupPosition).delGroup = 1;
						} else {
							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						notifyDataSetChanged();
					}
				});

				tagholder.imgNavigator.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mode == 2) {
							if (bookmarkDataNodes.get(groupPosition).delGroup == 1) {
								if (bookmarkDataNodes.get(groupPosition).itemType == 3) {
									String newsId = bookmarkDataNodes.get(
											groupPosition).chapterNumber;
									String.valueOf(bookmarkDataNodes
											.get(groupPosition).chapterName);
									deleteNewsNote(recycledView, newsId,groupPosition);
								} else {
									if (bookmarkDataNodes.get(groupPosition).itemType == 1) {
										// Logs one analytics event per note, reading bookmarkChaps
										// and bookmarks at the same index, so those lists must be
										// at least as long as notes.
										for (int i = 0; i < bookmarkDataNodes
												.get(groupPosition).getNotes()
												.size(); i++) {
											analytics
													.catchOnClickEvent(
															"guideline_name",
															bookmarkDataNodes
																	.get(groupPosition).chapterName,
															"chapter",
															bookmarkDataNodes
																	.get(groupPosition).bookmarkChaps
																	.get(i),
															"html_page",
															bookmarkDataNodes
																	.get(groupPosition).bookmarks
																	.get(i)
																	+ ".html",
															"notes_deleted",
															"notes");
										}
										delGLNo = bookmarkDataNodes.get(
												groupPosition).guidelineID;
										deleteGroup(recycledView, delGLNo,
												String.valueOf(1),groupPosition);
										msgsender.onNGroupDeleted(groupPosition);

									} else {
										delHtmlno = bookmarkDataNodes.get(
												groupPosition).chapterNumber;
										String.valueOf(bookmarkDataNodes
												.get(groupPosition).chapterName);
										delGLNo = bookmarkDataNodes.get(
												groupPosition).guidelineID;
										deleteToolChildItem(recycledView,delHtmlno,delGLNo,String.valueOf(2),groupPosition);
									}
								}
							}
						}
					}
				});
				break;
			}
		}
		// nodeType 1 is a chapter-level note whose text appears under the title. nodeType 2 with
		// an itemType other than 1 shows a tool icon and its note text. nodeType 3 only hides the
		// sticker.
		switch (bookmarkDataNodes.get(groupPosition).nodeType) {
		case 1:

			tagholder.btnSticker.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagholder.txtMainlabel
					.getLayoutParams();
			// Passing 0 as the anchor clears the CENTER_VERTICAL rule, so the title sits 10 pixels
			// from the top and leaves room for the note label.
			params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			params.topMargin = 10;

			tagholder.txtNoteLabel.setVisibility(View.VISIBLE);
			Spannable sp=null;
			if (searchText != "" && searchText != null && searchText != " "){
				if(searchText!="")
				sp = highlightText(searchText, abbrviateNoteText(bookmarkDataNodes.get(
						groupPosition).noteText));
			}
			if (sp != null)
				tagholder.txtNoteLabel.setText(sp);

			else
				tagholder.txtNoteLabel
						.setText(abbrviateNoteText(bookmarkDataNodes.get(
								groupPosition).noteText));
			break;

		case 2:
			switch (bookmarkDataNodes.get(groupPosition).itemType) {
			case 1:
				break;

			default:
				// The icon file is the first character of interactiveTypeIconName plus ".png"; for
				// example, a name "abc" loads "a.png". An empty name makes substring throw.
				bitmapsHolder.setBitmap(tagholder.imgToolIcon,Constants.getTocCellBackgroundImagesPath() + "/"
						+ bookmarkDataNodes.get(groupPosition).interactiveTypeIconName.substring(0, 1) + ".png");
				
				tagholder.btnSticker.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams paramsc = (RelativeLayout.LayoutParams) tagholder.txtMainlabel
						.getLayoutParams();
				paramsc.addRule(RelativeLayout.CENTER_VERTICAL, 0);
				paramsc.topMargin = 10;
				tagholder.txtNoteLabel.setVisibility(View.VISIBLE);
				
				Spannable sp1 = null;
				if (searchText != "" && searchText != null && searchText != " ")
					sp1 = highlightText(searchText, abbrviateNoteText(bookmarkDataNodes.get(
							groupPosition).noteText));
				
				if (sp1 != null)
					tagholder.txtNoteLabel.setText(sp1);
				
				else
					tagholder.txtNoteLabel.setText(abbrviateNoteText(bookmarkDataNodes.get(
							groupPosition).noteText));
				
				break;
			}
			break;

		case 3:
			tagholder.btnSticker.setVisibility(View.INVISIBLE);
			break;
		}

		// This text may be replaced below by the highlighted or plain version.
		tagholder.txtMainlabel.setText(getGroup(groupPosition).toString());

		// The sticker appears only for itemType 1 groups, and not when the TOC sticker config
		// exists and is disabled.
		if ((tocViewBehavior.getGlTocSticker() != null && !tocViewBehavior
				.getGlTocSticker().isEnable())
				|| bookmarkDataNodes.get(groupPosition).itemType != 1) {
			tagholder.btnSticker.setVisibility(View.INVISIBLE);

		} else {
			tagholder.btnSticker
					.setBackgroundColor(bookmarkDataNodes.get(groupPosition).stickercolor);
			tagholder.btnSticker.setVisibility(View.VISIBLE);
		}

		convertView.setBackgroundColor(bookmarkDataNodes.get(groupPosition).parentBgDrawble);
		tagholder.txtMainlabel.setTextColor(bookmarkDataNodes
				.get(groupPosition).parenttxtColor);

		tagholder.txtNoteLabel.setTextColor(bookmarkDataNodes
				.get(groupPosition).parenttxtColor);

		// Without search text, the note label is also reset here, so a reused view does not keep
		// text from its earlier row.
		if (searchText != "" && searchText != null && searchText != " ") {
			Spannable sp2=null ;
			if(searchText!="")
				sp2 = highlightText(searchText, getGroup(groupPosition)
					.toString());
			if (sp2 != null)
				tagholder.txtMainlabel.setText(sp2);
			else
				tagholder.txtMainlabel.setText(Html.fromHtml(getGroup(
						groupPosition).toString()));

		} else {
			tagholder.txtMainlabel.setText(getGroup(groupPosition).toString());
			tagholder.txtNoteLabel.setText(abbrviateNoteText(bookmarkDataNodes
					.get(groupPosition).noteText));
		}
		// White group text gives code 0, otherwise 1; the plus, minus and next-arrow paths below
		// all use it.
		groupColorCode = bookmarkDataNodes.get(groupPosition).parenttxtColor == Color.WHITE ? 0
				: 1;
		plusDrawable = Constants.getCommonImagesPath() + "/"
				+ appCommonUI.getPlusImage(groupColorCode);
		minusDrawable = Constants.getCommonImagesPath() + "/"
				+ appCommonUI.getMinusImage(groupColorCode);
		rightDrawable = Constants.getCommonImagesPath()
				+ "/"
				+ ContentViewBehavior.getInstance(ctx).getNextButtonImage(
						groupColorCode);

		// The size is reset to 20dp first, because a reused view may still have the wrap-content
		// size set for an armed row.
		setSizeOfImgNavigator(tagholder.imgNavigator, false);
		switch (mode) {
		// Modes 0 and 1 give the same result. Expanded groups show minus, collapsed itemType 1
		// groups show plus, and others show the arrow. Any group with no children then gets the
		// arrow, so a nodeType 1 group always shows the arrow.
		case 0:
			tagholder.imgDelete.setVisibility(View.GONE);
			if (isExpanded) {
				bitmapsHolder.setBitmap(tagholder.imgNavigator, minusDrawable);
				tagholder.imgNavigator.setVisibility(View.VISIBLE);
			} else {
				if (bookmarkDataNodes.get(groupPosition).itemType == 1) {
					bitmapsHolder.setBitmap(tagholder.imgNavigator, plusDrawable);
					tagholder.imgNavigator.setVisibility(View.VISIBLE);
				} else {
					bitmapsHolder.setBitmap(tagholder.imgNavigator, rightDrawable);
					tagholder.imgNavigator.setVisibility(View.VISIBLE);
				}
			}
			if (getChildrenCount(groupPosition) == 0) {
				bitmapsHolder.setBitmap(tagholder.imgNavigator, rightDrawable);
				tagholder.imgNavigator.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			tagholder.imgDelete.setVisibility(View.GONE);
			if (isExpanded) {
				bitmapsHolder.setBitmap(tagholder.imgNavigator, minusDrawable);
				tagholder.imgNavigator.setVisibility(View.VISIBLE);
			} else {
				if (bookmarkDataNodes.get(groupPosition).itemType == 1) {
					bitmapsHolder.setBitmap(tagholder.imgNavigator, plusDrawable);
					tagholder.imgNavigator.setVisibility(View.VISIBLE);
				} else {
					bitmapsHolder.setBitmap(tagholder.imgNavigator, rightDrawable);
					tagholder.imgNavigator.setVisibility(View.VISIBLE);
				}
			}
			if (getChildrenCount(groupPosition) == 0) {
				bitmapsHolder.setBitmap(tagholder.imgNavigator, rightDrawable);
				tagholder.imgNavigator.setVisibility(View.VISIBLE);
			}
			break;

		// Mode 2 shows the group delete icon; an armed group (delGroup 1) shows the delete image
		// at wrap-content size instead of the navigator arrow.
		case 2:
			tagholder.imgDelete.setVisibility(View.VISIBLE);
			tagholder.txtMainlabel.setPadding(10, 0, 0, 0);
			if (bookmarkDataNodes.get(groupPosition).delGroup == 0) {

				if (isExpanded) {
					bitmapsHolder.setBitmap(tagholder.imgNavigator, minusDrawable);
					tagholder.imgNavigator.setVisibility(View.VISIBLE);
				} else {
					if (bookmarkDataNodes.get(groupPosition).itemType == 1) {

						bitmapsHolder.setBitmap(tagholder.imgNavigator, plusDrawable);
						tagholder.imgNavigator.setVisibility(View.VISIBLE);
					} else {

						bitmapsHolder.setBitmap(tagholder.imgNavigator, rightDrawable);
						tagholder.imgNavigator.setVisibility(View.VISIBLE);
					}
				}
				if (getChildrenCount(groupPosition) == 0) {
					bitmapsHolder.setBitmap(tagholder.imgNavigator, rightDrawable);
					tagholder.imgNavigator.setVisibility(View.VISIBLE);
				}

				tagholder.imgDelete.setImageResource(R.drawable.delete_hori);
			} else {
				bitmapsHolder.setBitmap(tagholder.imgNavigator, deleteImage);
				setSizeOfImgNavigator(tagholder.imgNavigator,true);
				tagholder.imgNavigator.setVisibility(View.VISIBLE);
				tagholder.imgDelete.setImageResource(R.drawable.delete_verti);
			}
			break;
		}
		
		// This runs last so that its visibility changes override those made above.
		hideGuidelineNotes(tagholder);
		return convertView;
	}

	/**
	 * Unless appCommonUI reports an association app, it hides the sticker, title, navigator and
	 * delete icon, and zeroes the sticker's and title's heights. The note label and tool icon stay
	 * visible.
	 */
	void hideGuidelineNotes(ParentListRowHolder tagholder) {
		if (!appCommonUI.isAssociationApp()) {
			tagholder.btnSticker.setVisibility(View.GONE);
			tagholder.btnSticker.setHeight(0);
			tagholder.txtMainlabel.setVisibility(View.GONE);
			tagholder.txtMainlabel.setHeight(0);
			tagholder.imgNavigator.setVisibility(View.GONE);
			tagholder.imgDelete.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns null when searchText does not occur in sourceString, ignoring case. Otherwise it
	 * returns a span over every occurrence, and overlapping ones are included because the search
	 * resumes one character after each match. Example: "Aspirin aspirin" with "asp" gets spans
	 * [0,3) and [8,11), and "aaa" with "aa" gets [0,2) and [1,3). The outer loop always exits
	 * after one pass through its break.
	 */
	Spannable highlightText(String searchText,String sourceString) {
			Spannable spanText=null;
			
			while (sourceString.toLowerCase().indexOf(searchText.toLowerCase(), 0) != -1) {
			int startPos=0;
			spanText = new SpannableString(sourceString);
		
		
			while(startPos<sourceString.toLowerCase().length() && sourceString.toLowerCase().indexOf(searchText.toLowerCase(),startPos)!=-1){
				
			    BackgroundColorSpan bgColor;
			    // A configured value of -1 is treated as unset, and yellow is used instead.
			    if(NotesBookmarksExpandListView.HIGHLIGHT_TEXT_COLOR!=-1)
			    	bgColor=new BackgroundColorSpan(NotesBookmarksExpandListView.HIGHLIGHT_TEXT_COLOR);
			    else
			    	bgColor=new BackgroundColorSpan(Color.YELLOW);	
				startPos =sourceString.toLowerCase().indexOf(searchText.toLowerCase(),startPos);
				
				if(startPos==-1)
				break;
								
				spanText.setSpan(bgColor,startPos,(startPos+searchText.toLowerCase().length()),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
				startPos=startPos+1;
					
			}
			break;
		} 
		return spanText;
	}
	/**
	 * Returns the text unchanged; all note texts pass through here before display or highlighting.
	 */
	public String abbrviateNoteText(String noteText){
		return noteText;
	}
	/**
	 * onNGroupDeleted receives the position of a guideline group that was deleted in mode 2.
	 */
	public interface expandstate_notes {
		void onNGroupDeleted(int groupPosition);
	}

	/**
	 * onNChildDeleted is called after a delete animation when the group has no children left or
	 * the group list is empty.
	 */
	public interface expandstate_notes_delete {
		void onNChildDeleted();
	}

	/**
	 * Cached as the row view's tag so a reused view skips the findViewById lookups.
	 */
	static class ChildListRowHolder extends RowHolder {
		Button btnSticker;
		TextView txtNoteText;
	}

	static class ParentListRowHolder extends RowHolder {
		Button btnSticker;
		TextView txtNoteLabel;
		ImageView imgToolIcon;
	}

	/**
	 * The shared base lets animateDeletedView reach imgNavigator on either row type.
	 */
	static class RowHolder {
		TextView txtMainlabel;
		ImageView imgDelete;
		ImageView imgNavigator;
	}

	/**
	 * Ids are all 0, so they are reported as unstable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
}
