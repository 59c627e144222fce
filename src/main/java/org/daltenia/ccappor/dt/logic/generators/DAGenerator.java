/*
 * Runs generation for a whole application. After MDUtil.processAutomations on the metadata, each
 * entity gets its data access, logic and UI generators in turn, while two buffers collect one
 * Hibernate mapping line and one resource entry per entity. After the loop, the resources XML is
 * closed and written under the web content directory. The Hibernate config template is then filled
 * with the database URL and mappings and written to the data source root.
 */
package org.daltenia.ccappor.dt.logic.generators;

import org.daltenia.ccappor.metadata.MDApplication;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.valuemgmt.ValueManager;

public class DAGenerator
{
    MDApplication m_mdApplication;
    String m_srcDirectoryDataWS;
    String m_srcDirectoryLogicAndUIWS;
    String m_webContentDirectoryWS;
    String m_databaseURL;
    String m_applicationId;

    public DAGenerator(MDApplication mdApplication, String applicationId, String srcDirectoryDataWS,
            String srcDirectoryLogicAndUIWS, String webContentDirectoryWS, String databaseURL)
    {
        m_applicationId = applicationId;
        m_mdApplication = MDUtil.processAutomations(mdApplication);
        // turn source directories into valid file names
        srcDirectoryDataWS = ValueManager.encodeIntoValidFileName(srcDirectoryDataWS, true);
        srcDirectoryLogicAndUIWS = ValueManager.encodeIntoValidFileName(srcDirectoryLogicAndUIWS, true);
        m_srcDirectoryDataWS = srcDirectoryDataWS;
        m_srcDirectoryLogicAndUIWS = srcDirectoryLogicAndUIWS;
        m_webContentDirectoryWS = webContentDirectoryWS;
        m_databaseURL = databaseURL;
        // A dummy file name makes ensureDirectoryForFileExists create the root directory itself.
        // Because the name is plain concatenation, the root should end with a separator.
        FileManager.ensureDirectoryForFileExists(m_srcDirectoryDataWS + "dummy");
        FileManager.ensureDirectoryForFileExists(m_srcDirectoryLogicAndUIWS + "dummy");
    }

    public void generate()
    {
        StringBuffer hibernateMapping = new StringBuffer();
        StringBuffer resourcesXML = new StringBuffer();
        resourcesXML.append("<resources>\n");
        for (MDEntity mdEntity : m_mdApplication.getEntities())
        {
            DAEntityCodeGenerator eg = new DAEntityCodeGenerator(mdEntity, m_srcDirectoryDataWS);
            eg.generate();
            LOGICEntityCodeGenerator lg = new LOGICEntityCodeGenerator(m_mdApplication, mdEntity, m_srcDirectoryLogicAndUIWS);
            lg.generate();
            // Must match the T<className> entity class that DAEntityCodeGenerator writes in the
            // entity package.
            String className = mdEntity.getPackage() + ".T" + Util.captitalizeFirst(mdEntity.getId());
            hibernateMapping.append("        <mapping class=\"" + className + "\"/>\n");
            UIGenerator uig = new UIGenerator(m_srcDirectoryLogicAndUIWS, mdEntity);
            // UIGenerator appends its resource entry into the shared buffer, which is closed only
            // after every entity has run.
            uig.generate(resourcesXML);
        }
        resourcesXML.append("</resources>\n");
        FileManager.writeUTF8File(m_webContentDirectoryWS + "eclntjsfserver/config/resources." + m_applicationId + ".xml", resourcesXML.toString(),
                true);
        // special file ccappor.hibernate.cfg.xml
        String content = new ClassloaderReader().readUTF8File(
                "org/daltenia/ccappor/dt/logic/generators/ccappor.hibernate.cfg.xml_", true);
        // A null database URL falls back to a local HSQLDB file database under ccappordata.
        content = content.replace("${databaseURL}", m_databaseURL != null ? m_databaseURL : "jdbc:hsqldb:file:ccappordata/DATA");
        content = content.replace("${mappings}", hibernateMapping.toString());
        FileManager.writeUTF8File(m_srcDirectoryDataWS + "ccappor.hibernate.cfg.xml", content, true);
    }
}
