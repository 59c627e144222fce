/*
 * Backing bean for the tool page that prepares a selected project and drives code generation,
 * compilation, reload, project injection and the test workplace. prepare must run first: it stores
 * the ProjectInfo and creates a CcapporMetaDataUI over the project's
 * src_webinf/ccappor.metadata.xml, writing an initial file when none exists. The action handlers
 * then read both fields. The one-step handler saves the metadata, generates classes through
 * ToolLogic, compiles src_webinf and then src against the web application's jars, and reloads the
 * web app through the owning Tools dispatcher. Failures are logged and shown in the status bar
 * rather than thrown.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.faces.event.ActionEvent;

import org.daltenia.ccappor.metadata.MDApplication;
import org.daltenia.ccappor.rt.ui.IUIConstants;
import org.daltenia.editor.Tools;
import org.daltenia.editor.tools.IToolUI;
import org.daltenia.editor.tools.ProjectInfo;
import org.daltenia.jsfserver.defaultscreens.OKPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpage;
import org.daltenia.workplace.IWorkpageContainer;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.Workpage;
import org.daltenia.workplace.WorkpageDispatchedBean;

/**
 * Backing bean for tool page
 * 
 */
public class CcapporToolUI extends WorkpageDispatchedBean implements IToolUI, IUIConstants {

	static boolean s_isIntialized = false;

	static final Object s_syncher = new Object();

	/**
	 * Project set by prepare; it is null until a project is opened, and the handlers check it
	 * before building project paths.
	 */
	ProjectInfo m_projectInfo;

	/**
	 * Metadata editor bean built by prepare from the project's metadata file; the handlers save
	 * through it before generating or compiling.
	 */
	CcapporMetaDataUI m_metaDataUI;

	public CcapporToolUI(IWorkpageDispatcher dispatcher) {
		super(dispatcher);
	}

	public ProjectInfo getCurrentProjectInfo() {
		return m_projectInfo;
	}

	public CcapporMetaDataUI getMetaDataUI() {
		return m_metaDataUI;
	}

	/**
	 * Stores the project before any file work, so the field is set even if reading the metadata
	 * fails, and a null project just clears it and returns. Any failure is logged with the project
	 * name and shown as an alert instead of propagating.
	 */
	public void prepare(ProjectInfo projectInfo) {
		try {
			m_projectInfo = projectInfo;
			if (projectInfo == null)
				return;
			//
			// read meta data file (create initial one if it does not exist)
			String fileName = projectInfo.getProjectdirectory() + "/src_webinf/";
			fileName = ValueManager.encodeIntoValidFileName(fileName, true) + "ccappor.metadata.xml";
			// The file is only written when missing, so an existing metadata file with the user's
			// definitions is not overwritten here.
			if (!FileManager.checkIfFileExists(fileName)) {
				String xml = buildInitialMetaDataFile(m_projectInfo.getName());
				FileManager.writeUTF8File(fileName, xml, true);
			}
			m_metaDataUI = new CcapporMetaDataUI(fileName);
		} catch (Throwable t) {
			if (projectInfo != null)
				CLog.L.log(CLog.LL_ERR, "Problem when preparing project: " + projectInfo.getName(), t);
			else
				CLog.L.log(CLog.LL_ERR, "Problem when preparing project: null", t);
			Statusbar.outputAlert(t.toString());
		}
	}

	public void onPing(ActionEvent event) {

	}

	/**
	 * Runs four steps in fixed order: save, generate, compile, reload. Each step catches and
	 * reports its own errors, so a failure in generation or compilation is shown but does not stop
	 * the steps after it.
	 */
	public void onGenerateApplicationOneStep(ActionEvent event) {
		if (m_projectInfo == null || m_metaDataUI == null) {
			Statusbar.outputError("No project selected. Please open a project.");
			return;
		}
		getMetaDataUI().onSave(null);
		onCreateApplicationClasses(null);
		onCompileApplicationClasses(null);
		onReloadApplication(null);
	}

