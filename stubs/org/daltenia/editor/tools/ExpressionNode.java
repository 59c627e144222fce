// Stand-in for the maker's IDE host class (not available); holds only what this project calls.
package org.daltenia.editor.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the expression help tree: a folder or a property leaf.
 */
public abstract class ExpressionNode
{
    public static final int NODETYPE_EXPRESSIONFOLDER = 1;
    public static final int NODETYPE_PROPERTYLEAVE = 2;

    protected ExpressionNodeManager m_owner;

    protected ExpressionNode m_parent;

    protected List<ExpressionNode> m_childNodes = new ArrayList<ExpressionNode>();

    public ExpressionNode(ExpressionNodeManager owner, ExpressionNode parent)
    {
        m_owner = owner;
        m_parent = parent;
    }

    public abstract String getExpression();

    public abstract int getNodeType();

    public abstract String getText();

    public abstract void loadChildNodes();

    /**
     * The child nodes as filled by the last loadChildNodes() (read by the host).
     */
    public List<ExpressionNode> getChildNodes()
    {
        return m_childNodes;
    }
}
