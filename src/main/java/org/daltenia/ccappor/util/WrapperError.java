/*
 * Unchecked Error carrying another Throwable as its cause, so checked exceptions can propagate
 * undeclared.
 */
package org.daltenia.ccappor.util;

public class WrapperError extends Error {

    public WrapperError(Throwable cause) {
        super(cause);
    }

}
