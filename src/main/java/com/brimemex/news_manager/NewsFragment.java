package com.brimemex.news_manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.NewsTocBehaviour;
import com.brimemex.appbehavior.TabBehavior;
import com.brimemex.bottom_tab_bar.TabbarManager;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.Callback;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.NewsContentHistoryData;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NetworkManager;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.util.ArrayList;

public class NewsFragment extends BaseFragment implements View.OnClickListener {
    public static final int CLIENT_NEWS = 0;
    public static final int BB_NEWS = 1;
    private static boolean loading = false;
    private ImageView imgNewsRefresh, imgNewsTop;
    int currentLength;
    public RelativeLayout subTitleNews;
    TextView subTitleText;
    public Button btnAddMoreNews;
    public NewsAdpater newsAdapter;
    private NewNewsAdpater newNewsAdapter;
    public boolean refreshcall;
    ArrayList<NewsProfile> newsMainNodes;
    ArrayList<NewsProfile> newsShowNodes;
    ArrayList<NewsProfile> customNewsMainNodes;
    ArrayList<NewsProfile> customNewsShowNodes;
    public LinearLayout linlayoutNewsToolsLoading;
    public ListView listViewNewsTools;
    public boolean newsLoading;
    NewsClickInterface newsClick;
    Context mainCtx;
    Activity activity;
    private BitmapsHolder bitmapsHolder;
    Animation rAnimation;
    private GoogleAnalyticsTracker analytics;
    int onstart = 0;
    int newsMeans = 1;
    private NetworkManager networkManager;
    private OnSaveHistoryListener historyManager;
    private NavigationLeftButtonClickListener navigationLeftButtonListener;
    private SwipeRefreshLayout swipeRefreshList;
    private int newsType = CLIENT_NEWS;
    NewsTocBehaviour newsTocBehaviour;
    Drawable drawable;
    private TabBehavior tabHandler;
    int imageName;
    private LinearLayout layoutTabContainer;
    private NavigationBarFragment navigationBar;
    private NewsManager newsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newstools_listview, container, false);
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        activity = getActivity();
        analytics = new GoogleAnalyticsTracker(getActivity());
        mainCtx = activity;
        newsType = getArguments().getInt("newsType");
        newsTocBehaviour = NewsTocBehaviour.getInstance();
        newsManager = new NewsManager(activity);
        initializeNewsToolViews(view);
        return view;
    }

    public void initializeNewsToolViews(View v) {
        layoutTabContainer = (LinearLayout) v.findViewById(R.id.layout_tab_container);
        subTitleNews = (RelativeLayout) v.findViewById(R.id.subTitleNews);
        subTitleText = (TextView) v.findViewById(R.id.subTitleText);
        imgNewsRefresh = (ImageView) v.findViewById(R.id.imgNewsRefresh);
        imgNewsRefresh.setOnClickListener(this);
        bitmapsHolder.setBitmap(imgNewsRefresh, Constants.getNewsToolViewImagesPath() + "/refresh.png", getResources()
                .getInteger(R.integer.icon_height));
        swipeRefreshList = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_list);
        swipeRefreshList.setColorSchemeColors(Color.BLUE);
        imgNewsTop = (ImageView) v.findViewById(R.id.imgNewsTop);
        imgNewsTop.setOnClickListener(this);
        bitmapsHolder.setBitmap(imgNewsTop, Constants.getNewsToolViewImagesPath() + "/up_arrow.png", getResources()
                .getInteger(R.integer.icon_height));
        linlayoutNewsToolsLoading = (LinearLayout) v.findViewById(R.id.linlayoutNewsToolsLoading);
        listViewNewsTools = (ListView) v.findViewById(R.id.listviewNewsTools);
        customNewsShowNodes = new ArrayList<>();
        customNewsMainNodes = new ArrayList<>();
        networkManager = new NetworkManager(getActivity());

        /** Section to initialize the newslist view holders */
        getNewsNodes();
        newsShowNodes = new ArrayList<>();
        newsAdapter = new NewsAdpater(mainCtx, R.layout.news_list_item, newsShowNodes, newsTocBehaviour);
        listViewNewsTools.setAdapter(newsAdapter);
        listViewNewsTools.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (newsType == BB_NEWS)
                    newsClick.onNewsItemClick(newsShowNodes, position);
                else if (newsType == CLIENT_NEWS)
                    newsClick.onNewsItemClick(customNewsShowNodes, position);
            }
        });

        /** Section to define add more view */
        btnAddMoreNews = new Button(mainCtx);
        btnAddMoreNews.setVisibility(View.VISIBLE);
        btnAddMoreNews.setPadding(5, 20, 5, 20);
        listViewNewsTools.addFooterView(btnAddMoreNews);

        btnAddMoreNews.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new LoadMoreNews().execute();
            }
        });
        onstart = 0;
        rAnimation = AnimationUtils.loadAnimation(mainCtx, R.anim.self_rotate);

        setNewsTocBehaviour(v);
        // Cached nodes are shown directly; a fresh load happens only when none are cached or news were deleted
        if (newsMainNodes == null || newsMainNodes.size() < 1 || NewsContentView.newsDeleted) {
            NewsContentView.newsDeleted = false;
            loadNews();
        } else {
            loadNews();
            if (newsShowNodes.size() == newsMainNodes.size()) {
                listViewNewsTools.removeFooterView(btnAddMoreNews);
            } else {
                btnAddMoreNews.setVisibility(View.VISIBLE);
            }
            newsManager.setUnreadNewsCounter(newsManager.getNewsCount(newsMainNodes));
            linlayoutNewsToolsLoading.setVisibility(View.GONE);
            checkAndFetchNews();
        }
        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadNews();
                swipeRefreshList.setRefreshing(false);
            }
        });

    }

    private void checkAndFetchNews() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if ((newsShowNodes == null || newsShowNodes.size() < 1) && newsManager.isUpdateAvailable(NewsTocBehaviour.getInstance().getSoapAction(), newsType)) {
                    listViewNewsTools.post(new Runnable() {
                        @Override
                        public void run() {
                            loadNews();
                        }
                    });
                }
            }
        }).start();
    }

    public void setNewsTocBehaviour(View v) {
        try {
            navigationBar = new NavigationBarFragment(newsTocBehaviour);
            navigationBar.onCreateView(getActivity(), v, R.id.headerNewsToc);
            tabHandler = newsTocBehaviour.getTabBehavior();
            if (newsTocBehaviour.isEnableTabs()) {
                if (newsTocBehaviour.getTabsTitleList().size() == 1) {
                    layoutTabContainer.setVisibility(View.GONE);
                    subTitleNews.setVisibility(View.GONE);
                    newsType = CLIENT_NEWS;
                    loadNews();
                } else {
                    layoutTabContainer.setVisibility(View.VISIBLE);
                    tabHandler.setTabContainer(layoutTabContainer, newsTocBehaviour.getTabsTitleList());
                    tabHandler.setSelection(0);

                    tabHandler.setClickListeners(1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (newsType != BB_NEWS) {
                                newsType = BB_NEWS;
                                loadNews();
                            }

                        }
                    });

                    tabHandler.setClickListeners(0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (newsType != CLIENT_NEWS) {
                                newsType = CLIENT_NEWS;
                                loadNews();
                            }
                        }
                    });
                }
            } else {
                layoutTabContainer.setVisibility(View.GONE);
                if (newsTocBehaviour.isEnableToolBar()) {
                    newsTocBehaviour.getToolBarTextViewBeh().apply(subTitleNews);
                } else {
                    subTitleNews.setVisibility(View.GONE);
                }
            }
            if (!newsTocBehaviour.isEnableTabs()) {
                newsTocBehaviour.getToolBarTextViewBeh().apply(subTitleText);

                newsTocBehaviour.getLoadMoreButton().apply(btnAddMoreNews);
            } else {
                btnAddMoreNews.setVisibility(View.GONE);
                listViewNewsTools.removeFooterView(btnAddMoreNews);
            }
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
    }

    private void loadNews() {
        if (loading) {
            showProgress();
        }
        if (networkManager.isConnectedToInternet()) {
            newsMeans = 1;
        } else {
            newsMeans = 0;

        }

        if (newsType == BB_NEWS) {
            newsShowNodes = new ArrayList<>();
            setAdapter();
            File file = new File(newsManager.getBbDeviceJsonFileName());
            if (file.exists())
                newsMeans = 0;
            fetchNews(newsMeans, newsType);
        } else if (newsType == CLIENT_NEWS) {
            loading = false;
            customNewsShowNodes = new ArrayList<>();
            fetchNews(newsMeans, newsType);
        }
    }

    private void reloadNews() {
        if (loading) {
            showProgress();
        }
        if (networkManager.isConnectedToInternet()) {
            newsMeans = 1;
        } else {
            newsMeans = 0;

        }
        if (newsType == BB_NEWS) {
            newsShowNodes = new ArrayList<>();
            setAdapter();
            fetchNews(newsMeans, newsType);
        } else if (newsType == CLIENT_NEWS) {
            customNewsShowNodes = new ArrayList<>();
            setAdapter();
            fetchNews(newsMeans, newsType);
        }

    }

    private void showProgress() {
        linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);
        btnAddMoreNews.setVisibility(View.GONE);
    }

    // newsMeans: 1 loads from the server, 0 from local data
    private void fetchNews(int newsMeans, int newsType) {
        if (loading) return;
        loading = true;
        showProgress();
        this.newsType = newsType;
        if (newsType == BB_NEWS) {
            if (newsMeans == 1) {
                newsManager.getNewsDataFromServer(getActivity(), BB_NEWS, new Callback<Void, ArrayList<NewsProfile>>() {
                    @Override
                    public Void callback(ArrayList<NewsProfile>... result) {
                        if (result != null && result.length > 0) {
                            newsMainNodes = result[0];
                        }
                        newsShowNodes = newsMainNodes;
                        afterNewsLoad();
                        return null;
                    }
                });
            } else {
                newsManager.getLocalNewsData(BB_NEWS, new Callback<Void, ArrayList<NewsProfile>>() {
                    @Override
                    public Void callback(ArrayList<NewsProfile>... result) {
                        if (result != null && result.length > 0) {
                            newsMainNodes = result[0];
                        }
                        newsShowNodes = newsMainNodes;
                        afterNewsLoad();
                        return null;
                    }
                });
            }
            if (!newsTocBehaviour.isEnableTabs()) {
                newsManager.getLoadedNewsData(newsMainNodes, newsShowNodes);
            } else {
                newsShowNodes = newsMainNodes;
            }
        } else if (newsMeans == 1) {
            newsManager.getNewsDataFromServer(getActivity(), CLIENT_NEWS, new Callback<Void, ArrayList<NewsProfile>>() {
                @Override
                public Void callback(ArrayList<NewsProfile>... result) {
                    if (result != null && result.length > 0) {
                        customNewsMainNodes = result[0];
                    }
                    customNewsShowNodes = customNewsMainNodes;
                    afterNewsLoad();
                    return null;
                }
            });
        } else {
            newsManager.getLocalNewsData(CLIENT_NEWS, new Callback<Void, ArrayList<NewsProfile>>() {
                @Override
                public Void callback(ArrayList<NewsProfile>... result) {
                    if (result != null && result.length > 0) {
                        customNewsMainNodes = result[0];
                    }
                    customNewsShowNodes = customNewsMainNodes;
                    afterNewsLoad();
                    return null;
                }
            });
        }
    }

    private void afterNewsLoad() {
        loading = false;
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                onstart = 1;
                newsLoading = false;
                linlayoutNewsToolsLoading.setVisibility(View.GONE);

                if (refreshcall) {
                    refreshcall = false;
                }

                if (newsType == BB_NEWS) {
                    if (newsTocBehaviour.isEnableTabs()) {
                        newsShowNodes = newsMainNodes;
                    } else {
                        newsManager.getLoadedNewsData(newsMainNodes, newsShowNodes);
                    }
                    if (newsShowNodes.size() == newsMainNodes.size()) {
                        listViewNewsTools.removeFooterView(btnAddMoreNews);
                    } else {
                        btnAddMoreNews.setVisibility(View.VISIBLE);
                    }
                    newsManager.setUnreadNewsCounter(newsManager.getNewsCount(newsMainNodes));
                } else {
                    if (newsTocBehaviour.isEnableTabs()) {
                        customNewsShowNodes = customNewsMainNodes;
                    } else {
                        newsManager.getLoadedNewsData(customNewsMainNodes, customNewsShowNodes);
                    }
                }
                setAdapter();
                setNewsNodes();
            }
        });
    }

    private void setAdapter() {
        if (newsTocBehaviour.isEnableTabs()) {
            if (newsType == BB_NEWS) {
                newNewsAdapter = new NewNewsAdpater(getActivity(), R.layout.news_list_item, newsShowNodes, newsTocBehaviour);
                if (newsTocBehaviour.getTabsTitleList().size() > 1) {
                    tabHandler.setSelection(1);
                }
            } else if (newsType == CLIENT_NEWS) {
                newNewsAdapter = new NewNewsAdpater(getActivity(), R.layout.news_list_item, customNewsShowNodes, newsTocBehaviour);
                if (newsTocBehaviour.getTabsTitleList().size() > 1) {
                    tabHandler.setSelection(0);
                }
            }
            listViewNewsTools.setAdapter(newNewsAdapter);
            if (newNewsAdapter.getCount() == 0) {
                loading = false;
                linlayoutNewsToolsLoading.setVisibility(View.GONE);
                swipeRefreshList.setVisibility(View.GONE);
            } else swipeRefreshList.setVisibility(View.VISIBLE);
        } else {
            newsAdapter = new NewsAdpater(mainCtx, R.layout.news_list_item, newsShowNodes, newsTocBehaviour);
            listViewNewsTools.setAdapter(newsAdapter);
        }
        if (TabbarManager.newscountText != null) {
            NewsDataBaseHandler db = new NewsDataBaseHandler(mainCtx);
            int newscount = db.getAllNewsUnReadCount();

            if (newscount > 0) {
                TabbarManager.newscountText.setText(String.valueOf(newscount));
                TabbarManager.newscountText.setVisibility(View.VISIBLE);
            } else {
                TabbarManager.newscountText.setVisibility(View.GONE);
            }
        }
    }

    private class LoadMoreNews extends AsyncTask<Void, Void, NewsAdpater> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);

        }

        @Override
        protected NewsAdpater doInBackground(Void... params) {
            currentLength = newsShowNodes.size();
            if ((newsMainNodes.size()) >= ((currentLength + 10) + 1)) {
                newsManager.setLoadedNews(newsManager.getLoadedNews() + 10);
            } else if (((newsMainNodes.size() - currentLength) + 1) < 10) {
                newsManager.setLoadedNews(newsManager.getLoadedNews() + (newsMainNodes.size() - currentLength));
            }
            newsManager.getLoadedNewsData(newsMainNodes, newsShowNodes);
            newsAdapter = new NewsAdpater(mainCtx, R.layout.news_list_item, newsShowNodes, newsTocBehaviour);
            return newsAdapter;
        }

        @Override
        protected void onPostExecute(NewsAdpater result) {

            linlayoutNewsToolsLoading.setVisibility(View.GONE);
            setAdapter();
            newsAdapter.notifyDataSetChanged();
            if (newsShowNodes.size() >= newsMainNodes.size()) {
                listViewNewsTools.removeFooterView(btnAddMoreNews);
            } else {
                btnAddMoreNews.setVisibility(View.VISIBLE);
            }
            listViewNewsTools.setSelection(currentLength - 1);
        }

    }

    private void getNewsNodes() {
        if (newsType == BB_NEWS) {
            newsMainNodes = Constants.getAllBBNewsnodes();
        } else if (newsType == CLIENT_NEWS) {
            customNewsMainNodes = Constants.getAllClientNewsNodes();
        }
    }

    private void setNewsNodes() {
        if (newsType == BB_NEWS) {
            Constants.setAllBBNewsnodes(newsMainNodes);
        } else if (newsType == CLIENT_NEWS) {
            Constants.setAllClientNewsNodes(customNewsMainNodes);
        }
    }

    public interface NewsClickInterface {
        public void onNewsItemClick(ArrayList<NewsProfile> showNodesList, int pos);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgNewsRefresh) {
            refreshcall = true;
            imgNewsRefresh.startAnimation(rAnimation);
            loadNews();
            newsAdapter.notifyDataSetChanged();
        } else if (id == R.id.imgNewsTop) {
            listViewNewsTools.setSelection(0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        historyManager = (OnSaveHistoryListener) activity;
        newsClick = (NewsClickInterface) activity;
        navigationLeftButtonListener = (NavigationLeftButtonClickListener) activity;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void saveInHistory() {
        InfoviewHistoryPiece infoviewHistoryPiece = new InfoviewHistoryPiece(135);
        NewsContentHistoryData dataNode = new NewsContentHistoryData("0", newsType);
        infoviewHistoryPiece.setDataNode(dataNode);
        historyManager.onSaveHistory(infoviewHistoryPiece);
    }
}
