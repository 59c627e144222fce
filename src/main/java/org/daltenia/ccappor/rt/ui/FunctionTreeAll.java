/*
 * Builds a workplace function tree with one opened "All Entities" group. It has one end node per
 * top-level entity, and each node opens that entity's grid page.
 */
package org.daltenia.ccappor.rt.ui;

import java.util.List;

import org.daltenia.ccappor.metadata.MDApplication;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.jsfserver.managedbean.IDispatcher;
import org.daltenia.workplace.WorkplaceFunctionTree;

/**
 * Function tree listing all top level entities
 */
public class FunctionTreeAll extends WorkplaceFunctionTree {

    public FunctionTreeAll(IDispatcher owner) {
        super(owner);
    }

    protected void loadFunctionTree() {

        // Clearing first means a repeated load rebuilds the tree instead of adding a second copy.
        getFtree().getRootNode().removeAllChildNodes(true);
        FunctionNode top;
        FunctionNode sub;

        // level 1
        top = new FunctionNode(this, getFtree().getRootNode());
        top.setText("All Entities");
        top.setStatus(WorkplaceFunctionTree.FunctionNode.STATUS_OPENED);

        MDApplication mdApplication = MDUtil.getApplication();
        List<MDEntity> mdEntities = mdApplication.getEntities();
        for (MDEntity mdEntity : mdEntities) {
            MDEntity owningMDEntity = MDUtil.getOwningEntity(MDUtil.getApplication(), mdEntity);
            // Entities owned by another entity get no node of their own; nodes appear in the
            // application's entity list order.
            if (owningMDEntity == null) {
                sub = new FunctionNode(this, top, UIUtil.getGridPageName(mdEntity));
                sub.setText(mdEntity.getText());
                sub.setStatus(WorkplaceFunctionTree.FunctionNode.STATUS_ENDNODE);
            }
        }
    }
}
