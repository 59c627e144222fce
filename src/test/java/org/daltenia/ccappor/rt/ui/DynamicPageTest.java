/*
 * Checks the pages generated by the registered dynamic page providers for each page kind: grid,
 * selection grid, edit grid, detail, embedded detail, detail popup and a saved page variant. page
 * reads a page through DynamicPageProviderRegistry and parses it with a namespace-aware DOM
 * parser, so malformed XML throws. It then checks every "root.member" reference against the bean
 * class with hasMember, and checks that every "#{rr.group.key}" text resolves to something other
 * than its own key. The tests then search the returned text for specific bindings.
 */
package org.daltenia.ccappor.rt.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.ui.pagevariants.MDPageRow;
import org.daltenia.ccappor.rt.ui.pagevariants.MDPageRowProperty;
import org.daltenia.ccappor.rt.ui.pagevariants.MDPageVariant;
import org.daltenia.ccappor.rt.ui.pagevariants.PageVariantManager;
import org.daltenia.jsfserver.dynamicpages.DynamicPageProviderRegistry;
import org.daltenia.jsfserver.resources.ResourceManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

public class DynamicPageTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
    }

    /**
     * The page as the framework reads it (through the registered provider), parsed as XML; every
     * member the page binds below root exists in the class, every text it reads exists.
     */
    static String page(String path, String root, Class<?> beanClass)
        throws Exception
    {
        String result = DynamicPageProviderRegistry.readDynamicPage(path);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        // The parsed document is discarded; the call matters only because it throws on XML that is
        // not well formed.
        dbf.newDocumentBuilder().parse(new InputSource(new StringReader(result)));
        // Only the first name after root is captured: with root "#{DETAILBEAN",
        // "#{DETAILBEAN.pabs.password}" yields "pabs". Deeper members need another call with a
        // longer root, as done for extensionAspectInfos.images.
        Matcher m = Pattern.compile(Pattern.quote(root) + "\\.(\\w+)").matcher(result);
        while (m.find())
            assertTrue(path + ": " + m.group(), hasMember(beanClass, m.group(1)));
        m = Pattern.compile("#\\{rr\\.(\\w+)\\.(\\w+)\\}").matcher(result);
        while (m.find())
            assertNotEquals(m.group(), m.group(2), ResourceManager.getRuntimeInstance().readProperty(m.group(1), m.group(2)));
        return result;
    }

    static boolean hasMember(Class<?> c, String name)
    {
        // For "pabs" the names accepted are "pabs", "getPabs" and "isPabs". getMethods covers only
        // public methods, inherited ones included. The \w+ in the callers' patterns ensures the
        // name is never empty, so charAt(0) cannot fail.
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (java.lang.reflect.Method method : c.getMethods())
        {
            if (method.getName().equals(name) || method.getName().equals("get" + cap) || method.getName().equals("is" + cap))
                return true;
        }
        return false;
    }

    @Test
    public void pagesOfEveryKindAreWellFormedAndBindExistingMembers()
        throws Exception
    {
        // Grid and selection grid beans are bound under "d." plus the dispatched bean name, while
        // edit grid and detail beans use a fixed root.
        String grid = page("/ccappor/ENTITYGRID/ccumUser", "#{d.ENTITYGRIDCcumUser", GridBean.class);
        assertTrue(grid.contains("#{d.ENTITYGRIDCcumUser.filters.password}"));
        String selection = page("/ccappor/ENTITYSELECTIONGRID/ccsmStatus", "#{d.ENTITYSELECTIONGRIDCcsmStatus", GridBean.class);
        assertTrue(selection.contains("value='#{d.ENTITYSELECTIONGRIDCcsmStatus.filters.displayX.comparator}'"));
        String editGrid = page("/ccappor/EDITGRIDBEAN/ccumUserRole", "#{EDITGRIDBEAN", EditGridBean.class);
        assertTrue(editGrid.contains("<t:combofield adapterbinding='.{detail.pabs.roleId}'"));

        String detail = page("/ccappor/DETAILBEAN/ccumUser", "#{DETAILBEAN", DetailBean.class);
        // Second pass over the same page: names following "extensionAspectInfos.images." are
        // checked against ExtensionAspectInfo instead of DetailBean.
        page("/ccappor/DETAILBEAN/ccumUser", "#{DETAILBEAN.extensionAspectInfos.images", DetailBean.ExtensionAspectInfo.class);
        assertTrue(detail.contains("<t:rowbodypane>") && detail.contains("#{DETAILBEAN.pabs.password}"));
        assertTrue(detail.contains("#{DETAILBEAN.subAspects.roles}") && detail.contains("#{DETAILBEAN.extensionAspects.images}"));
        assertTrue(detail.contains("enabled='#{DETAILBEAN.fabs[\"onCCSave\"].enabled}'"));
        // The Remove button also needs alreadySaved. That second DETAILBEAN has no "#{" before it,
        // so the member scan in page does not reach it.
        assertTrue(detail.contains("enabled='#{DETAILBEAN.alreadySaved and DETAILBEAN.fabs[\"onCCRemove\"].enabled}'"));
        // "enabled" follows a bracketed key in fabs["..."], which the member pattern cannot match,
        // so it is checked here directly.
        assertTrue(hasMember(DetailBean.FunctionAdapterBinding.class, "enabled"));
        String embedded = page("/ccappor/EMBEDDEDDETAILBEAN/ccamImages", "#{DETAILBEAN", DetailBean.class);
        // Unlike the full detail page, the embedded detail is not wrapped in a rowbodypane.
        assertFalse(embedded.contains("rowbodypane"));
        assertTrue(embedded.contains("#{DETAILBEAN.pabs.image16.uploadURL}"));
        assertFalse(page("/ccappor/ENTITYDETAILPOPUP/zztest", "#{DETAILBEAN", DetailBean.class).contains("rowbodypane"));
    }

    @Test
    public void savedPageVariantLaysOutTheDetailAndUnknownPagesAreRefused()
        throws Exception
    {
        // The variant id is the entity id, a slash and the variant name; the detail page path then
        // takes the same two parts after DETAILBEAN.
        MDPageVariant variant = new MDPageVariant();
        variant.setId("ccumUser/short");
        MDPageRow row = new MDPageRow();
        variant.getRows().add(row);
        // The variant has one row holding only the password property, so the generated page should
        // show nothing else.
        MDPageRowProperty prop = new MDPageRowProperty();
        prop.setId("password");
        row.getProperties().add(prop);
        PageVariantManager.savePageVariant(variant);

        String detail = page("/ccappor/DETAILBEAN/ccumUser/short", "#{DETAILBEAN", DetailBean.class);
        // The variant name appears in the page id after the entity part, joined by underscores.
        assertTrue(detail.contains("id='d_ENTITYDETAILCcumUser_short'") && detail.contains("#{DETAILBEAN.pabs.password}"));
        assertFalse(detail.contains("#{DETAILBEAN.pabs.id}") || detail.contains("extensionAspects"));

        // "none" names a variant that was never saved, and UNKNOWN is not a page kind.
        for (String path : new String[] { "/ccappor/DETAILBEAN/ccumUser/none", "/ccappor/UNKNOWN/ccumUser" })
        {
            try
            {
                DynamicPageProviderRegistry.readDynamicPage(path);
                fail(path);
            }
            catch (Error expected)
            {
            }
        }
    }
}
