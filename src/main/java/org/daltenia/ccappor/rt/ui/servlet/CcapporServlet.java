/*
 * Starts the framework when the container initialises this servlet, then serves stored attachment
 * bytes over HTTP. init loads and registers a dispatcher extension by class name and starts user,
 * literal and attachment management. It then initialises InterfaceFactory from the application
 * metadata. The attachment registration made here is what doGet later reads through
 * AttachmentManagementFactory. doGet takes the key between /ccapporservlet/attachment/ and
 * .ccappor, writes the stored bytes to the response and clears the ThreadContext. POST is handled
 * the same way as GET.
 */
package org.daltenia.ccappor.rt.ui.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.interfaces.InterfaceFactory;
import org.daltenia.ccappor.rt.logic.attachmentmgmt.AttachmentManagementFactory;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.ccapporbaseapps.attachmentmgmt.AttachmentManagementStarter;
import org.daltenia.ccapporbaseapps.literalmgmt.LiteralManagementStarter;
import org.daltenia.ccapporbaseapps.usermgmt.UserManagementStarter;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.jsfserver.managedbean.IDispatcherExtension;
import org.daltenia.util.log.CLog;

public class CcapporServlet
    extends HttpServlet
{

    public void init()
        throws ServletException
    {
        super.init();

        try
        {
            CLog.L.log(CLog.LL_INF, "Startup of CCAPPOR-Framework - begin");

            // register dispatcher extension
            CLog.L.log(CLog.LL_INF, "...Creation and resgistration of dispatcher extension");
            // With initialize set to false, the class's static initialisers wait until newInstance
            // runs. The class is resolved through HotDeployManager's current class loader, not
            // through this servlet's own loader.
            IDispatcherExtension de =
                    (IDispatcherExtension) Class.forName(
                            "org.daltenia.ccappor.rt.ui.DispatcherExtension",
                            false,
                            HotDeployManager.currentClassLoader()).newInstance();
            DefaultDispatcher.addDispatcherExtension(de);

            // start basis application components
            CLog.L.log(CLog.LL_INF, "...Starting basis applications");
            UserManagementStarter.start();
            LiteralManagementStarter.start();
            AttachmentManagementStarter.start();

            // initialize the interface factory
            String initializationClassName = MDUtil.getApplication().getInitializationClassName();
            CLog.L.log(CLog.LL_INF, "...Initializing Interface Factory: " + initializationClassName);
            InterfaceFactory.initialize(initializationClassName);

            CLog.L.log(CLog.LL_INF, "Startup of CCAPPOR-Framework - end");
        }
        catch (Throwable t)
        {
            // Any Throwable from the steps above is logged and rethrown as ServletException, so
            // the container does not put the servlet into service.
            CLog.L.log(CLog.LL_ERR, "Problems when startin ccappor applications", t);
            throw new ServletException(t);
        }
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        try
        {
            CLog.L.log(CLog.LL_INF, "CcapporServlet is called");
            
            String uri = req.getRequestURI();
            int index1 = uri.indexOf("/ccapporservlet/attachment/");
            int index2 = uri.indexOf(".ccappor");
            CLog.L.log(CLog.LL_INF, ".....Request URI = " + uri);
            // If either marker is missing, or the first .ccappor lies before the prefix, nothing
            // is written and the response stays empty.
            if (index1 >=0 && index2 > index1)
            {
                CLog.L.log(CLog.LL_INF, ".....Attachment to be processed");

                // Example: .../ccapporservlet/attachment/AB12.ccappor yields the key AB12, which
                // is the text between the end of the prefix and the first .ccappor.
                String key = uri.substring(index1+"/ccapporservlet/attachment/".length(), index2);
                CLog.L.log(CLog.LL_INF, ".....Attachment key = " + key);

                byte[] content =
                        AttachmentManagementFactory.getAttachmentManagement().readAttachment(key);
                // A null result means no row exists for this key, and the body then stays empty.
                if (content != null)
                {
                    CLog.L.log(CLog.LL_INF, ".....Content length = " + content.length);

                    resp.getOutputStream().write(content);
                }
                else
                {
                    CLog.L.log(CLog.LL_INF, ".....No content available");

                }
                
                CLog.L.log(CLog.LL_INF, ".....Clean up Thread Context");
                ThreadContext.currentInstance().clean();
            }
        }
        catch (Throwable t)
        {
            // On failure the context is also cleared. The cause then leaves wrapped in the
            // unchecked WrapperError, which passes even checked exceptions past the declared
            // throws clause.
            CLog.L.log(CLog.LL_ERR, "Error in CcapporServlet", t);
            ThreadContext.currentInstance().clean();
            throw new WrapperError(t);
        }
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        doGet(req, resp);
    }

}
