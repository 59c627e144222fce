/*
 * Loads and stores per-entity input status tables as JAXB XML and answers display-type questions
 * from them. readPropertyInputStatus and savePropertyInputStatus move whole MDPropertyInputStatus
 * objects, and convertPropertyInputStatusIntoList flattens one into a name-by-category grid for
 * editing. getDisplayType reads through s_cache, which holds one name-to-category-to-code map per
 * stored path. Each map is built on first use and dropped whenever any table is saved, so the next
 * lookup sees the save.
 */
package org.daltenia.ccappor.rt.logic.inputstatus;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.log.CLog;

/**
 * Reads and writes the input status of an entity, one file per mode, in the stream store at
 * "/ccappor/propertyinputstatus/<entity>/<mode>.xml", falling back to the class path resource
 * "ccapporresources/propertyinputstatus/<entity>/<mode>.xml".
 */
public class PropertyInputStatusManager
{
    /**
     * Modes; the category of an entry is the status value, or the role id.
     */
    public static final String BY_STATUS = "bystatus";

    public static final String BY_ROLE = "byrole";

    /**
     * Per path: name -> category -> input status. Emptied on every save.
     */
    static Map<String, Map<String, Map<String, String>>> s_cache = new ConcurrentHashMap<String, Map<String, Map<String, String>>>();

    /**
     * Returns null if nothing is stored, unless createIfNotExists is set: then an empty instance
     * for the entity is returned.
     */
    public static MDPropertyInputStatus readPropertyInputStatus(String entityId, String mode, boolean createIfNotExists)
    {
        try
        {
            // The stored copy wins; a null or empty result falls back to the resource shipped on
            // the current hot-deploy class loader.
            String xml = StreamStore.getInstance().readUTF8(buildStreamStorePath(entityId, mode), false);
            if (xml == null || xml.length() == 0)
            {
                xml = new ClassloaderReader(HotDeployManager.currentClassLoader()).readUTF8File(buildResourcePath(entityId, mode), false);
            }
            if (xml != null && xml.length() > 0)
            {
                // A new JAXBContext is built on every call; any parse failure surfaces as the
                // WrapperError below.
                return (MDPropertyInputStatus) JAXBContext.newInstance(MDPropertyInputStatus.class).createUnmarshaller().unmarshal(new StringReader(xml));
            }
            if (!createIfNotExists)
            {
                return null;
            }
            MDPropertyInputStatus result = new MDPropertyInputStatus();
            result.setEntity(entityId);
            return result;
        }
        catch (Throwable t)
        {
            throw new WrapperError(t);
        }
    }

    public static void savePropertyInputStatus(MDPropertyInputStatus pis, String mode)
    {
        try
        {
            Marshaller m = JAXBContext.newInstance(MDPropertyInputStatus.class).createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            StringWriter writer = new StringWriter();
            m.marshal(pis, writer);
            // The path is taken from the entity set in pis, so the entity id must be filled in
            // before saving.
            StreamStore.getInstance().writeUTF8(buildStreamStorePath(pis.getEntity(), mode), writer.toString(), true);
        }
        catch (Throwable t)
        {
            CLog.L.log(CLog.LL_ERR, "Problem when saving property input status: " + pis.getEntity(), t);
            throw new WrapperError(t);
        }
        finally
        {
            // Cleared in finally, so even a failed write drops every cached lookup, for all
            // entities and both modes.
            s_cache.clear();
        }
    }

    /**
     * Returns a mutable matrix [name][category], null where nothing is defined.
     */
    public static List<List<String>> convertPropertyInputStatusIntoList(List<String> names, List<String> categories, MDPropertyInputStatus pis)
    {
        Map<String, Map<String, String>> lookup = buildLookup(pis);
        List<List<String>> result = new ArrayList<List<String>>();
        for (String name : names)
        {
            Map<String, String> perCategory = lookup.get(name);
            List<String> row = new ArrayList<String>();
            for (String category : categories)
            {
                // Example: names [a, b], categories [r1, r2] and a stored a/r1 = "m" give [["m",
                // null], [null, null]]; a null pis gives all nulls, as buildLookup returns an
                // empty map.
                row.add(perCategory == null ? null : perCategory.get(category));
            }
            result.add(row);
        }
        return result;
    }

