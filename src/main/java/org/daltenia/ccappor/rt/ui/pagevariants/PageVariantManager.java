/*
 * Loads, saves, lists and checks page variants stored as XML. A variant id maps to a path in the
 * StreamStore, which can be written, and to a read-only classloader resource path. Reads try the
 * store first and then the resource. When neither has any content, the read returns a new empty
 * variant carrying the requested id. JAXB turns MDPageVariant into formatted UTF-8 XML and back.
 * Load failures are thrown as WrapperError, while save failures only show a status bar alert.
 */
package org.daltenia.ccappor.rt.ui.pagevariants;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.impl.ROWINCLUDEComponent;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.util.file.ClassloaderReader;

public class PageVariantManager 
{
    
    public static MDPageVariant readPageVariant( String id )
    {
        MDPageVariant result = null;
        try
        {
            // The store copy takes precedence, so a saved variant overrides the packaged resource
            // with the same id.
            String xml = StreamStore.getInstance().readUTF8(buildStreamStorePath(id), false );
            if ( xml == null
                 ||
                 xml.length() == 0 )
            {
                xml = new ClassloaderReader( HotDeployManager.currentClassLoader() ).readUTF8File(buildResourcePath(id), false );                 
            }
            // Null and empty text are both treated as missing, so a blank stored file also falls
            // back to the empty variant.
            if ( xml == null
                 ||
                 xml.length() == 0 )
            {
                result = new MDPageVariant();
                result.setId(id);
                return result;
            }
           
            Reader r = new StringReader(xml);
            
            JAXBContext jbContext = JAXBContext.newInstance(MDPageVariant.class);
            Unmarshaller um = jbContext.createUnmarshaller();
            return (MDPageVariant)um.unmarshal(r);
        }
        catch ( Throwable t )
        {
            // Every failure, including JAXB parse errors, reaches the caller as an unchecked
            // WrapperError.
            throw new WrapperError(t);
        }
    }
    
    public static void savePageVariant( MDPageVariant pageVariant )
    {
        try
        {
            // A variant without an id has no path, so nothing is written and the user only gets an
            // alert.
            if ( pageVariant.getId() == null )
            {
                Statusbar.outputAlert( "Variant-id is not defined!");
                return;
            }
            
            JAXBContext jbContext = JAXBContext.newInstance(MDPageVariant.class);
            Marshaller m = jbContext.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            Writer writer = new StringWriter();
            m.marshal(pageVariant, writer);
            // The third argument here is true, while readPageVariant passes false for the same
            // path.
            StreamStore.getInstance().writeUTF8(buildStreamStorePath(pageVariant.getId()), writer.toString(), true );
            
            // Runs only after the write has returned without an exception, so a failed save leaves
            // the layout buffer as it was.
            ROWINCLUDEComponent.clearLayoutBuffer();
        }
        catch ( Throwable t )
        {
            // Errors are not rethrown, so callers cannot tell a failed save from a successful one.
            Statusbar.outputAlert( "Error: " + t.getMessage());
        }
    }
    
    public static List<String> getAvailableVariantIds( String folderPath )
    {
        String fullPath = "/ccappor/pagevariants/" + folderPath;
        List<String> result = StreamStore.getInstance().getContainedStreams(fullPath, true );
        
        // strip the ".xml" extension and prefix the folder
        for ( int i = 0; i < result.size(); i++ )
        {
            String s = result.get(i);
            // Drops the last four characters whatever they are, so each stream name must be at
            // least four characters long. For example, "main.xml" in folder "orders" becomes
            // "orders/main", which buildStreamStorePath maps back to the same file.
            s = s.substring(0, s.length()-4 );
            s = folderPath + "/" + s;
            result.set(i,s);
        }
        
        return result;
    }

    public static boolean checkIfVariantExists( String variantId )
    {
        String path = buildStreamStorePath(variantId);
        boolean result = StreamStore.getInstance().checkIfStreamExists(path, true );
        if ( result )
            return true;
        else
        {
            path = buildResourcePath(variantId);
            String xml = new ClassloaderReader( HotDeployManager.currentClassLoader() ).readUTF8File(path, false );
            // Only null counts as absent here, so an empty resource still reports the variant as
            // existing.
            if ( xml == null )
                return false;
            else
                return true;
        }            
    }
    
    private static String buildStreamStorePath( String variantId )
    {
        // For example, id "orders/main" gives "/ccappor/pagevariants/orders/main.xml".
        return "/ccappor/pagevariants/" + variantId + ".xml";
    }
    
    private static String buildResourcePath( String variantId )
    {
        return "ccapporresources/pagevariants/" + variantId + ".xml";
    }
        
}
