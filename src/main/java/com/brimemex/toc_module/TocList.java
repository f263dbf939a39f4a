/*
 * ArrayAdapter that draws each TOC row from parallel per-position lists (text, level, expand
 * state, background, text color, navigator colors) supplied at construction. getView inflates or
 * reuses a row and copies the row's values into adapter fields: part, level, co_state, colorString
 * and colorCode. It then picks the indentation, bottom-border width and TocNodeDesign by level,
 * and setConvertView and setExpandCollapse style the text and the navigator button. Those adapter
 * fields are per-row scratch state shared with setConvertView and the image-path helpers, so they
 * reflect only the row most recently built.
 */
package com.brimemex.toc_module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.StickerBehavior;
import com.brimemex.content_view.NavigationButton;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.graphics.ResourceManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class TocList extends ArrayAdapter {
	private final Context ctx;
	private final ArrayList<String> homeList;
	private final ArrayList<Integer> levels;
	private final ArrayList<Integer> co_status;
	private final ArrayList<Boolean> final_clicked;
	private final ArrayList<Integer> part_indicators;
	private final ArrayList<Integer> backgrounds;
	private final ArrayList<Integer> textcolors;
	private final ArrayList<int[]> glIcons;
	private final ArrayList<String> fontFamily;
	private final boolean glIconVisibility;
	private final ArrayList<String> glIconBitmap;

	private final ArrayList<TocNodeDesign> tocNodeDesignList;

	/**
	 * gl is added to every part indicator in getView, and level is overwritten for each row.
	 */
	int gl, level;
	private ArrayList<TocNodeDesign> levelInfo;

	private final AppCommonUI appCommonUI;

	private final StickerBehavior stickerConfig;

	/**
	 * These are rewritten at the start of every getView call; setConvertView reads level,
	 * co_state, colorString and part from here rather than from its own parameters.
	 */
	int co_state, part, colorString, tocLevel;

	int color;

	/**
	 * Set to 0 when the row's text color is exactly Color.WHITE and 1 otherwise; the image-path
	 * helpers pass it on to pick an image variant.
	 */
	private int colorCode;

	int[] disabledColor;
	String fontFamilyString;
	/**
	 * A value of 4 makes the navigator take the text color instead of the first navigator color.
	 */
	int whichToc;
	private TocDataManager tocInfo;

	private final BitmapsHolder bitmapsHolder;

	public TocList(Context ctx, ArrayList<String> homelist,
			ArrayList<Integer> levels, ArrayList<Integer> co_status,
			ArrayList<Boolean> final_clicked,
			ArrayList<Integer> part_indicators, ArrayList<Integer> backgrounds,
			ArrayList<Integer> textcolors, int gl,
			ArrayList<int[]> glNavigatorColor, int[] disabledTextColor,
			ArrayList<String> font, StickerBehavior stickerConfig,
			boolean glIconVisibility, ArrayList<String> glIconBitmap,
			ArrayList<TocNodeDesign> tocNodeDesignList, int whichToc) {
		// Passing homelist to ArrayAdapter makes the row count equal its size, so every list
		// getView reads by position must be at least that long. The lists are stored by reference,
		// not copied.
		super(ctx, R.layout.first_list_item, homelist);
		this.tocNodeDesignList = tocNodeDesignList;
		this.ctx = ctx;
		this.homeList = homelist;
		this.levels = levels;
		this.co_status = co_status;
		this.final_clicked = final_clicked;
		this.part_indicators = part_indicators;
		this.backgrounds = backgrounds;
		this.textcolors = textcolors;
		this.glIcons = glNavigatorColor;
		this.gl = gl;
		this.disabledColor = disabledTextColor;
		this.fontFamily = font;
		this.stickerConfig = stickerConfig;
		this.glIconVisibility = glIconVisibility;
		this.glIconBitmap = glIconBitmap;

		appCommonUI = AppCommonUI.getInstance();
		bitmapsHolder = Constants.getBitmapsHolder();
		this.whichToc = whichToc;
	}

	/**
	 * Caches the three child views so findViewById runs only when a row is first inflated.
	 */
	static class ListRowHolder {

		TextView txtChaptername;
		NavigationButton imgNavigator;
		ImageView imgTocIcon;

	}

	/**
	 * Must be called after getView has set level, co_state, colorString and part, because the text
	 * color, bold override and navigator state come from those fields.
	 */
	public void setConvertView(ListRowHolder listRowHolder, View rowView,
			String text, int backgroundColor, int style, int paddingLeft,
			int paddingTop, int paddingRight, int paddingbottom,
			int[] navigatorColor, int iconVisibilty, int iconIndex,
			int borderVisibility, TocNodeDesign nodeDesign) {
		// Html.fromHtml lets entry text carry markup and entities, which are rendered rather than
		// shown literally.
		listRowHolder.txtChaptername.setText(Html.fromHtml(text));

		listRowHolder.txtChaptername.setTextSize(nodeDesign.getTextSize());
		listRowHolder.txtChaptername.setTypeface(Typeface.create(
				nodeDesign.getTextFontFamily(), nodeDesign.getFontWeight()));

		// only the left padding is applied
		listRowHolder.txtChaptername.setPadding(paddingLeft, 0, 0, 0);

		rowView.setBackgroundColor(backgroundColor);

		// glIconVisibility applies to the whole adapter, so every row shows or hides its icon view
		// the same way; only level-1 rows then load a bitmap into it.
		if (glIconVisibility) {
			listRowHolder.imgTocIcon.setVisibility(View.VISIBLE);
		} else {
			listRowHolder.imgTocIcon.setVisibility(View.GONE);
		}
		// Level-1 rows replace the typeface set above with bold while keeping the design's font
		// family.
		if (level == 1) {
			listRowHolder.txtChaptername.setTypeface(Typeface.create(
					nodeDesign.getTextFontFamily(), Typeface.BOLD));
		}
		// The text color comes from the textcolors list for this position, not from nodeDesign.
		listRowHolder.txtChaptername.setTextColor(colorString);
		// For any whichToc other than 4, navigatorColor needs at least one element, because
		// element 0 tints the button.
		if (whichToc != 4) {
			setExpandCollapse(listRowHolder, level, co_state, navigatorColor[0],
					part);
		} else {
			setExpandCollapse(listRowHolder, level, co_state, colorString, part);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TocNodeDesign nodeDataConfig;
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = null;
		// Only a newly inflated row gets a new holder as its tag. A recycled row keeps its holder
		// and its previous content, so anything not reset below carries over from an earlier row.
		if (convertView == null) {
			rowView = inflater.inflate(R.layout.first_list_item, parent, false);
			ListRowHolder viewHolder = new ListRowHolder();
			viewHolder.txtChaptername = (TextView) rowView
					.findViewById(R.id.txtChapter);
			viewHolder.imgNavigator = (NavigationButton) rowView
					.findViewById(R.id.btn_navigator);

			viewHolder.imgTocIcon = (ImageView) rowView
					.findViewById(R.id.imgGLTocIcon);
			rowView.setTag(viewHolder);
		} else {
			rowView = convertView;
		}

		ListRowHolder holder = (ListRowHolder) rowView.getTag();

		// For example, an indicator of 2 with gl set to 10 gives part 12.
		part = part_indicators.get(position) + gl;
		level = levels.get(position);
		co_state = co_status.get(position);
		colorString = textcolors.get(position);
		// Only an exact match counts: 0xFFFFFFFF gives 0, while a near-white such as 0xFFFEFEFE
		// gives 1.
		colorCode = colorString == Color.WHITE ? 0 : 1;

		fontFamilyString = fontFamily.get(position);
		tocLevel = level;
		// Level 1 uses the design at this position, level 2 uses entry 1, and levels 3 to 5 share
		// entry 2, so the design list needs three entries whenever deeper levels appear. A level
		// outside 1 to 5 matches no case and gets no styling, so a recycled row keeps its old text
		// and colors.
		switch (tocLevel) {
		case 1:
			nodeDataConfig = tocNodeDesignList.get(position);
			// Level 1 uses a plain left padding of 20, with no dp conversion.
			setConvertView(holder, rowView, homeList.get(position),
					backgrounds.get(position), R.style.boldText, 20, 0, 0, 0,
					glIcons.get(position), View.VISIBLE, Color.parseColor("#696E75"),
					0, nodeDataConfig);

			// The icon bitmap is loaded only for level-1 rows, so glIconBitmap is read only at
			// their positions.
			if (glIconVisibility) {
				Constants.getBitmapsHolder()
						.setBitmap(holder.imgTocIcon, glIconBitmap.get(position));
				holder.imgTocIcon.setVisibility(View.VISIBLE);
			}
			// The border's fourth value is 3 dp here and 2 dp for every deeper level; its color is
			// the row's first navigator color.
			ResourceManager.setDrawable(rowView, ResourceManager
					.getBottomBorderDrawable(backgrounds.get(position),
							glIcons.get(position)[0], new int[] { 0, 0, 0,
									Constants.dpToPx(3.0F) }));

			break;
		case 2:
			// Level 2 also uses a plain padding of 20 and a border with a first value of 0.
			nodeDataConfig = tocNodeDesignList.get(1);

			setConvertView(holder, rowView, homeList.get(position),
					backgrounds.get(position), 0, 20, 0, 0, 0,
					glIcons.get(position), View.GONE, glIcons.get(position)[0],
					0, nodeDataConfig);
			ResourceManager.setDrawable(rowView, ResourceManager
					.getBottomBorderDrawable(backgrounds.get(position),
							glIcons.get(position)[0], new int[] { 0, 0, 0,
									Constants.dpToPx(2.0F) }));

			break;
		case 3:
			nodeDataConfig = tocNodeDesignList.get(2);

			// From level 3 on, the left padding is converted from dp (15, 25 and 35 for levels 3,
			// 4 and 5), and the border's first value repeats that padding.
			setConvertView(holder, rowView, homeList.get(position),
					backgrounds.get(position), 0, Constants.dpToPx(15.0F), 0, 0, 0,
					glIcons.get(position), View.GONE, glIcons.get(position)[0],
					0, nodeDataConfig);
			ResourceManager.setDrawable(rowView, ResourceManager
					.getBottomBorderDrawable(backgrounds.get(position),
							glIcons.get(position)[0], new int[] {
									Constants.dpToPx(15.0F), 0, 0,
									Constants.dpToPx(2.0F) }));

			break;
		case 4:
			nodeDataConfig = tocNodeDesignList.get(2);

			setConvertView(holder, rowView, homeList.get(position),
					backgrounds.get(position), 0, Constants.dpToPx(25.0F), 0, 0, 0,
					glIcons.get(position), View.GONE, glIcons.get(position)[0],
					0, nodeDataConfig);
			ResourceManager.setDrawable(rowView, ResourceManager
					.getBottomBorderDrawable(backgrounds.get(position),
							glIcons.get(position)[0], new int[] {
									Constants.dpToPx(25.0F), 0, 0,
									Constants.dpToPx(2.0F) }));

			break;
		case 5:
			nodeDataConfig = tocNodeDesignList.get(2);

			setConvertView(holder, rowView, homeList.get(position),
					backgrounds.get(position), 0, Constants.dpToPx(35.0F), 0, 0, 0,
					glIcons.get(position), View.GONE, glIcons.get(position)[0],
					0, nodeDataConfig);
			ResourceManager.setDrawable(rowView, ResourceManager
					.getBottomBorderDrawable(backgrounds.get(position),
							glIcons.get(position)[0], new int[] {
									Constants.dpToPx(35.0F), 0, 0,
									Constants.dpToPx(2.0F) }));
			break;
		}
		// This runs after setExpandCollapse and overrides its type with 0. A null entry in
		// final_clicked throws NullPointerException when it is unboxed.
		if (final_clicked.get(position) == true) {
			holder.imgNavigator.setType(0);
		}
		return rowView;
	}

	/**
	 * Each image-path helper builds the common images path, a slash and the image name chosen by
	 * colorCode, so it depends on the colorCode left by the last getView.
	 */
	private String getRightAngledImageNamePath() {

		return Constants.getCommonImagesPath() + "/"
				+ appCommonUI.getNextArrowImage(colorCode);
	}

	private String getPlusImageNamePath() {

		return Constants.getCommonImagesPath() + "/"
				+ appCommonUI.getPlusImage(colorCode);
	}

	private String getMinusImageNamePath() {

		return Constants.getCommonImagesPath() + "/"
				+ appCommonUI.getMinusImage(colorCode);
	}

	/**
	 * The tint is applied first, then the type. With co_state 0, level 5 gets type 0 and every
	 * other level gets type 2; with co_state 1 the type is 3.
	 */
	public void setExpandCollapse(ListRowHolder holder, int level,
			int co_state, int color, int part) {

		holder.imgNavigator.setColor(color);

		// Any co_state other than 0 or 1 leaves the type unchanged, so a recycled row keeps the
		// previous row's navigator type.
		switch (co_state) {
		case 0:
			if (level == 1 || level == 11 || level == 2)
				holder.imgNavigator.setType(2);
			else if (level == 5)
				holder.imgNavigator
						.setType(0);
			else
				holder.imgNavigator
						.setType(2);

			break;
		case 1:
			holder.imgNavigator.setType(3);
			break;
		}
	}
}
