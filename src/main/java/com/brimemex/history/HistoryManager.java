package com.brimemex.history;

import android.content.Context;

import com.brimemex.appbehavior.TocViewBehaviour;
import com.brimemex.utils.io.LogCatManager;

/**
 * The class HistoryManager used to maintain list of views displayed by the user
 *
 */
public class HistoryManager
{
    /**
     * Current position in the list; saves, navigation and the duplicate checks all read and move
     * this entry.
     */
    HistoryBase Pointer;

    private HistoryList list;

    private Context context;

    /**
     * Never reassigned here, so it stays true and every branch guarded by it always runs.
     */
    private boolean WithoutInstance = true;

    /**
     * Set when an entry of type 109 is saved; the next save to the middle of the list removes a
     * type 109 entry at Pointer and then clears this flag.
     */
    private boolean InfoViewTurn;

    /**
     * Consumed by the next save: it leaves Pointer on the new entry instead of the entry after it,
     * then resets to false.
     */
    private boolean SaveOnHistoryBack;

    private static HistoryManager instance;

    /** Flag which indicates whether SPOT+ is configured with multiple languages/subject area configuration */
    private boolean multilingual;

    /**
     * Instantiates a new history manager.
     * 
     * @param context
     *             The {@link Context}
     */
    public HistoryManager(Context context)
    {
        this.context = context;
        this.multilingual = false;
        this.list = new HistoryList();

        // Pointer starts on the head entry; next() and previous() treat a Pointer of type 122 as
        // empty history.
        Pointer = list.Head;
    }

    /**
     * Instantiate a new {@link HistoryManager}
     * 
     * @param context
     *             The {@link Context}
     * @param multilingual
     *             flag indicating whether SPOT+ is configured with multiple languages/subject area configurations
     */
    public HistoryManager(Context context, boolean multilingual)
    {
        this.context = context;
        this.multilingual = multilingual;
        this.list = new HistoryList();

        Pointer = list.Head;
    }

    /**
     * Removes the gl history.
     * 
     * @param glNumber
     *             the gl number
     * @return the number of history entries removed
     */
    public int removeGlHistory(String glNumber)
    {

        int glEntryCount = 0;
        // Walks backwards from the tail and stops on null or on an entry of type 122, so entries
        // before that one are never examined.
        HistoryBase historyPiece = list.Tail;

        while (historyPiece != null && historyPiece.getType() != 122)
        {

            // Type 125 entries are matched only while tool authentication is enabled; otherwise
            // they are left in place.
            if (historyPiece.getType() == 124
                    || (TocViewBehaviour.getInstance().isEnableToolAuthentication() && historyPiece
                            .getType() == 125))
            {
                ContentViewHistoryPiece contentViewHistoryPiece = ((ContentViewHistoryPiece) historyPiece);
                // The == test also covers a null glNumber matching a null id; equals() then
                // handles non-null ids.
                if (glNumber == contentViewHistoryPiece.getGuidelineId()
                        || (glNumber != null && glNumber.equals(contentViewHistoryPiece.getGuidelineId())))
                {
                    // Step back before removing, so the walk continues from the entry before the
                    // removed one.
                    historyPiece = historyPiece.Previous;
                    list.remove(contentViewHistoryPiece);
                    ++glEntryCount;
                    continue;
                }

            }
            else if (historyPiece.getType() == 102 || historyPiece.getType() == 101)
            {
                TocHistoryPiece tocHistoryPiece = (TocHistoryPiece) historyPiece;
                if (glNumber == tocHistoryPiece.getGuidelineId()
                        || (glNumber != null && glNumber.equals(tocHistoryPiece.getGuidelineId())))
                {
                    historyPiece = historyPiece.Previous;
                    list.remove(tocHistoryPiece);
                    glEntryCount++;
                    continue;
                }

            }
            else if(historyPiece.getType() == 142){
                FolderViewHistoryPiece folderViewHistoryPiece = ((FolderViewHistoryPiece) historyPiece);
                // For folder entries the id compared is element 3 of the config, so getConfig()
                // must hold at least four values.
                if (glNumber == folderViewHistoryPiece.getConfig()[3]
                        || (glNumber != null && glNumber.equals(folderViewHistoryPiece.getConfig()[3])))
                {
                    historyPiece = historyPiece.Previous;
                    list.remove(folderViewHistoryPiece);
                    ++glEntryCount;
                    continue;
                }
            }
            historyPiece = historyPiece.Previous;
        }

        return glEntryCount;
    }

