package com.pro.call.videocall.ads;

import java.util.List;

/**
 * The server's answer to an ADID request: the status and message of Response, and the ad items.
 */
public class AdListResponse extends Response {

    private List<AdItem> adItems;

    public List<AdItem> getAdItems() {
        return adItems;
    }
}
