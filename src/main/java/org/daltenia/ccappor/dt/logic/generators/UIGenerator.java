/*
 * Writes one properties file per entity holding the display texts of its properties, sub aspects,
 * extension aspects and functions. It then registers that file as a resource entry in a buffer
 * shared with the caller. Keys are the ids with the prefixes prop_, sub_, ext_ and fct_, so a
 * property named name becomes prop_name.
 */
package org.daltenia.ccappor.dt.logic.generators;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDExtensionAspect;
import org.daltenia.ccappor.metadata.MDFunction;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDSubAspect;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.log.CLog;

public class UIGenerator
{
    /**
     * A Properties whose keys() returns a sorted copy of the keys. The sort uses natural order, so
     * every key must be mutually comparable, as the String keys here are.
     */
    class MySortedProperties extends Properties
    {
        public synchronized Enumeration keys()
        {
            Enumeration keysEnum = super.keys();
            Vector keyList = new Vector();
            while (keysEnum.hasMoreElements())
            {
                keyList.add(keysEnum.nextElement());
            }
            Collections.sort(keyList);
            return keyList.elements();
        }
    }

    String m_generationRootDirectory;
    MDEntity m_mdEntity;

    public UIGenerator(String generationRootDirectory, MDEntity mdEntity)
    {
        m_generationRootDirectory = generationRootDirectory;
        m_mdEntity = mdEntity;
    }

    public void generate(StringBuffer resourcesXML)
    {
        generatePropertyFile(resourcesXML);
    }

    private void generatePropertyFile(StringBuffer resourcesXML)
    {
        try
        {
            MySortedProperties props = new MySortedProperties();
            for (MDProperty mdp : m_mdEntity.getProperties())
                props.setProperty("prop_" + mdp.getId(), mdp.getText());
            for (MDSubAspect mds : m_mdEntity.getSubAspects())
                props.setProperty("sub_" + mds.getId(), mds.getText());
            for (MDExtensionAspect mde : m_mdEntity.getExtensionAspects())
                props.setProperty("ext_" + mde.getId(), mde.getText());
            for (MDFunction mdf : m_mdEntity.getFunctions())
                props.setProperty("fct_" + mdf.getId(), mdf.getText());
            // The path is the root, the UI package with dots as slashes, then
            // resources/entity_<id>.properties.
            String fileName = m_generationRootDirectory + m_mdEntity.getUiPackage().replace('.', '/') + "/resources/" + "entity_"
                    + m_mdEntity.getId() + ".properties";
            FileManager.ensureDirectoryForFileExists(fileName);
            File file = new File(fileName);
            System.out.println("Property file: " + file.getAbsolutePath());
            // try-with-resources closes the stream even when store fails.
            try (FileOutputStream fos = new FileOutputStream(file))
            {
                props.store(fos, "Created by " + getClass().getName());
            }
            // Appended only after a successful store, so an entity that failed gets no resource
            // entry.
            resourcesXML.append("  <resource name=\"" + "entity_" + m_mdEntity.getId() + "\" package=\"" + m_mdEntity.getUiPackage()
                    + ".resources\"/>\n");
        }
        catch (Throwable t)
        {
            // Catches everything so that one failing entity does not stop generation of the
            // others.
            CLog.L.log(CLog.LL_ERR, "Error occurred when creating resource file for entity " + m_mdEntity.getId(), t);
        }
    }
}
