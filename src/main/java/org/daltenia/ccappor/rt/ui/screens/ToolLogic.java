/*
 * Static helpers for the development tooling. generateApplication marshals application metadata to
 * XML, stores it and then generates sources from it. compileGeneratedClasses runs the Eclipse
 * batch compiler over a source tree and copies its non-Java files to the output.
 * getListOfNamesForInputStatus lists the names under which an entity's members can be addressed.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.io.File;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.eclipse.jdt.internal.compiler.batch.Main;
import org.daltenia.ccappor.dt.logic.generators.DAGenerator;
import org.daltenia.ccappor.metadata.IMDConstants;
import org.daltenia.ccappor.metadata.MDApplication;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDExtensionAspect;
import org.daltenia.ccappor.metadata.MDFunction;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDSubAspect;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.log.CLog;

public class ToolLogic
    implements IMDConstants
{

    /**
     * writes the XML file into the results area of the store and into
     * "src_webinf/" within the project, then generates the application sources
     */
    public static void generateApplication( MDApplication mdApplication, String applicationId, String projectDirectory ) throws Exception
    {
        // The XML is stored first; if marshalling or writing throws, the exception propagates and
        // no sources are generated.
        storeApplicationXML( applicationId, mdApplication, projectDirectory );
        
        generateApplicationSources( mdApplication, projectDirectory );
    }

    private static void storeApplicationXML( String applicationId, MDApplication mdApplication, String projectDirectory ) throws Exception
    {
        // Marshals with JAXB as formatted UTF-8 and writes the same string twice: to the stream
        // store under ccappor/results/<applicationId>.xml and into the project.
        JAXBContext jbContext = JAXBContext.newInstance( MDApplication.class );
        Marshaller m = jbContext.createMarshaller();
        m.setProperty( Marshaller.JAXB_FORMATTED_OUTPUT, true );
        m.setProperty( Marshaller.JAXB_ENCODING, "UTF-8" );
        Writer writer = new StringWriter();
        m.marshal( mdApplication, writer );
        String xml = writer.toString();
        StreamStore.getInstance().writeUTF8("ccappor/results/" + applicationId + ".xml", xml, true);
        // projectDirectory is concatenated directly, so it must end with a separator, e.g.
        // "/work/app/" gives "/work/app/src_webinf/ccappor.metadata.xml".
        FileManager.writeUTF8File(projectDirectory + "src_webinf/ccappor.metadata.xml", xml, true); 
    }
    
    private static void generateApplicationSources( MDApplication mda, String projectDirectory ) throws Exception
    {
        // The generator reads from src_webinf/ and writes into src/ and webcontent/ of the same
        // project directory.
        DAGenerator gen = new DAGenerator(mda, 
                "ccappor", 
                projectDirectory + "src_webinf/", 
                projectDirectory + "src/",
                projectDirectory + "webcontent/", null); 
        gen.generate();    
        // After generation, writes the text "Src changed" into the .ccEclipseSynch file of the
        // project.
        String fileName = projectDirectory + ".ccEclipseSynch";
        FileManager.writeUTF8File(fileName, "Src changed", false);
    }
    
    public static void loadDevelopmentDatabase() throws Exception
    {
        CLog.L.log( CLog.LL_INF, "Loading basic data into development database - begin" ); 
        
        CLog.L.log( CLog.LL_INF, "Loading basic data into development database - end" ); 
    }
    
    /**
     * Builds one ECJ command line; with source "gen/", classpath [a.jar, b.jar] and destination
     * "out/" on Unix it reads "gen/ -cp a.jar:b.jar: -d out/ -source 5.0 -target 5.0 -warn:...".
     */
    public static String compileGeneratedClasses(
                List<String> classPathElements, 
                String sourceDir,
                String destDir
                )
    {
        try
        {
            CLog.L.log( CLog.LL_INF, "Compilation: starting..." );
            
            // Prepare command line
            
            StringBuffer cp = new StringBuffer();
            // Classpath entries are joined with the path separator, leaving a trailing one, and the
            // "-cp" option is omitted when the list is empty. Paths containing spaces are passed
            // unquoted in this single command line.
            if( classPathElements.size() > 0 ) {
                cp.append( " -cp " );
                for( String classPathElement : classPathElements ) {
                    cp.append( classPathElement + File.pathSeparator );
                }
            }
            
            StringBuffer dp = new StringBuffer();
            dp.append( " -d " );
            dp.append( destDir );
            
            String commandLine = sourceDir + cp.toString() + dp.toString() + " -source 5.0" + 
                                  " -target 5.0" + 
                                  " -warn:-deprecation,serial,unusedImport,unchecked,typeHiding" ;
            CLog.L.log( CLog.LL_INF, "Compilation: commandline: " + commandLine );
            
            // Compile sources
            boolean compiled = Main.compile( commandLine );
            
            // copy non-java files of a compiled source tree
            if( compiled )
                copyNonJavaFiles( sourceDir, destDir );
            
            CLog.L.log( CLog.LL_INF, "Compilation: ...ended" );
            
            // The result is reported as the string "OK" or "Error" (compile errors, or any
            // Throwable, which is logged rather than propagated).
            return compiled ? "OK" : "Error";
        }
        catch( Throwable t )
        {
            CLog.L.log( CLog.LL_ERR, "Error occurred during compilation", t );
            
            return "Error";
        }
    }

    /**
     * Recursively copies every non-.java file to the same relative path under destDir. Both
     * directory strings must end with "/", because child paths are built by appending names.
     */
    private static void copyNonJavaFiles( String sourceDir, String destDir ) 
    {
        List<File> fs = FileManager.getFilesOfDirectory(sourceDir);
        for( File f : fs ) {
            String fileName = f.getName();
            if( fileName.endsWith( ".java" ))
                continue;
            byte[] content = FileManager.readFile(sourceDir + fileName, true); 
            // Creates missing parent directories for each file, so the destination tree need not
            // exist beforehand.
            FileManager.ensureDirectoryForFileExists(destDir + fileName);
            FileManager.writeFile(destDir + fileName, content, true );
        }
        List<File> ds = FileManager.getDirectoriesOfDirectory(sourceDir);
        for( File d : ds ) {
            String dirName = d.getName();
            copyNonJavaFiles(sourceDir + dirName + "/", destDir + dirName + "/");
        }
    }
    
    /**
     * Collects non-key properties by id, then functions with "fct_", sub-aspects with "sub_" and
     * extension aspects with "ext_", in that order. An entity with key "id", property "name" and
     * function "approve" yields ["name", "fct_approve"].
     */
    public static List<String> getListOfNamesForInputStatus( String entityId )
    {
        List<String> result = new ArrayList<>();
        
        MDEntity mdEntity = MDUtil.getEntity(MDUtil.getApplication(), entityId);
        
        for( MDProperty mdProperty : mdEntity.getProperties() ) {
            if( mdProperty.isKey())
                continue;
            result.add( mdProperty.getId() );
        }
        for( MDFunction mdFunction : mdEntity.getFunctions() ) {
            result.add( "fct_" + mdFunction.getId() );
        }
        for( MDSubAspect mdSubAspect : mdEntity.getSubAspects() ) {
            result.add( "sub_" + mdSubAspect.getId() );
        }
        for( MDExtensionAspect mdExtensionAspect : mdEntity.getExtensionAspects() ) {
            result.add( "ext_" + mdExtensionAspect.getId() );
        }
        
        return result;        
    }
}
