/*
 * Checks the two workplace function trees: all entities, and configuration. describe flattens only
 * two levels: each child of the root as "text:", followed by that child's own children as
 * "text=page", for example "Users=/ccappor/ENTITYGRID/ccumUser". Any deeper nodes are not listed.
 */
package org.daltenia.ccappor.rt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.daltenia.workplace.WorkplaceFunctionTree;
import org.daltenia.workplace.WorkplaceFunctionTree.FunctionNode;
import org.junit.BeforeClass;
import org.junit.Test;

public class FunctionTreeTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
    }

    /**
     * Each top node as "text:" followed by its end nodes as "text=page".
     */
    static List<String> describe(WorkplaceFunctionTree tree)
    {
        List<String> result = new ArrayList<String>();
        for (FunctionNode top : tree.getFtree().getRootNode().getChildNodes())
        {
            result.add(top.getText() + ":");
            for (FunctionNode node : top.getChildNodes())
                result.add(node.getText() + "=" + node.getPageName());
        }
        return result;
    }

    @Test
    public void allEntitiesTreeListsTopLevelEntitiesOnly()
    {
        // The tree needs only a dispatcher; no workpage is opened.
        List<String> tree = describe(new FunctionTreeAll(new DefaultDispatcher()));
        assertEquals("All Entities:", tree.get(0));
        assertTrue(tree.contains("Users=/ccappor/ENTITYGRID/ccumUser") && tree.contains("Roles=/ccappor/ENTITYGRID/ccumRole"));
        // owned: the roles of a user (sub aspect), the images of a user (extension aspect)
        assertFalse(tree.contains("User Roles=/ccappor/ENTITYGRID/ccumUserRole") || tree.contains("Images=/ccappor/ENTITYGRID/ccamImages"));
        // Only top node lines end with ":", so this counts top nodes: the all-entities tree has
        // exactly one.
        assertEquals(1, tree.stream().filter(line -> line.endsWith(":")).count());
    }

    @Test
    public void configurationTreeListsConfigurationAndAdministration()
    {
        // Compared in exact order: two top nodes, each followed by its end nodes.
        assertEquals(List.of("Configuration:", "Configuration=/ccapporpages/screenconfiguration.jsp", "Administration:",
            "Lock Management=/ccapporpages/lockmanagement.jsp", "DB/Table Management=/ccapporpages/dbmanagement.jsp"),
            describe(new FunctionTreeConfiguration(new DefaultDispatcher())));
    }
}
