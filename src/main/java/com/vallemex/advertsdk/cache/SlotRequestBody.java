/*
 * Request body with a type, a slot number and a space string.
 */
package com.vallemex.advertsdk.cache;

public class SlotRequestBody {
    public int type;
    public int slot;
    public String space;
}
