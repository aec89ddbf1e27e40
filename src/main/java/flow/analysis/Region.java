/*
 * Holds a region's entry node and its set of exit nodes; the copy constructor copies the exits
 * into a new set but leaves entry null.
 */
package flow.analysis;

import java.util.HashSet;

import regex.BaseNode;

public final class Region
{
    public final HashSet exits; // Set<BaseNode>
    public BaseNode entry;

    public Region()
    {
        this.exits = new HashSet(4);
    }

    public Region(Region other)
    {
        this.exits = new HashSet(other.exits);
    }

    @Override
    public final String toString()
    {
        return "Region: " + this.entry + ", exits: " + this.exits;
    }
}