    /**
     * Save HistoryBase in List
     * 
     * @param historyPiece
     *            History piece of type {@link HistoryBase}
     */
    private void save(HistoryBase historyPiece)
    {
        // The list has no entries yet, so the entry is appended without adjusting Pointer.
        if (list.getSize() < 1)
        {
            try
            {
                list.add(historyPiece);
            }
            catch (FullListException e)
            {
                try
                {
                    // When the list is full, the last entry is dropped and the add is tried once
                    // more; a second failure is only logged.
                    list.removeLast();
                    list.add(historyPiece);
                }
                catch (Exception e1)
                {
                    LogCatManager.printLog(e1);
                }
                LogCatManager.printLog(e);
            }
        }
        else
        {
            // Pointer sits between entries: before appending, the entry at Pointer is moved,
            // copied or removed first.
            if ((list.Tail != Pointer && list.Head != Pointer))
            {
                if (WithoutInstance)
                {
                    if (!list.isLast(Pointer))
                    {

                        /**
                         * Search and Filter views are not moved to the end; the Pointer is set to the entry before the tail instead
                         */

                        if (Pointer.getType() == 104 || Pointer.getType() == 103)

                            Pointer = list.Tail.Previous;

                        else
                            list.moveToEnd(Pointer);
                    }

                }
                else if (InfoViewTurn)
                {
                    if (Pointer.getType() == 109)
                    {
                        list.remove(Pointer);
                        Pointer = null;
                    }

                    InfoViewTurn = false;
                }
                else
                {
                    // Reached only when WithoutInstance and InfoViewTurn are both false; the
                    // current entry is then copied to the end rather than moved.
                    if (!list.isLast(Pointer))
                        list.copyToEnd(Pointer);
                }
                try
                {
                    list.add(historyPiece);
                }
                catch (FullListException e)
                {
                    try
                    {
                        list.removeLast();
                        list.add(historyPiece);
                    }
                    catch (Exception e1)
                    {
                        LogCatManager.printLog(e1);
                    }

                    LogCatManager.printLog(e);
                }
            }
            else
            {
                try
                {
                    list.add(historyPiece);
                }
                catch (FullListException e)
                {
                    try
                    {
                        list.removeLast();
                        list.add(historyPiece);
                    }
                    catch (Exception e1)
                    {
                        LogCatManager.printLog(e1);
                    }
                }
            }

        }

        // By default Pointer moves to the entry after the new one, not onto the new one.
        Pointer = historyPiece.Next;
        if (SaveOnHistoryBack)
            Pointer = historyPiece;
        SaveOnHistoryBack = false;
    }

    /**
     * Save HistoryBase in List
     * 
     * @param historyPiece
     *            History piece of type {@link HistoryBase}
     * @throws RepeatedEntryException
     *             of type {@link RepeatedEntryException}
     */
    public void saveHistory(HistoryBase historyPiece) throws RepeatedEntryException
    {
        // A null Pointer, for example after an info entry was removed, restarts from the tail.
        if (Pointer == null)
            Pointer = list.Tail;

        switch (historyPiece.getType())
        {
            case 100:
                save((HomeScreenHistoryPiece) historyPiece);
                break;
            case 101:
            case 102:
                save((TocHistoryPiece) historyPiece);
                break;
            case 103:
            case 104:
            case 140:
                save((SearchHistoryPiece) historyPiece);
                break;
            case 106:
            case 108:
                save((NotesBookmarksHistoryPiece) historyPiece);
                break;
            case 109:
            case 110:
            case 111:
            case 113:
            case 114:
            case 119:
            case 120:
            case 121:
            case 129:
            case 132:
            case 133:
            case 134:
            case 135:
            case 136:
            case 145:
            case 146:
            case 147:
            case 149:
                save((InfoviewHistoryPiece) historyPiece);
                break;
            case 124:
            case 125:
                save((ContentViewHistoryPiece) historyPiece);
                break;
            case 137:
                save((ProductPageHistoryPiece) historyPiece);
                break;
            case 139:
                save((GetMoreGLHistoryPiece) historyPiece);
                break;
            case 142:
                save((FolderViewHistoryPiece) historyPiece);
                break;
            default:
                // Types with no case here go through savePiece, which replaces a matching last
                // entry in place instead of throwing.
                savePiece(historyPiece);
        }
    }

