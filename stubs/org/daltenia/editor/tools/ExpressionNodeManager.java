// Stand-in for the maker's IDE host class (not available); holds only what this project calls.
package org.daltenia.editor.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the root nodes of the expression help for a page.
 */
public abstract class ExpressionNodeManager
{
    protected List<ExpressionNode> m_rootNodes = new ArrayList<ExpressionNode>();

    public ExpressionNodeManager()
    {
    }

    public void prepare(ProjectInfo projectInfo)
    {
    }

    public void loadRootNodesForPage(ProjectInfo project, String pageName)
    {
    }

    /**
     * The root nodes as filled by the last loadRootNodesForPage() (read by the host).
     */
    public List<ExpressionNode> getRootNodes()
    {
        return m_rootNodes;
    }
}
