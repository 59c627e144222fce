package org.daltenia.ccappor.rt.context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.daltenia.ccappor.rt.hibernate.HibernateSessionFactoryUtil;
import org.daltenia.jsfserver.elements.phases.PhaseManager;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.log.CLog;
import org.hibernate.FlushMode;
import org.hibernate.Transaction;

/**
 * ThreadContext holds the per-thread state: the hibernate sessions, the
 * current transaction, the current activity, the session information and a
 * thread buffer.
 * 
 * THE THREAD CONTEXT IS USABLE TO FIND THE CURRENT ACTIVITY
 * 
 * WARNING: ACTIVITIES CAN NOT BE NESTED! The consequence is that only one
 * activity can be related to one thread in every moment of time
 * 
 */
public class ThreadContext {

	/**
	 * static: The thread object - thread context relation of all threads that
	 * are currently active. Instances are created for every new thread.
	 */
	static Map<Thread, ThreadContext> s_threadMap = new ConcurrentHashMap<Thread, ThreadContext>();

	/**
	 * specific for every activity that is currently running in the given thread
	 * (the fact really shows the above mentioned warning)
	 * 
	 * Is set right after the activity is started
	 */
	Activity m_activity;

	/**
	 * The hibernate session
	 */
	org.hibernate.Session m_hibernateSession;

	/**
	 * The hibernate session used for updates
	 */
	org.hibernate.Session m_hibernateSessionForUpdate;

	/**
	 * The hibernate transaction for the current operation
	 */
	Transaction m_transaction;

	/**
	 * Reference to the TransactionalCommand object that has started the
	 * transaction
	 */
	Object m_transactionRequestor;

	/**
	 * Session information registered for the current thread
	 */
	ISessionInformation m_sessionInformation;

	/**
	 * Transient buffer of thread related data
	 */
	Map<Object, Object> m_threadBuffer = new HashMap<Object, Object>();

	/**
	 * Returns the ThreadContext for the current thread
	 */
	public static ThreadContext currentInstance() {
		// Keyed by Thread, so an entry lives until clean() runs on that same thread.
		ThreadContext result = s_threadMap.get(Thread.currentThread());
		if (result == null) {
			result = new ThreadContext();
			s_threadMap.put(Thread.currentThread(), result);
			// Without the filter, cleanup is tied to the end of the render response phase; if that
			// cannot be registered, the entry stays in the static map until clean() is called
			// explicitly.
			if (ThreadContextFilter.isActive() == false) {
				try {
					PhaseManager.runAfterRenderResponsePhase(new Runnable() {
						public void run() {
							ThreadContext.currentInstance().clean();
						}
					});
				} catch (Throwable t) {
					// no request phase available: context stays until cleaned explicitly
				}
			}
		}
		return result;
	}

	/**
	 * Returns the hibernate session for the current tenant, opening it on first
	 * access
	 */
	public org.hibernate.Session getHibernateSession() {
		// Opened lazily for the current tenant, which may fall back to creating default session
		// information.
		if (m_hibernateSession == null) {
			m_hibernateSession = HibernateSessionFactoryUtil.getInstance(getSessionInformation().getTenant())
					.openSession();
		}
		return m_hibernateSession;
	}

	/**
	 * Returns the session that can be used to update objects. It must exist if
	 * a transaction is in place...
	 */
	public org.hibernate.Session getHibernateSessionForUpdate() {
		// Null outside a transaction; this only logs, so callers receive null.
		if (m_hibernateSessionForUpdate == null) {
			CLog.L.log(CLog.LL_ERR, "Hibernate session for update is not available!");
		}
		return m_hibernateSessionForUpdate;
	}

	/**
	 * registration of the hibernate session to be used for reading
	 */
	public void setHibernateSession(org.hibernate.Session hibernateSession) {
		m_hibernateSession = hibernateSession;
	}

	/**
	 * Rolls back any open transaction, closes the sessions and removes the
	 * context from the current thread; called after request processing
	 */
	public void clean() {
		CLog.L.log(CLog.LL_INF, "Cleaning thread context after request processing");
		// The rollback comes before the sessions close because the transaction belongs to the
		// update session.
		try {
			if (m_transaction != null) {
				CLog.L.log(CLog.LL_INF, "Cleaning thread context: rolling back current transaction");
				m_transaction.rollback();
			}
		} finally {
			if (m_hibernateSession != null) {
				CLog.L.log(CLog.LL_INF, "Cleaning thread context: closing hibernate session");
				m_hibernateSession.close();
			}
			if (m_hibernateSessionForUpdate != null) {
				CLog.L.log(CLog.LL_INF, "Cleaning thread context: closing hibernate update session");
				m_hibernateSessionForUpdate.close();
			}
			m_activity = null;
			m_hibernateSession = null;
			m_hibernateSessionForUpdate = null;
			m_transaction = null;
			m_transactionRequestor = null;
			m_threadBuffer.clear();
			// Removing the entry makes the next currentInstance() call on this thread build a fresh
			// context.
			s_threadMap.remove(Thread.currentThread());
			CLog.L.log(CLog.LL_INF, "Cleaning thread context: finished");
		}
	}

