package com.brimemex.home_association;

import com.brimemex.viewBehavior.TextViewBehavior;

import java.util.ArrayList;

/**
 * Pairs a list of home items with the behaviour for its title text.
 */
public class HomeItemList {
    private ArrayList<HomeItem> list;
    private TextViewBehavior title;

    public HomeItemList(ArrayList<HomeItem> list, TextViewBehavior textViewBehavior) {
        this.list = list;
        this.title = textViewBehavior;
    }

    public ArrayList<HomeItem> getList() {
        return list;
    }

    public void setList(ArrayList<HomeItem> list) {
        this.list = list;
    }

    public TextViewBehavior getTitle() {
        return title;
    }

    public void setTitle(TextViewBehavior title) {
        this.title = title;
    }
}
