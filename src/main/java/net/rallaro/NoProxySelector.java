package net.rallaro;

import app.holder.ListUtil;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/**
 * A ProxySelector that sends every connection direct. select answers each non-null URI with a
 * one-element list holding Proxy.NO_PROXY, and connectFailed ignores failures. One shared INSTANCE
 * serves all callers.
 */
public final class NoProxySelector extends ProxySelector {
   public static final NoProxySelector INSTANCE = new NoProxySelector();

   @Override
   public final void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
   }

   @Override
   public final List select(URI uri) {
      if (uri == null) {
         throw new IllegalArgumentException("uri must not be null");
      } else {
         return ListUtil.listOf(Proxy.NO_PROXY);
      }
   }
}