	public void onCreateApplicationClasses(ActionEvent event) {
		try {
			if (m_projectInfo == null) {
				Statusbar.outputError("No project selected. Please open a project.");
				return;
			}
			getMetaDataUI().onSave(null);
			MDApplication mdApplication = m_metaDataUI.getMDApplication();
			// Generates sources from the just-saved metadata model into the project directory.
			ToolLogic.generateApplication(mdApplication, m_projectInfo.getName(), m_projectInfo.getProjectdirectory());
		} catch (Throwable t) {
			CLog.L.log(CLog.LL_ERR, "Error when creating project", t);
			Statusbar.outputError(t.toString());
		}
	}

	/**
	 * Compiles in two passes with ToolLogic, which signals success by returning "OK".
	 */
	public void onCompileApplicationClasses(ActionEvent event) {
		try {
			getMetaDataUI().onSave(null);
			//
			// collect jars
			List<String> jars = new ArrayList<String>();
			// Every .jar under the web content WEB-INF/lib goes onto the compile classpath; other
			// files in that folder are ignored.
			String jarDir = m_projectInfo.getWebcontentdirectory() + "WEB-INF/lib/";
			List<File> fs = FileManager.getFilesOfDirectory(jarDir);
			for (File f : fs) {
				String fileName = f.getAbsolutePath();
				if (fileName.endsWith(".jar")) {
					jars.add(fileName);
				}
			}
			//
			// compile server side 
			String sourceDir = m_projectInfo.getProjectdirectory() + "src_webinf/";
			String destDir = m_projectInfo.getWebcontentdeployfromdirectory() + "WEB-INF/classes/";
			// The server-side sources must compile first; on failure the method stops, because the
			// second pass compiles against their output.
			if (!"OK".equals(ToolLogic.compileGeneratedClasses(jars, sourceDir, destDir))) {
				Statusbar.outputError("Compilation of " + sourceDir + " failed, see log.");
				return;
			}
			//
			// compile application logic
			jars.add(destDir);
			sourceDir = m_projectInfo.getProjectdirectory() + "src/";
			destDir = m_projectInfo.getWebcontentdeployfromdirectory() + "eclnthotdeploy/classes/";
			if (!"OK".equals(ToolLogic.compileGeneratedClasses(jars, sourceDir, destDir)))
				Statusbar.outputError("Compilation of " + sourceDir + " failed, see log.");
		} catch (Throwable t) {
			CLog.L.log(CLog.LL_ERR, "Error when compiling project", t);
			Statusbar.outputError(t.toString());
		}
	}

	public void onReloadApplication(ActionEvent event) {
		if (m_projectInfo == null) {
			Statusbar.outputError("Please select project first.");
			return;
		}
		// Reloads the web app and then refreshes the project, both through the owning dispatcher,
		// which must be a Tools instance. Any failure is reported as a possibly stopped server.
		try {
			((Tools) getOwningDispatcher()).reloadWebApp();
			((Tools) getOwningDispatcher()).refreshProject();
			Statusbar.outputSuccess("Reload was executed.");
		} catch (Throwable t) {
			Statusbar.outputError("Reload was executed, error occurred. Possible reason: server is not started.");
		}
	}

