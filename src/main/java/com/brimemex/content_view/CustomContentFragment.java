/*
 * A fragment that shows a local HTML page in a JavaScript-enabled WebView under a navigation bar.
 * newInstance stores header, subHeader, page and extra as arguments, and onCreate reads them back.
 * onCreateView inflates the layout and then calls init, setDrawConfig, setInitConfig and setEvents
 * in that order. setInitConfig chooses the page from the page code. For
 * EXTRA_CONTENT_PAGE_DANI_REKHNAR, extra decides which of two files loads, and after loading the
 * value is passed to a script function. For EXTRA_CONTENT_PAGE_FACH_INFO, the path is built from
 * header and extra. Any other code loads the hard-coded default URL.
 */
package com.brimemex.content_view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomContentBehavior;
import com.brimemex.user_account.InitMathodsInterface;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class CustomContentFragment extends BaseFragment implements
        InitMathodsInterface {

    private static final String ARG_HEADER = "header";
    private static final String ARG_SUB_HEADER = "subHeader";
    private static final String ARG_SUB_EXTRA = "extra";
    public static final String ARG_EXTRA_CONTENT_PAGE = "page";

    /**
     * Page codes that setInitConfig compares against. Any other value, including 0 when no
     * arguments were set, falls through to the default URL.
     */
    public static final int EXTRA_CONTENT_PAGE_FACH_INFO = 1;
    public static final int EXTRA_CONTENT_PAGE_DANI_REKHNAR = 2;

    private TextView  textViewSubHeader;
    private WebView webviewContent;
    private RelativeLayout navigationBar;
    private CustomContentBehavior behavior;

    private String header;
    private String subHeader;
    private String extra;
    private int page;

    /**
     * Creates a new instance of this fragment with the given header, sub
     * header, page type and extra value.
     */
    public static CustomContentFragment newInstance(String header,
            String subHeader, int page, String extra) {
        CustomContentFragment fragment = new CustomContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HEADER, header);
        args.putString(ARG_SUB_HEADER, subHeader);
        args.putInt(ARG_EXTRA_CONTENT_PAGE, page);
        args.putString(ARG_SUB_EXTRA, extra);
        fragment.setArguments(args);
        return fragment;
    }

    public CustomContentFragment() {
        // Required empty public constructor
    }

    @Override
    public void init(View rootView) {
        behavior = CustomContentBehavior.getInstance();
        navigationBar = (RelativeLayout) rootView.findViewById(R.id.layoutNavigationBar);

        webviewContent = (WebView) rootView.findViewById(R.id.webviewCustomInfo);
        // Required because onPageFinished calls setQZero through a javascript: URL.
        webviewContent.getSettings().setJavaScriptEnabled(true);
        
        textViewSubHeader = (TextView) navigationBar
        .findViewById(R.id.textSubHeader);

        // Underscores become spaces for the visible title, so "Some_Name" shows as "Some Name".
        // setInitConfig does the reverse when it builds the folder name.
        String title = header.replace("_", " ");
        NavigationBarFragment naviBar = new NavigationBarFragment(behavior,
                title, subHeader);
        naviBar.onCreateView(getActivity(), rootView,
                R.id.layoutNavigationBar);

        naviBar.getTitleView().setGravity(Gravity.LEFT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, header stays null, and init calls replace on it. Create the fragment
        // through newInstance.
        if (getArguments() != null) {
            header = getArguments().getString(ARG_HEADER);
            subHeader = getArguments().getString(ARG_SUB_HEADER);
            extra = getArguments().getString(ARG_SUB_EXTRA);
            page = getArguments().getInt(ARG_EXTRA_CONTENT_PAGE);
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_custom_content_page,
                container, false);
        // init must run first, because setInitConfig uses the WebView that init looks up.
        init(rootView);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return rootView;
    }

    @Override
    public void setDrawConfig() {
    }

    @Override
    public void setInitConfig() {
        String url = "http://www.google.com";
        WebViewClient client = new WebViewClient() {

            // Runs after each page finishes loading. extra is placed into the script call without
            // quotes, so an extra of "2.5" runs setQZero(2.5).
            public void onPageFinished(WebView view, String fullURL) {
                super.onPageFinished(view, fullURL);
                if (page == EXTRA_CONTENT_PAGE_DANI_REKHNAR)
                    view.loadUrl("javascript:setQZero(" + extra + ")");
                else if (page == EXTRA_CONTENT_PAGE_FACH_INFO) {
                   
                }
            }
        };
        if (page == EXTRA_CONTENT_PAGE_DANI_REKHNAR) {
            // An extra of "0.0" or an empty string selects DaniQ0Disable.html. Any other value,
            // such as "1.5", selects DaniQ0Enable.html.
            if (extra.equals("0.0") || extra.length() <= 0)
                url = Constants.getDaniRechnerFilePath(getActivity())+"/DaniQ0Disable.html";
            else
                url = Constants.getDaniRechnerFilePath(getActivity())+"/DaniQ0Enable.html";
        } else if (page == EXTRA_CONTENT_PAGE_FACH_INFO) {
            // A header of "Some Name" gives the folder "Some_Name", so the URL becomes the FI base
            // path plus "/Some_Name/FI_" plus extra.
            String fachFolder = header.replace(" ", "_");
            url = Constants.getFIFilePath(getActivity())+"/"+fachFolder+"/FI_"+extra;
        }
        // The client is attached before the first loadUrl, so that load also reaches
        // onPageFinished.
        webviewContent.setWebViewClient(client);
       
        webviewContent.loadUrl(url);
    }

    @Override
    public void setEvents() {
    }

    @Override
    public void saveInHistory() {
    }
}
