/*
 * Plain data holder for an id, a sid and a uuid.
 */
package com.vallemex.advertsdk.cache;

public class PostParams {
    public long id;
    public String sid;
    public String uuid;
}
