/*
 * Guards a ComponentResolver so that a component reaches only what its dependency list declares.
 * The constructor sorts each Dependency into a bucket by its injection and kind codes. Each
 * accessor checks its bucket, throws DependencyException for an undeclared class and otherwise
 * passes the call to the resolver.
 */
package app.components;

import com.google.firebase.components.DependencyException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import V5.ClassTranslator;
import p4.ComponentContainer;
import r4.Provider;

public final class RestrictedContainer extends ClassTranslator {
    public final Set directDependencies;
    public final Set providerDependencies;
    /**
     * Holds directly injected kind 2 classes, answered by getSet; setDependencies holds the
     * provider-injected kind 2 ones.
     */
    public final Set optionalSetDependencies;
    public final Set setDependencies;
    public final ComponentResolver container;

    /**
     * Injection 0 with kind 2 goes to directSets, and injection 0 with any other kind goes to
     * direct. Injection 2 goes to deferred. Any other injection goes to setProviders for kind 2
     * and to providers otherwise.
     */
    public RestrictedContainer(Component component, ComponentResolver resolver) {
        HashSet<Class> direct = new HashSet<>();
        HashSet<Class> providers = new HashSet<>();
        HashSet<Class> deferred = new HashSet<>();
        HashSet<Class> directSets = new HashSet<>();
        HashSet<Class> setProviders = new HashSet<>();
        Set<Dependency> dependencies = component.dependencies;
        Set publishes = component.publishes;
        for (Dependency dependency : dependencies) {
            int injection = dependency.injection;
            int kind = dependency.kind;
            boolean isDirect = injection == 0;
            Class dependencyClass = dependency.dependencyClass;
            if (isDirect) {
                if (kind == 2) {
                    directSets.add(dependencyClass);
                } else {
                    direct.add(dependencyClass);
                }
            } else if (injection == 2) {
                deferred.add(dependencyClass);
            } else if (kind == 2) {
                setProviders.add(dependencyClass);
            } else {
                providers.add(dependencyClass);
            }
        }
        // A component that publishes at least one interface may request ComponentContainer itself
        // through get.
        if (!publishes.isEmpty()) {
            direct.add(ComponentContainer.class);
        }
        this.directDependencies = Collections.unmodifiableSet(direct);
        this.providerDependencies = Collections.unmodifiableSet(providers);
        Collections.unmodifiableSet(deferred);
        this.optionalSetDependencies = Collections.unmodifiableSet(directSets);
        this.setDependencies = Collections.unmodifiableSet(setProviders);
        this.container = resolver;
    }

    @Override
    public final Object get(Class cls) {
        // Only classes sorted into direct pass, plus ComponentContainer when it was added above.
        if (!this.directDependencies.contains(cls)) {
            throw new DependencyException("Attempting to request an undeclared dependency " + cls + ".");
        }
        Object instance = this.container.get(cls);
        if (!cls.equals(ComponentContainer.class)) {
            return instance;
        }
        // The resolved container is type-checked but handed out as an empty one
        ComponentContainer componentContainer = (ComponentContainer) instance;
        // Each call builds a new instance, so callers never receive the resolver's own container.
        return new NoOpContainer();
    }

    @Override
    public final Provider getProvider(Class cls) {
        // Provider<T> requests need an injection code other than 0 and 2, and a kind other than 2.
        if (!this.providerDependencies.contains(cls)) {
            throw new DependencyException("Attempting to request an undeclared dependency Provider<" + cls + ">.");
        }
        return this.container.getProvider(cls);
    }

    @Override
    public final Provider getSetProvider(Class cls) {
        // Provider<Set<T>> requests need kind 2 and an injection code other than 0 and 2.
        if (!this.setDependencies.contains(cls)) {
            throw new DependencyException("Attempting to request an undeclared dependency Provider<Set<" + cls + ">>.");
        }
        return this.container.getSetProvider(cls);
    }

    @Override
    public final Set getSet(Class cls) {
        // Plain Set<T> requests need kind 2 with direct injection, code 0.
        if (!this.optionalSetDependencies.contains(cls)) {
            throw new DependencyException("Attempting to request an undeclared dependency Set<" + cls + ">.");
        }
        return this.container.getSet(cls);
    }
}
