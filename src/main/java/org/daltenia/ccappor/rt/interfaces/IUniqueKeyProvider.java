package org.daltenia.ccappor.rt.interfaces;

/**
 * Holds a string key stored on the bean and can rebuild it.
 */
public interface IUniqueKeyProvider
{
    public String getUniqueKey();

    public void setUniqueKey(String uniqueKey);

    public String buildUniqueKey(); // Builds the unique key from the data
                                    // in the bean
}
