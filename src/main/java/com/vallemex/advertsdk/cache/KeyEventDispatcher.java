/*
 * Process-wide registry of key event listeners; the copy-on-write list lets listeners be added or
 * removed while it is being iterated.
 */
package com.vallemex.advertsdk.cache;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyEventDispatcher {
    public static final KeyEventDispatcher instance = new KeyEventDispatcher();

    public final List<KeyEventListener> listeners = new CopyOnWriteArrayList<>();

    public static KeyEventDispatcher getInstance() {
        return instance;
    }
}
