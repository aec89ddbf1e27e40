/*
 * Keeps a registry from a class to a concurrent map of key-to-object entries, next to an executor
 * and a deque in public fields. registerDefaults files the shared ComponentFactory under the
 * default key for InteropUtils and creates that class's inner map on first use.
 */
package app.components;

import app.interop.InteropUtils;
import h4.ComponentFactory;
import h4.ComponentKey;
import p4.ComponentContainer;
import p4.ComponentRegistrar;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ComponentRuntime implements ComponentRegistrar, ComponentContainer {
    public final HashMap registrations = new HashMap<>();
    public final Executor executor;
    public ArrayDeque queue = new ArrayDeque<>();

    public ComponentRuntime(Executor executor) {
        this.executor = executor;
    }

    public final void registerDefaults() {
        ComponentFactory factory = ComponentFactory.INSTANCE;
        ComponentKey key = ComponentKey.DEFAULT;
        // The outer HashMap is not thread-safe, so the lookup, the creation and the put all happen
        // under this object's lock. A second call just overwrites the same entry.
        synchronized (this) {
            ConcurrentHashMap<ComponentKey, Object> inner =
                    (ConcurrentHashMap<ComponentKey, Object>) registrations.get(InteropUtils.class);
            if (inner == null) {
                inner = new ConcurrentHashMap<>();
                registrations.put(InteropUtils.class, inner);
            }
            inner.put(key, factory);
        }
    }
}
