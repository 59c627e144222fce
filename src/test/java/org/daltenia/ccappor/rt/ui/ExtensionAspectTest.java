/*
 * Checks the images extension aspect of a user: it is created on an edit detail and stored on
 * save, then removed and cleared on the next save. start posts user "ann", and editUser opens that
 * user from the grid's first row. The stored user is read back after each save.
 */
package org.daltenia.ccappor.rt.ui;

import static org.daltenia.ccappor.rt.ui.DetailFunctionTest.currentDetail;
import static org.daltenia.ccappor.rt.ui.DetailFunctionTest.openGrid;
import static org.daltenia.ccappor.rt.ui.DetailFunctionTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccapporbaseapps.logic.CLBCcumUser;
import org.daltenia.ccapporbaseapps.logic.LBCcumUser;
import org.junit.BeforeClass;
import org.junit.Test;

public class ExtensionAspectTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
        LBCcumUser user = new LBCcumUser();
        user.getBean().setId("ann");
        new Activity().executeOperation(user::post);
    }

    static DetailBean editUser()
    {
        GridBean grid = openGrid("ccumUser");
        // Row 0 is taken to be "ann", the only user this class posts.
        grid.getGrid().selectItem(0);
        grid.onEdit(null);
        return currentDetail(grid);
    }

    @Test
    public void imagesAspectIsCreatedAndRemoved()
        throws Exception
    {
        DetailBean detail = editUser();
        DetailBean.ExtensionAspectInfo images = detail.getExtensionAspectInfos().get("images");
        // Before creation only Create is offered; after creation only Remove is. The two flags are
        // checked in both states.
        assertTrue(!images.isAvailable() && images.isCreateRendered() && !images.isRemoveRendered());
        images.onCreate(null);
        assertTrue(images.isAvailable() && images.isRemoveRendered() && !images.isCreateRendered());
        // A created aspect is shown through the embedded detail page of the ccamImages entity.
        assertEquals("/ccappor/EMBEDDEDDETAILBEAN/ccamImages", detail.getExtensionAspects().get("images").getPageName());
        detail.onSave(null);
        assertNotNull(((LBCcumUser) read(new CLBCcumUser(), "ann")).getImages());

        detail = editUser();
        images = detail.getExtensionAspectInfos().get("images");
        assertTrue(images.isAvailable());
        images.onRemove(null);
        assertFalse(images.isAvailable());
        // Removing drops the aspect from the detail at once, but storage changes only with the
        // onSave that follows.
        assertNull(detail.getExtensionAspects().get("images"));
        detail.onSave(null);
        assertNull(((LBCcumUser) read(new CLBCcumUser(), "ann")).getImages());
    }
}
