/*
 * JSF page bean for viewing and editing an MDApplication metadata tree that is kept in one XML
 * file. Construction loads the file through JAXB, falling back to an empty MDApplication, and then
 * hands the result to a DynBeanTreeUI for display. The onSave action marshals the same in-memory
 * object back to the same file as formatted UTF-8. getRootExpressionUsedInPage returns the same
 * expression as the class annotation.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.faces.event.ActionEvent;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.daltenia.ccappor.metadata.MDApplication;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.PageBean;
import org.daltenia.jsfserver.rttools.DynBeanTreeUI;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.log.CLog;

@CCGenClass (expressionBase="#{t.CcapporMetaDataUI}")
public class CcapporMetaDataUI 
  extends 
    PageBean
  implements
    Serializable
{
    String m_fileName = null;
    
    MDApplication m_mdApplication;
    
    DynBeanTreeUI m_beanUI = new DynBeanTreeUI();
    
    // Delegates to the file constructor with a fixed absolute path.
    public CcapporMetaDataUI()
    {
        this( "C:/dev_home/eclipse/workspace/daltenia_tool_ccappor/src_webinf/ccappor.metadata.xml" );
    }

    public CcapporMetaDataUI( String fileName )
    {
        m_fileName = fileName;
        // Loading must come first because prepare receives m_mdApplication, which loadMetaData
        // always sets to a non-null object.
        loadMetaData();
        
        m_beanUI.prepare(m_mdApplication);
    }
    
    public String getPageName()
    {
        return "/tools/ccappor/ccappormetadata.jsp";
    }
    
    public String getRootExpressionUsedInPage()
    {
        return "#{t.CcapporMetaDataUI}";
    }
    
    public DynBeanTreeUI getBeanUI()
    {
        return m_beanUI;
    }
    
    public void onSave( ActionEvent e )
    {
        saveMetaData();
    }
    
    public MDApplication getMDApplication()
    {
        return m_mdApplication;
    }
    
    private void loadMetaData()
    {
        // With no file name, the editor starts from an empty application and saving becomes a
        // no-op.
        if ( m_fileName == null )
            m_mdApplication = new MDApplication();
        else
        {
            try
            {
                String xml = FileManager.readUTF8File(m_fileName,true);
                Reader r = new StringReader(xml);
                
                JAXBContext jbContext = JAXBContext.newInstance(MDApplication.class);
                Unmarshaller um = jbContext.createUnmarshaller();
                m_mdApplication = (MDApplication)um.unmarshal(r);
               
            }
            catch ( Throwable t )
            {
                // A missing or unparsable file is logged only at info level, and the page still
                // opens with an empty tree.
                m_mdApplication = new MDApplication();
                CLog.L.log( CLog.LL_INF, "Problems loading meta data from file " + m_fileName, t );
            }
        }
    }
    
    private void saveMetaData()
    {
        // With no file name there is nowhere to write, so the method returns silently.
        if ( m_fileName != null )
        {
            try
            {
                JAXBContext jbContext = JAXBContext.newInstance(MDApplication.class);
                Marshaller m = jbContext.createMarshaller();
                m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
                m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
                Writer writer = new StringWriter();
                m.marshal(m_mdApplication, writer);
                
                String xml = writer.toString();
                FileManager.writeUTF8File(m_fileName, xml, true );
                
            }
            catch ( Throwable t )
            {
                // The failure is both logged and shown in the status bar, and the file on disk is
                // left to whatever the failed write produced.
                CLog.L.log( CLog.LL_ERR, "Problems saving meta data from file " + m_fileName, t );
                Statusbar.outputError(t.toString());
            }
        }
    }
}
