package com.norvato.bruckmeier.arzneimittel_pocket;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentChange;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ExternalLinkBehavior;
import com.brimemex.appbehavior.ImprintBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.bottom_tab_bar.TabBar;
import com.brimemex.bottom_tab_bar.TabbarCreatedListener;
import com.brimemex.content_view.ContentView;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.content_view.OnUpdateContentListener;
import com.brimemex.content_view.PageChangedListener;
import com.brimemex.content_view.onRefreshContentWebView;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.email_handler.MailManager;
import com.brimemex.get_more_association.OnFIDownloadComplete;
import com.brimemex.get_more_association.OnGuidelineDownloadComplete;
import com.brimemex.get_more_association.OnSelectedFIDownload;
import com.brimemex.get_more_association.OnSelectedGLDownload;
import com.brimemex.get_more_association.OnSelectedUpdateDownload;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GLGridAdapter;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.home_association.onGetGridSize;
import com.brimemex.infoview.HowToUseManager;
import com.brimemex.infoview.Imprint;
import com.brimemex.infoview.LanguageChangeListener;
import com.brimemex.infoview.QuickDrugView;
import com.brimemex.infoview.Support;
import com.brimemex.infoview.TemporaryDataManager;
import com.brimemex.infoview.UpdatesViewFragment;
import com.brimemex.infoview.UserGuideManager;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.multiPageImprint.ImprintNode;
import com.brimemex.multiPageImprint.ImprintTocItemClickListener;
import com.brimemex.news_manager.NewsContentView;
import com.brimemex.news_manager.NewsFragment;
import com.brimemex.notes_bookmarks.NotesBookmarksExpandListView;
import com.brimemex.pharma_homescreen.DynamicDropDown;
import com.brimemex.pharma_homescreen.HomeViewFragment;
import com.brimemex.productpage.Production;
import com.brimemex.search.Search;
import com.brimemex.social_media.SocialMediaPopupView;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.subscription.InteractiveToolsFragment;
import com.brimemex.subscription.SubscriptionFragment;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.EmailContentDataNode;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.user_account.UserAccountSetting;
import java.util.ArrayList;

