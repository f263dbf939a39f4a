package com.brimemex.history;

/**
 * The class RepeatedEntryException used to indicate whether repeated entry was made or not
 *
 */
@SuppressWarnings("serial")
public class RepeatedEntryException extends Exception
{

  private String Message;

  public RepeatedEntryException()
  {
    super();

    // toString() reports this text; getMessage() stays null because super() gets no message.
    Message = "Repeated entry found";
  }

  public RepeatedEntryException(String message)
  {
    super();

    Message = message;
  }

  @Override
  public String toString()
  {
    return "RepeatedEntryException: " + Message;
  }
}
