/*
 * Builds the table-of-contents styling for one guideline from a JSON navigation file, whose path
 * Constants derives from the context and the guideline id. The constructor does all the work in
 * one pass. It reads a few top-level strings, an int and a sticker color array from the
 * guideLineTocInfo object. It then turns the six objects level_0 to level_5 into
 * NavigationBarColors entries, in that order. Any I/O or JSON failure during construction is
 * rethrown as ResourceNotFoundOrCorruptException, so a constructed instance starts with exactly
 * six level entries; the getters and setters afterwards only expose or replace those values.
 */
package com.brimemex.appbehavior;

import android.content.Context;
import android.view.Gravity;

import com.brimemex.content_view.NavigationBarColors;
import com.brimemex.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TocInfoBehavior extends Behavior {

    /**
     * Key of the object inside the navigation file that holds every value this class reads; if it
     * is absent, construction fails.
     */
    public final static String GUIDELINE_TOC_INFO = "guideLineTocInfo";

    /**
     * Both keys are read with getString, so both are required in guideLineTocInfo.
     */
    public final static String GUIDELINE_ABBREVIATITED_NAMES = "guideLineAbbreviatedNames";
    public final static String GUIDELINE_IDENTIFIER = "guideLineIdentifiers";

    /**
     * Per-level keys. Text and item colors are fallbacks, used only when a level has no
     * navBarTextColor or navBarColor array. fontWeight is read with optString, so it may be
     * missing.
     */
    public final static String GL_TEXT_COLOR = "glTextColor";
    public final static String GL_ITEM_BG_COLOR = "glItemBgColor";
    public final static String GL_TEXT_SIZE = "glTextSize";
    public final static String GL_TEXT_FONT_WEIGHT = "fontWeight";
    public final static String GL_STICKER_COLOR = "glStickerColor";

    /**
     * Preferred per-level color keys; a level that has them as JSON arrays ignores the gl*
     * counterparts.
     */
    public final static String NAV_BAR_TEXT_COLOR = "navBarTextColor";
    public final static String NAV_BAR_COLOR_HEX = "navBarColor";
	
    //Instance Values
    private String GuidelineAbbreviatedName;
    private String GuidelineIdentifiers;
    private String GuidelineLitraturePage;
    /**
     * Filled from glStickerColor and passed, as the same array reference, to each level's
     * setStickerColor call.
     */
    private int[] GlStickerColor;
    private int InteractiveToolIndex;

    /**
     * Styling per TOC depth: index 0 holds level_0 and index 5 holds level_5.
     */
    private ArrayList<NavigationBarColors> level;


    /**
     * Reads the file synchronously and fills every field before returning; the guideline id is
     * used only to select the file through Constants.getNavigationInfoFilePath.
     */
    public TocInfoBehavior(Context ctx, String guidelineIdNavtigation) throws ResourceNotFoundOrCorruptException {
        super();
        //get TOC Info
        try {
            String fileName = Constants.getNavigationInfoFilePath(ctx, guidelineIdNavtigation);
            // The whole file is parsed into one JSONObject before any key is looked up; a missing
            // or unreadable file surfaces as IOException.
            JSONObject guideLineInfo = JSONReader.readExternalJsonFileToObject(fileName);
            JSONObject guideLineTocInfo = guideLineInfo.getJSONObject(GUIDELINE_TOC_INFO);
            // getString, getJSONArray and getInt each throw JSONException on a missing key, so all
            // five of these values are mandatory.
            GuidelineAbbreviatedName = guideLineTocInfo.getString(GUIDELINE_ABBREVIATITED_NAMES);
            GuidelineIdentifiers = guideLineTocInfo.getString(GUIDELINE_IDENTIFIER);
            GuidelineLitraturePage = guideLineTocInfo.getString("guideLineLiteraturePages");
            // Parsed before the levels because each level below receives this array.
            GlStickerColor = getColors(guideLineTocInfo.getJSONArray(GL_STICKER_COLOR));
            // Read with getInt, so interactiveToolIndexes must be numeric or a string that parses
            // as a number.
            InteractiveToolIndex = guideLineTocInfo.getInt("interactiveToolIndexes");


            //parse level Info
            level = new ArrayList<>();
            // The six level blocks repeat the same steps. Only level_0 also sets a centered title
            // gravity, so levels 1 to 5 keep whatever default NavigationBarColors has.
            JSONObject levelTiele = guideLineTocInfo.getJSONObject("level_0");
            NavigationBarColors navigationBarColors1 = new NavigationBarColors();
            navigationBarColors1.setTitleSize(levelTiele.getInt(GL_TEXT_SIZE));
            navigationBarColors1.setTitleFontFamily(levelTiele.getString("glTextFontFamily"));
            // optJSONArray returns null when the key is missing or not an array, so a
            // navBarTextColor given as a plain string falls back to glTextColor, which must then
            // be an array. Only the first converted color becomes the title color. A zero-length
            // result throws ArrayIndexOutOfBoundsException, which the catch below does not
            // convert.
            if (levelTiele.optJSONArray(NAV_BAR_TEXT_COLOR) != null)
                navigationBarColors1.setTitleColor(getColors(levelTiele.getJSONArray(NAV_BAR_TEXT_COLOR))[0]);
            else
                navigationBarColors1.setTitleColor(getColors(levelTiele.getJSONArray(GL_TEXT_COLOR))[0]);

            // Background colors keep the whole converted array, not just its first entry.
            if (levelTiele.optJSONArray(NAV_BAR_COLOR_HEX) != null)
                navigationBarColors1.setLevelColors(getColors(levelTiele.getJSONArray(NAV_BAR_COLOR_HEX)));
            else
                navigationBarColors1.setLevelColors(getColors(levelTiele.getJSONArray(GL_ITEM_BG_COLOR)));

            navigationBarColors1.setStickerColor(GlStickerColor);
            // optString does not throw when fontWeight is absent; getFontWeight receives the
            // library's default string instead.
            navigationBarColors1.setFontWeight(getFontWeight(levelTiele.optString(GL_TEXT_FONT_WEIGHT)));
            navigationBarColors1.setTitleGravity(Gravity.CENTER);
            // The order of the add calls fixes the index that getLevel callers use to look up a
            // depth.
            level.add(navigationBarColors1);

            // Same steps as level_0, minus the gravity setting.
            levelTiele = guideLineTocInfo.getJSONObject("level_1");
            NavigationBarColors navigationBarColors2 = new NavigationBarColors();
            navigationBarColors2.setTitleSize(levelTiele.getInt(GL_TEXT_SIZE));
            navigationBarColors2.setTitleFontFamily(levelTiele.getString("glTextFontFamily"));
            if (levelTiele.optJSONArray(NAV_BAR_TEXT_COLOR) != null)
                navigationBarColors2.setTitleColor(getColors(levelTiele.getJSONArray(NAV_BAR_TEXT_COLOR))[0]);
            else
                navigationBarColors2.setTitleColor(getColors(levelTiele.getJSONArray(GL_TEXT_COLOR))[0]);

            if (levelTiele.optJSONArray(NAV_BAR_COLOR_HEX) != null)
                navigationBarColors2.setLevelColors(getColors(levelTiele.getJSONArray(NAV_BAR_COLOR_HEX)));
            else
                navigationBarColors2.setLevelColors(getColors(levelTiele.getJSONArray(GL_ITEM_BG_COLOR)));
            navigationBarColors2.setStickerColor(GlStickerColor);
            navigationBarColors2.setFontWeight(getFontWeight(levelTiele.optString(GL_TEXT_FONT_WEIGHT)));
            level.add(navigationBarColors2);

            levelTiele = guideLineTocInfo.getJSONObject("level_2");
            NavigationBarColors navigationBarColors3 = new NavigationBarColors();
            navigationBarColors3.setTitleSize(levelTiele.getInt(GL_TEXT_SIZE));
            navigationBarColors3.setTitleFontFamily(levelTiele.getString("glTextFontFamily"));

            if (levelTiele.optJSONArray(NAV_BAR_TEXT_COLOR) != null)
                navigationBarColors3.setTitleColor(getColors(levelTiele.getJSONArray(NAV_BAR_TEXT_COLOR))[0]);
            else
                navigationBarColors3.setTitleColor(getColors(levelTiele.getJSONArray(GL_TEXT_COLOR))[0]);

            if (levelTiele.optJSONArray(NAV_BAR_COLOR_HEX) != null)
                navigationBarColors3.setLevelColors(getColors(levelTiele.getJSONArray(NAV_BAR_COLOR_HEX)));
            else
                navigationBarColors3.setLevelColors(getColors(levelTiele.getJSONArray(GL_ITEM_BG_COLOR)));

            navigationBarColors3.setStickerColor(GlStickerColor);
            navigationBarColors3.setFontWeight(getFontWeight(levelTiele.optString(GL_TEXT_FONT_WEIGHT)));
            level.add(navigationBarColors3);


            levelTiele = guideLineTocInfo.getJSONObject("level_3");
            NavigationBarColors navigationBarColors4 = new NavigationBarColors();
            navigationBarColors4.setTitleSize(levelTiele.getInt(GL_TEXT_SIZE));
            navigationBarColors4.setTitleFontFamily(levelTiele.getString("glTextFontFamily"));
            if (levelTiele.optJSONArray(NAV_BAR_TEXT_COLOR) != null)
                navigationBarColors4.setTitleColor(getColors(levelTiele.getJSONArray(NAV_BAR_TEXT_COLOR))[0]);
            else
                navigationBarColors4.setTitleColor(getColors(levelTiele.getJSONArray(GL_TEXT_COLOR))[0]);

            if (levelTiele.optJSONArray(NAV_BAR_COLOR_HEX) != null)
                navigationBarColors4.setLevelColors(getColors(levelTiele.getJSONArray(NAV_BAR_COLOR_HEX)));
            else
                navigationBarColors4.setLevelColors(getColors(levelTiele.getJSONArray(GL_ITEM_BG_COLOR)));

            navigationBarColors4.setStickerColor(GlStickerColor);
            navigationBarColors4.setFontWeight(getFontWeight(levelTiele.optString(GL_TEXT_FONT_WEIGHT)));
            level.add(navigationBarColors4);

            levelTiele = guideLineTocInfo.getJSONObject("level_4");
            NavigationBarColors navigationBarColors5 = new NavigationBarColors();
            navigationBarColors5.setTitleSize(levelTiele.getInt(GL_TEXT_SIZE));
            navigationBarColors5.setTitleFontFamily(levelTiele.getString("glTextFontFamily"));

            if (levelTiele.optJSONArray(NAV_BAR_TEXT_COLOR) != null)
                navigationBarColors5.setTitleColor(getColors(levelTiele.getJSONArray(NAV_BAR_TEXT_COLOR))[0]);
            else
                navigationBarColors5.setTitleColor(getColors(levelTiele.getJSONArray(GL_TEXT_COLOR))[0]);

            if (levelTiele.optJSONArray(NAV_BAR_COLOR_HEX) != null)
                navigationBarColors5.setLevelColors(getColors(levelTiele.getJSONArray(NAV_BAR_COLOR_HEX)));
            else
                navigationBarColors5.setLevelColors(getColors(levelTiele.getJSONArray(GL_ITEM_BG_COLOR)));

            navigationBarColors5.setStickerColor(GlStickerColor);
            navigationBarColors5.setFontWeight(getFontWeight(levelTiele.optString(GL_TEXT_FONT_WEIGHT)));
            level.add(navigationBarColors5);


            // level_5 is the last level read. Extra levels in the file are ignored, and a file
            // with fewer levels fails with JSONException.
            levelTiele = guideLineTocInfo.getJSONObject("level_5");
            NavigationBarColors navigationBarColors6 = new NavigationBarColors();
            navigationBarColors6.setTitleSize(levelTiele.getInt(GL_TEXT_SIZE));
            navigationBarColors6.setTitleFontFamily(levelTiele.getString("glTextFontFamily"));

            if (levelTiele.optJSONArray(NAV_BAR_TEXT_COLOR) != null)
                navigationBarColors6.setTitleColor(getColors(levelTiele.getJSONArray(NAV_BAR_TEXT_COLOR))[0]);
            else
                navigationBarColors6.setTitleColor(getColors(levelTiele.getJSONArray(GL_TEXT_COLOR))[0]);

            if (levelTiele.optJSONArray(NAV_BAR_COLOR_HEX) != null)

                navigationBarColors6.setLevelColors(getColors(levelTiele.getJSONArray(NAV_BAR_COLOR_HEX)));
            else
                navigationBarColors6.setLevelColors(getColors(levelTiele.getJSONArray(GL_ITEM_BG_COLOR)));
            navigationBarColors6.setStickerColor(GlStickerColor);
            navigationBarColors6.setFontWeight(getFontWeight(levelTiele.optString(GL_TEXT_FONT_WEIGHT)));
            level.add(navigationBarColors6);

        } catch (IOException | JSONException e) {
            // Only the message is passed on, so the original exception type and stack are not
            // reachable from the thrown exception. The partly filled object is never returned.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }

    }

    public String getGuidelineAbbreviatedName() {
        return GuidelineAbbreviatedName;
    }

    public void setGuidelineAbbreviatedName(String guidelineAbbreviatedName) {
        GuidelineAbbreviatedName = guidelineAbbreviatedName;
    }

    public String getGuidelineIdentifiers() {
        return GuidelineIdentifiers;
    }

    public void setGuidelineIdentifiers(String guidelineIdentifiers) {
        GuidelineIdentifiers = guidelineIdentifiers;
    }

    public String getGuidelineLitraturePage() {
        return GuidelineLitraturePage;
    }

    public void setGuidelineLitraturePage(String guidelineLitraturePage) {
        GuidelineLitraturePage = guidelineLitraturePage;
    }

    /**
     * Returns the stored array itself rather than a copy, so writes by a caller change this
     * object's sticker color.
     */
    public int[] getGlStickerColor() {
        return GlStickerColor;
    }

    /**
     * Replaces only this field; the sticker colors already handed to the six levels during
     * construction are not updated.
     */
    public void setGlStickerColor(int[] glStickerColor) {
        GlStickerColor = glStickerColor;
    }

    public int getInteractiveToolIndex() {
        return InteractiveToolIndex;
    }

    public void setInteractiveToolIndex(int interactiveToolIndex) {
        InteractiveToolIndex = interactiveToolIndex;
    }

    /**
     * Returns the live list, so adding or removing entries changes the depths this instance
     * reports.
     */
    public ArrayList<NavigationBarColors> getLevel() {
        return level;
    }

    /**
     * Stores the given list as is, so after this call the list is no longer guaranteed to have six
     * entries.
     */
    public void setLevel(ArrayList<NavigationBarColors> level) {
        this.level = level;
    }
}
