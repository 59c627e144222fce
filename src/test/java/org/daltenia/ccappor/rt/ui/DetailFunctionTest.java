/*
 * Shared helpers for the other UI tests, plus a check that a detail page's function buttons reach
 * the logic bean extensions. openGrid builds a new dispatcher session holding one grid workpage
 * and takes the grid bean from that workpage. currentDetail reads the detail bean on top of the
 * workpage's page bean stack, and read loads a logic bean inside an Activity. start registers one
 * global extension that logs every function id in s_calls and refuses "onCCRemove", and the test
 * checks both outcomes.
 */
package org.daltenia.ccappor.rt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.logic.DefaultLogicBeanExtension;
import org.daltenia.ccappor.rt.logic.GlobalLogicBeanExtensionProviders;
import org.daltenia.ccappor.rt.logic.ICrudLogicBean;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.Workpage;
import org.daltenia.workplace.WorkpageByPageBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class DetailFunctionTest
{
    /**
     * Opens the entity's grid page as a workpage of a new session, as the host does, and takes
     * the grid bean from the workpage's dispatcher.
     */
    public static GridBean openGrid(String entityId)
    {
        IWorkpageDispatcher session = new DefaultDispatcher();
        Workpage wp = new Workpage(session, "/ccappor/ENTITYGRID/" + entityId, "g", "g", null, true);
        session.getWorkpageContainer().addWorkpage(wp);
        // The bean name is "ENTITYGRID" followed by the entity id passed through
        // Util.captitalizeFirst; for "ccumUser" the pages bind it as "ENTITYGRIDCcumUser".
        return (GridBean) wp.getDispatcher().getDispatchedBean("ENTITYGRID" + Util.captitalizeFirst(entityId));
    }

    /**
     * The page bean on top of the page bean stack of the session's current workpage.
     */
    public static DetailBean currentDetail(GridBean grid)
    {
        WorkpageByPageBean page = (WorkpageByPageBean) grid.getWorkpageContainer().getCurrentWorkpage();
        return (DetailBean) ((PageBeanStackUI) page.getPageBean()).getCurrentPageBean();
    }

    public static ILogicBean read(ICrudLogicBean crud, Object key)
        throws Exception
    {
        // A one-element array holds the result because the lambda can only capture effectively
        // final locals; it stays null if the operation never assigns it.
        ILogicBean[] result = new ILogicBean[1];
        new Activity().executeOperation(() -> result[0] = crud.read(key));
        return result[0];
    }

    /**
     * Static and shared by every extension instance the provider creates. The test compares the
     * whole list, so any function run earlier in this class would break that assertion.
     */
    static final List<String> s_calls = new ArrayList<String>();

    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
        // The provider ignores its mdEntity argument, so every entity's logic beans get this
        // extension, including the zztest entity used below.
        GlobalLogicBeanExtensionProviders.registerGlobalExtension(mdEntity -> new DefaultLogicBeanExtension()
        {
            @Override
            public void executeFunction(String functionId)
            {
                s_calls.add(functionId);
                // This is the single refusal; every other function id is only logged.
                if ("onCCRemove".equals(functionId))
                    throw new IllegalStateException("refused");
            }
        });
    }

    @Test
    public void detailFunctionRunsOnTheExtensions()
    {
        GridBean grid = openGrid("zztest");
        grid.onNew(null);
        DetailBean detail = currentDetail(grid);
        DetailBean.FunctionAdapterBinding save = detail.getFabs().get("onCCSave");
        assertEquals(true, save.getAttributeValue("enabled"));
        save.onAction(null);
        // Opening the grid, onNew and fetching the detail ran no functions; only the Save button
        // added an entry.
        assertEquals(List.of("onCCSave"), s_calls);
        try
        {
            detail.getFabs().get("onCCRemove").onAction(null);
            fail();
        }
        catch (WrapperError expected)
        {
            // The extension's IllegalStateException arrives as the cause of a WrapperError, not
            // unwrapped.
            assertEquals("refused", expected.getCause().getMessage());
        }
    }
}
