/*
 * Checks the value lists that the metadata editor's UI extensions offer. Start-up writes a small
 * metadata XML into the temp folder and loads it through CcapporMetaDataUI. Each check binds an
 * extension to one element and asks for the valid values of one of its fields. The file defines
 * customer (key customerId, plus name) and order (key orderId, customerId linked to customer with
 * one add reference, and note with one empty add reference). The second test checks the empty
 * lists and status-bar messages produced when a property has no linked entity.
 */
package org.daltenia.ccappor.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.ui.screens.CcapporMetaDataUI;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.rttools.DynBeanUI.DefaultExtension;
import org.daltenia.jsfserver.rttools.DynBeanUI.IdText;
import org.daltenia.util.file.FileManager;
import org.junit.BeforeClass;
import org.junit.Test;

public class MetadataUIExtensionTest
{
    /**
     * Loaded once for the class and only read by both tests. Entity index 1 is order; within it,
     * property index 1 is customerId and index 2 is note.
     */
    static MDApplication s_application;

    /**
     * The metadata as the editor loads it from the project's file (JAXB links every element to its
     * parent).
     */
    @BeforeClass
    public static void start()
        throws Exception
    {
        File dir = TestEnv.start();
        String fileName = dir + "/crm/src_webinf/ccappor.metadata.xml";
        FileManager.writeUTF8File(fileName, "<mdApplication><id>crm</id><packages><id>gen</id></packages><packages><id>gen.sub</id></packages>"
                + "<entities><id>customer</id><text>Customers</text>"
                + "<properties><id>customerId</id><key>true</key><text>Customer</text><dataType>String</dataType></properties>"
                + "<properties><id>name</id><text>Name</text><dataType>String</dataType></properties></entities>"
                + "<entities><id>order</id><text>Orders</text>"
                + "<properties><id>orderId</id><key>true</key><text>Order</text><dataType>String</dataType></properties>"
                + "<properties><id>customerId</id><text>Customer</text><linkedEntity>customer</linkedEntity><linkedProperty>customerId</linkedProperty>"
                + "<addReferences><fromProperty>orderId</fromProperty><toProperty>name</toProperty></addReferences></properties>"
                + "<properties><id>note</id><text>Note</text><addReferences/></properties></entities></mdApplication>", true);
        s_application = new CcapporMetaDataUI(fileName).getMDApplication();
    }

    static List<String> ids(DefaultExtension extension, Object element, String propertyId)
    {
        // init must come before findValidValues because the values depend on the element the
        // extension is bound to.
        extension.init(element);
        List<String> result = new ArrayList<String>();
        for (IdText idText : extension.findValidValues(propertyId))
            result.add(idText.getId());
        return result;
    }

    @Test
    public void valueListsOfTheMetadataEditor()
    {
        MDEntity order = s_application.getEntities().get(1);
        MDProperty customerId = order.getProperties().get(1);
        // The package ids of the application, in file order.
        assertEquals(Arrays.asList("gen", "gen.sub"), ids(new MDEntityUIExtension(), order, "logicPackage"));
        List<String> dataTypes = ids(new MDPropertyUIExtension(), customerId, "dataType");
        // Only four of the 21 data types are checked by name.
        assertEquals(21, dataTypes.size());
        assertTrue(dataTypes.containsAll(Arrays.asList(IMDConstants.DT_STRING, IMDConstants.DT_INTOBJECT, IMDConstants.DT_GUID, IMDConstants.DT_PASSWORD)));
        // linkedEntity offers every entity of the application.
        assertEquals(Arrays.asList("customer", "order"), ids(new MDPropertyUIExtension(), customerId, "linkedEntity"));
        // linkedProperty offers the properties of the entity named in linkedEntity (customer), not
        // those of the property's own entity.
        assertEquals(Arrays.asList("customerId", "name"), ids(new MDPropertyUIExtension(), customerId, "linkedProperty"));
        MDAddReference addReference = customerId.getAddReferences().get(0);
        // fromProperty offers the properties of the entity that owns the property holding the add
        // reference (order). toProperty offers the properties of that property's linked entity
        // (customer), so the extension reaches both by walking up the parents.
        assertEquals(Arrays.asList("orderId", "customerId", "note"), ids(new MDAddReferenceUIExtension(), addReference, "fromProperty"));
        assertEquals(Arrays.asList("customerId", "name"), ids(new MDAddReferenceUIExtension(), addReference, "toProperty"));
    }

    @Test
    public void withoutLinkedEntityTheEditorTellsSo()
    {
        // note has no linkedEntity but one empty addReferences element, so get(0) below exists.
        MDProperty note = s_application.getEntities().get(1).getProperties().get(2);
        assertEquals(0, ids(new MDAddReferenceUIExtension(), note.getAddReferences().get(0), "toProperty").size());
        // The add-reference extension reports the missing link on the status bar and returns an
        // empty list instead of throwing.
        assertEquals("linkedEntity is not defined on property level yet", Statusbar.getLastMessage());
        assertEquals(0, ids(new MDPropertyUIExtension(), note, "linkedProperty").size());
        // The property extension reports the exception's string form, class name included, on the
        // status bar.
        assertEquals("java.lang.Exception: linkedEntity not yet defined", Statusbar.getLastMessage());
    }
}
