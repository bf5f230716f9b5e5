package com.vallemex.advertsdk.cache;

import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

/** The file digest FileVerifyTask compares with the served md5. */
public class DigestUtilsTest {

    @Test
    public void missingOrNoFileHasNoDigest() {
        // Both a missing file and a null file give null instead of throwing.
        assertNull(DigestUtils.hashFile(new File("no-such-dir/clip.mp4")));
        assertNull(DigestUtils.hashFile(null));
    }
}