    /**
     * Combines the entries by role and by status (statusValue may be null). Hidden or disabled
     * wins as the lower value; otherwise the higher value wins. Undefined counts as edit.
     */
    public static int getDisplayType(String entityId, String name, String statusValue, String role)
    {
        int result = ILogicBean.PDT_EDIT;
        // The role code is applied first, then the status code; a null statusValue yields a null
        // code, which counts as edit.
        String[] codes = new String[] { readCached(entityId, BY_ROLE, name, role), statusValue == null ? null : readCached(entityId, BY_STATUS, name, statusValue) };
        for (String code : codes)
        {
            int displayType = convertCodeIntoDisplayType(code);
            // Once either value is hidden or disabled, the lower value is kept. Example: role "m",
            // status "d": edit becomes mandatory by max, then min with disabled gives disabled;
            // role "x", status "m" stays hidden.
            if (displayType <= ILogicBean.PDT_DISABLED || result <= ILogicBean.PDT_DISABLED)
            {
                result = Math.min(result, displayType);
            }
            else
            {
                result = Math.max(result, displayType);
            }
        }
        return result;
    }

    /**
     * Codes other than x, d and m, including "e" and null, map to edit.
     */
    private static int convertCodeIntoDisplayType(String code)
    {
        if ("x".equals(code))
            return ILogicBean.PDT_HIDDEN;
        if ("d".equals(code))
            return ILogicBean.PDT_DISABLED;
        if ("m".equals(code))
            return ILogicBean.PDT_MANDATORY;
        return ILogicBean.PDT_EDIT;
    }

    private static String readCached(String entityId, String mode, String name, String category)
    {
        // The cache key is the stream store path, so one lookup map covers all names and
        // categories of an entity and mode.
        String key = buildStreamStorePath(entityId, mode);
        Map<String, Map<String, String>> lookup = s_cache.get(key);
        if (lookup == null)
        {
            try
            {
                // When nothing is stored, the read returns null and buildLookup gives an empty
                // map; that map is cached too, so a missing file is not read again until the next
                // save.
                lookup = buildLookup(readPropertyInputStatus(entityId, mode, false));
            }
            catch (Throwable t)
            {
                CLog.L.log(CLog.LL_ERR, "Problem when reading property input status: " + key, t);
                // A read failure is logged and cached as an empty map, so every name reads as
                // undefined and the error is not logged again until the next save clears the
                // cache.
                lookup = new HashMap<String, Map<String, String>>();
            }
            s_cache.put(key, lookup);
        }
        Map<String, String> perCategory = lookup.get(name);
        return perCategory == null ? null : perCategory.get(category);
    }

    private static Map<String, Map<String, String>> buildLookup(MDPropertyInputStatus pis)
    {
        Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();
        if (pis == null)
        {
            return result;
        }
        for (MDPropertyInputStatusPerProperty pp : pis.getPerProperty())
        {
            Map<String, String> perCategory = new HashMap<String, String>();
            for (MDPropertyInputStatusPerCategory pc : pp.getPerCategroy())
            {
                // A repeated category keeps the last code; the same holds for a repeated name
                // below.
                perCategory.put(pc.getCategory(), pc.getInputStatus());
            }
            result.put(pp.getProperty(), perCategory);
        }
        return result;
    }

    private static String buildStreamStorePath(String entityId, String mode)
    {
        return "/ccappor/propertyinputstatus/" + entityId + "/" + mode + ".xml";
    }

    private static String buildResourcePath(String entityId, String mode)
    {
        return "ccapporresources/propertyinputstatus/" + entityId + "/" + mode + ".xml";
    }
}
