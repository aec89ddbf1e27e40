/*
 * Immutable description of one dependency: the requested class, an int kind and an int injection
 * code. Equality and hashing use all three, and toString turns both codes into words.
 */
package app.components;

import A.StringFormats;
import t.TextFormat;

public final class Dependency {
    public final Class<?> dependencyClass;
    public final int kind;
    public final int injection;

    public Dependency(int kind, int injection, Class<?> dependencyClass) {
        this.dependencyClass = dependencyClass;
        this.kind = kind;
        this.injection = injection;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof Dependency) {
            Dependency dependency = (Dependency) obj;
            // Classes are compared by identity, which for Class objects gives the same result as
            // equals.
            return this.dependencyClass == ((Dependency) obj).dependencyClass
                    && this.kind == dependency.kind
                    && this.injection == dependency.injection;
        }
        return false;
    }

    public final int hashCode() {
        // Mixes the three fields with the multiplier 1000003, so equal dependencies always hash
        // alike.
        return ((((this.dependencyClass.hashCode() ^ 1000003) * 1000003) ^ this.kind) * 1000003) ^ this.injection;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Dependency{anInterface=");
        sb.append(this.dependencyClass);
        sb.append(", type=");
        int i = this.kind;
        // Kind 1 prints required, 0 prints optional and any other value prints set. For example,
        // kind 2 with injection 2 ends as type=set, injection=deferred}.
        sb.append(i == 1 ? "required" : i == 0 ? "optional" : "set");
        sb.append(", injection=");
        int injectionType = this.injection;
        String str = "provider";
        if (injectionType != 0) {
            if (injectionType == 1) {
                // provider
            } else if (injectionType == 2) {
                str = "deferred";
            } else {
                throw new AssertionError(StringFormats.prefixed(injectionType, "Unsupported injection: "));
            }
        } else {
            str = "direct";
        }
        return TextFormat.concat(sb, str, "}");
    }
}
