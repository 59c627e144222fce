/*
 * Workpage bean that builds the start-page URL for the project currently selected in the calling
 * tool UI. The page reads it through getPageURL, and refresh or onRefresh rebuilds it on demand.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.util.Date;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.tools.ProjectInfo;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedBean;

public class CcapporTestUI 
  extends
    WorkpageDispatchedBean
{
    String m_pageURL = null;
    
    CcapporToolUI m_callingToolUI = null;
    
    public CcapporTestUI( IWorkpageDispatcher dispatcher,
                          CcapporToolUI callingToolUI )
    {
        super( dispatcher );
        m_callingToolUI = callingToolUI;

    }
    
    public void onRefresh( ActionEvent event )
    {
        refresh();
    }
    
    public String getPageURL()
    {
        return m_pageURL;
    }
    
    public void refresh()
    {
        // Without a selected project the URL is null.
        if ( m_callingToolUI.getCurrentProjectInfo() == null )
        {
            m_pageURL = null;
        }
        else
        {
            ProjectInfo pi = m_callingToolUI.getCurrentProjectInfo();
            
            // datestamp parameter avoids a cached page
            m_pageURL = "http://" + pi.getWebhostport() + "/" + pi.getWebcontextroot() + "/faces/ccapporpages/start.jsp" + "?datestamp=" + new Date().getTime();
           
        }
    }
}
