/*
 * Takes the guideline TOC JSON object from a JsonTocInfoReader and caches four of its string
 * entries for callers to read through getters. The constructor reads guideLineIdentifiers,
 * guideLineAbbreviatedNames, guideLineLiteraturePages and interactiveToolIndexes, in that order.
 * The level and color fields are not assigned in this class.
 */
package com.brimemex.toc_module;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class maintains TOC profile data of a content depending on the values read
 * from the json, like guideLineAbbreviatedNames[],interactiveToolIndexes[].....
 */
public class TocInfoProfile {

    public JSONObject guideLineTocInfo;
    public String guideLineIdentifiers;
    public String interactiveToolIndexes;
    public String guideLineAbbreviatedNames;
    public String guideLineLiteraturePages;
    public JSONObject levelZero;
    public JSONObject levelOne;
    public JSONObject levelTwo;
    public JSONObject levelThree;
    public JSONObject levelFour;
    public JSONObject levelFive;
    public String glItemBgColor;
    public String glItemNavigationColor;
    public String glTextColor;
    public String glTextSize;
    public String glTextFontFamily;
    public String glStickerColor;

    /*
    * Initialize the TOC information profile Object variables
    *
    * @param jsonTocInfoReader, JsonTocInfoReader Object
    */
    public TocInfoProfile(JsonTocInfoReader jsonTocInfoReader) {
        // The object is stored before the try block. If the reader returns null, the first
        // getString throws NullPointerException, which this catch block does not handle.
        this.guideLineTocInfo = jsonTocInfoReader.getGuideLineTocInfo();
        try {
            // org.json getString throws JSONException when a key is missing, so one missing key
            // stops the remaining reads. For example, if guideLineAbbreviatedNames is absent,
            // guideLineIdentifiers is set but the names, pages and indexes stay null.
            guideLineIdentifiers = guideLineTocInfo.getString("guideLineIdentifiers");
            guideLineAbbreviatedNames = guideLineTocInfo.getString("guideLineAbbreviatedNames");
            guideLineLiteraturePages = guideLineTocInfo.getString("guideLineLiteraturePages");
            interactiveToolIndexes = guideLineTocInfo.getString("interactiveToolIndexes");
        } catch (JSONException e) {
            // The exception is only logged, and construction still completes with some fields
            // possibly null.
            LogCatManager.printLog(e);
        }
    }

    public String getGuideLineAbbreviatedNames() {
        return guideLineAbbreviatedNames;
    }

    public String getGuideLineIdentifiers() {
        return guideLineIdentifiers;
    }

    public String getGuideLineLiteraturePages() {
        return guideLineLiteraturePages;
    }

    public String getInteractiveToolIndexes() {
        return interactiveToolIndexes;
    }

}
