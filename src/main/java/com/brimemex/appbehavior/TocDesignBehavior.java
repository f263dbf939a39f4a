/*
 * A lazily loaded singleton. The first getInstance reads and parses the design file. Any IO or
 * JSON error there ends up as a RuntimeException, and no instance is cached. reset drops the
 * cached instance, so the next getInstance reads the file again.
 */
package com.brimemex.appbehavior;

import com.brimemex.content_view.NavigationBarColors;
import com.brimemex.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Design of the tools table of contents, read from TOCdesign_tools.json: one navigation bar
 * colour set per bar level ("Bar0", "Bar1" under "Bars"), and whether tool rows show the icon of
 * their interactive type.
 */
public class TocDesignBehavior extends Behavior {

	public static final String BARS = "Bars";
	public static final String BAR = "Bar";
	public static final String BG_COLOR = "Background-Color";
	public static final String TEXT_COLOR = "Text-Color";
	public static final String FONT_SIZE = "font-size";
	public static final String FONT_FAMILY = "font-family";
	public static final String NAVIGATION_COLOR = "ItemNavigationColor";
	public static final String INTERACTIVE_ICON = "interactiveIcon";

	private static TocDesignBehavior instance;
	private ArrayList<NavigationBarColors> levels;
	private boolean interactiveIcon;

	private TocDesignBehavior() throws ResourceNotFoundOrCorruptException {
		try {
			JSONObject design = JSONReader.readJsonFileToObject(Constants.getJsonFilesPath()
					+ "/TOCdesign_tools.json");
			JSONObject bars = design.getJSONObject(BARS);
			levels = new ArrayList<NavigationBarColors>();
			// Levels are read as Bar0, Bar1 and so on, stopping at the first missing index. Bar0
			// and Bar2 alone give one level, and list position i holds the colours of bar level i.
			for (int i = 0; bars.has(BAR + i); i++) {
				JSONObject bar = bars.getJSONObject(BAR + i);
				NavigationBarColors colors = new NavigationBarColors();
				// The whole background colour array is kept. The text and navigation colours use
				// only the first entry of their arrays.
				colors.setLevelColors(getColors(bar.getJSONArray(BG_COLOR)));
				colors.setTitleColor(getColors(bar.getJSONArray(TEXT_COLOR))[0]);
				// getInt and getString throw when a key is missing, which makes the whole load
				// fail.
				colors.setTitleSize(bar.getInt(FONT_SIZE));
				colors.setTitleFontFamily(bar.getString(FONT_FAMILY));
				colors.setNavigationButtonColor(getColors(bar.getJSONArray(NAVIGATION_COLOR))[0]);
				levels.add(colors);
			}
			// A missing key reads as false, so no icons are shown.
			interactiveIcon = design.optBoolean(INTERACTIVE_ICON);
		} catch (IOException | JSONException e) {
			// Only the message of the IO or JSON error is carried over.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	public static TocDesignBehavior getInstance() {
		if (instance == null) {
			try {
				instance = new TocDesignBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				// The instance stays null here, so the next call tries the file again.
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	public ArrayList<NavigationBarColors> getLevels() {
		return levels;
	}

	public boolean isInteractiveIcon() {
		return interactiveIcon;
	}
}
