/*
 * Runs the web application from src/main/webapp, or from the directory named by the system
 * property ccappor.webroot, in Jetty on a free localhost port, with an extra probe servlet added.
 * Over HTTP it checks that a stored attachment is served and that each request sees bound session
 * information and has its transaction and Hibernate session closed afterwards. Static fields carry
 * values from the servlet, which runs in Jetty, to the test methods, and get keeps the session
 * cookie between calls so that requests share one HTTP session.
 */
package org.daltenia.ccappor.rt.ui.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.ISessionInformation;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.logic.attachmentmgmt.AttachmentManagementFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs src/main/webapp (WEB-INF/web.xml) in Jetty on a free localhost port.
 */
public class WebAppTest
{
    static Server s_server;
    static String s_base;
    /**
     * First "name=value" pair of the last Set-Cookie header, sent back on every later request.
     */
    static String s_cookie;
    static int s_status;

    /**
     * Written by ProbeServlet during a request and read by the test once the response has arrived.
     */
    static ISessionInformation s_seen;
    static Transaction s_transaction;
    static Session s_session;

    /**
     * Records what the request sees of its thread context and leaves a transaction open.
     */
    public static class ProbeServlet extends HttpServlet
    {
        /**
         * Records the bound session information, starts a transaction and opens an update session,
         * and leaves all of them open so the test can check that they were cleaned up. With a
         * "fail" parameter it also throws, so the failing path gets the same checks.
         */
        protected void doGet(HttpServletRequest req, HttpServletResponse resp)
        {
            ThreadContext tc = ThreadContext.currentInstance();
            s_seen = tc.getSessionInformation();
            s_transaction = tc.startTransaction(this);
            s_session = tc.getHibernateSessionForUpdate();
            if (req.getParameter("fail") != null)
                throw new IllegalStateException("probe failure");
        }
    }

    @BeforeClass
    public static void startJetty()
        throws Exception
    {
        TestEnv.start();
        // Port 0 lets the system pick a free port; the real one is read from the first connector
        // after start.
        s_server = new Server(new InetSocketAddress("localhost", 0));
        WebAppContext context = new WebAppContext(System.getProperty("ccappor.webroot", "src/main/webapp"), "/");
        // The parent class loader takes priority, so the webapp resolves ProbeServlet and
        // ThreadContext through the test's loader and writes the same static fields this class
        // reads.
        context.setParentLoaderPriority(true);
        context.addServlet(ProbeServlet.class, "/probe");
        s_server.setHandler(context);
        s_server.start();
        s_base = "http://localhost:" + ((ServerConnector) s_server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stopJetty()
        throws Exception
    {
        s_server.stop();
    }

    static byte[] get(String path)
        throws Exception
    {
        HttpURLConnection con = (HttpURLConnection) new URL(s_base + path).openConnection();
        if (s_cookie != null)
            con.setRequestProperty("Cookie", s_cookie);
        // getResponseCode sends the request and gives the status used to choose the body stream
        // below.
        s_status = con.getResponseCode();
        String setCookie = con.getHeaderField("Set-Cookie");
        if (setCookie != null)
            s_cookie = setCookie.split(";")[0];
        // For codes of 400 and above the body comes from getErrorStream, which can be null; an
        // empty array is returned then.
        try (InputStream in = s_status < 400 ? con.getInputStream() : con.getErrorStream())
        {
            return in == null ? new byte[0] : in.readAllBytes();
        }
    }

    @Test
    public void storedAttachmentIsServed()
        throws Exception
    {
        byte[] data = "attachment bytes".getBytes("UTF-8");
        String key = AttachmentManagementFactory.getAttachmentManagement().storeAttachment("txt", data, "a.txt", null);
        // The attachment URL is the servlet path, the stored key and the ".ccappor" suffix.
        assertArrayEquals(data, get("/ccapporservlet/attachment/" + key + ".ccappor"));
        // An unknown key yields an empty body.
        assertEquals(0, get("/ccapporservlet/attachment/unknown.ccappor").length);
    }

    @Test
    public void filterBindsSessionInformationAndCleansUp()
        throws Exception
    {
        // Clearing the cookie makes this test start a new HTTP session whatever ran before it.
        s_cookie = null;
        get("/probe");
        ISessionInformation first = s_seen;
        // No user has logged in, so the bound information holds the values "cctest", "undefined"
        // and "en".
        assertEquals("cctest/undefined/en", first.getTenant() + "/" + first.getUser() + "/" + first.getLanguage());
        assertTrue(s_transaction.wasRolledBack());
        assertFalse(s_session.isOpen());

        // same HTTP session, failing request: same information, cleaned up, error passed on
        get("/probe?fail=1");
        // The exception thrown in the servlet reaches the client as status 500.
        assertEquals(500, s_status);
        // The cookie keeps the same HTTP session, so the very same information object is bound
        // again.
        assertSame(first, s_seen);
        assertTrue(s_transaction.wasRolledBack());
        assertFalse(s_session.isOpen());
    }
}
