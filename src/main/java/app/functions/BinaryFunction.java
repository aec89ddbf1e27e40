/*
 * Two-argument function type over FunctionBase; both arguments and the result are untyped Object
 * values.
 */
package app.functions;

import app.lambdas.FunctionBase;

public interface BinaryFunction extends FunctionBase {
    Object apply(Object obj, Object obj2);
}
