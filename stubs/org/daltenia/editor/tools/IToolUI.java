// Stand-in for the maker's IDE host interface (not available); holds only what this project uses.
package org.daltenia.editor.tools;

public interface IToolUI
{
    public void prepare(ProjectInfo projectInfo);

    public ProjectInfo getCurrentProjectInfo();
}
