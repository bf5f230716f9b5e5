package com.vallemex.advertsdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BitmapDiskCache on DiskLruCache: round trip, reopen, a closed stream per hit, the 30 MB LRU bound, a corrupt journal. */
@RunWith(RobolectricTestRunner.class)
public class BitmapDiskCacheTest {
    private static final int MB = 1024 * 1024;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bitmapRoundTripsAndSurvivesReopen() throws IOException {
        BitmapDiskCache cache = new BitmapDiskCache(context);
        cache.putBitmap("http://ads/a.png", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

        Bitmap read = cache.getBitmap("http://ads/a.png");
        assertNotNull(read);
        assertEquals(40, read.getWidth());
        assertEquals(30, read.getHeight());
        assertNull(cache.getBitmap("http://ads/missing.png"));

        // A second cache on the same context reads the journal back.
        Bitmap reread = new BitmapDiskCache(context).getBitmap("http://ads/a.png");
        assertNotNull(reread);
        assertEquals(40, reread.getWidth());
    }

    @Test
    public void cacheHitClosesTheEntrysStream() throws IOException {
        List<InputStream> closed = new ArrayList<>();
        BitmapDiskCache cache = new BitmapDiskCache(context) {
            @Override
            public InputStream getStream(String url) {
                InputStream in = super.getStream(url);
                return in == null ? null : new FilterInputStream(in) {
                    @Override
                    public void close() throws IOException {
                        closed.add(this);
                        super.close();
                    }
                };
            }
        };
        cache.putBitmap("http://ads/b.png", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));

        assertNotNull(cache.getBitmap("http://ads/b.png"));
        assertEquals(1, closed.size());
    }

    @Test
    public void leastRecentlyUsedEntryIsEvictedPast30Mb() throws IOException {
        BitmapDiskCache cache = new BitmapDiskCache(context);
        cache.put("first", new byte[12 * MB]);
        cache.put("second", new byte[12 * MB]);
        close(cache.getStream("first")); // touch: "second" is now the least recently used

        cache.put("third", new byte[12 * MB]);

        assertNull(cache.getStream("second"));
        assertEquals(12 * MB, length(cache.getStream("first")));
        assertEquals(12 * MB, length(cache.getStream("third")));

        // The eviction is in the journal too.
        BitmapDiskCache reopened = new BitmapDiskCache(context);
        assertNull(reopened.getStream("second"));
        assertNotNull(reopened.getStream("first"));
    }

    @Test
    public void corruptJournalIsRebuilt() throws IOException {
        BitmapDiskCache cache = new BitmapDiskCache(context);
        cache.put("old", new byte[] {1, 2, 3});
        try (FileOutputStream out = new FileOutputStream(cache.diskLruCache.journalFile)) {
            out.write("not a journal\n\u0000\u0001garbage".getBytes(CommonUtils.ASCII));
        }

        BitmapDiskCache rebuilt = new BitmapDiskCache(context);
        assertNull(rebuilt.getStream("old"));
        rebuilt.put("new", new byte[] {4, 5});
        assertEquals(2, length(rebuilt.getStream("new")));
    }

    private static long length(InputStream in) throws IOException {
        assertNotNull(in);
        long n = 0;
        for (byte[] buf = new byte[64 * 1024]; ; ) {
            int r = in.read(buf);
            if (r == -1) break;
            n += r;
        }
        in.close();
        return n;
    }

    private static void close(InputStream in) throws IOException {
        assertNotNull(in);
        in.close();
    }
}
