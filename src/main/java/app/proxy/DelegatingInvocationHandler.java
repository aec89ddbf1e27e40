/*
 * Forwards every call made on a dynamic proxy to a FileContentLoader delegate by looking the
 * called method up again on its declaring interface and invoking it reflectively.
 */
package app.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.FileContentLoader;

public final class DelegatingInvocationHandler implements InvocationHandler {
    public final FileContentLoader delegate;

    public DelegatingInvocationHandler(FileContentLoader loader) {
        this.delegate = loader;
    }

    @Override
    public final Object invoke(Object proxy, Method ifaceMethod, Object[] args) throws Throwable {
        final FileContentLoader target = this.delegate;
        ClassLoader loader = FileContentLoader.class.getClassLoader();
        try {
            String declaringClassName = ifaceMethod.getDeclaringClass().getName();
            // The interface is loaded by name through FileContentLoader's own class loader, so the
            // method is matched against the class as that loader sees it.
            Class<?> resolvedIface = Class.forName(declaringClassName, true, loader);
            Class<?>[] paramTypes = ifaceMethod.getParameterTypes();
            Method implMethod = resolvedIface.getDeclaredMethod(ifaceMethod.getName(), paramTypes);
            return implMethod.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrows the delegate's own exception to the proxy caller rather than the reflection
            // wrapper.
            throw e.getTargetException();
        } catch (ReflectiveOperationException e) {
            // Lookup and access failures become an unchecked exception that names the method.
            throw new RuntimeException("Reflection failed for method " + ifaceMethod, e);
        }
    }
}
