// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletUtil
{
    /**
     * Encodes the URL through the response (session id), unchanged outside a request.
     */
    public static String encodeURL(String url, HttpServletRequest request, HttpServletResponse response)
    {
        return response != null ? response.encodeURL(url) : url;
    }
}
