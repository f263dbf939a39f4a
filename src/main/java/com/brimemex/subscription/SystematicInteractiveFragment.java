/*
 * Shows each subject area that has at least one interactive tool as an expandable group, with its
 * tools as children, and hands the tapped tool's HTML page to the hosting activity. onCreateView
 * calls init, setDrawConfig, setInitConfig and setEvents in that order. init reads the list view
 * and the arguments, setInitConfig builds the reduced list and the adapter, and setEvents queues
 * the initial search and the re-expansion of a remembered group. search either rebuilds the
 * adapter for an empty query or hands the query to the adapter's filter, which calls back through
 * expandListListener so every group is expanded. expandedItem is shared between the child-click
 * handler, the delayed expand and getExpandedItem.
 */
package com.brimemex.subscription;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.brimemex.appbehavior.ToolInfo;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewBehaviour;
import com.brimemex.subject_area_home_screen.SubjectAreaViewItem;
import com.brimemex.user_account.InitMathodsInterface;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class SystematicInteractiveFragment extends Fragment implements InitMathodsInterface {

    /**
     * Key for the group index to re-expand. Bundle.getInt returns 0 when the key is absent, so a
     * missing argument opens group 0, not "none".
     */
    public static final String ARGUMENT_EXPANDED_GROUP = "expandedGroup";
    private ExpandableListView expListSystematicTools;
    /**
     * -1 means no group to re-expand. init overwrites it from the arguments before setEvents reads
     * it.
     */
    private int expandedItem = -1;
    private SystematicToolsAdapter adapter;
    private ArrayList<SubjectAreaViewItem> subjectAreaList;
    private InteractiveToolsFragment.InteractiveToolClickInterface itemClickListener;
    private String searchTerm;

    /**
     * The adapter calls this from its filter's performFiltering, which Filter runs on a worker
     * thread. postDelayed moves the expansion onto the view's UI thread. The group count is read
     * only when the runnable runs, 100 ms later.
     */
    ExpandListListener expandListListener = new ExpandListListener() {
        @Override
        public void expandList() {
            expListSystematicTools.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < adapter.getGroupCount(); i++)
                        expListSystematicTools.expandGroup(i);
                }
            }, 100);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_systematic_tools, container, false);
        init(rootView);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return rootView;
    }

    @Override
    public void init(View v) {
        expListSystematicTools = (ExpandableListView) v.findViewById(R.id.exp_list_systematic_tools);
        // Requires arguments to be set. getArguments() is dereferenced directly.
        expandedItem = getArguments().getInt(ARGUMENT_EXPANDED_GROUP);
        // May be null. setEvents skips the search for null or empty terms.
        searchTerm = getArguments().getString("searchTerm");
    }

    @Override
    public void setDrawConfig() {

    }

    @Override
    public void setInitConfig() {
        // Must run before the adapter is built, because the adapter receives subjectAreaList and
        // keeps that reference.
        initSubjectAreaWithTool();
        adapter = new SystematicToolsAdapter(getActivity(), subjectAreaList);
        adapter.setExpandListListener(expandListListener);
        expListSystematicTools.setAdapter(adapter);
    }

    @Override
    public void setEvents() {
        // Posted so the initial search runs after onCreateView has returned and the adapter is
        // attached.
        expListSystematicTools.post(new Runnable() {
            @Override
            public void run() {
                if (searchTerm != null && searchTerm.length() > 0)
                    search(searchTerm);
            }
        });
        expListSystematicTools.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Remembered so getExpandedItem reports the last group used. Returning true marks
                // the click as handled.
                expandedItem = groupPosition;
                itemClickListener.onClickTool(adapter.getChild(groupPosition, childPosition).getHtmlPage());
                return true;
            }
        });

        // Animated re-expansion of the remembered group, delayed 500 ms after setup. With -1
        // nothing is expanded.
        expListSystematicTools.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (expandedItem != -1)
                    expListSystematicTools.expandGroup(expandedItem, true);
            }
        }, 500);
    }

    public void search(String queryText) {

        // An empty query gets a fresh adapter over the unfiltered list. Its constructor puts back
        // subject names recorded by earlier filtering, which removes their highlight markup.
        if (queryText.length() < 1) {
            adapter = new SystematicToolsAdapter(getActivity(), subjectAreaList);
            adapter.setExpandListListener(expandListListener);
            expListSystematicTools.setAdapter(adapter);
        } else {
            if (adapter != null)
                adapter.getFilter().filter(queryText);
        }
    }

    public int getExpandedItem() {

        return expandedItem;
    }

    /**
     * Keeps only areas whose tool list is non-null and non-empty. For example, 5 areas of which 2
     * have no tools give 3 groups. This is why the adapter can call getInteractiveTools().size()
     * without a null check.
     */
    private void initSubjectAreaWithTool() {

        subjectAreaList = SubjectAreaTOCViewBehaviour.getInstance().getSubjectAreasItemListWithoutExtraicon();
        ArrayList<SubjectAreaViewItem> dummySubjectAreaList = new ArrayList<>();
        for (SubjectAreaViewItem subjectAreaItem : subjectAreaList) {

            ArrayList<ToolInfo> toolList = subjectAreaItem.getInteractiveTools();
            if (toolList != null && toolList.size() > 0)
                dummySubjectAreaList.add(subjectAreaItem);
        }
        subjectAreaList = dummySubjectAreaList;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement InteractiveToolClickInterface, or this cast throws
        // ClassCastException when the fragment attaches.
        itemClickListener = (InteractiveToolsFragment.InteractiveToolClickInterface) activity;
    }

    /*Expand all groups*/
    public void expandAll() {
        for (int i = 0; i < adapter.getGroupCount(); i++)
            expListSystematicTools.expandGroup(i);

    }

    /*Collapse All Groups*/
    public void collapseAll() {
        for (int i = 0; i < adapter.getGroupCount(); i++)
            expListSystematicTools.collapseGroup(i);
    }

    /**
     * Implemented by the fragment and called by the adapter after each filter pass.
     */
    interface ExpandListListener {
        void expandList();
    }
}
