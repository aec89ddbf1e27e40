/*
 * Abstract base whose single target field holds a different type depending on the constructor: an
 * Engine, a JsonPropertyInfo, an a0_2 built with this, or an ArrayDeque of frames. Each concrete
 * method casts target to the type it needs, so calling it on an instance built another way throws
 * ClassCastException. As a Listener, pushState and popState maintain a frame stack, and onEvent
 * hands each event to dispatch with the top frame. setValue writes a parsed value into a property
 * through a field or method.
 */
package app.browser;

import android.content.Context;

import app.deserializer.Parser;
import app.graph2.Event;
import app.graph2.Frame;
import app.graph2.GraphContext;
import app.holder.ValueHolder;
import app.reflect.JsonPropertyInfo;
import clock.Clock;
import com.alibaba.fastjson.JSONException;
import com.google.android.gms.common.internal.z_2;
import com.google.android.gms.internal.ads.zzcaj;
import com.tencent.bugly.proguard.a0_2;
import flow.analysis.Listener;
import marshal.Marshaller;

import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Map;

public abstract class PropertyAwareParser implements Host, Listener {
    // Backing object; its type depends on the constructor used.
    public Object target;

    public abstract void readValue(ValueHolder ctx);

    @Override
    public Context getContext() {
        // throw null raises NullPointerException, so a subclass must override every Host getter
        // that is actually called.
        throw null;
    }

    @Override
    public Clock getClock() {
        throw null;
    }

    @Override
    public Settings getSettings() {
        throw null;
    }

    @Override
    public Logger getLogger() {
        throw null;
    }

    @Override
    public Root getRoot() {
        throw null;
    }

    public Marshaller getMarshaller() {
        // Only works when target is the a0_2 created by constructor code 3.
        return zzcaj.zza.zza((a0_2) this.target);
    }

    public PropertyAwareParser(Engine engine) {
        z_2.h(engine);
        this.target = engine;
    }

    @Override
    public boolean pushState(GraphContext context, Frame state) {
        ((ArrayDeque) this.target).push(state);
        // Every frame is accepted and pushed.
        return true;
    }

    @Override
    public void onEvent(GraphContext context, Event event) {
        // ArrayDeque.peek returns null on an empty stack, so dispatch gets a null frame if no
        // pushState came first.
        Frame t = (Frame) ((ArrayDeque) this.target).peek();
        dispatch(context, event, t);
    }

    public abstract void dispatch(GraphContext context, Event event, Frame t);

    public abstract String parse();

    public abstract void initialize();

    /**
     * ArrayDeque.pop throws NoSuchElementException if popState is called more often than
     * pushState.
     */
    @Override
    public void popState(Frame streamReader) {
        ((ArrayDeque) this.target).pop();
    }

    public abstract void parseInto(Parser parser, Object value, Type formalType, Map actualTypeArguments);

    // Read-only maps and collections are filled in place instead of being replaced.
    public void setValue(Object object, Object value) {
        JsonPropertyInfo self = (JsonPropertyInfo) this.target;
        // A null value is skipped only for primitive properties, where writing null would fail;
        // reference properties receive null as given.
        if (value != null || !self.rawType.isPrimitive()) {
            try {
                if (self.hasField) {
                    // Writable fields are assigned directly; read-only ones are merged into the
                    // existing Map or Collection, and nothing happens if that existing value is
                    // null.
                    if (!self.readOnly) {
                        self.field.set(object, value);
                    } else if (Map.class.isAssignableFrom(self.rawType)) {
                        Map map = (Map) self.field.get(object);
                        if (map != null) {
                            map.putAll((Map) value);
                        }
                    } else {
                        Collection collection = (Collection) self.field.get(object);
                        if (collection != null) {
                            collection.addAll((Collection) value);
                        }
                    }
                } else if (!self.readOnly) {
                    // With no field, the method in getter is called with the value as its one
                    // argument.
                    self.getter.invoke(object, value);
                } else if (Map.class.isAssignableFrom(self.rawType)) {
                    // Read-only case: the method is called with no arguments to fetch the current
                    // map, which the value is then merged into.
                    Map map2 = (Map) self.getter.invoke(object, new Object[0]);
                    if (map2 != null) {
                        map2.putAll((Map) value);
                    }
                } else {
                    Collection collection2 = (Collection) self.getter.invoke(object, new Object[0]);
                    if (collection2 != null) {
                        collection2.addAll((Collection) value);
                    }
                }
            } catch (Exception e) {
                // Any reflection or cast failure is rethrown with the property name attached.
                throw new JSONException("set property error, " + self.name, e);
            }
        }
    }

    public void release() {
        // Valid only for instances built with the Engine constructor.
        Root root = ((Engine) this.target).root;
        Engine.bind(root);
        root.shutdown();
    }

    public PropertyAwareParser(int i) {
        // Code 3 stores the a0_2 that getMarshaller needs; any other code gives the empty frame
        // stack used by pushState, onEvent and popState.
        switch (i) {
            case 3:
                this.target = new a0_2(1, this);
                return;
            default:
                this.target = new ArrayDeque();
                return;
        }
    }

    public PropertyAwareParser(JsonPropertyInfo parent) {
        this.target = parent;
    }

    /**
     * Leaves target null, so every concrete method fails until target is assigned.
     */
    public PropertyAwareParser() {
    }
}
