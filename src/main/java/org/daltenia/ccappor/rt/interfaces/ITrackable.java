/*
 * Objects that report an integer track index through one method.
 */
package org.daltenia.ccappor.rt.interfaces;

public interface ITrackable
{
    public int trackIndex();
}
