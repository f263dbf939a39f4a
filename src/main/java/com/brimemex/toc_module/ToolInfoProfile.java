/*
 * Loads bar styling for two depth levels from TOCdesign_tools.json in the JSON files folder. It
 * reads the "Bar0" and "Bar1" entries of the "Bars" object into parallel public arrays, all
 * indexed by level: background color, text color, font family, font size and navigation color.
 * getInstance creates one shared instance on first use, and reset clears it so the next call reads
 * the file again. Bad JSON becomes ResourceNotFoundOrCorruptException in the constructor, which
 * getInstance wraps in a RuntimeException. A read failure is only logged, and the empty text that
 * results then fails JSON parsing in the same way.
 */
package com.brimemex.toc_module;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolInfoProfile {

    /**
     * Null until the first getInstance call, and null again after reset.
     */
    private static ToolInfoProfile instance;

    JSONObject jObject;
    JSONObject levelZero, levelOne;
    JSONObject ToolInfo;
    /**
     * Each styling array has one entry per bar level: index 0 holds Bar0 and index 1 holds Bar1.
     */
    public int[] bgColor;
    public int[] textColor;
    public String[] textFamily;
    public int[] textSize;
    public int[] navigationBarColor;


    public static ToolInfoProfile getInstance() {

        if (instance == null) {
            try {
                instance = new ToolInfoProfile();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public ToolInfoProfile() throws ResourceNotFoundOrCorruptException {

        File file = new File(Constants.getJsonFilesPath() + File.separator + "TOCdesign_tools.json");

        String jsonString = getJsonString(file);

        try {

            jObject = new JSONObject(jsonString);
            ToolInfo = jObject.getJSONObject("Bars");
            // The arrays are sized to this count, so the JSON must contain Bar0 up to Bar(level-1)
            // or parsing throws.
            int level = 2;

            int[] bgColor = new int[level];
            int[] textSize = new int[level];
            String[] textFamily = new String[level];
            int[] textColor = new int[level];
            int[] navColor = new int[level];

            for (int i = 0; i < level; i++) {
                JSONObject bar = ToolInfo.getJSONObject("Bar" + i);
                // Behavior.getColors returns an array, and only its first element is kept for each
                // bar.
                bgColor[i] = Behavior.getColors(bar.getJSONArray("Background-Color"))[0];
                textSize[i] = bar.getInt("font-size");
                textFamily[i] = bar.getString("font-family");
                textColor[i] = Behavior.getColors(bar.getJSONArray("Text-Color"))[0];
                navColor[i] = Behavior.getColors(bar.getJSONArray("ItemNavigationColor"))[0];
            }
            // The fields are assigned only after every bar has parsed.
            this.bgColor = bgColor;
            this.textColor = textColor;
            this.textFamily = textFamily;
            this.textSize = textSize;
            this.navigationBarColor = navColor;

        } catch (JSONException je) {
            throw new ResourceNotFoundOrCorruptException(je.getMessage());
        }

    }

    public int[] getTextColor() {
        return textColor;
    }

    public String[] getTextFamily() {
        return textFamily;
    }

    public int[] getTextSize() {
        return textSize;
    }

    public int[] getBgColor() {
        return bgColor;
    }

    public int[] getNavigationBarColor() {
        return navigationBarColor;
    }

    /**
     * Reads the file line by line and adds a newline after each line. On IOException it logs the
     * error and returns whatever text was read so far, which may be empty.
     */
    private String getJsonString(File file) {
        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line + "\n");
            }
            br.close();
        } catch (IOException e) {
            LogCatManager.printLog(e);
        }
        return text.toString();
    }
}
