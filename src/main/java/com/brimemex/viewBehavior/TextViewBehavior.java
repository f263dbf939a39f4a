/*
 * Holds text display settings (text or spanned text, color, size, typeface style, font family and
 * gravity), built either from a JSON object or from constructor arguments, and writes them onto
 * TextView and Button instances. apply() first lets the parent set visibility and background, then
 * sets gravity, text, color, size and typeface on each text view. A string with anchor tags but no
 * bold or font tags becomes clickable spans. Clicking one opens a confirmation dialog, and the
 * dialog's callback launches the link with a view intent. Setters only change stored fields, so
 * nothing reaches a view until apply() runs again.
 */
package com.brimemex.viewBehavior;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ExternalLinkBehavior;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application behavior for text components.
 *
 */
public class TextViewBehavior extends ViewBehavior {

    /**
     * JSON keys read by the JSON constructor; when fontWeightBold is present, fontWeight is not
     * consulted at all.
     */
    public static final String TEXT = "text";
    public static final String GRAVITY = "gravity";
    public static final String TEXT_COLOR = "textColor";
    public static final String TEXT_SIZE = "fontSize";
    public static final String FONT_WEIGHT = "fontWeight";
    public static final String FONT_FAMILY = "fontFamily";
    public static final String TEXT_WEIGHT_BOLD = "fontWeightBold";

    /**
     * gravity for text rendering, -1 when not set.
     */
    protected int gravity = -1;
    /**
     * Null means apply() leaves the view's current text color untouched.
     */
    protected Integer textColor;
    /**
     * Zero or -1 means apply() leaves the size alone; the JSON constructor yields 0 when fontSize
     * is absent, and TextView.setTextSize treats the value as scaled pixels.
     */
    protected int textSize;

    /**
     * default font style.
     */
    protected int style;
    /**
     * Passed with style to Typeface.create in apply(); stays null for the non-JSON constructors.
     */
    protected String fontFamily;
    /**
     * Only the JSON constructor and setStyleBold set this flag; the setStyle overloads change
     * style without updating it.
     */
    protected boolean styleBold;
    /**
     * apply() prefers this over text_spanned whenever it is non-null.
     */
    private String text;
    private Spanned text_spanned;

    /**
     * Constructor from a json object.
     *
     * @param json the json object
     */
    public TextViewBehavior(JSONObject json) throws JSONException {
        super(json);

        try {
            // getString throws when the key is missing, so an absent text ends up null rather than
            // aborting construction.
            text = json.getString(TEXT);
        } catch (JSONException e) {
            text = null;
        }

        // Only the first entry of the parsed color array is used for the text.
        int[] textColorArray = getColors(json.optJSONArray(TEXT_COLOR));
        if (textColorArray != null)
            textColor = textColorArray[0];
        textSize = json.optInt(TEXT_SIZE);


        try {
            // getBoolean throws when the key is absent, which falls through to fontWeight; a false
            // value leaves style at its int default 0, which equals Typeface.NORMAL.
            styleBold = json.getBoolean(TEXT_WEIGHT_BOLD);
            if (styleBold) {
                style = Typeface.BOLD;
            }
        } catch (JSONException e) {
            // setStyle runs only for a non-blank-length weight; otherwise style keeps its default
            // of Typeface.NORMAL.
            String lfontWeight = json.optString(FONT_WEIGHT);
            if (lfontWeight.length() > 0) {
                setStyle(json.optString(FONT_WEIGHT));
            }
        }
        fontFamily = json.optString(FONT_FAMILY);

        try {
            // A missing gravity keeps -1 so apply() does not touch the view's gravity.
            gravity = convertGravity(json.getString(GRAVITY));
        } catch (JSONException e) {
            gravity = -1;
        }
    }

    public TextViewBehavior(String text) {
        // The cast selects the int[] parent constructor, because a bare null would be ambiguous
        // with the JSONObject one.
        super((int[]) null);
        this.text = text;
        textColor = null;
        // -1 marks the size as unset, so apply() skips setTextSize.
        textSize = -1;
        styleBold = false;
        style = Typeface.NORMAL;
    }

    public TextViewBehavior(String text, Integer textColor, int textSize, int bgColor[]) {
        super(bgColor);
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        styleBold = false;
        style = Typeface.NORMAL;
    }

