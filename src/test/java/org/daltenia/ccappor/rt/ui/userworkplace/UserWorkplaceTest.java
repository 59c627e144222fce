/*
 * Checks that user workplace favourites are kept per session user: anna starts with none, saves
 * one and reads it back unchanged, and bert, set afterwards on the same thread, still sees none.
 */
package org.daltenia.ccappor.rt.ui.userworkplace;

import static org.junit.Assert.assertEquals;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.SessionInformation;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.junit.BeforeClass;
import org.junit.Test;

public class UserWorkplaceTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
    }

    @Test
    public void favouritesAreKeptPerUser()
    {
        // Reading and saving use the user of the thread's current session information, so
        // switching it switches whose workplace is read.
        ThreadContext.currentInstance().assignNewSessionInformation(new SessionInformation("", "anna", "en"));
        assertEquals(0, UserWorkplaceManager.readUserWorkplace().getFavorites().size());

        MDUserWorkplace uw = new MDUserWorkplace();
        MDUserWorkplaceFavorite favorite = new MDUserWorkplaceFavorite();
        favorite.setCsv("/ccappor/ENTITYGRID/ccumUser;Users");
        uw.getFavorites().add(favorite);
        UserWorkplaceManager.saveUserWorkplace(uw);
        // The csv value is stored and returned exactly as set.
        assertEquals("/ccappor/ENTITYGRID/ccumUser;Users", UserWorkplaceManager.readUserWorkplace().getFavorites().get(0).getCsv());

        ThreadContext.currentInstance().assignNewSessionInformation(new SessionInformation("", "bert", "en"));
        assertEquals(0, UserWorkplaceManager.readUserWorkplace().getFavorites().size());
    }
}
