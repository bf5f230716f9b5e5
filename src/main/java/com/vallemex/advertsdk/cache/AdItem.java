/*
 * Serializable content string with a sync flag; the flag is a Boolean and may be null.
 */
package com.vallemex.advertsdk.cache;

import java.io.Serializable;

public class AdItem implements Serializable {
    public String content;
    public Boolean sync;
}
