// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements.impl;

public class ROWINCLUDEComponent
{
    /**
     * Drops the renderer's buffered layouts; the stand-in renders nothing, so nothing is buffered.
     */
    public static void clearLayoutBuffer()
    {
    }
}
