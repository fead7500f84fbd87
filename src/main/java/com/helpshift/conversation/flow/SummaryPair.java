package com.helpshift.conversation.flow;

/**
 * Immutable name and preview pair; the constructor accepts null for either.
 */
public class SummaryPair {
    public final String name;
    public final String preview;

    public SummaryPair(String name, String preview) {
        this.name = name;
        this.preview = preview;
    }
}
