package org.daltenia.ccappor.rt.context;

import org.daltenia.util.log.CLog;

/**
 * TransactionalCommand executes the operation-code within a transaction of the
 * thread context. The transaction is started when the command is executed and
 * is committed or rolled back when the command is left. A command executed
 * while a transaction is already running joins that transaction; only the
 * command that started it commits it.
 * 
 * TransactionalCommands are used only and always in the context of an activity.
 * 
 */
public class TransactionalCommand {
	IOperation m_operation;
	Runnable m_runnable;

	private TransactionalCommand(IOperation operation) {
		m_operation = operation;
	}

	private TransactionalCommand(Runnable runnable) {
		m_runnable = runnable;
	}

	/**
	 * Static helper method to have the one-and-only entry point for the
	 * construction and execution of the TransactionalCommand
	 */
	public static void execute(IOperation operation) throws Exception {
		// Starting a transaction requires a registered activity; otherwise an Error is thrown
		// before any session opens.
		if (ThreadContext.currentInstance().currentActivity() == null) {
			throw new Error("Transactional command can only be executed within the context of an Activity");
		}
		new TransactionalCommand(operation).executeOperation();
	}

	public static void execute(Runnable runnable) {
		if (ThreadContext.currentInstance().currentActivity() == null) {
			throw new Error("Transactional command can only be executed within the context of an Activity");
		}
		new TransactionalCommand(runnable).executeRunnable();
	}

	private void executeOperation() throws Exception {
		ThreadContext tcontext = ThreadContext.currentInstance();
		// The command itself is the requestor, so only this instance can commit what it started.
		tcontext.startTransaction(this);
		try {
			m_operation.run();
			tcontext.commitTransaction(this);
		} catch (Throwable t) {
			// Rolls back even a transaction opened by an outer command.
			tcontext.rollbackTransaction();
			CLog.L.log(CLog.LL_ERR, "Error occurred when executing transactional operation", t);
			if (t instanceof Exception)
				throw (Exception) t;
			throw new Exception(t);
		}
	}

	private void executeRunnable() {
		ThreadContext tcontext = ThreadContext.currentInstance();
		tcontext.startTransaction(this);
		try {
			m_runnable.run();
			tcontext.commitTransaction(this);
		} catch (Throwable t) {
			tcontext.rollbackTransaction();
			CLog.L.log(CLog.LL_ERR, "Error occurred when executing transactional operation");
			if (t instanceof Error)
				throw (Error) t;
			if (t instanceof RuntimeException)
				throw (RuntimeException) t;
			// Any checked exception reaching this point fails the cast with a ClassCastException.
			throw (RuntimeException) t;
		}
	}
}