    /**
     * Saves a history piece of any type not handled by a dedicated save method.
     * 
     * @param historyPiece
     *            History piece of type {@link HistoryBase}
     */
    private void savePiece(HistoryBase historyPiece)
    {

        if (WithoutInstance)
        {
            if (Pointer.getType() == historyPiece.getType())
                Pointer = Pointer.Next;

            list.removeDuplicate(historyPiece);
        }

        // An entry of type 123 under Pointer is skipped back over before the comparisons, as in
        // every save variant.
        if (Pointer.getType() == 123)
            Pointer = Pointer.Previous;

        if (list.isLast(Pointer))
        {
            if (Pointer.getType() == historyPiece.getType())
            {
                // Same type as the last entry: the new piece takes over its links instead of being
                // appended.
                historyPiece.copyRef(Pointer);
                Pointer = historyPiece;
                return;
            }

            save(historyPiece);
        }
        else
        {
            save(historyPiece);
        }
    }

    /**
     * Save {@link HomeScreenHistoryPiece}
     * 
     * @param historyPiece
     *            History piece of type {@link HistoryBase}
     * @throws RepeatedEntryException
     *             {@link RepeatedEntryException}
     */
    public void save(HomeScreenHistoryPiece historyPiece) throws RepeatedEntryException
    {
        if (WithoutInstance)
        {
            if (Pointer.getType() == historyPiece.getType())
                Pointer = Pointer.Next;

            list.removeDuplicate(historyPiece);
        }

        if (Pointer.getType() == 123)
            Pointer = Pointer.Previous;

        if (list.isLast(Pointer))
        {
            // Saving the same screen twice in a row puts Pointer back on the tail and reports it
            // to the caller.
            if (Pointer.getType() == historyPiece.getType())
            {
                Pointer = list.Tail;
                throw new RepeatedEntryException(historyPiece.toString());
            }

            save((HistoryBase) historyPiece);
        }
        else
        {
            save((HistoryBase) historyPiece);
        }
    }

    /**
     * Save {@link FolderViewHistoryPiece}
     * 
     * @param historyPiece
     *            History piece of type {@link HistoryBase}
     * @throws RepeatedEntryException
     *             {@link RepeatedEntryException}
     */
    public void save(FolderViewHistoryPiece historyPiece) throws RepeatedEntryException
    {
        if (WithoutInstance)
        {
            if (Pointer.getType() == historyPiece.getType())
                Pointer = Pointer.Next;

            list.removeDuplicate(historyPiece);
        }

        if (Pointer.getType() == 123)
            Pointer = Pointer.Previous;

        if (list.isLast(Pointer))
        {
            if (Pointer.getType() == historyPiece.getType())
            {
                Pointer = list.Tail;
                throw new RepeatedEntryException(historyPiece.toString());
            }

            save((HistoryBase) historyPiece);
        }
        else
        {
            save((HistoryBase) historyPiece);
        }
    }

    /**
     * Save {@link GetMoreGLHistoryPiece}
     * 
     * @param historyPiece
     *            History piece of type {@link HistoryBase}
     * @throws RepeatedEntryException
     *             {@link RepeatedEntryException}
     */
    public void save(GetMoreGLHistoryPiece historyPiece) throws RepeatedEntryException
    {
        if (WithoutInstance)
        {
            if (Pointer.getType() == historyPiece.getType())
                Pointer = Pointer.Next;

            list.removeDuplicate(historyPiece);
        }

        if (Pointer.getType() == 123)
            Pointer = Pointer.Previous;

        if (list.isLast(Pointer))
        {
            if (Pointer.getType() == historyPiece.getType())
            {
                Pointer = list.Tail;
                throw new RepeatedEntryException(historyPiece.toString());
            }

            save((HistoryBase) historyPiece);
        }
        else
        {
            save((HistoryBase) historyPiece);
        }
    }