	/**
	 * Helper method to start a new transaction. If there is a transaction in
	 * place, this is returned and the request to start a new transaction is
	 * skipped. Independent of the fact if a new transaction was started or not,
	 * the transaction component must always invoke the commitTransaction() or
	 * rollbackTransaction() method to inform thread context about the state of
	 * the transaction
	 */
	public Transaction startTransaction(Object transactionRequestor) {
		// A non-null requestor means a transaction is already open; the caller joins it and no new
		// session is opened.
		if (m_transactionRequestor == null) {
			m_transactionRequestor = transactionRequestor;
			m_hibernateSessionForUpdate = HibernateSessionFactoryUtil.getInstance(getSessionInformation().getTenant())
					.openSession();
			// FlushMode.ALWAYS flushes before every query, so reads inside the transaction see
			// pending changes.
			m_hibernateSessionForUpdate.setFlushMode(FlushMode.ALWAYS);
			m_transaction = m_hibernateSessionForUpdate.beginTransaction();
		}
		return m_transaction;
	}

	/**
	 * commits the current transaction (only effective for the requestor that
	 * started the transaction)
	 */
	public void commitTransaction(Object transactionRequestor) {
		// Identity comparison: only the requestor that started the transaction commits, so joined
		// commands leave it open.
		if (m_transactionRequestor == transactionRequestor) {
			m_transaction.commit();
			m_transaction = null;
			m_transactionRequestor = null;
			m_hibernateSessionForUpdate.close();
			m_hibernateSessionForUpdate = null;
			if (m_hibernateSession != null) {
				// The read session is cleared so it does not keep stale entities after the commit.
				m_hibernateSession.clear();
			}
		}
	}

	/**
	 * rolls back the current transaction in the case of an error
	 */
	public void rollbackTransaction() {
		// Unlike commit, any caller can roll back, including a command that only joined the
		// transaction.
		if (m_transaction != null) {
			m_transaction.rollback();
			m_transaction = null;
			m_transactionRequestor = null;
			m_hibernateSessionForUpdate.close();
			m_hibernateSessionForUpdate = null;
			if (m_hibernateSession != null) {
				m_hibernateSession.clear();
			}
		}
	}

	/**
	 * The only way to access the current activity during business logic
	 * coding...
	 */
	public Activity currentActivity() {
		return m_activity;
	}

	/**
	 * Registers the activity for this thread if none is registered yet
	 */
	public void registerActivity(Activity activity) {
		// A second activity is ignored while one is registered, so activities do not nest.
		if (m_activity == null) {
			m_activity = activity;
		}
	}

	/**
	 * Removes the activity if it is the one registered for this thread
	 */
	public void unregisterActivity(Activity activity) {
		// Only the registered activity can remove itself; an ignored nested one has no effect.
		if (m_activity == activity) {
			m_activity = null;
		}
	}

	/**
	 * Method to make the information about session available in this thread
	 */
	public void assignNewSessionInformation(ISessionInformation sessionInformation) {
		// Stored in the HTTP session too, so later requests can pick it up.
		HttpSessionAccess.getCurrentHttpSession().setAttribute(ISessionInformation.class.getName(), sessionInformation);
		registerSessionInformation(sessionInformation);
	}

	/**
	 * Registration of session information in the current thread context
	 */
	public void registerSessionInformation(ISessionInformation sessionInformation) {
		m_sessionInformation = sessionInformation;
		// The argument must be non-null, since the log line dereferences it.
		CLog.L.log(CLog.LL_INF, new StringBuilder("********** Session information that was registered: ")
				.append(m_sessionInformation.getTenant()).append("/").append(m_sessionInformation.getUser())
				.append("/").append(m_sessionInformation.getLanguage()).toString());
	}

	public ISessionInformation getSessionInformation() {
		// Fallback order: thread, then HTTP session, then new default values stored back into the
		// HTTP session.
		if (m_sessionInformation == null) {
			CLog.L.log(CLog.LL_INF,
					"********** No session information registered with thread - picking session information from http session context");
			ISessionInformation si = (ISessionInformation) HttpSessionAccess.getCurrentHttpSession()
					.getAttribute(ISessionInformation.class.getName());
			if (si == null) {
				CLog.L.log(CLog.LL_INF,
						"********** No session information registered with http session - creating new one with default session parameters");
				si = new SessionInformation("cctest", "test", "en");
				HttpSessionAccess.getCurrentHttpSession().setAttribute(ISessionInformation.class.getName(), si);
			}
			registerSessionInformation(si);
		}
		return m_sessionInformation;
	}

	public Map<Object, Object> getThreadBuffer() {
		return m_threadBuffer;
	}

}
