/*
 * One AND-group of filter lines: DynFilterLogic.createQuery joins the lines of a block with AND
 * and joins the blocks of a filter with OR.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter Block
 * 
 *
 */
public class DynFilterBlock {

    List<DynFilterValueLine> m_lines = new ArrayList<DynFilterValueLine>();

    public DynFilterBlock() {
    }

    public List<DynFilterValueLine> getLines() {
        return m_lines;
    }

    public void setLines(List<DynFilterValueLine> lines) {
        m_lines = lines;
    }

}
