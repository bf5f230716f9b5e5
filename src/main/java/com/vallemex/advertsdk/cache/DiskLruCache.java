/*
 * Opening a cache takes readJournal and then processJournal, which opens the journal writer; until
 * then get and edit throw from checkNotClosed. An edit starts with edit, which logs DIRTY. The
 * Editor then writes .tmp files, and commit or abort ends it through completeEdit, which moves the
 * files into place, logs CLEAN or REMOVE and trims to maxSize. size holds the summed lengths of
 * committed values, and redundantOpCount counts journal lines beyond those the entries need, which
 * triggers a compacting rebuild. get, edit, close and rebuildJournal lock the cache, and so do the
 * Editor's calls.
 */
package com.vallemex.advertsdk.cache;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * LRU cache of files in one directory: an entry is {@code valueCount} files {@code key.index}, written
 * as {@code key.index.tmp} first. The journal holds a header, then one operation a line: DIRTY (edit
 * started), CLEAN (committed, with the lengths), REMOVE (dropped), READ (accessed, for the LRU order).
 */
public class DiskLruCache {
    public static final String JOURNAL_FILE = "journal";
    public static final String JOURNAL_TMP_FILE = "journal.tmp";

    /**
     * The header is MAGIC, VERSION, appVersion and valueCount, one per line, then a blank line;
     * readJournal rejects any other header.
     */
    private static final String MAGIC = "com.vallemex.advertsdk.DiskLruCache";
    private static final String VERSION = "1";
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    /**
     * Redundant line count needed before a rebuild; rebuildRequired also needs at least one
     * redundant line per entry.
     */
    private static final int REBUILD_THRESHOLD = 2000;

    public final File directory;
    public final File journalFile;
    private final File journalFileTmp;
    private final int appVersion;
    /**
     * Files per entry; every CLEAN line must list exactly this many lengths.
     */
    private final int valueCount;
    /**
     * Byte limit on the summed value lengths, enforced by trimToSize after each completed edit.
     */
    private final long maxSize;
    /**
     * Sum of the lengths of all committed values, built in processJournal and kept up to date by
     * completeEdit and trimToSize.
     */
    private long size;
    /**
     * Journal lines not needed to describe the current entries; rebuildJournal resets it to 0.
     */
    private int redundantOpCount;
    /**
     * Null until processJournal or rebuildJournal opens it, and again after close; checkNotClosed
     * tests this.
     */
    private Writer journalWriter;
    /* Set when the journal's last line has no line end: it is rewritten instead of appended to. */
    private boolean journalTruncated;
    /* Access order: the first entry is the least recently used one. */
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(0, 0.75f, true);