    /**
     * Save {@link TocHistoryPiece} in history
     * 
     * @param historyPiece
     *            History piece of type {@link HistoryBase}
     * @throws RepeatedEntryException
     *             {@link RepeatedEntryException}
     */
    public void save(TocHistoryPiece historyPiece) throws RepeatedEntryException
    {

        if (WithoutInstance)
        {
            /**
             * Removes all the duplicate entries of TOC from history list and change its reference to tail
             */
            list.removeDuplicate(historyPiece);
            // After duplicates are removed, comparison is always made against the tail entry.
            Pointer = list.Tail;
        }

        if (Pointer.getType() == 123)
            Pointer = Pointer.Previous;

        if (Pointer.getType() == historyPiece.getType())
        {
            // The new entry takes over the links of the entry at Pointer, and that entry's own
            // links are released.
            historyPiece.copyRef(Pointer);
            Pointer.destoryRef();
            Pointer = historyPiece;
        }
        else
        {
            save((HistoryBase) historyPiece);
        }
    }

    /**
     * Saves the search history
     * 
     * @param historyPiece
     *            History piece of type {@link HistoryBase}
     * @throws RepeatedEntryException
     *             {@link RepeatedEntryException}
     */
    public void save(SearchHistoryPiece historyPiece) throws RepeatedEntryException
    {
        if (Pointer.getType() == 123)
            Pointer = Pointer.Previous;

        // The same search type at the end is replaced: the old entry is removed and the new one
        // appended.
        if (list.isLast(Pointer) && Pointer.getType() == historyPiece.getType())
        {
            list.remove(Pointer);
            save((HistoryBase) historyPiece);
        }
        else
        {
            list.removeDuplicate(historyPiece);
            save((HistoryBase) historyPiece);
        }
    }

    /**
     * Saves the product po page history
     * 
     * @param historyPiece
     *            History piece of type {@link HistoryBase}
     * @throws RepeatedEntryException
     *             {@link RepeatedEntryException}
     */
    public void save(ProductPageHistoryPiece historyPiece) throws RepeatedEntryException
    {
        if (Pointer.getType() == 123)
            Pointer = Pointer.Previous;

        // Relies on ProductPageHistoryPiece.equals, which compares the page string, null matching
        // null.
        if (historyPiece.equals(Pointer))
        {
            throw new RepeatedEntryException(historyPiece.toString());
        }

        save((HistoryBase) historyPiece);

    }

    /**
     * Save {@link NotesBookmarksHistoryPiece}
     * 
     * @param historyPiece
     *            History piece of type {@link HistoryBase}
     * @throws RepeatedEntryException
     *             {@link RepeatedEntryException}
     */
    public void save(NotesBookmarksHistoryPiece historyPiece) throws RepeatedEntryException
    {

        if (WithoutInstance)
        {
            /**
             * Removes all the duplicate entries from history list, keeping the one the Pointer refers to
             */
            list.removeDuplicateExceptPointer(historyPiece, Pointer);
        }

        if (Pointer.getType() == 123)
            Pointer = Pointer.Previous;

        if (Pointer.getType() == historyPiece.getType())
        {
            ((NotesBookmarksHistoryPiece) Pointer).setTabType(historyPiece
                    .getTabType());
            Pointer = list.Tail;
        }
        else
        {
            save((HistoryBase) historyPiece);
        }
    }

