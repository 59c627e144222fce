package org.daltenia.ccappor.example;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.ui.FunctionTreeAll;
import org.daltenia.ccappor.rt.ui.GridBean;
import org.daltenia.ccappor.rt.ui.servlet.CcapporServlet;
import org.daltenia.ccapporbaseapps.logic.CLBCcumUser;
import org.daltenia.ccapporbaseapps.logic.LBCcumUser;
import org.daltenia.jsfserver.dynamicpages.DynamicPageProviderRegistry;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.daltenia.workplace.IWorkpage;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkplaceFunctionTree.FunctionNode;

/**
 * Does what the UI framework does when a user opens the workplace: runs the start-up as the
 * servlet container would, creates the dispatcher of a session, loads the function tree of all
 * entities, opens the node "Users" and prints the titles and rows of its grid.
 */
public class WorkplaceExample
{
    public static void main(String[] args)
        throws Exception
    {
        // Must run first: the start-up registers the dispatcher extension that creates grid beans
        // by name, so the binding below could not be resolved without it.
        new CcapporServlet().init();

        // one demo row, posted through the program's own logic bean, so that the grid shows one
        Activity activity = new Activity();
        activity.executeOperation(() ->
        {
            // Checked first so that running the example again does not post a second "demo" user.
            if (new CLBCcumUser().read("demo") == null)
            {
                LBCcumUser user = new LBCcumUser();
                user.getBean().setId("demo");
                user.post();
            }
        });

        IWorkpageDispatcher session = new DefaultDispatcher();
        FunctionTreeAll tree = new FunctionTreeAll(session);
        FunctionNode usersNode = null;
        // Only the children of the root's first node are scanned; if several page names end in
        // "/ccumUser", the last one is taken.
        for (FunctionNode node : tree.getFtree().getRootNode().getChildNodes().get(0).getChildNodes())
        {
            System.out.println("Function tree: " + node.getText() + " -> " + node.getPageName());
            if (node.getPageName().endsWith("/ccumUser"))
                usersNode = node;
        }

        // the user clicks the node: its page opens as a workpage; the page binds the grid bean
        IWorkpage workpage = usersNode.openWorkpage();
        String page = DynamicPageProviderRegistry.readDynamicPage(workpage.getPageName());
        // Example: "objectbinding='#{d.abc.grid}'" gives group 1 "abc", the dispatched bean name.
        // Only the first binding on the page is used.
        Matcher binding = Pattern.compile("objectbinding='#\\{\\w+\\.(\\w+)\\.grid\\}'").matcher(page);
        binding.find();
        GridBean grid = (GridBean) workpage.getDispatcher().getDispatchedBean(binding.group(1));

        System.out.println("Grid " + binding.group(1) + " of page " + workpage.getPageName());
        System.out.println("Titles: " + Arrays.toString(grid.getGrid().getTitles()));
        for (GridBean.EntityItem item : grid.getGrid().getItems())
            System.out.println("Row:    " + Arrays.toString(item.getValues()));
    }
}
