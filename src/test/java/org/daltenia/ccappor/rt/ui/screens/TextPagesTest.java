/*
 * Checks the two text pages. ShowTextUI keeps the text set on it and comes back from the
 * dispatcher as the same instance. LongTextUI shows its default text or the HTML passed to its
 * constructor. For both pages, the root expression used in the page must equal the expressionBase
 * of the page class's CCGenClass annotation.
 */
package org.daltenia.ccappor.rt.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.daltenia.jsfserver.pagebean.PageBean;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.junit.BeforeClass;
import org.junit.Test;

public class TextPagesTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
    }

    @Test
    public void textPagesHoldTheirText()
    {
        IWorkpageDispatcher session = new DefaultDispatcher();
        ShowTextUI show = (ShowTextUI) session.getDispatchedBean(ShowTextUI.class);
        show.setText("Saved.");
        // The dispatcher returns the bean it already holds, so the second lookup sees the text set
        // just before.
        assertSame(show, session.getDispatchedBean(ShowTextUI.class));
        assertEquals("Saved.", show.getText());
        // A LongTextUI made by the dispatcher holds "Some text."; the constructor argument
        // replaces it as is, markup included.
        assertEquals("Some text.", ((LongTextUI) session.getDispatchedBean(LongTextUI.class)).getHtmlText());
        assertEquals("<b>Terms</b>", new LongTextUI("<b>Terms</b>").getHtmlText());
        // the page's expressions are bound where the page bean says
        for (PageBean page : new PageBean[] { show, new LongTextUI() })
            assertEquals(page.getClass().getAnnotation(CCGenClass.class).expressionBase(), page.getRootExpressionUsedInPage());
    }
}