    /**
     * Save {@link ContentViewHistoryPiece}
     * 
     * @param historyPiece
     *            History piece of type {@link HistoryBase}
     * @throws RepeatedEntryException
     *             {@link RepeatedEntryException}
     */
    public void save(ContentViewHistoryPiece historyPiece) throws RepeatedEntryException
    {
        // Content entries with no page are dropped without any message.
        if (historyPiece.getHtmlPage() == null)
        {
            return;
        }
        // When Pointer is on a type 123 entry, the comparison uses the entry before it.
        if (Pointer.getType() == 123
                && Pointer.Previous.getType() == historyPiece.getType())
        {
            ContentViewHistoryPiece previousHistoryPiece = (ContentViewHistoryPiece) Pointer.Previous;
            if (previousHistoryPiece.getHtmlPage() != null && previousHistoryPiece.getHtmlPage().equals(historyPiece.getHtmlPage())
                    && previousHistoryPiece.isPdfVisible() == historyPiece.isPdfVisible())
                throw new RepeatedEntryException();
        }
        else if (Pointer.getType() == historyPiece.getType())
        {
            ContentViewHistoryPiece pointerHistoryPiece = (ContentViewHistoryPiece) Pointer;
            // Assumes the entry at Pointer has a non-null page.
            if (pointerHistoryPiece.getHtmlPage().equals(historyPiece.getHtmlPage())
                    && pointerHistoryPiece.isPdfVisible() == historyPiece.isPdfVisible())
            {

                /**
                 * The same page is shown again: copy the entry to the end if other views follow it, otherwise just move to the end
                 */
                if (viewExistsOtherThanContentViewBeforeTail())
                {
                    Pointer = list.copyToEnd(Pointer);
                }
                else
                {
                    goToEnd();
                }

                // Pointer has already been moved at this point, so callers that catch this
                // exception still see the updated position.
                throw new RepeatedEntryException();
            }
        }
        save((HistoryBase) historyPiece);
    }

    /**
     * Save {@link InfoviewHistoryPiece}
     * 
     * @param historyPiece
     *            History piece of type {@link HistoryBase}
     * @throws RepeatedEntryException
     *             {@link RepeatedEntryException}
     */
    public void save(InfoviewHistoryPiece historyPiece) throws RepeatedEntryException
    {
        if (historyPiece.getType() == 109)
            InfoViewTurn = true;
        else if (historyPiece.getType() == 136)
        {
            saveNewsToolContent(historyPiece);
            return;
        }

        if (Pointer.getType() == 123)
        {
            Pointer = Pointer.Previous;
            if (Pointer.getType() == historyPiece.getType())
            {
                // Type 121 entries repeat only when their NumTree also matches; other types repeat
                // on type alone.
                if (historyPiece.getType() != 121)
                {

                    Pointer = list.Tail;
                    throw new RepeatedEntryException(historyPiece.toString());
                }
                else
                {

                    InfoviewHistoryPiece infoviewHistoryPiece = (InfoviewHistoryPiece) Pointer;

                    if (infoviewHistoryPiece.getNumTree() != null
                            && infoviewHistoryPiece.getNumTree().equals(
                                    historyPiece.getNumTree()))
                    {
                        Pointer = list.Tail;
                        throw new RepeatedEntryException(
                                historyPiece.toString());
                    }

                }
            }
        }
        if (historyPiece.getType() != 121)
        {
            list.removeDuplicate(historyPiece);
            Pointer = list.Tail;
        }

        if (historyPiece.getType() == 135)
        {
            // A type 135 entry equal to the one at Pointer takes over its links, and Pointer moves
            // to the entry after it.
            if (historyPiece.equals(Pointer))
            {
                historyPiece.copyRef(Pointer);
                Pointer = historyPiece;
                Pointer = historyPiece.Next;
                return;
            }
            else
                save((HistoryBase) historyPiece);
        }
        else
            save((HistoryBase) historyPiece);
    }

