/*
 * Builds the configuration function tree with two opened groups. "Configuration" holds a single
 * end node for the screen configuration page. "Administration" holds end nodes for the lock
 * management and DB/table management pages, whose paths come from IUIConstants.
 */
package org.daltenia.ccappor.rt.ui;

import org.daltenia.jsfserver.managedbean.IDispatcher;
import org.daltenia.workplace.WorkplaceFunctionTree;

/**
 * Function tree for configuration
 */
public class FunctionTreeConfiguration extends WorkplaceFunctionTree {

    public FunctionTreeConfiguration(IDispatcher owner) {
        super(owner);
    }

    protected void loadFunctionTree() {

        // Existing children are removed first, so each load produces exactly these two groups.
        getFtree().getRootNode().removeAllChildNodes(true);
        FunctionNode top;
        FunctionNode sub;

        // level 1
        top = new FunctionNode(this, getFtree().getRootNode());
        top.setText("Configuration");
        top.setStatus(WorkplaceFunctionTree.FunctionNode.STATUS_OPENED);

        // sublevel 1
        sub = new FunctionNode(this, top, "/ccapporpages/screenconfiguration.jsp");
        sub.setText("Configuration");
        sub.setStatus(WorkplaceFunctionTree.FunctionNode.STATUS_ENDNODE);
        
        // level 1 - second area
        top = new FunctionNode(this, getFtree().getRootNode());
        top.setText("Administration");
        top.setStatus(WorkplaceFunctionTree.FunctionNode.STATUS_OPENED);
        sub = new FunctionNode(this, top, IUIConstants.PG_LOCKMANAGEMENT);
        sub.setText("Lock Management");
        sub.setStatus(WorkplaceFunctionTree.FunctionNode.STATUS_ENDNODE);
        sub = new FunctionNode(this, top, IUIConstants.PG_DBMANAGEMENT);
        sub.setText("DB/Table Management");
        sub.setStatus(WorkplaceFunctionTree.FunctionNode.STATUS_ENDNODE);
    }
}
