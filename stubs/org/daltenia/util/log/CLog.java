// Stand-in for the maker's utility library class (not available); holds only what this project calls.
package org.daltenia.util.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs through java.util.logging (console handler: stderr). Never throws.
 */
public class CLog implements CLogConstants
{
    static final Logger s_logger = Logger.getLogger("org.daltenia");

    public static final CLog L = new CLog();

    public void log(int level, String message)
    {
        log(level, message, null);
    }

    public void log(int level, String message, Throwable t)
    {
        try
        {
            Level julLevel = level == LL_ERR ? Level.SEVERE : level == LL_WAR ? Level.WARNING : Level.INFO;
            s_logger.log(julLevel, message, t);
        }
        catch (Throwable ignored)
        {
        }
    }
}
