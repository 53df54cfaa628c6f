/*
 * Holds an address lookup response: a status code, a message and a list of address results.
 */
package com.ixlevel.checkin.entity;

import java.util.ArrayList;

/**
 * 地址信息实体
 */

public class PoiInfo {
    public String message;
    public ArrayList<PoiAddrInfo> results;
    /**
     * No status values are interpreted here; callers decide what counts as success.
     */
    public int status;

    public String getMessage() {
        return message;
    }

    public ArrayList<PoiAddrInfo> getResults() {
        return results;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResults(ArrayList<PoiAddrInfo> results) {
        this.results = results;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