	/**
	 * Sets up a project for the runtime: copies the injection files, rewrites expression prefixes
	 * in the pages, ensures the metadata file exists and adds the required jars to the Eclipse
	 * .classpath.
	 */
	public void onInjectProject(ActionEvent event) {
		try {
			boolean restartInfoRequired = false;
			if (m_projectInfo == null) {
				Statusbar.outputError("Please select project first.");
				return;
			}
			// Projects whose name contains "daltenia_tool_ccappor" are refused before anything is
			// copied.
			if (m_projectInfo.getName().contains("daltenia_tool_ccappor")) {
				Statusbar.outputAlert("Injection not allowed in Development Projects!");
				return;
			}
			//
			// copy the project injection content into the parent directory of the web content directory
			{
				// The injection content comes from the tool's own web application, resolved to a
				// disk path through the servlet context. It lands in the folder above the
				// project's web content directory.
				String sourceDir = HttpSessionAccess.getCurrentHttpSession().getServletContext().getRealPath("/tools/ccappor/projectinjection/");
				String toDir = m_projectInfo.getWebcontentdirectory() + "/../";
				FileManager.copyDirectory(sourceDir, toDir, new String[0], true);
			}
			//      
			// reset prefix as expected in the runtime apps
			List<File> files = FileManager.getFilesOfDirectory(m_projectInfo.getWebcontentdirectory() + "/ccapporpages");
			for (File file : files) {
				// Rewrites "#{t." to "#{d." in each injected page except the listed ones, so
				// #{t.name} becomes #{d.name}, matching the dispatcher id d written by
				// buildInitialMetaDataFile.
				if (file.getName().endsWith(".jsp")
						&& !file.getName().endsWith("dynfilter.jsp")
						&& !file.getName().endsWith("dynfiltermanager.jsp")
						&& !file.getName().endsWith("rolebasedworkplace.jsp")
						&& !file.getName().endsWith("wfitemdetail.jsp")
						&& !file.getName().endsWith("wfdelegate.jsp")
						&& !file.getName().endsWith("longtext.jsp")
						&& !file.getName().endsWith("wfitemtrace.jsp"))
					exchangePrefix("#{t.", "#{d.", file.getAbsolutePath());
			}
			//
			// read meta data file (create initial one if it does not exist)
			{
				String fileName = m_projectInfo.getProjectdirectory() + "/src_webinf/";
				fileName = ValueManager.encodeIntoValidFileName(fileName, true) + "ccappor.metadata.xml";
				if (!FileManager.checkIfFileExists(fileName)) {
					String xml = buildInitialMetaDataFile(m_projectInfo.getName());
					FileManager.writeUTF8File(fileName, xml, true);
				}
			}
			//
			// add the required jars to the eclipse project classpath if necessary
			try {
				String projectFileName = m_projectInfo.getJavasourcedirectory() + "/../.classpath";
				String projectFileContent = FileManager.readUTF8File(projectFileName, true);
				List<String> jarList = new ArrayList<String>();
				jarList.add("webcontent/WEB-INF/lib/hibernate3.jar");
				jarList.add("webcontent/WEB-INF/lib/hibernate-commons-annotations.jar");
				jarList.add("webcontent/WEB-INF/lib/hibernate-annotations.jar");
				jarList.add("webcontent/WEB-INF/lib/ejb3-persistence.jar");
				jarList.add("webcontent/WEB-INF/lib/eclntccappor.jar");
				// A jar already mentioned anywhere in the file is skipped, so repeated injections
				// add no duplicate entries.
				for (String jarPath : jarList) {
					if (projectFileContent.contains(jarPath))
						continue;
					String xmlToAdd = "<classpathentry kind=\"lib\" path=\"" + jarPath + "\"/>";
					// Each new entry is inserted directly after the opening classpath tag, so the
					// jars added in one run end up in reverse list order.
					int index = projectFileContent.indexOf("<classpath>");
					projectFileContent = projectFileContent.substring(0, index + "<classpath>".length())
							+ "\n  " + xmlToAdd
							+ projectFileContent.substring(index + "<classpath>".length());
				}
				FileManager.writeUTF8File(projectFileName, projectFileContent, true);
			} catch (Throwable t) {
				// Problems with the .classpath file are only logged as a warning, and the steps
				// already done are kept.
				CLog.L.log(CLog.LL_WAR, "Problem occurred when updating the eclipse project classpath");
			}
			if (restartInfoRequired) {
				OKPopup.createInstance("Tomcat restart required",
						"The library file hsqldb.jar was installed within your tomcat/lib-directory. Tomcat needs to be restarted in order to recognize this new library.");
			}
		} catch (Throwable t) {
			CLog.L.log(CLog.LL_ERR, "Error when creating project", t);
			Statusbar.outputError(t.toString());
		}
	}

