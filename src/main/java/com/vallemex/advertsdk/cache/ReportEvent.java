/*
 * One reported event: a key and a value, three optional extra strings and dtime. The setters only
 * assign fields, and any string left unset stays null.
 */
package com.vallemex.advertsdk.cache;

public class ReportEvent {
    public String key;
    public String val;
    public String ext1;
    public String ext2;
    public String ext3;
    /**
     * Stays 0 when setDtime is never called.
     */
    public long dtime;

    public void setKey(String key) {
        this.key = key;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public void setDtime(long dtime) {
        this.dtime = dtime;
    }
}
