/*
 * Keeps the navigation history as a doubly linked list between fixed Head and Tail sentinel nodes,
 * with size counting the pieces in between. New pieces go in before Tail, so Tail.Previous is the
 * newest and Head.Next the oldest. copyToEnd, contains and the duplicate removers match pieces by
 * Type, then by HtmlPage for content views and by equals for search pieces. Unlinking edits the
 * neighbours' links directly.
 */
package com.brimemex.history;

import java.util.ArrayList;

public class HistoryList {

    protected HistoryBase Head;
    protected HistoryBase Tail = new HistoryBase(HistoryBase.TAIL);

    private int size = 0;

    public HistoryList() {
        Head = new HistoryBase(HistoryBase.HEAD);
        Head.Next = Tail;
        Tail.Previous = Head;
    }

    public void add(HistoryBase piece) throws FullListException {
        // Rejects only when size is already above 30, so the list grows to 31 pieces: adding at
        // size 30 succeeds and makes 31, and the next add throws.
        if (size > 30)
            throw new FullListException();
        // On an empty list Tail.Previous is Head, so both branches link the piece the same way.
        if (size < 1) {
            Head.Next = piece;
            piece.Next = Tail;
            Tail.Previous = piece;
            piece.Previous = Head;
        } else {
            Tail.Previous.Next = piece;
            piece.Previous = Tail.Previous;
            piece.Next = Tail;
            Tail.Previous = piece;
        }
        size++;
    }

    public void remove(HistoryBase element) {
        // A node whose Previous is null makes the first line throw before anything changes. The
        // exception is swallowed and size stays as it was.
        try {
            element.Previous.Next = element.Next;
            element.Next.Previous = element.Previous;
            element.Next = null;
            element.Previous = null;
            size--;
        } catch (NullPointerException e) {

        }

    }

    /**
     * Any FullListException from re-adding is discarded, which leaves the element unlinked.
     */
    public void moveToEnd(HistoryBase element) {
        remove(element);
        try {
            add(element);
        } catch (FullListException e) {

        }
    }

    public HistoryBase copyToEnd(HistoryBase src) {
        // When src is already the newest piece, it is returned as is and nothing is cloned.
        if (isLast(src))
            return src;
        HistoryBase dst = src.clone();
        try {
            // If the newest piece has the same Type, it is replaced: content views only when their
            // HtmlPage strings match, any other type always. For example, if the newest is
            // CONTENT_VIEW_CONTENT at a.html and dst is the same at a.html, the old piece is
            // removed; at b.html both stay.
            if (dst.getType() == Tail.Previous.getType()) {
                if (dst.getType() == HistoryBase.CONTENT_VIEW_CONTENT
                            || dst.getType() == HistoryBase.CONTENT_VIEW_TOOL) {
                    ContentViewHistoryPiece first = (ContentViewHistoryPiece) dst;
                    ContentViewHistoryPiece last = (ContentViewHistoryPiece) (Tail.Previous);
                    if (first.getHtmlPage().equals(last.getHtmlPage())) {
                        remove(Tail.Previous);
                    }
                } else
                    remove(Tail.Previous);
            }
            add(dst);
        } catch (FullListException e) {

        }
        return dst;
    }

    /**
     * Detaches Head.Next, the oldest piece, not the one before Tail. The detached node keeps its
     * own Next and Previous links.
     */
    public HistoryBase removeLast() throws EmptyListException {
        if (size < 1)
            throw new EmptyListException();
        HistoryBase result = Head.Next;
        Head.Next.Next.Previous = Head;
        Head.Next = Head.Next.Next;
        size--;
        return result;
    }

    /**
     * element must be linked so that element.Next is non-null; Head works, Tail does not. The same
     * limit of 30 applies as in add.
     */
    public void insertAfter(HistoryBase element, HistoryBase newElement) throws FullListException {
        if (size > 30)
            throw new FullListException();
        newElement.Next = element.Next;
        element.Next.Previous = newElement;
        element.Next = newElement;
        newElement.Previous = element;
        size++;
    }

    /**
     * True for the newest piece and for Tail itself.
     */
    public boolean isLast(HistoryBase element) {
        if (element.Next == Tail)
            return true;
        if (element == Tail)
            return true;
        return false;
    }

    public boolean isFirst(HistoryBase element) {
        if (element.Previous == Head)
            return true;
        if (element == Head)
            return true;
        return false;
    }

    /**
     * Walks from oldest to newest and returns the matches in that order, including element itself
     * if it is linked. Matches need the same Type; content views then also need the same HtmlPage,
     * search types need element.equals, and other types match on Type alone.
     */
    public ArrayList<HistoryBase> contains(HistoryBase element) {
        ArrayList<HistoryBase> result = new ArrayList<HistoryBase>();
        HistoryBase curPtr = Head.Next;
        while (curPtr != Tail) {
            if (curPtr.getType() == element.getType()) {
                if (element.getType() == HistoryBase.CONTENT_VIEW_CONTENT
                        || element.getType() == HistoryBase.CONTENT_VIEW_TOOL) {
                    ContentViewHistoryPiece first = (ContentViewHistoryPiece) element;
                    ContentViewHistoryPiece next = (ContentViewHistoryPiece) curPtr;
                    if (first.getHtmlPage().equals(next.getHtmlPage()))
                        result.add(curPtr);
                } else if (element.getType() == HistoryBase.SEARCH_INDEX
                        || element.getType() == HistoryBase.SEARCH_FULL_TEXT) {
                    if (element.equals(curPtr))
                        result.add(curPtr);
                } else result.add(curPtr);
            }
            curPtr = curPtr.Next;
        }
        return result;
    }

    public boolean removeDuplicate(HistoryBase element) {
        boolean isRemove = false;
        if (element == null)
            return isRemove;
        if (element == Head || element == Tail)
            return isRemove;
        // Removes every match, including element itself when it is in the list.
        ArrayList<HistoryBase> containList = contains(element);
        for (HistoryBase duplicateNode : containList) {
            remove(duplicateNode);
            isRemove = true;
        }
        return isRemove;
    }

    public boolean removeDuplicateExceptPointer(HistoryBase element, HistoryBase exception) {
        boolean isRemove = false;
        if (element == null)
            return isRemove;
        if (element == Head || element == Tail)
            return isRemove;
        ArrayList<HistoryBase> containList = contains(element);
        for (HistoryBase duplicateNode : containList) {
            // The exception node is compared by reference, so only that exact node survives.
            if (duplicateNode != exception) {
                remove(duplicateNode);
                isRemove = true;
            }
        }
        return isRemove;
    }

    public int getSize() {
        return size;
    }

    public void clearList() {
        // Nulls Previous on each node after the first, Tail included, and leaves the Next links
        // alone; Tail.Previous is then restored to Head.
        HistoryBase ptr = Head.Next;
        while (ptr != Tail) {
            ptr = ptr.Next;
            ptr.Previous = null;
        }
        Head.Next = Tail;
        Tail.Previous = Head;
        size = 0;
    }


}
