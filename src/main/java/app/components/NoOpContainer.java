/*
 * Container that declares nothing beyond the ComponentContainer interface.
 */
package app.components;

import p4.ComponentContainer;

public final class NoOpContainer implements ComponentContainer {
}
