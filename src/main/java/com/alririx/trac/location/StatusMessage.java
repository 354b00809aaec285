package com.alririx.trac.location;

/**
 * A human-readable status message of a position source.
 */
public class StatusMessage
{
    /**
     * Stored as given; nothing here rejects null.
     */
    private String text;

    public StatusMessage(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }
}
