/*
 * Builds and caches one Hibernate session factory per tenant, and maps a null tenant to a default
 * key. The configuration comes from a pluggable extension found through the interface factory;
 * when none is found, it falls back to a file-based HSQLDB database per tenant under the servlet
 * temp directory. Every entity in the application metadata is then added as an annotated class
 * before the factory is built. Static getInstance creates factories lazily with double-checked
 * locking, the instance methods open or fetch sessions from them, and close shuts down a tenant's
 * factory.
 */
package org.daltenia.ccappor.rt.hibernate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.metadata.MDApplication;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.interfaces.InterfaceFactory;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;
import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;

public class HibernateSessionFactoryUtil {

	/**
	 * Used only when the interface factory supplies no IExtension.
	 */
	private static class DefaultExtensionHSQL implements IExtension {
		public AnnotationConfiguration getApplicationConfiguration(String tenant) {
			String webappDir = HttpSessionAccess.getServletTempDirectory();
			webappDir = ValueManager.encodeIntoValidFileName(webappDir, true);
			// Each tenant gets its own database file in the ccappordata directory; for example,
			// tenant "t1" uses the file DATAt1.
			String dbFileName = webappDir + "/ccappordata/DATA" + tenant;

			FileManager.ensureDirectoryForFileExists(dbFileName);
			// MVCC: the read session must not wait for rows the update session of the same thread
			// has written but not yet committed.
			String dbURL = "jdbc:hsqldb:file:" + dbFileName + ";hsqldb.tx=mvcc";

			CLog.L.log(CLog.LL_INF, ".....dbURL: " + dbURL);
			CLog.L.log(CLog.LL_INF, "DBURL: " + dbFileName);
			// Current sessions are bound to threads, the pool holds a single connection, no
			// second-level cache is used, and hbm2ddl "update" adjusts the schema to the entity
			// classes when the factory is built.
			return new AnnotationConfiguration().setProperty("hibernate.current_session_context_class",
					"thread").setProperty("hibernate.connection.pool_size", "1").setProperty(
					"hibernate.cache.provider_class", "org.hibernate.cache.NoCacheProvider")
					.setProperty("hibernate.dialect", "org.hibernate.dialect.HSQLDialect").setProperty(
							"hibernate.show_sql", "true").setProperty("hibernate.hbm2ddl.auto", "update")
					.setProperty("hibernate.connection.driver_class", "org.hsqldb.jdbcDriver").setProperty(
							"hibernate.connection.url", dbURL).setProperty("hibernate.connection.username",
							"SA").setProperty("hibernate.connection.password", "");
		}
	}

	public static interface IExtension {
		public AnnotationConfiguration getApplicationConfiguration(String tenant);
	}

	/**
	 * The lock guards only the creation of factories; plain lookups read the concurrent map
	 * without locking.
	 */
	private static Object s_synchronizer = new Object();
	private static Map<String, SessionFactory> s_sessionFactories = new ConcurrentHashMap<String, SessionFactory>();

	private static String DEFAULT_TENANT = "";

	/**
	 * Cached on the first lookup; it is only read through getExtension, which runs under
	 * s_synchronizer because createTenant is called only there.
	 */
	private static IExtension s_extension;

	public static SessionFactory getInstance(String tenant) {
		if (tenant == null)
			tenant = DEFAULT_TENANT;
		SessionFactory result = s_sessionFactories.get(tenant);
		if (result == null) {
			synchronized (s_synchronizer) {
				// The map is checked again under the lock so that two threads that both missed the
				// first lookup do not each build a factory for the same tenant.
				result = s_sessionFactories.get(tenant);
				if (result == null) {
					result = createTenant(tenant);
					s_sessionFactories.put(tenant, result);
				}
			}
		}
		return result;
	}

	public Session openSession(String tenant) {
		if (tenant == null)
			tenant = DEFAULT_TENANT;
		Session result = getInstance(tenant).openSession();
		// FlushMode.ALWAYS flushes pending changes before every query, so queries in this session
		// see its own unsaved writes.
		result.setFlushMode(FlushMode.ALWAYS);
		return result;
	}

	public Session getCurrentSession(String tenant) {
		if (tenant == null)
			tenant = DEFAULT_TENANT;
		// With the default configuration, the current session is bound to the calling thread.
		return getInstance(tenant).getCurrentSession();
	}

	public static void close(String tenant) {
		if (tenant == null)
			tenant = DEFAULT_TENANT;
		SessionFactory sf = s_sessionFactories.get(tenant);
		if (sf != null)
			sf.close();
	}

	private static SessionFactory createTenant(String tenant) {
		CLog.L.log(CLog.LL_INF, "Initializing tenant - begin -------------------------------------------");
		CLog.L.log(CLog.LL_INF, ".....tenant: " + tenant);
		IExtension extension = getExtension();
		AnnotationConfiguration ac = extension.getApplicationConfiguration(tenant);

		MDApplication mdApplication = MDUtil.getApplication();
		for (MDEntity mdEntity : mdApplication.getEntities()) {
			try {
				String className = mdEntity.getPackage() + ".T" + Util.captitalizeFirst(mdEntity.getId());
				Class c = Class.forName(className);
				ac = ac.addAnnotatedClass(c);
				CLog.L.log(CLog.LL_INF, ".....Added entity: " + mdEntity.getId());
			} catch (Throwable t) {
				CLog.L.log(CLog.LL_ERR,
						"!!!!!Could not add: " + mdEntity.getId() + ": " + t.toString());

			}
		}

		SessionFactory result = ac.buildSessionFactory();
		CLog.L.log(CLog.LL_INF, "Initializing tenant - end ---------------------------------------------");
		return result;
	}

	private static IExtension getExtension() {
		if (s_extension != null)
			return s_extension;
		// If the interface factory has no implementation registered, the HSQLDB default is used
		// and cached like any other extension.
		s_extension = (IExtension) InterfaceFactory.getInterface(IExtension.class);
		if (s_extension == null)
			s_extension = new DefaultExtensionHSQL();
		return s_extension;
	}
}
