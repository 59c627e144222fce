package org.daltenia.ccappor.rt.context;

/**
 * The IOperation interface is the entry point for the code that must be
 * executed as transactional operation within an 'Activity'.
 */
public interface IOperation {
	/**
	 * Throwing any exception makes the surrounding transaction roll back.
	 */
	void run() throws Exception;
}
