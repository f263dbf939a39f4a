/*
 * Loads one guideline's TOC styling file from the path that Constants gives for the guideline
 * number. It keeps the file's guideLineTocInfo object and its six objects level_0 to level_5 for
 * the getters. Parsing happens once, in the constructor; the getters only return the stored
 * references.
 */
package com.brimemex.toc_module;

import android.content.Context;
import android.util.Log;

import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class JsonTocInfoReader {
    Context ctx;

    JSONObject jObject;
    JSONObject guideLineTocInfo;
    JSONObject levelZero;
    JSONObject levelOne;
    JSONObject levelTwo;
    JSONObject levelThree;
    JSONObject levelFour;
    JSONObject levelFive;

    public JsonTocInfoReader(Context ctx, String guidelineNo) {
        this.ctx = ctx;
        String filePath = Constants.getTOCInfoFilePath(ctx, guidelineNo);
        // Failures are logged, not thrown, and the fields are set in order, so a missing key
        // leaves that field and every later one null. For example, with no level_3, levelZero to
        // levelTwo are set and levelThree to levelFive stay null. Callers must null-check getter
        // results.
        try {
            jObject = new JSONObject(getJsonString(filePath));
            guideLineTocInfo = jObject.getJSONObject(TocDataManager.GUIDELINE_TOC_INFO);
            levelZero = guideLineTocInfo.getJSONObject("level_0");
            levelOne = guideLineTocInfo.getJSONObject("level_1");
            levelTwo = guideLineTocInfo.getJSONObject("level_2");
            levelThree = guideLineTocInfo.getJSONObject("level_3");
            levelFour = guideLineTocInfo.getJSONObject("level_4");
            levelFive = guideLineTocInfo.getJSONObject("level_5");
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
    }

    /**
     * Reads the file line by line, adding a newline after each line. On an IO error it logs and
     * returns whatever text it has gathered; if that text is incomplete, the constructor's JSON
     * parse then fails.
     */
    public String getJsonString(String filePath) {
        StringBuilder jsonString = new StringBuilder();
        File jsonFile = new File(filePath);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new FileReader(jsonFile));
            String line = "";
            while ((line = reader.readLine()) != null) {
                jsonString.append(line + "\n");
            }
            reader.close();
        } catch (IOException e) {
            LogCatManager.printLog(e);
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }

        return jsonString.toString();
    }

    public JSONObject getGuideLineTocInfo() {
        return guideLineTocInfo;
    }

    public JSONObject getLevelZero() {
        return levelZero;
    }

    public JSONObject getLevelOne() {
        return levelOne;
    }

    public JSONObject getLevelTwo() {
        return levelTwo;
    }

    public JSONObject getLevelThree() {
        return levelThree;
    }

    public JSONObject getLevelFour() {
        return levelFour;
    }

    public JSONObject getLevelFive() {
        return levelFive;
    }
}
