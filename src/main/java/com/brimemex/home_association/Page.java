/*
 * Wraps one mutable list: getItems returns it live and setItems adopts the caller's list itself,
 * so later changes through either reference show on the page.
 */
package com.brimemex.home_association;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the ordered list of folder items shown on one page; order in the list is the display order
 * that swap, remove and delete act on.
 */
public class Page {

    private List<Item> items = new ArrayList<Item>();


    public Page() {}


    public List<Item> getItems()
    {
        return items;
    }

    public void setItems(List<Item> items)
    {
        this.items = items;
    }

    public void addItem(Item item)
    {
        items.add(item);
    }

    /**
     * Both positions must be in range, or Collections.swap throws IndexOutOfBoundsException.
     */
    public void swapItems(int from, int to)
    {
        Collections.swap(items, from, to);
    }

    /**
     * Returns the removed item so a caller can move it to another page; an out-of-range position
     * throws IndexOutOfBoundsException.
     */
    public Item removeItem(int pos)
    {
        Item gItem = items.get(pos);
        // With an int argument this is the List.remove(int) overload, which removes by position,
        // not by value.
        items.remove(pos);
        return gItem;
    }

    public void deleteItem(int pos)
    {
        items.remove(pos);
    }

}
