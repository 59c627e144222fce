/*
 * Builds the expression editor tree for a page. Each entity of the metadata application becomes a
 * folder node, and each folder expands to one leaf node per property; every node carries a JSF EL
 * expression. loadRootNodesForPage sets the page-derived expression base before it creates the
 * root nodes, and each node copies the base when it is constructed. Leaf expressions are derived
 * from the parent's expression by inserting ".pabs.<propertyId>" before the closing brace.
 */
package org.daltenia.ccappor.dt.logic.tools;

import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.metadata.MDApplication;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.editor.tools.ExpressionNode;
import org.daltenia.editor.tools.ExpressionNodeManager;
import org.daltenia.editor.tools.ProjectInfo;

public class CCAPPORExpressionNodeManager extends ExpressionNodeManager {

    static boolean s_initialized = false;

    /**
     * Lets the inner node classes pass the outer manager to the ExpressionNode constructor.
     */
    CCAPPORExpressionNodeManager m_this = this;

    public class EntityDetailNode extends ExpressionNode {

        MDEntity i_mdEntity;

        String i_expression;

        public EntityDetailNode(ExpressionNode parent, MDEntity mdEntity) {
            super(m_this, parent);
            this.i_mdEntity = mdEntity;
            // For example, dispatcher id d and base CustomerUI give "#{d.CustomerUI}". The
            // expression is fixed here, so a later change of the base does not affect existing
            // nodes.
            i_expression = "#{" + MDUtil.getCurrentDispatcherId() + "." + m_expressionBase + "}";
        }

        @Override
        public String getExpression() {
            return i_expression;
        }

        @Override
        public int getNodeType() {
            return ExpressionNode.NODETYPE_EXPRESSIONFOLDER;
        }

        @Override
        public String getText() {
            return "detail: " + i_mdEntity.getId();
        }

        @Override
        public void loadChildNodes() {
            // Clears first so that repeated loads rebuild the children instead of adding
            // duplicates.
            m_childNodes.clear();
            for (MDProperty mdProperty: i_mdEntity.getProperties()){
                m_childNodes.add(new EntityDetailPropertyNode(this,mdProperty));
            }
        }

    }
    
    public class EntityDetailPropertyNode extends ExpressionNode {

        EntityDetailNode i_parent;
        
        MDProperty i_mdProperty;

        String i_expression;

        public EntityDetailPropertyNode(EntityDetailNode parent, MDProperty mdProperty) {
            super(m_this, parent);
            this.i_parent = parent;
            this.i_mdProperty = mdProperty;
            i_expression = i_parent.getExpression();
            // replace swaps every "}", turning "#{d.CustomerUI}" with property name into
            // "#{d.CustomerUI.pabs.name}".
            i_expression = i_expression.replace("}", ".pabs." + i_mdProperty.getId() + "}");
        }

        @Override
        public String getExpression() {
            return i_expression;
        }

        @Override
        public int getNodeType() {
            return ExpressionNode.NODETYPE_PROPERTYLEAVE;
        }

        @Override
        public String getText() {
            return i_mdProperty.getId();
        }

        /**
         * Property nodes are leaves, so there is nothing to load.
         */
        @Override
        public void loadChildNodes() {
        }
    }

    


    MDApplication m_mdApplication;

    /**
     * Placeholder that nodes pick up if they are created before loadRootNodesForPage sets the
     * base.
     */
    String m_expressionBase = "???";

    public CCAPPORExpressionNodeManager() {
        super();
        m_mdApplication = MDUtil.getApplication();
    }

    @Override
    public void prepare(ProjectInfo projectInfo) {
    }

    @Override
    public void loadRootNodesForPage(ProjectInfo project, String pageName) {
        // Reduces the page path to its file name without ".jsp" and appends UI, so
        // "pages/customer.jsp" becomes "CustomerUI".
        m_expressionBase = pageName;
        if (m_expressionBase.endsWith(".jsp")) {
            m_expressionBase = m_expressionBase.substring(0, m_expressionBase.length() - 4);
        }
        int index = m_expressionBase.lastIndexOf('/');
        if (index >= 0) {
            m_expressionBase = m_expressionBase.substring(index + 1);
        }
        m_expressionBase = Util.captitalizeFirst(m_expressionBase) + "UI";
        // Clears the roots so that loading another page replaces the previous roots.
        m_rootNodes.clear();
        for (MDEntity mdEntity: m_mdApplication.getEntities()) {
            m_rootNodes.add(new EntityDetailNode(null, mdEntity));
        }
    }
}
