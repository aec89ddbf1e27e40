/*
 * Four-argument function type over FunctionBase; all four arguments and the result are untyped
 * Object values.
 */
package app.functions;

import app.lambdas.FunctionBase;

public interface QuadFunction extends FunctionBase {
    Object apply(Object obj, Object obj2, Object obj3, Object obj4);
}