	/**
	 * Switches to the workpage with id "ccapportest", creating it for ccapportest.jsp when it is
	 * absent.
	 */
	public void onStartTest(ActionEvent event) {
		IWorkpageContainer wpc = getWorkpageContainer();
		IWorkpage wp = wpc.getWorkpageForId("ccapportest");
		if (wp != null)
			wpc.switchToWorkpage(wp);
		else {
			wp = new Workpage(this.getOwningDispatcher(), "/tools/ccappor/ccapportest.jsp", "ccapportest", "Test Workplace", null, true);
			wpc.addWorkpage(wp);
		}
		// The test bean is kept in the workpage's dispatcher under "CcapporTestUI" and reused
		// across calls. A new one gets this tool UI as its owner, and it is refreshed in both
		// cases.
		if (wp.getDispatcher().containsKey("CcapporTestUI")) {
			CcapporTestUI testUI = (CcapporTestUI) wp.getDispatcher().get("CcapporTestUI");
			testUI.refresh();
		} else {
			CcapporTestUI testUI = new CcapporTestUI(wp.getDispatcher(), this);
			wp.getDispatcher().put("CcapporTestUI", testUI);
			testUI.refresh();
		}
	}

	/**
	 * Unzips the named archive from the tool's baseapplications folder into the project's web
	 * content directory.
	 */
	private void extractIncludedApplication(String includedApplicaitonName) throws Exception {
		CLog.L.log(CLog.LL_INF, "Extracting: " + includedApplicaitonName);
		//
		// read the zip file from installation
		String fileName = HttpSessionAccess.getCurrentHttpSession().getServletContext().getRealPath("/tools/ccappor/baseapplications/" + includedApplicaitonName);
		CLog.L.log(CLog.LL_INF, "      full: " + fileName);
		//
		// unzip application into application project
		String outFolder = m_projectInfo.getWebcontentdirectory();
		outFolder = ValueManager.encodeIntoValidFileName(outFolder, true);
		CLog.L.log(CLog.LL_INF, "        to: " + outFolder);
		unzip(fileName, outFolder);
	}

	/**
	 * Extracts each file entry of the archive and skips directory entries, since each file's
	 * parent folders are created before it is written.
	 */
	private static void unzip(String fileName, String outFolderWS) throws Exception {
		ZipFile zipFile = new ZipFile(fileName);
		Enumeration enumeration = zipFile.entries();
		while (enumeration.hasMoreElements()) {
			ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
			if (zipEntry.isDirectory()) {
				continue;
			}
			//
			// unpack content
			CLog.L.log(CLog.LL_INF, "Unzipping: " + outFolderWS + zipEntry.getName());
			// The entry is read one byte at a time into memory and written in one piece; a log
			// line appears every 10000 reads.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			InputStream is = zipFile.getInputStream(zipEntry);
			int i;
			int counter = 0;
			try {
				while (true) {
					counter++;
					i = is.read();
					if (i == -1)
						break;
					bos.write(i);
					if (counter % 10000 == 0) {
						CLog.L.log(CLog.LL_INF, "10 kBytes read");
					}
				}
			} catch (Exception e) {
			}
			is.close();
			bos.close();
			byte[] bytes = bos.toByteArray();
			//
			// write content
			FileManager.ensureDirectoryForFileExists(outFolderWS + zipEntry.getName());
			FileManager.writeFile(outFolderWS + zipEntry.getName(), bytes, true);
		}
	}

	/**
	 * Plain text replacement of every occurrence of from by to, not a regular expression. Errors
	 * are logged per file, so the calling loop continues with the next page.
	 */
	private void exchangePrefix(String from, String to, String fileName) {
		try {
			String content = FileManager.readUTF8File(fileName, true);
			content = content.replace(from, to);
			FileManager.writeUTF8File(fileName, content, true);
		} catch (Throwable t) {
			CLog.L.log(CLog.LL_ERR, t.toString(), t);
		}
	}

	/**
	 * Minimal metadata XML for a new project: the project name as application id, dispatcher id d,
	 * one package named generation and the included base application set eclntccapporbaseapps. The
	 * name is inserted as is.
	 */
	private String buildInitialMetaDataFile(String projectName) {
		return "<mdApplication>"
				+ "<id>" + projectName + "</id>"
				+ "<dispatcherId>d</dispatcherId>"
				+ "<text>Structured Data Manager Application</text>"
				+ "<packages>"
				+ "<id>generation</id>"
				+ "</packages>"
				+ "<includedApplications>eclntccapporbaseapps</includedApplications>"
				+ "</mdApplication>";
	}

}
