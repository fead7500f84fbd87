package com.kwai.opensdk.allin.client.model;

/**
 * Stand-in for the kwai SDK's pay result.
 */
public final class PayResultModel {

    private final String extension;

    public PayResultModel(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
