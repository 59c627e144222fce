// Stand-in for the maker's utility library interface (not available); holds only what this project uses.
package org.daltenia.util.log;

public interface CLogConstants
{
    public static final int LL_ERR = 1;
    public static final int LL_WAR = 2;
    public static final int LL_INF = 3;
}
