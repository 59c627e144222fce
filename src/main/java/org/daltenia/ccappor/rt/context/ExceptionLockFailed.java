package org.daltenia.ccappor.rt.context;

/**
 * ExceptionLockFailed is thrown when the creation or enforcement of a lock
 * is failing
 */
public class ExceptionLockFailed extends Exception
{
	/**
	 * Signals that a lock could not be created or enforced; the constructors mirror those of
	 * Exception.
	 */
	public ExceptionLockFailed() {
		super();
	}

	public ExceptionLockFailed(String message, Throwable cause) {
		super(message, cause);
	}

	public ExceptionLockFailed(String message) {
		super(message);
	}

	public ExceptionLockFailed(Throwable cause) {
		super(cause);
	}
}
