/*
 * Describes one resource of a given type inside its owning ResourceContext. The content event is
 * mutable and stays null until a caller assigns it.
 */
package app.resources.model;

import g.a.ResourceType;

import app.events.BroadcastEvent;

public final class ResourceFile {
    public final ResourceContext owner;
    public final String name;
    public final ResourceType type;
    public BroadcastEvent content;

    public ResourceFile(ResourceContext owner, String name, ResourceType type) {
        this.owner = owner;
        this.name = name;
        this.type = type;
    }

    @Override
    public final String toString() {
        return "ResourceFile{name='" + name + "', type=" + type + "}";

    }
}
