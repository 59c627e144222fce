/*
 * Checks the editor's expression node manager for a generated detail page. Loading the root nodes
 * for the ccumUser page gives one root per entity. The node named after the page's entity is a
 * folder whose expression points at the dispatcher bean. Its children are the entity's properties
 * in metadata order, and each is a property leaf whose expression reaches the property through
 * pabs.
 */
package org.daltenia.ccappor.dt.logic.tools;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.editor.tools.ExpressionNode;
import org.daltenia.editor.tools.ProjectInfo;
import org.junit.BeforeClass;
import org.junit.Test;

public class ExpressionNodeManagerTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
    }

    @Test
    public void pageOffersTheDetailNodeAndItsPropertyExpressions()
    {
        ProjectInfo project = new ProjectInfo();
        CCAPPORExpressionNodeManager manager = new CCAPPORExpressionNodeManager();
        // prepare runs before loadRootNodesForPage on the same project object, in the order the
        // manager is used here.
        manager.prepare(project);
        manager.loadRootNodesForPage(project, "/ccapporpages/ccumUser.jsp");
        assertEquals(MDUtil.getApplication().getEntities().size(), manager.getRootNodes().size());
        ExpressionNode detail = null;
        for (ExpressionNode node : manager.getRootNodes())
        {
            if (node.getText().equals("detail: ccumUser"))
                detail = node;
        }
        assertEquals("#{d.CcumUserUI}", detail.getExpression());
        assertEquals(ExpressionNode.NODETYPE_EXPRESSIONFOLDER, detail.getNodeType());

        detail.loadChildNodes();
        MDEntity user = MDUtil.getEntity(MDUtil.getApplication(), "ccumUser");
        List<String> expected = new ArrayList<String>();
        List<String> offered = new ArrayList<String>();
        for (MDProperty property : user.getProperties())
            expected.add(property.getId() + " #{d.CcumUserUI.pabs." + property.getId() + "} " + ExpressionNode.NODETYPE_PROPERTYLEAVE);
        for (ExpressionNode node : detail.getChildNodes())
            offered.add(node.getText() + " " + node.getExpression() + " " + node.getNodeType());
        assertEquals(expected, offered);
        // The list equality above already passed, so this holds only if ccumUser has a property
        // "id" and the leaf type prints as 2.
        assertEquals(true, offered.contains("id #{d.CcumUserUI.pabs.id} 2"));
    }
}
