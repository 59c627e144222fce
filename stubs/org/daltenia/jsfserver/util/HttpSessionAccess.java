// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.util;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Access to the current request, response and HTTP session. The host binds the request of the
 * current thread with setCurrent(...) and releases it with clear(). Outside a request one
 * in-memory session serves the whole process; its servlet context maps real paths onto the folder
 * of the setting "ccappor.webroot" (default "src/main/webapp").
 */
public class HttpSessionAccess
{
    static final ThreadLocal<HttpServletRequest> s_request = new ThreadLocal<HttpServletRequest>();

    static final ThreadLocal<HttpServletResponse> s_response = new ThreadLocal<HttpServletResponse>();

    static final HttpSession s_localSession = (HttpSession) LocalHandler.createProxy(HttpSession.class);

    public static void setCurrent(HttpServletRequest request, HttpServletResponse response)
    {
        s_request.set(request);
        s_response.set(response);
    }

    public static void clear()
    {
        s_request.remove();
        s_response.remove();
    }

    public static HttpServletRequest getCurrentRequest()
    {
        return s_request.get();
    }

    public static HttpServletResponse getCurrentResponse()
    {
        return s_response.get();
    }

    public static HttpSession getCurrentHttpSession()
    {
        HttpServletRequest request = s_request.get();
        return request != null ? request.getSession(true) : s_localSession;
    }

    /**
     * The setting "ccappor.tempdir" (default java.io.tmpdir + "/ccappor"), created if missing,
     * with '/' separators and a trailing '/'.
     */
    public static String getServletTempDirectory()
    {
        String dir = System.getProperty("ccappor.tempdir", System.getProperty("java.io.tmpdir") + "/ccappor");
        new File(dir).mkdirs();
        dir = dir.replace('\\', '/');
        return dir.endsWith("/") ? dir : dir + "/";
    }

    public static boolean checkIfInLayoutEditorPreview()
    {
        return false;
    }

    /**
     * Backs the in-memory session and its servlet context: attributes in a map, real paths under
     * the web root folder, neutral values for everything else.
     */
    static class LocalHandler implements InvocationHandler
    {
        final Map<String, Object> m_attributes = new ConcurrentHashMap<String, Object>();

        Object m_servletContext;

        static Object createProxy(Class<?> type)
        {
            LocalHandler handler = new LocalHandler();
            if (type == HttpSession.class)
                handler.m_servletContext = createProxy(ServletContext.class);
            return Proxy.newProxyInstance(HttpSessionAccess.class.getClassLoader(), new Class<?>[] { type }, handler);
        }

        public Object invoke(Object proxy, Method method, Object[] args)
        {
            switch (method.getName())
            {
                case "getAttribute":
                    return m_attributes.get((String) args[0]);
                case "setAttribute":
                    if (args[1] == null)
                        m_attributes.remove((String) args[0]);
                    else
                        m_attributes.put((String) args[0], args[1]);
                    return null;
                case "removeAttribute":
                    m_attributes.remove((String) args[0]);
                    return null;
                case "getServletContext":
                    return m_servletContext;
                case "getRealPath":
                    String webRoot = System.getProperty("ccappor.webroot", "src/main/webapp");
                    return new File(webRoot, (String) args[0]).getAbsolutePath();
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return "in-memory " + proxy.getClass().getInterfaces()[0].getSimpleName();
                // Every other method answers false, 0 or null here. So getId() and
                // getAttributeNames() give null and invalidate() does nothing, unlike a servlet
                // container's session, which returns an id string and an enumeration (empty when
                // there are no attributes), and ends the session on invalidate().
                default:
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0)
                            : type == long.class ? Long.valueOf(0) : null;
            }
        }
    }
}
