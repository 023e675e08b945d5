/*
 * Stores one speaking question as three plain values: a type string, an html stem and a list of
 * audio urls, with no logic of its own.
 */
package com.ixleria.ielts2019.model;

import java.io.Serializable;
import java.util.List;

/**
 * A speaking question: its html stem and the audio that reads it.
 */
public class SpeakingJsonBean implements Serializable {
    private String type;
    private String stem;
    /**
     * listenUrl is a list, so it may be null or empty, or may hold several urls.
     */
    private List<String> listenUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public List<String> getListenUrl() {
        return listenUrl;
    }

    public void setListenUrl(List<String> listenUrl) {
        this.listenUrl = listenUrl;
    }
}
