/*
 * Unchecked exception that can wrap a cause without requiring a throws clause.
 */
package org.daltenia.ccappor.rt.context;

public class TransactionalCommandException extends RuntimeException {

	public TransactionalCommandException() {
		super();
	}

	public TransactionalCommandException(Throwable cause) {
		super(cause);
	}
}
