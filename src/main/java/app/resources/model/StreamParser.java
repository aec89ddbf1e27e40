/*
 * Contract for reading a DecodeResult from a buffered stream, given a size.
 */
package app.resources.model;

import app.misc.DecodeResult;

import java.io.BufferedInputStream;

/**
 * stream parse interface
 */
public interface StreamParser {

    DecodeResult parse(long size, BufferedInputStream in);

}