    /**
     * @param textColor color for the text
     * @param textStyle using Typeface.BOLD, NORMAL, ..
     * @param bgColor   background colors
     */
    public TextViewBehavior(String text, Integer textColor, int textSize, int bgColor[],
                            int textStyle) {
        // styleBold is not set here and stays false even when textStyle is Typeface.BOLD.
        super(bgColor);
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        style = textStyle;
    }

    /**
     * This overload stores only text_spanned and leaves text null, so apply() sets the spanned text as is.
     */
    public TextViewBehavior(Spanned text, Integer textColor, int textSize, int bgColor[], int textStyle) {
        super(bgColor);
        this.text_spanned = text;
        this.textColor = textColor;
        this.textSize = textSize;
        style = textStyle;
    }

    /**
     * Returns false without touching text if the parent's apply returns false; otherwise every
     * view gets visibility and background, and text views also get the text settings below.
     */
    public boolean apply(View... views) {
        if (!super.apply(views))
            return false;
        for (View view : views) {
            // Layout params are captured before the changes and set back at the end of the loop.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (view instanceof TextView || view instanceof Button) {
                TextView button = (TextView) view;
                if (gravity != -1) {
                    button.setGravity(gravity);
                }
                if (text != null) {
                    // Text routing, for example "<b>Hi</b>" goes through Html.fromHtml, "See <a
                    // href='x'>docs</a>" goes through makeSpannable, and "Hi &amp; bye" without
                    // any tag still goes through Html.fromHtml, which decodes the entity.
                    if (text.contains("<")) {
                        if (text.contains("<b") || text.contains("<f")) {
                            button.setText(Html.fromHtml(text));
                        } else {
                            button.setText(makeSpannable(text));
                            // Without LinkMovementMethod the view would not deliver taps to the
                            // ClickableSpans.
                            button.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    } else button.setText(Html.fromHtml(text));
                } else if (text_spanned != null) {
                    button.setText(text_spanned);
                }
                if (textColor != null) {
                    button.setTextColor(textColor);
                }
                // Both 0 (absent in JSON) and -1 (unset by constructor) mean keep the view's
                // current size.
                if (textSize != 0 && textSize != -1) {
                    button.setTextSize(textSize);
                }
                // Runs on every apply; with a null family Typeface.create yields the default
                // family in the given style.
                button.setTypeface(Typeface.create(fontFamily, style));

            }
            if (layoutParams != null) {
                view.setLayoutParams(layoutParams);
            }
        }
        return true;
    }