    /**
     * Only sets fields; nothing on disk is read or created until readJournal and processJournal.
     */
    public DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_TMP_FILE);
    }

    /**
     * File.renameTo only returns false on failure, so a failed rename is turned into an
     * IOException here.
     */
    public static void renameFile(File from, File to, boolean deleteDestination) throws IOException {
        if (deleteDestination) deleteIfExists(to);
        if (!from.renameTo(to)) throw new IOException(StringDecryptor.decrypt("", ""));
    }

    /**
     * A missing file is fine; an existing file that cannot be deleted throws.
     */
    private static void deleteIfExists(File file) throws IOException {
        if (file.exists() && !file.delete()) throw new IOException(StringDecryptor.decrypt("", ""));
    }

    /** Reads the journal into {@link #entries}; a header that does not match throws. */
    public void readJournal() throws IOException {
        // Reads ASCII with an 8192-byte buffer; readLine signals the end with EOFException, which
        // ends the loop below.
        LineReader reader = new LineReader(new FileInputStream(journalFile), 8192, CommonUtils.ASCII);
        try {
            // The header must match exactly, so a journal written for another appVersion or
            // valueCount throws instead of being read.
            if (!MAGIC.equals(reader.readLine()) || !VERSION.equals(reader.readLine())
                    || !String.valueOf(appVersion).equals(reader.readLine())
                    || !String.valueOf(valueCount).equals(reader.readLine())
                    || !reader.readLine().isEmpty()) {
                throw new IOException(StringDecryptor.decrypt("", ""));
            }
            int lineCount = 0;
            while (true) {
                String line;
                try {
                    line = reader.readLine();
                } catch (EOFException end) {
                    break;
                }
                readJournalLine(line);
                lineCount++;
            }
            // Lines minus live entries; for example, 10 lines for 3 entries leave 7 redundant.
            redundantOpCount = lineCount - entries.size();
            journalTruncated = reader.limit == -1;
        } finally {
            CommonUtils.closeQuietly(reader);
        }
    }

    /**
     * A line is an operation and a key; only CLEAN has a third part, the lengths.
     */
    private void readJournalLine(String line) throws IOException {
        int first = line.indexOf(' ');
        // With no space, or a space at index 0, the line has no operation word.
        if (first < 1) throw new IOException(StringDecryptor.decrypt("", ""));
        int second = line.indexOf(' ', first + 1);
        String op = line.substring(0, first);
        // Without a second space, the key runs to the end of the line.
        String key = second == -1 ? line.substring(first + 1) : line.substring(first + 1, second);

        // REMOVE drops the key and creates nothing.
        if (op.equals(REMOVE) && second == -1) {
            entries.remove(key);
            return;
        }
        Entry entry = entries.get(key); // a READ line only needs this access
        // Any other valid line makes the entry exist, so a DIRTY or READ line for an unknown key
        // adds one.
        if (entry == null) {
            entry = new Entry(key);
            entries.put(key, entry);
        }

        if (op.equals(CLEAN) && second != -1) {
            // CLEAN k 12 30 with valueCount 2 sets the lengths to 12 and 30.
            String[] lengths = line.substring(second + 1).split(" ");
            if (lengths.length != valueCount) throw new IOException(StringDecryptor.decrypt("", ""));
            try {
                for (int i = 0; i < valueCount; i++) entry.lengths[i] = Long.parseLong(lengths[i]);
            } catch (NumberFormatException e) {
                throw new IOException(StringDecryptor.decrypt("", ""));
            }
            // A committed entry is readable and has no pending edit, which cancels an earlier
            // DIRTY line for the key.
            entry.readable = true;
            entry.currentEditor = null;
        } else if (op.equals(DIRTY) && second == -1) {
            // Marks an edit that began; if no CLEAN or REMOVE follows, processJournal deletes the
            // entry.
            entry.currentEditor = new Editor(entry);
        } else if (!op.equals(READ) || second != -1) {
            throw new IOException(StringDecryptor.decrypt("", ""));
        }
    }

    /** Sums the sizes, drops edits that never finished, and opens the journal for appending. */
    public void processJournal() throws IOException {
        // Any leftover journal.tmp is discarded.
        deleteIfExists(journalFileTmp);
        for (Iterator<Entry> it = entries.values().iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            // Entries without a pending edit add their lengths to size.
            if (entry.currentEditor == null) {
                for (int i = 0; i < valueCount; i++) size += entry.lengths[i];
            } else {
                entry.currentEditor = null;
                for (int i = 0; i < valueCount; i++) {
                    deleteIfExists(entry.cleanFile(i));
                    deleteIfExists(entry.dirtyFile(i));
                }
                it.remove();
            }
        }

        // Either path leaves journalWriter open, which checkNotClosed needs.
        if (journalTruncated) rebuildJournal();
        else journalWriter = openJournalWriter();
    }

    private Writer openJournalWriter() throws IOException {
        // Opens in append mode, so new lines follow the existing ones.
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), CommonUtils.ASCII));
    }

    /** Writes a journal holding only the current entries, then puts it in place of the old one. */
    public synchronized void rebuildJournal() throws IOException {
        // Closing flushes any buffered lines before the file is replaced.
        if (journalWriter != null) journalWriter.close();
        Writer writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(journalFileTmp), CommonUtils.ASCII));
        try {
            writer.write(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n\n");
            for (Entry entry : entries.values()) {
                // One line per entry, DIRTY for an open edit and CLEAN with the lengths for the
                // rest; the READ and REMOVE history is dropped.
                writer.write(entry.currentEditor != null
                        ? DIRTY + ' ' + entry.key + '\n'
                        : CLEAN + ' ' + entry.key + entry.lengthsLine() + '\n');
            }
        } finally {
            writer.close();
        }
        // Built in journal.tmp and moved over the journal only once fully written.
        renameFile(journalFileTmp, journalFile, true);
        journalWriter = openJournalWriter();
        // The new journal has exactly one line per entry, so none is redundant.
        redundantOpCount = 0;
        journalTruncated = false;
    }

    /** The entry's values, or null when it is absent or not yet committed. */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        Entry entry = entries.get(key);
        // An entry that has never been committed is not readable yet, so a reader never sees a
        // first write in progress.
        if (entry == null || !entry.readable) return null;
        InputStream[] streams = new InputStream[valueCount];
        try {
            // Opens all values up front; if a file has vanished, the streams already opened are
            // closed and null is returned.
            for (int i = 0; i < valueCount; i++) streams[i] = new FileInputStream(entry.cleanFile(i));
        } catch (FileNotFoundException removed) {
            for (InputStream stream : streams) CommonUtils.closeQuietly(stream);
            return null;
        }
        // The get above has already moved the entry to the most recent end of the access-ordered
        // map; the READ line only records that, so it counts as redundant.
        redundantOpCount++;
        journalWriter.write(READ + ' ' + key + '\n');
        if (rebuildRequired()) rebuildJournal();
        return new Snapshot(streams);
    }

    /** An editor for the entry, or null when another edit of it is in progress. */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        Entry entry = entries.get(key);
        // A new key gets an entry at once, which stays unreadable until its first commit.
        if (entry == null) {
            entry = new Entry(key);
            entries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        // DIRTY is flushed before the editor is returned, so the journal records the edit before
        // any .tmp file is written.
        journalWriter.write(DIRTY + ' ' + key + '\n');
        journalWriter.flush();
        return editor;
    }

    /**
     * On success, renames each written .tmp over its value file and updates size; otherwise
     * deletes the .tmp files. It then logs the result and trims.
     */
    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        // An editor that was already completed or replaced cannot complete again.
        if (entry.currentEditor != editor) throw new IllegalStateException(StringDecryptor.decrypt("", ""));
        // Checked only for an entry that was never committed; an update of a readable entry may
        // rewrite some values and keep the rest.
        for (int i = 0; i < valueCount && success && !entry.readable; i++) {
            if (!entry.dirtyFile(i).exists()) success = false; // a new entry needs every value
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.dirtyFile(i);
            if (success && dirty.exists()) {
                File clean = entry.cleanFile(i);
                renameFile(dirty, clean, true);
                long length = clean.length();
                // size changes by the difference; a value growing from 100 to 250 bytes adds 150.
                size += length - entry.lengths[i];
                entry.lengths[i] = length;
            } else {
                deleteIfExists(dirty);
            }
        }
        // Each completion makes the earlier DIRTY line redundant.
        redundantOpCount++;
        entry.currentEditor = null;
        // A failed edit of an already committed entry keeps its old values and logs CLEAN again;
        // only a never-committed entry is removed.
        if (success || entry.readable) {
            entry.readable = true;
            journalWriter.write(CLEAN + ' ' + entry.key + entry.lengthsLine() + '\n');
        } else {
            entries.remove(entry.key);
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        journalWriter.flush();
        // Eviction runs after every completed edit, whether it succeeded or not.
        trimToSize();
        if (rebuildRequired()) rebuildJournal();
    }

    /* Drops least recently used entries until the values fit in maxSize. */
    private void trimToSize() throws IOException {
        // Walks from the least recently used end and stops once size is within maxSize; with
        // maxSize 1000, size 1300 and an oldest entry of 400 bytes, one removal leaves 900.
        for (Iterator<Entry> it = entries.values().iterator(); size > maxSize && it.hasNext(); ) {
            Entry entry = it.next();
            // Entries being edited are skipped, so an open edit is never evicted.
            if (entry.currentEditor != null) continue;
            for (int i = 0; i < valueCount; i++) {
                deleteIfExists(entry.cleanFile(i));
                size -= entry.lengths[i];
            }
            it.remove();
            redundantOpCount++;
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        journalWriter.flush();
    }

    private boolean rebuildRequired() {
        // Both limits must hold; with 5000 entries, 2000 redundant lines are not enough and the
        // rebuild waits for 5000.
        return redundantOpCount >= REBUILD_THRESHOLD && redundantOpCount >= entries.size();
    }

    private void checkNotClosed() {
        if (journalWriter == null) throw new IllegalStateException(StringDecryptor.decrypt("", ""));
    }

    /**
     * Aborts every open edit, which deletes its .tmp files and logs it, then closes the journal; a
     * second close does nothing.
     */
    public synchronized void close() throws IOException {
        if (journalWriter == null) return;
        // Iterates over a copy because aborting can remove entries from the map.
        for (Entry entry : new ArrayList<>(entries.values())) {
            if (entry.currentEditor != null) entry.currentEditor.abort();
        }
        journalWriter.close();
        journalWriter = null;
    }

    /**
     * Open streams of all values of an entry, index i reading file key.i; the caller closes them.
     */
    public final class Snapshot {
        public final InputStream[] streams;

        private Snapshot(InputStream[] streams) {
            this.streams = streams;
        }
    }

    /**
     * Write access to one entry, valid only while it is the entry's currentEditor; commit or abort
     * ends it.
     */
    public final class Editor {
        private final Entry entry;

        private Editor(Entry entry) {
            this.entry = entry;
        }

        /**
         * Each call truncates and rewrites the .tmp file of that index, creating the directory if
         * it is missing.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                if (entry.currentEditor != this) throw new IllegalStateException(StringDecryptor.decrypt("", ""));
                directory.mkdirs();
                return new FileOutputStream(entry.dirtyFile(index));
            }
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    /**
     * Per-key state: value lengths in bytes, whether a commit has happened, and the open editor,
     * if any.
     */
    private final class Entry {
        final String key;
        final long[] lengths;
        boolean readable;
        Editor currentEditor;

        Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        File cleanFile(int index) {
            return new File(directory, key + "." + index);
        }

        File dirtyFile(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        /**
         * Puts a space before each length, so CLEAN, the key and this line give CLEAN k 12 30.
         */
        String lengthsLine() {
            StringBuilder line = new StringBuilder();
            for (long length : lengths) line.append(' ').append(length);
            return line.toString();
        }
    }
}