    /**
     * Save PS news tool content.
     * 
     * @param historyPiece
     *            the history piece
     * @throws RepeatedEntryException
     *             the repeated entry exception
     */
    public void saveNewsToolContent(InfoviewHistoryPiece historyPiece) throws RepeatedEntryException
    {
        NewsContentHistoryData newsHistoryData = (NewsContentHistoryData) historyPiece.getDataNode();

        // News entries with no id are dropped without any message.
        if (newsHistoryData.getNewsId() == null)
        {
            return;
        }
        if (Pointer.getType() == 123 && Pointer.Previous.getType() == historyPiece.getType())
        {

            newsHistoryData = (NewsContentHistoryData) Pointer.Previous.getDataNode();
            // Here a stored news id is compared with the news id of the new piece.
            if (newsHistoryData.getNewsId() != null && newsHistoryData.getNewsId().equals(((NewsContentHistoryData) historyPiece.getDataNode()).getNewsId()))
            {
                throw new RepeatedEntryException();

            }

        }
        /**
         * This condition will ensure that HistoryPiece should be of news type only. If News Id has not changed throw an RepeatedEntryException
         */

        else if (Pointer.getType() == historyPiece.getType())
        {
            newsHistoryData = (NewsContentHistoryData) Pointer.getDataNode();
            if (newsHistoryData.getNewsId().equals(((NewsContentHistoryData) historyPiece.getDataNode()).getNewsId()))
            {

                if (viewExistsOtherThanViewBeforeTail(136))
                {
                    Pointer = list.copyToEnd(Pointer);
                }
                else
                {
                    goToEnd();
                }

                throw new RepeatedEntryException();
            }
        }

        save((HistoryBase) historyPiece);

    }

    /**
     * Gets the next HistoryBase object if not LastElementReachedException else throws LastElementReachedException
     * 
     * @return {@link HistoryBase}
     * @exception LastElementReachedException
     *             {@link LastElementReachedException}
     * @exception EmptyHistoryException
     *             {@link EmptyHistoryException}
     */
    public HistoryBase next() throws LastElementReachedException, EmptyHistoryException
    {
        // next() reports an empty list while Pointer is on a type 122 entry; the head is one
        // example.
        if (!(Pointer.getType() == 122))
        {
            if (!(list.Tail == Pointer))
            {
                if (list.isLast(Pointer))
                    throw new LastElementReachedException();
                else
                {
                    Pointer = Pointer.Next;
                    return Pointer;
                }
            }
            else
                throw new LastElementReachedException();
        }
        else
            throw new EmptyHistoryException();
    }

    /**
     * Checks whether a next entry exists, without moving
     * 
     * @return true, if has next
     */
    public boolean hasNext()
    {
        // Only a position test; Pointer does not move.
        if (list.isLast(Pointer))
            return false;
        else
            return true;
    }

    /**
     * Gets the previous HistoryBase object if not FirstElementReachedException else throws FirstElementReachedException
     * 
     * @return {@link HistoryBase}
     * @exception FirstElementReachedException
     *             {@link FirstElementReachedException}
     * @exception EmptyHistoryException
     *             {@link EmptyHistoryException}
     */
    public HistoryBase previous() throws FirstElementReachedException, EmptyHistoryException
    {
        if (!(Pointer.getType() == 122))
        {
            if (list.isFirst(Pointer))
            {
                throw new FirstElementReachedException();
            }
            else
            {
                Pointer = Pointer.Previous;
                return Pointer;
            }
        }
        else
            throw new EmptyHistoryException();
    }

    /**
     * Checks whether a previous entry exists, without moving
     * 
     * @return true, if successful
     */
    public boolean hasPrevious()
    {
        if (list.isFirst(Pointer))
            return false;
        else
            return true;
    }

    /**
     * Moves over to the next HistoryBase, does nothing if already in last element
     * 
     * @return true, if successful
     */
    public boolean goToNext()
    {

        // Unlike next(), this reports reaching the end through its return value instead of
        // throwing.
        if (!Pointer.isTail())
        {
            Pointer = Pointer.Next;
            return true;
        }
        else
            return false;
    }

    /**
     * Tail position to Pointer
     */
    public void goToEnd()
    {
        Pointer = list.Tail;
    }

    /**
     * Method which returns true if any view other than {@link ContentViewHistoryPiece} exists before tail.
     * 
     * @return true, if view other than a content view exists before tail
     */
    public boolean viewExistsOtherThanContentViewBeforeTail()
    {
        HistoryBase temp = this.Pointer;
        // Scans from the entry after Pointer up to, but not including, the tail; Pointer.Next must
        // not be null.
        while (temp.Next != list.Tail)
        {
            temp = temp.Next;
            if (!(temp.getType() == 124 || temp
                    .getType() == 125))
            {
                return true;
            }

        }
        return false;
    }

