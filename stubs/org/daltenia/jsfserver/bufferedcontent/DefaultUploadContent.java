// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.bufferedcontent;

import java.util.UUID;

/**
 * Receives a file uploaded by the client. Subclasses override the passing hooks; the URL is the
 * address the client uploads to (see UploadContentMgr.upload).
 */
public class DefaultUploadContent
{
    String m_url = "/uploadcontent/" + UUID.randomUUID() + ".upload";

    public String getURL()
    {
        return m_url;
    }

    public void beginPassing()
    {
    }

    public void passClientFile(String fileName, byte[] content)
    {
    }

    public void endPassing()
    {
    }
}
