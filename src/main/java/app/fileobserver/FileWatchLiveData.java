/*
 * Ties one ClickListener to this object through the loader's liveData field and drives it from the
 * overridden hooks. f starts watching a directory and a new LoadTask, g only clears started, and
 * j, once the value has reached super, shuts down the fallback loader. unregister undoes the
 * binding and decides which loader the caller keeps. observer and observerInfo hold one
 * registration that redeliver can replay through super.i and super.d.
 */
package app.fileobserver;

import android.os.FileObserver;

import androidx.lifecycle.q_2;
import androidx.lifecycle.x_2;
import androidx.lifecycle.y_2;
import androidx.work.D_2;

import java.io.File;

import app.browser.BrowserListener;
import app.browser.ClickListener;
import app.browser.ToastUtils;
import app.observer.SignatureCheckResult;
import app.task.LoadTask;

public final class FileWatchLiveData extends x_2
{
    public final ClickListener  loader;
    public ClickListener        fallbackLoader;

    public q_2                   observer;
    public SignatureCheckResult observerInfo;

    /**
     * If loader.liveData is already set, the constructor throws IllegalStateException, so a loader
     * has at most one bound instance until unregister clears the field.
     */
    public FileWatchLiveData(ClickListener loader, ClickListener fallbackLoader)
    {
        this.loader         = loader;
        this.fallbackLoader = fallbackLoader;
        if (loader.liveData != null) {
            throw new IllegalStateException("There is already a listener registered");
        } else {
            loader.liveData = this;
        }
    }

    // 开始监听当前目录（目录无效时改用根目录）并重新加载
    @Override
    public final void f()
    {
        ClickListener current = this.loader;
        current.started           = true;
        current.reset             = false;
        current.abandoned         = false;
        BrowserListener browser = current.browser;
        // A null or non-directory currentDir is replaced by the root, and the change is written
        // back to browser, so later calls also see "/".
        if (browser.currentDir == null || !((File) browser.currentDir).isDirectory()) {
            browser.currentDir = new File("/");
        }

        current.fileObserver = new ToastUtils(current, ((File) browser.currentDir).getPath());
        current.fileObserver.startWatching();
        current.cancelLoad();
        current.task = new LoadTask(current);
        current.startTask();
    }

    @Override
    public final void g()
    {
        this.loader.started = false;
    }

    @Override
    public final void i(y_2 removed)
    {
        super.i(removed);
        // Clearing both fields means any removal through i ends replay; redeliver calls super.i
        // directly so these fields survive.
        this.observer     = null;
        this.observerInfo = null;
    }

    // 设置新值后停止并丢弃备用加载器
    @Override
    public final void j(Object value)
    {
        super.j(value);
        ClickListener fallback = this.fallbackLoader;
        if (fallback != null) {
            FileObserver watcher = fallback.fileObserver;
            if (watcher != null) {
                watcher.stopWatching();
                fallback.fileObserver = null;
            }

            fallback.reset          = true;
            fallback.started        = false;
            fallback.abandoned      = false;
            fallback.contentChanged = false;
            // The field is nulled after the reset, so later values leave that fallback alone.
            this.fallbackLoader = null;
        }
    }

    public final ClickListener unregister(boolean reset)
    {
        ClickListener listener = this.loader;

        listener.cancelLoad();

        listener.abandoned = true;

        // info is copied to a local before i clears observerInfo, so the delivered checks below
        // still see it.
        SignatureCheckResult info = this.observerInfo;
        if (info != null) {
            i(info);
            if (reset
                    && info.delivered) {
                ((BrowserListener) info.callback).loaded = false;
            }
        }
        // The ownership checks run after cancelLoad, the abandoned flag and the observer removal,
        // so those changes remain even when an exception is thrown.
        FileWatchLiveData owner = listener.liveData;
        if (owner == null) {
            throw new IllegalStateException("No listener register");
        } else {
            if (owner != this) {
                throw new IllegalArgumentException("Attempting to unregister the wrong listener");
            } else {
                listener.liveData = null;
                // 未投递过数据或要求重置时，停止监听并交回备用加载器
                if ((info != null && !info.delivered) || reset) {
                    FileObserver watcher = listener.fileObserver;
                    if (watcher != null) {
                        watcher.stopWatching();
                        listener.fileObserver = null;
                    }

                    listener.reset          = true;
                    listener.started        = false;
                    listener.abandoned      = false;
                    listener.contentChanged = false;
                    return this.fallbackLoader;
                } else {
                    return listener;
                }
            }
        }
    }

    public final void redeliver()
    {
        q_2 owner   = this.observer;
        SignatureCheckResult info = this.observerInfo;
        if (owner != null && info != null) {
            super.i(info);
            super.d(owner, info);
        }
    }

    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder(64);
        builder.append("LoaderInfo{");
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append(" #");
        // The text has the form LoaderInfo{hex identity #0 : tag}}, with a fixed 0 id and the tag
        // appended by D_2.buildShortClassTag.
        builder.append(0);
        builder.append(" : ");
        D_2.buildShortClassTag(this.loader, builder);
        builder.append("}}");
        return builder.toString();
    }
}
