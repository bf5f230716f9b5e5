/*
 * Screen saver data passed as an Intent extra, so both the model and each item implement
 * Serializable.
 */
package com.vallemex.advertsdk.core.external;

import java.io.Serializable;
import java.util.List;

public class ScreenSaverModel implements Serializable {
    public List<ItemModel> items;
    public int timeGaps;

    public static class ItemModel implements Serializable {
        public String picUrl;
    }
}