    private SpannableString makeSpannable(String text) {
        Pattern aPattern = Pattern.compile("<a href=[\\\"']([\\.^>^<\\w:/-]*)[\\\"']>([^>^<.]*)</a>");
        Matcher aMatcher = aPattern.matcher(text);

        String formattedText = text;
        while (aMatcher.find()) {
            // String.replace swaps every occurrence of this anchor, so identical anchors collapse
            // in one step.
            formattedText = formattedText.replace(aMatcher.group(0), aMatcher.group(2));
        }
        SpannableString resultSpan = new SpannableString(formattedText);
        aMatcher = aPattern.matcher(text);
        while (aMatcher.find()) {
            final String href = aMatcher.group(1);
            // indexOf returns the first occurrence, so the span lands on the earliest copy of the
            // link text in the formatted string.
            int startIndex = formattedText.indexOf(aMatcher.group(2));
            resultSpan.setSpan(new ClickableSpan() {
                                   @Override
                                   public void onClick(View widget) {
                                       loadLink(href);
                                   }
                               },
                    startIndex, startIndex + aMatcher.group(2).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }
        return resultSpan;

    }

    private SpannableString makeBluish(String text) {
        Pattern aPattern = Pattern.compile("\\[([\\sa-zA-Z]+)\\]");
        Matcher aMatcher = aPattern.matcher(text);

        String formattedText = text;
        while (aMatcher.find()) {
            formattedText = formattedText.replace(aMatcher.group(0), aMatcher.group(2));
        }
        SpannableString resultSpan = new SpannableString(formattedText);
        aMatcher = aPattern.matcher(text);
        while (aMatcher.find()) {
            final String href = aMatcher.group(1);
            int startIndex = formattedText.indexOf(aMatcher.group(2));
            resultSpan.setSpan(new ClickableSpan() {
                                   @Override
                                   public void onClick(View widget) {
                                       loadLink(href);
                                   }
                               },
                    startIndex, startIndex + aMatcher.group(2).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }
        return resultSpan;

    }

    /**
     * Builds the confirmation dialog from the ExternalLinkBehavior singleton's texts; the callback
     * handed to the dialog opens the url in whatever activity handles ACTION_VIEW for it.
     */
    private void loadLink(final String url) {
        final ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
        MessageAlertDialog externalLinkAlertDialog = new MessageAlertDialog(externalLinkBehavior.getMessage(),
                new Callback() {
                    @Override
                    public Object callback(Object... objects) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        Constants.context.startActivity(i);
                        return null;
                    }
                });
        // Enables the negative button so the user can dismiss without opening the link.
        externalLinkAlertDialog.setNegativeButton(true);
        externalLinkAlertDialog.setPositiveButtonText(externalLinkBehavior.getPositiveButtonText());
        externalLinkAlertDialog.setNegativeButtonText(externalLinkBehavior.getNegativeButtonText());
        // Needs Constants.context set to an activity, since both the fragment manager here and
        // startActivity in the callback come from it.
        externalLinkAlertDialog.show(Constants.context.getFragmentManager().beginTransaction(), "externalLink1", true);

    }

    /**
     * copy from the anotherone.
     *
     * @param anotherStyle another style
     */
    public void copyStyle(TextViewBehavior anotherStyle) {
        // Copies background and text styling only; text, text_spanned and gravity stay as they
        // are.
        super.copyStyle(anotherStyle);
        textColor = anotherStyle.textColor;
        textSize = anotherStyle.textSize;
        fontFamily = anotherStyle.fontFamily;
        style = anotherStyle.style;
        styleBold = anotherStyle.styleBold;
    }

    public String getText() {
        return text;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public TextViewBehavior setText(String text) {
        this.text = text;
        return this;
    }

    public TextViewBehavior setText(Spanned text) {
        // Stores only the plain string, so spans are dropped and apply() routes it through the
        // String branch.
        this.text = text.toString();
        return this;
    }

    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Case-insensitive mapping: "Bold" gives BOLD, null or "normal" gives NORMAL, "italic" gives
     * ITALIC, anything else gives -1; styleBold is not updated.
     */
    public void setStyle(String fWeight) {

        if (fWeight == null) {
            style = Typeface.NORMAL;
            return;
        }
        if (fWeight.equalsIgnoreCase("bold")) {
            style = Typeface.BOLD;
        } else if (fWeight.equalsIgnoreCase("normal")) {
            style = Typeface.NORMAL;
        } else if (fWeight.equalsIgnoreCase("italic")) {
            style = Typeface.ITALIC;
        } else {
            style = -1;
        }
    }

    /**
     * Same first-letter mapping as convertGravity, for example "Top" gives TOP and "middle" gives
     * CENTER; a null argument throws on toLowerCase.
     */
    public void setGravity(String gravity) {
        String ltext = gravity.toLowerCase();
        if (ltext.startsWith("l")) {
            this.gravity = Gravity.LEFT;
        } else if (ltext.startsWith("r")) {
            this.gravity = Gravity.RIGHT;
        } else if (ltext.startsWith("t")) {
            this.gravity = Gravity.TOP;
        } else if (ltext.startsWith("b")) {
            this.gravity = Gravity.BOTTOM;
        } else {
            this.gravity = Gravity.CENTER;
        }
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public boolean isStyleBold() {
        return styleBold;
    }

    /**
     * Keeps style in step with the flag, so clearing bold also replaces any italic style with
     * NORMAL.
     */
    public TextViewBehavior setStyleBold(boolean styleBold) {
        this.styleBold = styleBold;
        if (styleBold) {
            style = Typeface.BOLD;
        } else {
            style = Typeface.NORMAL;
        }
        return this;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    /**
     * A non-null drawable takes precedence over bgColor in the parent's apply().
     */
    public TextViewBehavior setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        return this;
    }


    /**
     * Possible values for the vertical and horizontal gravity constants.
     */
    public int getGravity() {
        return gravity;
    }

    /**
     * Accepts any Gravity value; passing -1 makes apply() skip gravity again.
     */
    public TextViewBehavior setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
