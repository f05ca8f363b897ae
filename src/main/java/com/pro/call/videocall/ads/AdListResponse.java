package com.pro.call.videocall.ads;

import java.util.List;

/**
 * The server's answer to an ADID request: status (Keys.SUCCESS or Keys.FAILURE), message and the ad items.
 */
public class AdListResponse {

    private String status;
    private String message;
    private List<AdItem> adItems;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AdItem> getAdItems() {
        return adItems;
    }
}
