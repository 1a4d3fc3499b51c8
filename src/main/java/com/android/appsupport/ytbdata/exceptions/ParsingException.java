package com.android.appsupport.ytbdata.exceptions;

/** A value the extractor needs is missing from a page. */
public class ParsingException extends Exception {
    /**
     * Checked, so every extractor caller must handle a missing value.
     */
    public ParsingException(String message) {
        super(message);
    }
}
