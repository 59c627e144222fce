// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.workplace;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.managedbean.IDispatcher;

/**
 * Function tree of the workplace; the subclass fills it in loadFunctionTree(), called on
 * construction. An end node opens its page as a workpage.
 */
public abstract class WorkplaceFunctionTree
{
    final IDispatcher m_owner;
    final FunctionTree m_ftree = new FunctionTree(this);

    public WorkplaceFunctionTree(IDispatcher owner)
    {
        m_owner = owner;
        loadFunctionTree();
    }

    protected abstract void loadFunctionTree();

    public FunctionTree getFtree()
    {
        return m_ftree;
    }

    public static class FunctionTree
    {
        final FunctionNode m_rootNode;

        FunctionTree(WorkplaceFunctionTree tree)
        {
            m_rootNode = new FunctionNode(tree, null);
        }

        public FunctionNode getRootNode()
        {
            return m_rootNode;
        }
    }

    public static class FunctionNode
    {
        public static final int STATUS_CLOSED = 0;
        public static final int STATUS_OPENED = 1;
        public static final int STATUS_ENDNODE = 2;

        final WorkplaceFunctionTree m_tree;
        final String m_pageName;
        final List<FunctionNode> m_childNodes = new ArrayList<FunctionNode>();
        String m_text;
        int m_status = STATUS_CLOSED;

        public FunctionNode(WorkplaceFunctionTree tree, FunctionNode parent)
        {
            this(tree, parent, null);
        }

        public FunctionNode(WorkplaceFunctionTree tree, FunctionNode parent, String pageName)
        {
            m_tree = tree;
            m_pageName = pageName;
            if (parent != null)
                parent.m_childNodes.add(this);
        }

        public String getText()
        {
            return m_text;
        }

        public void setText(String value)
        {
            m_text = value;
        }

        public int getStatus()
        {
            return m_status;
        }

        public void setStatus(int value)
        {
            m_status = value;
        }

        public String getPageName()
        {
            return m_pageName;
        }

        public List<FunctionNode> getChildNodes()
        {
            return m_childNodes;
        }

        public void removeAllChildNodes(boolean recursive)
        {
            m_childNodes.clear();
        }

        /**
         * As a user's click: opens the node's page as a workpage (id = page name) of the tree's
         * dispatcher, or switches to it when open.
         */
        public IWorkpage openWorkpage()
        {
            IWorkpageDispatcher owner = (IWorkpageDispatcher) m_tree.m_owner;
            IWorkpageContainer container = owner.getWorkpageContainer();
            IWorkpage result = container.getWorkpageForId(m_pageName);
            if (result == null)
            {
                result = new Workpage(owner, m_pageName, m_pageName, m_text, null, true);
                container.addWorkpage(result);
            }
            else
                container.switchToWorkpage(result);
            return result;
        }
    }
}
