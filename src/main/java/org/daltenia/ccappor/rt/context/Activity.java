package org.daltenia.ccappor.rt.context;

import java.util.HashMap;
import java.util.Map;

import org.daltenia.ccappor.rt.locking.LockItem;
import org.daltenia.ccappor.rt.locking.LockManagerFactory;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.UniqueIdCreator;

/**
 * The activity defines the boundaries of locks and of the run() method of an
 * operation. Locks are held under the activity's unique id.
 * 
 * Only one activity is registered with a thread at a time: while an activity
 * is registered, registering another one has no effect.
 */
public class Activity {

	/**
	 * Unique id under which this activity's locks are held; set once in the constructor.
	 */
	String m_id;

	/**
	 * Objects that relate to the current activity and can be picked up by
	 * calling code
	 */
	Map<String, Object> m_applicationInfoMap = new HashMap<String, Object>();

	public Activity() {
		m_id = UniqueIdCreator.createId();
	}

	public void executeOperation(IOperation operation) throws Exception {
		ThreadContext tcontext = ThreadContext.currentInstance();
		tcontext.registerActivity(this);
		try {
			TransactionalCommand.execute(operation);
			// Unregistering happens on both paths, so the thread is free for the next activity
			// even after a failure.
			tcontext.unregisterActivity(this);
		} catch (Throwable t) {
			// Non-Exception throwables are wrapped so callers see a single checked type.
			tcontext.unregisterActivity(this);
			CLog.L.log(CLog.LL_ERR, "Error occurred when executing transactional operation");
			if (t instanceof Exception)
				throw (Exception) t;
			throw new Exception(t);
		}
	}

	public void executeRunnable(Runnable runnable) {
		ThreadContext tcontext = ThreadContext.currentInstance();
		tcontext.registerActivity(this);
		try {
			TransactionalCommand.execute(runnable);
			tcontext.unregisterActivity(this);
		} catch (Throwable t) {
			tcontext.unregisterActivity(this);
			CLog.L.log(CLog.LL_ERR, "Error occurred when executing transactional operation");
			if (t instanceof Exception)
				throw (RuntimeException) t;
			if (t instanceof Error)
				throw (Error) t;
		}
	}

	public boolean checkIfOwningLock(LockItem lockItem) {
		return LockManagerFactory.getInstance().checkIfOwningLock(m_id, lockItem);
	}

	public void lock(LockItem lockItem) throws ExceptionLockFailed {
		LockManagerFactory.getInstance().lock(m_id, lockItem);
	}

	/**
	 * Releases the given item without passing this activity's id.
	 */
	public void unlock(LockItem lockItem) {
		LockManagerFactory.getInstance().unlock(lockItem);
	}

	/**
	 * Releases every lock held under this activity's id.
	 */
	public void clean() {
		LockManagerFactory.getInstance().unlock(m_id);
	}

	/**
	 * Returns the map with the application information that can be placed into
	 * there
	 */
	public Map<String, Object> getApplicationInfoMap() {
		return m_applicationInfoMap;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			clean();
		} catch (Throwable e) {
			// releasing locks during finalization is best effort only
		}
		super.finalize();
	}
}
