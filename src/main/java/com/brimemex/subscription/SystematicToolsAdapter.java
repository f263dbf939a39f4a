/*
 * Backs the expandable list: subject areas are the groups and their interactive tools are the
 * children. Both are filtered by a case-insensitive substring. listHolder keeps the full list, and
 * every count and get method reads filteredListHolder instead, which getFilter and publishResults
 * replace. Filtering wraps the first match in a tool name or subject name in a blue font tag. Each
 * subject's unmodified name is stored in a static weak map, so later filter runs and newly built
 * adapters restore it before highlighting again. Rows reuse views through holder tags and take
 * their colors and icons from per-subject font settings and the tool profile. After each filter
 * pass the expand listener asks the fragment to open all groups.
 */
package com.brimemex.subscription;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ToolInfo;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewFontColor;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewFontColorItem;
import com.brimemex.subject_area_home_screen.SubjectAreaViewItem;
import com.brimemex.toc_module.ToolInfoProfile;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystematicToolsAdapter extends BaseExpandableListAdapter implements Filterable {
    private Activity activity;
    private BitmapsHolder bitmapsHolder;
    private LayoutInflater inflater;
    private ArrayList<SubjectAreaViewItem> listHolder;
    private ArrayList<SubjectAreaViewItem> filteredListHolder;
    private ToolInfoProfile toolInfoProfile;
    private AppCommonUI commonUI;
    private SystematicInteractiveFragment.ExpandListListener expandListListener;
    // Static, because a cleared search builds a new adapter over the same items.
    private static final Map<SubjectAreaViewItem, String> originalSubjectNames = new WeakHashMap<>();
    /**
     * The first entry of the profile's background colors is the base color under both group and
     * child rows.
     */
    int listBgColor;

    public SystematicToolsAdapter(Activity activity, ArrayList<SubjectAreaViewItem> list) {
        this.activity = activity;
        this.listHolder = list;
        // Both fields start as the same list, so before any filter runs the groups are the full
        // list.
        this.filteredListHolder = list;
        // Strips highlight markup that an earlier filter left in the subject names, using the
        // names recorded at the first filter.
        for (SubjectAreaViewItem item : list)
            if (originalSubjectNames.containsKey(item))
                item.setSubjectName(originalSubjectNames.get(item));
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(activity);
        inflater = activity.getLayoutInflater();
        commonUI = AppCommonUI.getInstance();
        toolInfoProfile = ToolInfoProfile.getInstance();
        listBgColor = (toolInfoProfile.getBgColor())[0];
    }

    @Override
    public int getGroupCount() {

        return filteredListHolder.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Relies on getInteractiveTools() being non-null, which the fragment ensures by dropping
        // areas without tools.
        return filteredListHolder.get(groupPosition).getInteractiveTools().size();
    }

    @Override
    public SubjectAreaViewItem getGroup(int groupPosition) {
        return filteredListHolder.get(groupPosition);
    }

    @Override
    public ToolInfo getChild(int groupPosition, int childPosition) {

        return filteredListHolder.get(groupPosition).getInteractiveTools().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All ids are 0. This is consistent with hasStableIds returning false, so the list does
        // not use ids to track rows.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder groupHolder;
        // A new row is inflated only when none is recycled. Its views are cached in a GroupHolder
        // tag so reused rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_systematic_tool_group_list_item, parent, false);
            groupHolder = new GroupHolder();
            groupHolder.textSubjectAreaName = (TextView) convertView.findViewById(R.id.text_subject_area);
            groupHolder.imgExpandCollapse = ((ImageView) convertView.findViewById(R.id.img_expand_collapse));
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        SubjectAreaViewItem subjectAreaViewItem = getGroup(groupPosition);
        String subjectAreaID = subjectAreaViewItem.getSubjectAreaID();
        // Text color, size and divider color are looked up from the subject area id each time a
        // row is bound.
        SubjectAreaTOCViewFontColor subjectAreaTOCViewFontColor = new SubjectAreaTOCViewFontColor(subjectAreaID);
        SubjectAreaTOCViewFontColorItem subjectAreaTOCViewFontColorItem = subjectAreaTOCViewFontColor.getItem();
        TextViewBehavior textViewBehavior = new TextViewBehavior(subjectAreaViewItem.getSubjectName(),
                subjectAreaTOCViewFontColorItem.getTextColor(), subjectAreaTOCViewFontColorItem.getTextSize(), null,
                1);
        textViewBehavior.apply(groupHolder.textSubjectAreaName);

        // An expanded group shows the minus image and a collapsed group the plus image. Both are
        // chosen to contrast with the text color.
        if (isExpanded) {
            bitmapsHolder.setBitmap(groupHolder.imgExpandCollapse, Constants.getCommonImagesPath() + "/" + getCollapseImagPath(subjectAreaTOCViewFontColorItem.getTextColor()));
        } else {
            bitmapsHolder.setBitmap(groupHolder.imgExpandCollapse, Constants.getCommonImagesPath() + "/" + getExpandImagPath(subjectAreaTOCViewFontColorItem.getTextColor()));
        }
        ResourceManager.setDrawable(convertView, ResourceManager.getBottomThikDrawable(listBgColor, subjectAreaTOCViewFontColorItem.getSteakerClr()[0]));
        return convertView;

    }

    private String getExpandImagPath(int fgColor) {
        // Image variant 0 is used for white text and variant 1 for any other color. For example,
        // Color.WHITE gives getPlusImage(0) and black gives getPlusImage(1).
        if (fgColor == Color.WHITE) {
            return commonUI.getPlusImage(0);
        }
        return commonUI.getPlusImage(1);
    }

    private String getCollapseImagPath(int fgColor) {
        if (fgColor == Color.WHITE) {
            return commonUI.getMinusImage(0);
        }
        return commonUI.getMinusImage(1);
    }

    private String getNextImagePath(int fgColor) {
        if (fgColor == Color.WHITE) {
            return commonUI.getNextArrowImage(0);
        }
        return commonUI.getNextArrowImage(1);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_interactive_alpha_list_item, parent, false);
            childHolder = new ChildHolder();
            /* get views from text view and image view.*/
            childHolder.textInteractiveName = ((TextView) convertView.findViewById(R.id.txtMainlabel));
            childHolder.imgNavigator = ((ImageView) convertView.findViewById(R.id.imgNavigator));
            childHolder.imgInteractiveIcon = ((ImageView) convertView.findViewById(R.id.imgCountryIcon));
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // Child rows use the profile's first text color and size, not the per-subject colors used
        // for groups.
        ToolInfo toolInfo = getChild(groupPosition, childPosition);
        /*set text and drawable */

        TextViewBehavior textViewBehavior = new TextViewBehavior(toolInfo.getNameTree(), toolInfoProfile.textColor[0],
                toolInfoProfile.textSize[0], null);

        textViewBehavior.apply(childHolder.textInteractiveName);
        bitmapsHolder.setBitmap(childHolder.imgNavigator,
                Constants.getCommonImagesPath() + "/" + getNextImagePath(toolInfoProfile.textColor[0]));

        // The icon file is named after the first character of the tool's type icon string. For
        // example, "abc" gives "a.png" in the TOC cell background folder.
        bitmapsHolder.setBitmapWithoutBound(childHolder.imgInteractiveIcon,
                Constants.getTocCellBackgroundImagesPath() + File.separator + toolInfo.getInteractiveTypeIcon().substring(0, 1)
                        + ".png");
        SubjectAreaViewItem subjectAreaViewItem = getGroup(groupPosition);
        String subjectAreaID = subjectAreaViewItem.getSubjectAreaID();
        SubjectAreaTOCViewFontColor subjectAreaTOCViewFontColor = new SubjectAreaTOCViewFontColor(subjectAreaID);
        SubjectAreaTOCViewFontColorItem subjectAreaTOCViewFontColorItem = subjectAreaTOCViewFontColor.getItem();
        // Child rows get the thin bottom divider and group rows the thick one, both in the
        // subject's first sticker color.
        ResourceManager.setDrawable(convertView, ResourceManager.getBottomThinDrawable(listBgColor, subjectAreaTOCViewFontColorItem.getSteakerClr()[0]));

        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Filter getFilter() {

        // Empties the visible groups as soon as a filter is requested. They stay empty until
        // publishResults swaps in the matches.
        filteredListHolder = new ArrayList<>();
        notifyDataSetChanged();
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Runs on the UI thread with the list built in performFiltering.
                // notifyDataSetChanged then redraws the groups.
                filteredListHolder = (ArrayList<SubjectAreaViewItem>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<SubjectAreaViewItem> dummyList = new ArrayList<>();

                for (SubjectAreaViewItem currentSubjectArea : listHolder) {
                    // The first pass records the unhighlighted name. Later passes reuse it, so
                    // font tags from an earlier query are not matched or nested.
                    if (!originalSubjectNames.containsKey(currentSubjectArea))
                        originalSubjectNames.put(currentSubjectArea, currentSubjectArea.getSubjectName());
                    String subjectAreaName = originalSubjectNames.get(currentSubjectArea);
                    currentSubjectArea.setSubjectName(subjectAreaName);
                    boolean isAdded = false;
                    for (ToolInfo currentInteractive : currentSubjectArea.getInteractiveTools()) {
                        String nameTree = currentInteractive.getNameTree();
                        // Case-insensitive match that keeps the original casing. For example,
                        // "Dosage Calc" with query "calc" gives index 7, text "Calc", and the
                        // result "Dosage <font color='blue'>Calc</font>".
                        if (nameTree.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            int index = nameTree.toLowerCase().indexOf(constraint.toString().toLowerCase());
                            String textToReplace = nameTree.substring(index, index + constraint.length());
                            String replaceWith = "<font color='blue'>" + nameTree.substring(index, index + constraint.length()) + "</font>";
                            // matched text is taken literally, not as a regular expression
                            currentInteractive.setNameTree(nameTree.replaceFirst(Pattern.quote(textToReplace), Matcher.quoteReplacement(replaceWith)));
                            isAdded = true;
                        }

                    }
                    // The subject name was just reset to its stored original, so this tests the
                    // same text as subjectAreaName.
                    if (currentSubjectArea.getSubjectName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        int subNameIndex = subjectAreaName.toLowerCase().indexOf(constraint.toString().toLowerCase());
                        String subNameReplaceText = subjectAreaName.substring(subNameIndex, subNameIndex + constraint.length());
                        String subNameReplaceWith = "<font color='blue'>" + subjectAreaName.substring(subNameIndex, subNameIndex + constraint.length()) + "</font>";
                        currentSubjectArea.setSubjectName(subjectAreaName.replaceFirst(Pattern.quote(subNameReplaceText), Matcher.quoteReplacement(subNameReplaceWith)));


                        isAdded = true;
                    }

                    // A group is kept if its name or any of its tools matches. A kept group still
                    // shows all of its tools, because getChildrenCount returns the full tool list.
                    if (isAdded)
                        dummyList.add(currentSubjectArea);
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = dummyList;

                // Called on the filter's worker thread. The fragment's listener posts the actual
                // expansion to the list view.
                expandListListener.expandList();
                return filterResults;
            }
        };

    }

    /**
     * Must be called before any filter runs, because performFiltering calls the listener
     * unconditionally.
     */
    public void setExpandListListener(SystematicInteractiveFragment.ExpandListListener expandListListeners) {
        this.expandListListener = expandListListeners;
    }

    /**
     * Caches a group row's views in the row's tag so recycled rows are rebound without searching
     * the view tree again.
     */
    private class GroupHolder {
        TextView textSubjectAreaName;
        ImageView imgExpandCollapse;
    }

    private class ChildHolder {
        TextView textInteractiveName;
        ImageView imgInteractiveIcon;
        ImageView imgNavigator;
    }
}
