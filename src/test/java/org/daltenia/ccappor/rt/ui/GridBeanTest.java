/*
 * Checks the rows of grid beans and how the filter line narrows them, for users and for statuses
 * with a numeric column. start posts users ann, anton and bob, and statuses s1, s5 and s9 with
 * displayX 1, 5 and 9. openGrid opens a grid workpage and takes the grid bean by an explicit bean
 * name. column gathers one column of every row into a TreeSet, so assertions ignore row order.
 */
package org.daltenia.ccappor.rt.ui;

import static org.junit.Assert.assertEquals;

import java.util.Set;
import java.util.TreeSet;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccapporbaseapps.logic.LBCcsmStatus;
import org.daltenia.ccapporbaseapps.logic.LBCcumUser;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.Workpage;
import org.junit.BeforeClass;
import org.junit.Test;

public class GridBeanTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
        for (String id : new String[] { "ann", "anton", "bob" })
        {
            LBCcumUser user = new LBCcumUser();
            user.getBean().setId(id);
            new Activity().executeOperation(user::post);
        }
        for (int x : new int[] { 1, 5, 9 })
        {
            LBCcsmStatus status = new LBCcsmStatus();
            status.getBean().setStatus("s" + x);
            status.getBean().setDisplayX(x);
            new Activity().executeOperation(status::post);
        }
    }

    /**
     * Opens the grid page of the entity as a workpage and takes its grid bean from the
     * workpage's dispatcher, as the host does when it renders the page.
     */
    static GridBean openGrid(String entityId, String beanName)
    {
        IWorkpageDispatcher session = new DefaultDispatcher();
        // The entity id is also passed as the workpage's two other string arguments.
        Workpage wp = new Workpage(session, "/ccappor/ENTITYGRID/" + entityId, entityId, entityId, null, true);
        session.getWorkpageContainer().addWorkpage(wp);
        return (GridBean) wp.getDispatcher().getDispatchedBean(beanName);
    }

    static Set<Object> column(GridBean grid, int column)
    {
        // A TreeSet needs mutually comparable, non-null values; a column with mixed types would
        // throw ClassCastException.
        Set<Object> result = new TreeSet<Object>();
        for (GridBean.EntityItem item : grid.getGrid().getItems())
            result.add(item.getValues()[column]);
        return result;
    }

    @Test
    public void userGridListsRowsAndFilterLineNarrowsThem()
    {
        GridBean grid = openGrid("ccumUser", "ENTITYGRIDCcumUser");
        // The first title is empty, so the user id is column 1.
        assertEquals("[, Id, Password]", java.util.Arrays.toString(grid.getGrid().getTitles()));
        assertEquals(Set.of("ann", "anton", "bob"), column(grid, 1));

        // With the "*" wildcard, "an*" matches ann and anton but not bob.
        grid.getFilters().get("id").setAttributeValue("text", "an*");
        grid.onReloadFilterLine(null);
        assertEquals(Set.of("ann", "anton"), column(grid, 1));

        grid.getFilters().get("id").setAttributeValue("text", "bob");
        grid.onReloadFilterLine(null);
        assertEquals(Set.of("bob"), column(grid, 1));
    }

    @Test
    public void comparatorsOfNonStringFilters()
    {
        GridBean grid = openGrid("ccsmStatus", "ENTITYGRIDCcsmStatus");
        GridBean.FilterPropertyAdapterBinding displayX = grid.getFilters().get("displayX");
        // The numeric filter is set through "value" with an Integer, not through "text".
        displayX.setAttributeValue("value", 5);
        displayX.setComparator(">");
        // Trace over displayX 1, 5 and 9: "> 5" keeps only 9, so s9 remains; "<= 5" below keeps 1
        // and 5.
        grid.onReloadFilterLine(null);
        assertEquals(Set.of("s9"), column(grid, 0));

        displayX.setComparator("<=");
        grid.onReloadFilterLine(null);
        assertEquals(Set.of("s1", "s5"), column(grid, 0));

        // an unknown comparator becomes "="
        displayX.setComparator("; DROP");
        grid.onReloadFilterLine(null);
        // Treated as "=", a value of 5 keeps only s5.
        assertEquals(Set.of("s5"), column(grid, 0));
    }
}
