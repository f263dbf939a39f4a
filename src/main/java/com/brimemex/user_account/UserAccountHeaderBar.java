/*
 * Builds the navigation bar model for one user account view from its JSON configuration. The
 * constructor finds the view's object by name and sets its title on the title component obtained
 * from UserAccountCommonUI. When a navigationBarContains section is present, it resolves each
 * listed left and right component name through UserAccountCommonUI. Resolved components and their
 * names go into parallel lists, so index i in a view list matches index i in the matching name
 * list. All lookups happen once, in the constructor; the accessors only expose or replace the
 * stored fields.
 */
package com.brimemex.user_account;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class reads the navigation bar
 * configuration of a user account view
 * and collects the views to place on it
 *
 */
public class UserAccountHeaderBar extends Behavior {

    public static final String NAVIGATION_BAR_CONTAINS = "navigationBarContains";
    public static final String LEFT_VIEWS = "leftViews";
    public static final String RIGHT_VIEWS = "rightViews";
    /**
     * Raw title string from the view's JSON; setTitle changes only this field, not the text
     * already set on navigationBarTitle.
     */
    protected String Title;
    private ArrayList<ViewBehavior> leftViews;
    private ArrayList<ViewBehavior> rightViews;

    private ArrayList<String> leftViewsNames;
    private ArrayList<String> rightViewsNames;
    protected ViewBehavior mainNavBar;
    protected TextViewBehavior navigationBarTitle;

    /**
     * Any JSONException is rethrown as ResourceNotFoundOrCorruptException with the same message,
     * for example a missing viewName object or a navigationBarContains section that lacks either
     * array.
     */
    public UserAccountHeaderBar(JSONObject mainView, String viewName) throws ResourceNotFoundOrCorruptException {
        UserAccountCommonUI postOrderCommonUI = UserAccountCommonUI.getInstance();
        try {
            JSONObject object = mainView.getJSONObject(viewName);
            // optString does not throw when the view has no title key, so a view without a title
            // still builds.
            Title = object.optString("title");
            // The common UI's "title" component is cast to TextViewBehavior, so it must be of that
            // type before its text can be set.
            navigationBarTitle = (TextViewBehavior) postOrderCommonUI.getNavigationBarComponent("title");
            navigationBarTitle.setText(Title);
            mainNavBar = postOrderCommonUI.getNavigationBarComponent("mainBar");
            // All four lists are created before the optional section is checked, so a view without
            // navigationBarContains yields empty lists rather than null.
            leftViews = new ArrayList<ViewBehavior>();
            rightViews = new ArrayList<ViewBehavior>();
            leftViewsNames = new ArrayList<String>();
            rightViewsNames = new ArrayList<String>();
            JSONObject navigationBarObject = object.optJSONObject(NAVIGATION_BAR_CONTAINS);

            if (navigationBarObject != null) {
                // Once the section exists, both arrays are required; getJSONArray throws if either
                // key is absent.
                JSONArray leftViewNameArray = navigationBarObject.getJSONArray(LEFT_VIEWS);
                JSONArray rightViewNameArray = navigationBarObject.getJSONArray(RIGHT_VIEWS);
                leftViews = new ArrayList<ViewBehavior>();
                rightViews = new ArrayList<ViewBehavior>();


                // Each name is resolved and recorded in the same pass, which keeps the pairing:
                // for leftViews ["back","menu"], leftViews holds the two resolved components and
                // leftViewsNames holds "back" and "menu" in that order.
                for (int i = 0; i < leftViewNameArray.length(); i++) {
                    leftViews.add(postOrderCommonUI.getNavigationBarComponent(leftViewNameArray.getString(i)));
                    leftViewsNames.add(leftViewNameArray.getString(i));
                }

                for (int i = 0; i < rightViewNameArray.length(); i++) {
                    rightViews.add(postOrderCommonUI.getNavigationBarComponent(rightViewNameArray.getString(i)));
                    rightViewsNames.add(rightViewNameArray.getString(i));
                }
            }

        } catch (JSONException e) {
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * @return the leftViews
     */
    public ArrayList<ViewBehavior> getLeftViews() {
        return leftViews;
    }

    /**
     * @param leftViews the leftViews to set
     */
    public void setLeftViews(ArrayList<ViewBehavior> leftViews) {
        // Replacing a view list without its name list, or the reverse, breaks the index pairing
        // that the constructor sets up.
        this.leftViews = leftViews;
    }

    /**
     * @return the rightViews
     */
    public ArrayList<ViewBehavior> getRightViews() {
        return rightViews;
    }

    /**
     * @param rightViews the rightViews to set
     */
    public void setRightViews(ArrayList<ViewBehavior> rightViews) {
        this.rightViews = rightViews;
    }

    /**
     * @return the rightViewsNames
     */
    public ArrayList<String> getRightViewsNames() {
        return rightViewsNames;
    }

    /**
     * @param rightViewsNames the rightViewsNames to set
     */
    public void setRightViewsNames(ArrayList<String> rightViewsNames) {
        this.rightViewsNames = rightViewsNames;
    }

    /**
     * @return the leftViewsNames
     */
    public ArrayList<String> getLeftViewsNames() {
        return leftViewsNames;
    }

    /**
     * @param leftViewsNames the leftViewsNames to set
     */
    public void setLeftViewsNames(ArrayList<String> leftViewsNames) {
        this.leftViewsNames = leftViewsNames;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return Title;
    }

    /**
     * @param string the title to set
     */
    public void setTitle(String string) {
        Title = string;
    }

    public TextViewBehavior getNavigationBarTitle() {
        return navigationBarTitle;
    }

    public void setNavigationBarTitle(TextViewBehavior navigationBarTitle) {
        this.navigationBarTitle = navigationBarTitle;
    }

    public ViewBehavior getMainNavBar() {
        return mainNavBar;
    }

    public void setMainNavBar(ViewBehavior mainNavBar) {
        this.mainNavBar = mainNavBar;
    }

}
