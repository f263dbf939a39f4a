package com.brimemex.home_association;

import com.brimemex.viewBehavior.TextViewBehavior;

import java.util.ArrayList;

/**
 * Pairs a list of items (home items, or folder items in CustomFolderItemList) with the behaviour
 * for its title text.
 */
public class HomeItemList<T> {
    private ArrayList<T> list;
    private TextViewBehavior title;

    public HomeItemList(ArrayList<T> list, TextViewBehavior textViewBehavior) {
        this.list = list;
        this.title = textViewBehavior;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    public TextViewBehavior getTitle() {
        return title;
    }

    public void setTitle(TextViewBehavior title) {
        this.title = title;
    }
}
