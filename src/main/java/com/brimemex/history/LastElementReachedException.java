package com.brimemex.history;

/**
 * The class LastElementReachedException used to indicate whether last entry in HistoryList has reached or not
 *
 */
@SuppressWarnings("serial")
public class LastElementReachedException extends Exception
{
    private String Message;

    public LastElementReachedException()
    {
        super();
        // toString() reports this message instead of getMessage(), which stays null because
        // super() gets no text.
        Message = "Last element has reached";
    }

    public LastElementReachedException(String message)
    {
        super();
        Message = message;
    }

    @Override
    public String toString()
    {
        return "LastElementReachedException: " + Message;
    }
}