public class MainActivity extends Activity implements onRefreshContentWebView, TocLoader.interfaceTocItemClickListener, NotesBookmarksExpandListView.NotesBookmarkClickInterface, DragDropGrid.ClickMessenger, GLGridAdapter.MsgSender, ContentView.NoteBookmarkInteface, OnHomeClickListener, Search.OnSearchItemClick, DynamicTocLoader.onAsynchTaskConcluded, HomeMainClass.onHomeItemClicked, TabBar.Tabbarinterface, OnLoadFragment, OnSaveHistoryListener, Animator.AnimatorListener, OnHomeItemClickListener, HomeViewFragment.HomeViewClick,
        SocialMediaPopupView.OnPopupViewClick, DynamicDropDown.DropDownViewClick, OnUpdateContentListener, ResourceNotFoundOrCorruptListener, ContinueButtonListener, LanguageChangeListener, TabbarCreatedListener, FragmentChange, ExceptionListener, PageChangedListener, AppResumeListener, ImprintTocItemClickListener, BaseFragment.FragmentStopListener, NavigationLeftButtonClickListener, pdfViewer, onBackupRestoreCall, onGetGridSize, OnSelectedGLDownload,
        NewsFragment.NewsClickInterface, NewsContentView.NewsContent, HomeMainClass.FavBookmarkClickInterface, InteractiveToolsFragment.InteractiveToolClickInterface, OnSelectedFIDownload, OnSelectedUpdateDownload, OnFIDownloadComplete, OnGuidelineDownloadComplete, SubjectAreaHomeScreenFolder.GridItemClickCommunicator {

    public static int deviceType;
    public TabBar tabBar;
    boolean isclickingHistoryTab = false;
    Support supportFragment;
    SubscriptionFragment subscriptionFragment;
    UserGuideManager userGuideFragment;
    private HowToUseManager howToUseFragment;
    private QuickDrugView quickDrugViewFragment;
    private UpdatesViewFragment updatesViewFragment;
    private TemporaryDataManager tempdataManager;
    private CommonStringBehavior appCommonString;
    private int animSlideIn, animSlideOut;
    private int current_view = -1;
    private int currentFragment = -1;
    Production ProductPageFragment;
    GoogleAnalyticsTracker objGoogleAnalytics;
    Imprint imprintFragment;
    com.brimemex.utils.network.NetworkManager networkManager;

    private void loadExternalLink(String link, final String catagory) {
        String str = "https://";
        String url = link.startsWith("www.") ? str + link : link;
        ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
        final String finalHref = url;
        MessageAlertDialog externalLinkDialog = new MessageAlertDialog(externalLinkBehavior.getMessage(), new Callback() {

            public Object callback(Object... params) {

                // The length check dereferences finalHref before the null test below, so a null
                // link would already have thrown at link.startsWith in the caller. An empty link
                // reaches here and is silently ignored, with no browser opened and no analytics
                // sent.
                if (finalHref.length() > 0) {
                    if (finalHref != null
                            && (finalHref.contains("http://") || finalHref
                            .contains("https://"))) {

                        // Analytics is recorded before the browser opens, and only for links that
                        // pass the scheme check. The call is unguarded, so objGoogleAnalytics must
                        // be set before the user can confirm.
                        objGoogleAnalytics.catchOnClickEvent(catagory,
                                Constants.EXTERNAL_LINK_CLICKED_ACTION,
                                finalHref, null);
                        Intent objLink = new Intent(Intent.ACTION_VIEW);
                        objLink.setData(Uri.parse(finalHref));
                        startActivity(objLink);

                    }
                }
                return null;
            }
        }, new Callback() {

            public Object callback(Object... params) {
                return null;
            }
        });

        externalLinkDialog.setPositiveButtonText(externalLinkBehavior.getPositiveButtonText());
        externalLinkDialog.setNegativeButtonText(externalLinkBehavior.getNegativeButtonText());
        externalLinkDialog.show(getFragmentManager(), "externalLink");
    }

    /**
     * This is the home-screen variant. It uses the home alert message and buttons and logs no
     * analytics event, so it needs neither a category nor objGoogleAnalytics.
     */
    private void loadExternalLinkHome(String link) {
        String str = "https://";
        String url = link.startsWith("www.") ? str + link : link;
        ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
        final String finalHref = url;

        MessageAlertDialog externalLinkDialog = new MessageAlertDialog(externalLinkBehavior.getHomeAlertMessage(), new Callback() {

            public Object callback(Object... params) {

                if (finalHref.length() > 0) {
                    if (finalHref != null
                            && (finalHref.contains("http://") || finalHref
                            .contains("https://"))) {

                        Intent objLink = new Intent(Intent.ACTION_VIEW);
                        objLink.setData(Uri.parse(finalHref));
                        startActivity(objLink);

                    }
                }
                return null;
            }
        }, new Callback() {

            public Object callback(Object... params) {
                return null;
            }
        });

        externalLinkDialog.setPositiveButtonText(externalLinkBehavior.getHomeAlertPositiveButtonText());
        externalLinkDialog.setNegativeButtonText(externalLinkBehavior.getHomeAlertNegativeButtonText());
        externalLinkDialog.show(getFragmentManager(), "externalLink");
    }

    /**
     * This matches the one-argument home variant in texts, but it also logs the click under the
     * given category when the user confirms.
     */
    private void loadExternalLinkHome(String link, final String catagory) {
        String str = "https://";
        String url = link.startsWith("www.") ? str + link : link;
        ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
        final String finalHref = url;

        MessageAlertDialog externalLinkDialog = new MessageAlertDialog(externalLinkBehavior.getHomeAlertMessage(), new Callback() {

            public Object callback(Object... params) {

                if (finalHref.length() > 0) {
                    if (finalHref != null
                            && (finalHref.contains("http://") || finalHref
                            .contains("https://"))) {

                        objGoogleAnalytics.catchOnClickEvent(catagory,
                                Constants.EXTERNAL_LINK_CLICKED_ACTION,
                                finalHref, null);
                        Intent objLink = new Intent(Intent.ACTION_VIEW);
                        objLink.setData(Uri.parse(finalHref));
                        startActivity(objLink);

                    }
                }
                return null;
            }
        }, new Callback() {

            public Object callback(Object... params) {
                return null;
            }
        });

        externalLinkDialog.setPositiveButtonText(externalLinkBehavior.getHomeAlertPositiveButtonText());
        externalLinkDialog.setNegativeButtonText(externalLinkBehavior.getHomeAlertNegativeButtonText());
        externalLinkDialog.show(getFragmentManager(), "externalLink");
    }

    /**
     * This offers the data-update download link and checks connectivity before showing anything.
     * When offline, only the internet error message appears and no update state changes. The
     * NetworkManager is created lazily and reused on later calls.
     */
    private void loadExternalLinkHomeUpdateNotification(String link, final String catagory) {
        if (networkManager == null)
            networkManager = new com.brimemex.utils.network.NetworkManager(MainActivity.this);

        if (networkManager.isConnectedToInternet()) {

            String str = "https://";
            String url = link.startsWith("www.") ? str + link : link;
            ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
            final String finalHref = url;
            MessageAlertDialog externalLinkDialog = new MessageAlertDialog(externalLinkBehavior.getMessage(), new Callback() {

                public Object callback(Object... params) {

                    if (finalHref.length() > 0) {
                        if (finalHref != null
                                && (finalHref.contains("http://") || finalHref
                                .contains("https://"))) {

                            objGoogleAnalytics.catchOnClickEvent(catagory,
                                    Constants.EXTERNAL_LINK_CLICKED_ACTION,
                                    finalHref, null);
                            // On confirm, the stored update version is copied into localVersion
                            // and the pending-update flag is cleared before the browser opens. The
                            // update is therefore treated as handled even if the user never
                            // finishes the download.
                            tempdataManager.connectDB();
                            tempdataManager.setInt("localVersion", tempdataManager.getInt("onlineDataUpdateVersion"));
                            tempdataManager.setBoolean("isDataUpdateAvailable", false);
                            tempdataManager.closeDB();
                            // Resetting current_view to -1 makes onLoadFragment(0, "") treat the
                            // home screen as a fresh load rather than a repeat of the current
                            // view. This refreshes it without the update notice.
                            current_view = -1;
                            onLoadFragment(0, "");
                            Intent objLink = new Intent(Intent.ACTION_VIEW);
                            objLink.setData(Uri.parse(finalHref));
                            startActivity(objLink);

                        }
                    }
                    return null;
                }
            }, new Callback() {

                public Object callback(Object... params) {
                    return null;
                }
            });
            externalLinkDialog.setTitle(appCommonString.getAppName());
            externalLinkDialog.setPositiveButtonText(appCommonString.getYesButtonTitle());
            externalLinkDialog.setNegativeButtonText(appCommonString.getNoButtonTitle());
            // This uses the transaction-based show overload with its extra flag, unlike the link
            // dialogs above. The "guidelineNotDownloaded" tag is shared by both
            // update-notification variants.
            externalLinkDialog.show(getFragmentManager().beginTransaction(),
                    "guidelineNotDownloaded", true);
        } else
            showInternetErrorMsgDialog();
    }

    /**
     * This is the same as the two-argument version but logs no analytics event.
     */
    private void loadExternalLinkHomeUpdateNotification(String link) {
        if (networkManager == null)
            networkManager = new com.brimemex.utils.network.NetworkManager(MainActivity.this);

        if (networkManager.isConnectedToInternet()) {

            String str = "https://";
            String url = link.startsWith("www.") ? str + link : link;
            ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
            final String finalHref = url;
            MessageAlertDialog externalLinkDialog = new MessageAlertDialog(externalLinkBehavior.getMessage(), new Callback() {

                public Object callback(Object... params) {

                    if (finalHref.length() > 0) {
                        if (finalHref != null
                                && (finalHref.contains("http://") || finalHref
                                .contains("https://"))) {

                            tempdataManager.connectDB();
                            tempdataManager.setInt("localVersion", tempdataManager.getInt("onlineDataUpdateVersion"));
                            tempdataManager.setBoolean("isDataUpdateAvailable", false);
                            tempdataManager.closeDB();
                            current_view = -1;
                            onLoadFragment(0, "");
                            Intent objLink = new Intent(Intent.ACTION_VIEW);
                            objLink.setData(Uri.parse(finalHref));
                            startActivity(objLink);

                        }
                    }
                    return null;
                }
            }, new Callback() {

                public Object callback(Object... params) {
                    return null;
                }
            });
            externalLinkDialog.setTitle(appCommonString.getAppName());
            externalLinkDialog.setPositiveButtonText(appCommonString.getYesButtonTitle());
            externalLinkDialog.setNegativeButtonText(appCommonString.getNoButtonTitle());
            externalLinkDialog.show(getFragmentManager().beginTransaction(),
                    "guidelineNotDownloaded", true);
        } else
            showInternetErrorMsgDialog();
    }

    /**
     * History is saved before the view changes unless the change itself comes from the history
     * tab. Otherwise stepping back through history would push new entries. Every loader below
     * follows the same rule.
     */
    private void loadUpdatesView(int type) {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        updatesViewFragment = UpdatesViewFragment.newInstance(type);
        // Passing true only when entering view 52 from another view lets loadNextFragment
        // distinguish a first entry from replacing the fragment within the same view. A new
        // UpdatesViewFragment is built every time in both cases.
        if (current_view != 52) {
            current_view = 52;
            loadNextFragment(updatesViewFragment, true);
        } else {
            loadNextFragment(updatesViewFragment, false);
        }
        currentFragment = 149;
        // tabBar is null-checked here but not in the other loaders. Those assume the tab bar has
        // already been created.
        if (tabBar != null)
            tabBar.setCurrentView(current_view);
    }

    /**
     * When the imprint type is 52, the given nodeId is replaced by the numTree of the last TOC
     * node whose nameTree contains the information tag. If no node matches, the caller's nodeId is
     * used. That branch returns before history is saved here.
     */
    private void loadImprint(String nodeId) {

        try {
            ImprintBehavior imprintBehavior = ImprintBehavior.getInstance();
            if (imprintBehavior.getType() == 52) {
                ArrayList<ImprintNode> nodeList = imprintBehavior.getTocList();
                for (int i = 0; i < nodeList.size(); i++) {
                    if (nodeList.get(i).getNameTree().contains(Constants.IMPRINT_INFORMATION_TAG))
                        nodeId = nodeList.get(i).getNumTree();
                }
                loadMultiPageImprint(nodeId);
                return;
            }
        } catch (ResourceNotFoundOrCorruptException e) {
            this.onException(e, 100);
        }

        if (!isclickingHistoryTab) {
            saveHistory();
        }
        // The single-page imprint is told to run expandInformation, so it opens with its
        // information section expanded.
        imprintFragment = new Imprint("javascript:expandInformation()");
        // With deviceType 1 the fragment goes into the slave container and current_view is left
        // untouched. The other layout replaces the top container and sets current_view to 19.
        if (deviceType == 1) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainerSlave, imprintFragment)
                    .commitAllowingStateLoss();
        } else {
            current_view = 19;
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainer, imprintFragment)
                    .commitAllowingStateLoss();
        }
        currentFragment = 111;
        tabBar.setCurrentView(19);
    }

    /**
     * This opens the imprint with no target node. Type 52 shows the multi-page table of contents
     * instead, and in that case history is not saved here.
     */
    private void loadImprint() {

        if (ImprintBehavior.getInstance().getType() == 52) {
            loadImprintToc();
            return;
        }

        if (!isclickingHistoryTab) {
            saveHistory();
        }
        imprintFragment = new Imprint();
        if (deviceType == 1) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainerSlave, imprintFragment)
                    .commitAllowingStateLoss();
        } else {
            current_view = 19;
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainer, imprintFragment)
                    .commitAllowingStateLoss();
        }
        currentFragment = 111;
        tabBar.setCurrentView(19);
    }

    /**
     * The subscription screen always uses the top container on every device type. current_view
     * becomes 47 while the tab bar is set to 19.
     */
    private void loadSubscription() {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        subscriptionFragment = new SubscriptionFragment();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(animSlideIn, animSlideOut)
                .replace(R.id.frameTopContainer, subscriptionFragment)
                .commitAllowingStateLoss();
        currentFragment = 145;
        current_view = 47;
        tabBar.setCurrentView(19);
    }

    private void loadUserProfileProfileVViewer() {
        loadUserAccountSetting();
    }

    /**
     * This always replaces the top container. current_view is 46, currentFragment is 146, and tab
     * 19 is selected.
     */
    private void loadUserAccountSetting() {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        UserAccountSetting userAccountSetting = new UserAccountSetting();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(animSlideIn, animSlideOut)
                .replace(R.id.frameTopContainer, userAccountSetting)
                .commitAllowingStateLoss();
        current_view = 46;
        currentFragment = 146;
        tabBar.setCurrentView(19);
    }

    /**
     * current_view and tab bar differ here: the view becomes 19 while tab 38 is selected.
     */
    private void loadQuickDrugView() {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        quickDrugViewFragment = new QuickDrugView();
        current_view = 19;
        getFragmentManager().beginTransaction()
                .setCustomAnimations(animSlideIn, animSlideOut)
                .replace(R.id.frameTopContainer, quickDrugViewFragment)
                .commitAllowingStateLoss();
        currentFragment = 143;
        tabBar.setCurrentView(38);
    }

    /**
     * The fragment reads its page from the "NumTree" argument. The tab bar is not updated here,
     * and with deviceType 1 current_view keeps its previous value.
     */
    private void loadProductPage(String numTree) {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        ProductPageFragment = new Production();
        Bundle bundle = new Bundle();
        bundle.putString("NumTree", numTree);
        ProductPageFragment.setArguments(bundle);
        if (deviceType == 1) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainerSlave, ProductPageFragment)
                    .commitAllowingStateLoss();
        } else {
            current_view = 19;
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainer, ProductPageFragment)
                    .commitAllowingStateLoss();
        }
        currentFragment = 137;
    }

    /**
     * With deviceType 1 the support page goes into the slave container and current_view is
     * unchanged. Either way, tab 13 is selected.
     */
    private void loadSupport() {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        supportFragment = new Support();

        if (deviceType == 1) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainerSlave, supportFragment)
                    .commitAllowingStateLoss();
        } else {
            current_view = 13;
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainer, supportFragment)
                    .commitAllowingStateLoss();
        }
        currentFragment = 114;
        tabBar.setCurrentView(13);

    }

    /**
     * This always uses the top container and leaves the tab bar as it was.
     */
    private void loadHowToUse() {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        howToUseFragment = new HowToUseManager();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(animSlideIn, animSlideOut)
                .replace(R.id.frameTopContainer, howToUseFragment)
                .commitAllowingStateLoss();
        currentFragment = 129;
        current_view = 7;
    }

    /**
     * The fragment receives deviceType itself. current_view is set to 16 on both layouts, unlike
     * the other loaders, which skip it for deviceType 1.
     */
    private void loadUserGuide() {
        if (!isclickingHistoryTab) {
            saveHistory();
        }
        userGuideFragment = new UserGuideManager(deviceType);
        if (deviceType == 1) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainerSlave, userGuideFragment)
                    .commitAllowingStateLoss();
        } else {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(animSlideIn, animSlideOut)
                    .replace(R.id.frameTopContainer, userGuideFragment)
                    .commitAllowingStateLoss();
        }
        currentFragment = 113;
        current_view = 16;
    }

    private void showInternetErrorMsgDialog() {
        Constants.showOkButtonText(appCommonString.getInternetConnectionMessage(), MainActivity.this);
    }

    private void showPopUp(String msg) {
        Constants.showOkButtonText(msg, this);
    }

    private void sendMail(EmailContentDataNode eMailNode) {
        networkManager = new com.brimemex.utils.network.NetworkManager(MainActivity.this);
        if (networkManager.isConnectedToInternet()) {
            MailManager mailManager = new MailManager(MainActivity.this);
            mailManager.sendMail(eMailNode.gettoEmailId(), eMailNode.getccEmailId(), eMailNode.getSubjectText(), eMailNode.getBodyText(), "file:///" + Constants.getBackupPath() + "/pdfs/" + eMailNode.getFilePath());
        } else
            showInternetErrorMsgDialog();
    }

    /**
     * The feedback click is logged only when tracking exists, is on and a category is given. It is
     * logged before the connectivity check, so offline taps are still counted.
     */
    private void doFeedback(String category) {

        if (objGoogleAnalytics != null && objGoogleAnalytics.isOn() && category != null) {
            objGoogleAnalytics.catchOnClickEvent(category, "Feedback Button Clicked",
                    "Feedback", null);
        }

        networkManager = new com.brimemex.utils.network.NetworkManager(MainActivity.this);
        if (networkManager.isConnectedToInternet()) {
            MailManager mailManager = new MailManager(MainActivity.this);
            mailManager.sendFeedbackMail();
        } else {
            showInternetErrorMsgDialog();
        }

    }

    /**
     * This uses a local NetworkManager, so the shared field is left unchanged. The click is logged
     * even if the device is offline.
     */
    private void doRecommend(String category) {
        if (objGoogleAnalytics != null && objGoogleAnalytics.isOn() && category != null) {
            objGoogleAnalytics.catchOnClickEvent(category, "Recommend Button Clicked",
                    "Recommend", null);
        }
        com.brimemex.utils.network.NetworkManager networkManager = new com.brimemex.utils.network.NetworkManager(MainActivity.this);
        if (networkManager.isConnectedToInternet()) {
            MailManager mailManager = new MailManager(MainActivity.this);
            mailManager.sendRecommendMail();
        } else
            showInternetErrorMsgDialog();
    }

    /**
     * The rate action goes through MailManager.rateFunction and is skipped offline, although the
     * click is still logged.
     */
    private void doRate(String category) {

        if (objGoogleAnalytics != null && objGoogleAnalytics.isOn() && category != null) {
            objGoogleAnalytics.catchOnClickEvent(category, "Rate Button Clicked",
                    "Rate", null);
        }
        com.brimemex.utils.network.NetworkManager networkManager = new com.brimemex.utils.network.NetworkManager(MainActivity.this);
        if (networkManager.isConnectedToInternet()) {
            MailManager mailManager = new MailManager(MainActivity.this);
            mailManager.rateFunction();
        } else
            showInternetErrorMsgDialog();
    }
}