    /**
     * Method which returns true if any view other than passed viewType exists before tail.
     * 
     * @param viewType
     *             the view type for which existence is not required for checking
     * @return true, if successful
     */
    public boolean viewExistsOtherThanViewBeforeTail(int viewType)
    {
        HistoryBase temp = this.Pointer;
        while (temp.Next != list.Tail)
        {
            temp = temp.Next;
            if (temp.getType() != viewType)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if is we should save on history back.
     * 
     * @return true, if is save on history back
     */
    public boolean isSaveOnHistoryBack()
    {
        return SaveOnHistoryBack;
    }

    /**
     * Sets the save on history back.
     * 
     * @param saveOnHistoryBack
     *             the save on history back
     */
    public void setSaveOnHistoryBack(boolean saveOnHistoryBack)
    {
        SaveOnHistoryBack = saveOnHistoryBack;
    }

    /**
     * Clear List
     */
    public void clear()
    {
        list.clearList();
    }

    /**
     * Save History in SQlite
     * 
     * @throws EmptyHistoryException
     *             {@link EmptyHistoryException}
     */
    public void saveHistoryInDatabase() throws EmptyHistoryException
    {
        HistoryDatabaseHandler historyDatabaseHandler = new HistoryDatabaseHandler(
                context, false);

        // Saving starts at the first entry after the head; an empty list raises
        // EmptyHistoryException.
        if (list.Head.Next != null)
            historyDatabaseHandler.saveHistory(list.Head.Next);
        else
            throw new EmptyHistoryException();

    }

    /**
     * Save history for given language in SQlite
     * 
     * @param languageCode
     *            language code for which history to be stored
     * @throws EmptyHistoryException
     *             {@link EmptyHistoryException}
     */
    public void saveHistoryInDatabase(String languageCode) throws EmptyHistoryException
    {
        HistoryDatabaseHandler historyDatabaseHandler = new HistoryDatabaseHandler(
                context, multilingual);

        if (list.Head.Next != null)
            historyDatabaseHandler.saveHistory(list.Head.Next, multilingual, languageCode);
        else
            throw new EmptyHistoryException();

    }

    /**
     * Load History from SQlite
     */
    public void loadHistory()
    {
        HistoryDatabaseHandler historyDatabaseHandler = new HistoryDatabaseHandler(
                context, false);
        try
        {
            // Entries are loaded back through saveHistory on this manager, so the duplicate rules
            // apply again and a repeat stops the load.
            historyDatabaseHandler.getHistory(this);

        }
        catch (RepeatedEntryException e)
        {
            LogCatManager.printLog(e);
        }
    }


    /**
     * Load History for given language in SQLite.
     * @param languageCode
     *             language code for which history to be loaded
     */
    public void loadHistory(String languageCode)
    {
        HistoryDatabaseHandler historyDatabaseHandler = new HistoryDatabaseHandler(
                context, multilingual);
        try
        {
            // Pointer is reset before clear() so it never refers to an entry that clear() removed.
            Pointer = list.Head;
            clear();
            historyDatabaseHandler.getHistory(this, multilingual, languageCode);
        }
        catch (RepeatedEntryException e)
        {
            LogCatManager.printLog(e);
        }
    }

    /**
     * Flushes Database
     */
    public void flush()
    {
        HistoryDatabaseHandler historyDatabaseHandler = new HistoryDatabaseHandler(
                context, multilingual);

        historyDatabaseHandler.flush();

        this.clear();
        // A new list replaces the cleared one and Pointer is moved onto its head.
        list = new HistoryList();
        Pointer = list.Head;
    }

    /**
     * Flushes history for given language from database.
     * @param languageCode
     *             code for which history to be flushed
     */
    public void flush(String languageCode)
    {
        HistoryDatabaseHandler historyDatabaseHandler = new HistoryDatabaseHandler(
                context, multilingual);

        historyDatabaseHandler.flush(languageCode);

        list = new HistoryList();

        this.clear();
        Pointer = list.Head;
    }
}
