package io.serial;

import java.io.IOException;
import java.io.ObjectInputStream;

// all it does is call the superclass constructor
public final class RestrictedObjectInputStream extends ObjectInputStream
{
    public RestrictedObjectInputStream() throws IOException
    {
        super();
    }

}
