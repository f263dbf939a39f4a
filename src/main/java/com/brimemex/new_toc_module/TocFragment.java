/*
 * Fragment for a table-of-contents screen with a navigation bar and two tabs labelled Content and
 * Tool. newInstance packs the TOC type, which-TOC type and guideline number into the argument
 * bundle, and onCreate unpacks them. onCreateView then runs init, setDrawConfig, setInitConfig and
 * setEvents in that order. init finds the views, setDrawConfig builds the navigation bar and tabs
 * from the TocViewBehaviour singleton into those views, and setEvents attaches click listeners to
 * the tab handler created before it.
 */
package com.brimemex.new_toc_module;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.TabBehavior;
import com.brimemex.appbehavior.TocViewBehaviour;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.user_account.InitMathodsInterface;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class TocFragment extends BaseFragment implements InitMathodsInterface , View.OnClickListener {
    private static final String ARG_TOC_TYPE = "tocType";
    private static final String ARG_WHICH_TOC_TYPE = "whichTocType";
    private static final String ARG_GUIDELINE_NO = "guidelineNo";
    /**
     * These are read from the arguments in onCreate and stay 0 if the fragment was created without
     * arguments.
     */
    private int tocType;
    private int guidelineNo;
    private int whichToc;
    public static final int TOC_TYPE_ALL_GL_TOC = 1;
    public static final int TOC_TYPE_SINGLE_TOC = 3;
    public static final int TOC_TYPE_SUBJECT_AREA_TOC = 4;

    //Which toc Type
    public static final int WHICH_TOC_TYPE_CONTENT_TOC = 13;
    public static final int WHICH_TOC_TYPE_TOOL_TOC = 12;

    private LinearLayout tabsContainer;
    private RelativeLayout navigationBarView;
    private NavigationBarFragment navigationBarHandler;
    private TabBehavior tabHandler;
    private ViewPager viewPagerToc;
    private BitmapsHolder bitmapsHolder;
    private boolean isTOCExpand;
    private TocViewBehaviour behaviour;

    public TocFragment() {
        // Required empty public constructor
    }


    /**
     * Use this rather than the empty constructor, so the values survive fragment recreation
     * through the argument bundle.
     */
    public static TocFragment newInstance(int tocType, int whichTocType, int gNo) {
        TocFragment fragment = new TocFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TOC_TYPE, tocType);
        args.putInt(ARG_WHICH_TOC_TYPE, whichTocType);
        args.putInt(ARG_GUIDELINE_NO, gNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tocType = getArguments().getInt(ARG_TOC_TYPE);
            whichToc = getArguments().getInt(ARG_WHICH_TOC_TYPE);
            guidelineNo = getArguments().getInt(ARG_GUIDELINE_NO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView=  inflater.inflate(R.layout.fragment_toc, container, false);
        // init must run first, because setDrawConfig uses navigationBarView and tabsContainer,
        // which only init assigns.
        init(rootView);
        setDrawConfig();
        setInitConfig();
        // setEvents uses the tabHandler that setDrawConfig assigns, so it must come after it.
        setEvents();
        return rootView;
    }

    @Override
    public void init(View rootView) {
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        viewPagerToc = (ViewPager) rootView.findViewById(R.id.viewPagerToc);
        navigationBarView = (RelativeLayout) rootView.findViewById(R.id.headerToc);
        tabsContainer = (LinearLayout) rootView.findViewById(R.id.layout_tab_container);
    }

    @Override
    public void setInitConfig() {

    }

    @Override
    public void setDrawConfig() {
        behaviour = TocViewBehaviour.getInstance();

        navigationBarHandler = new NavigationBarFragment(behaviour);
        // Registers the expand/collapse listener on the handler right after it is constructed and
        // before its view is created.
        doExpandCollapse();
        navigationBarHandler.onCreateView(getActivity(), navigationBarView);

        tabHandler = behaviour.getTabBehavior();
        ArrayList<String> tabTitles = new ArrayList<String>();
        // Tab indices follow this order: 0 is Content and 1 is Tool, matching the indices wired in
        // setEvents.
        tabTitles.add("Content");
        tabTitles.add("Tool");
        tabHandler.setTabContainer(tabsContainer, tabTitles);
    }

    @Override
    public void setEvents() {
        tabHandler.setClickListeners(0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabHandler.setSelection(0);
            }
        });

        tabHandler.setClickListeners(1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabHandler.setSelection(1);
            }
        });
    }

    private void doExpandCollapse(){

        navigationBarHandler.setExpandCollaseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts false and flips on each tap; for example, two taps bring it back to
                // false.
                isTOCExpand = !isTOCExpand;
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void saveInHistory() {

    }

    @Override
    public void onClick(View view) {

    }
}
