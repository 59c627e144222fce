/*
 * Drives a grid screen that lists the instances of one metadata-described entity, either for
 * editing (executing a row opens a detail workpage) or for selection (executing a row passes the
 * bean and its key to a listener). The constructor loads an optional extension, resolves the
 * metadata, the CRUD logic bean and the entity class, builds the filter beans and grid columns,
 * then reads whether the new and detail functions are enabled. Each prepare method and filter
 * action sets the mode, query or entity list and then calls executeQuery, which picks the row
 * source and rebuilds the EntityItems. prepareGrid and EntityItem.applyBean lay out the same
 * columns: an optional leading text/image column, then one column per persistent property.
 */
package org.daltenia.ccappor.rt.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.event.ActionEvent;

import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.metadata.IMDConstants;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.context.IOperation;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.interfaces.CrudEqualsQuery;
import org.daltenia.ccappor.rt.interfaces.CrudQuery;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;
import org.daltenia.ccappor.rt.logic.ICrudLogicBean;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.literalmgmt.ILiteralManagement;
import org.daltenia.ccappor.rt.logic.literalmgmt.LiteralManagementFactory;
import org.daltenia.ccappor.rt.ui.screens.DynFilterInfo;
import org.daltenia.ccappor.rt.ui.screens.DynFilterLogic;
import org.daltenia.ccappor.rt.ui.screens.DynFilterManagerUI;
import org.daltenia.ccappor.rt.ui.screens.DynFilterUI;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.adapter.IComponentAdapterBinding;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.impl.ARRAYGRIDItem;
import org.daltenia.jsfserver.elements.impl.ARRAYGRIDListBinding;
import org.daltenia.jsfserver.elements.util.DefaultModelessPopupListener;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.jsfserver.resources.ResourceManager;
import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.util.log.CLog;
import org.daltenia.workplace.IWorkpage;
import org.daltenia.workplace.IWorkpageContainer;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageByPageBean;

/**
 * Bean used for powering a grid of entities.
 */
public class GridBean extends BackingBean implements IUIConstants, IMDConstants
{
    /**
     * Mode values stored in m_mode; MODE_SELECT makes the grid read-only and
     * single-click-executing, and hands executed rows to the listener instead of opening a detail
     * page.
     */
    public static final int MODE_EDIT   = 0;
    public static final int MODE_SELECT = 10;

    /**
     * Only comparators in this set are copied into the query text for non-string filter values;
     * any other comparator text falls back to "=".
     */
    private static final Set<String> QUERY_COMPARATORS = new HashSet<String>(Arrays.asList("=",
        "<>", "!=", "<", "<=", ">", ">="));

    /**
     * initializeExtension runs first, so the extension's init sees this bean before metadata, grid
     * and filters exist; initializeEnabled must come after initialize because it reads
     * m_filterLogicBean, which initialize creates.
     */
    public GridBean(IWorkpageDispatcher dispatcher, String entityId)
    {
        super(dispatcher);
        initializeExtension(entityId);
        initialize(entityId);
        initializeEnabled();
    }

    /**
     * Read by isEditable, isSingleClickExecute, getBorder, getPadding and EntityItem.onRowExecute;
     * set only by the prepare methods.
     */
    int                           m_mode              = MODE_EDIT;

    public EntityGrid getGrid()
    {
        return m_grid;
    }

    public String getFilterPage()
    {
        return m_filterPage;
    }

    public Map<String, FilterPropertyAdapterBinding> getFilters()
    {
        return m_filters;
    }

    public boolean isNewEnabled()
    {
        return m_newEnabled;
    }

    public boolean isDetailEnabled()
    {
        return m_detailEnabled;
    }

    /**
     * Prepares the grid bean for editing all rows of the entity.
     */
    public void prepareForEditAll()
    {
        // Clearing both the query and the entity list makes executeQuery fall through to the
        // branch that builds a query from the filter line.
        m_mode = MODE_EDIT;
        m_query = null;
        m_entities = null;
        executeQuery(null, null, false);
    }

    /**
     * Prepares the grid bean for selecting one row of the entity. Counterpart to MODE_EDIT:
     * executing a row opens the detail page for MODE_EDIT and calls the listener for
     * MODE_SELECT.
     */
    public void prepareForSelection(IListener listener, CrudQuery query)
    {
        m_mode = MODE_SELECT;
        m_listener = listener;
        m_query = query;
        m_entities = null;
        executeQuery(null, null, false);
    }

    /**
     * Prepares the grid bean for selecting one row of the entity. Counterpart to MODE_EDIT:
     * executing a row opens the detail page for MODE_EDIT and calls the listener for
     * MODE_SELECT. The data can be determined by executing the method queryValidEntities of
     * another logic bean.
     */
    public void prepareForSelectionInLogicBean(IListener listener, ILogicBean referencedLogicBean,
        String referencedLogicBeanProperty, boolean searchWithinLogicBean)
    {
        // With searchWithinLogicBean false the referenced bean and property are ignored, and
        // because m_query is null the filter-line query is used instead.
        m_mode = MODE_SELECT;
        m_listener = listener;
        m_query = null;
        m_entities = null;
        executeQuery(referencedLogicBean, referencedLogicBeanProperty, searchWithinLogicBean);
    }

    /**
     * Prepares the grid for displaying and selecting a row from a given list of entities
     */
    public void prepareForSelection(IListener listener, List entities)
    {
        // A non-null m_entities takes priority over every query in executeQuery, so later filter
        // reloads keep showing this list until a prepare method clears it.
        m_mode = MODE_SELECT;
        m_listener = listener;
        m_query = null;
        m_entities = entities;
        executeQuery(null, null, false);
    }

    /**
     * Listener for the selection mode
     * 
     */
    public interface IListener
    {
        /**
         * entityKey is the result of m_crud.extractKey on entityBean.
         */
        void reactOnSelection(Object entityBean, Object entityKey);
    }

    //
    // LOCAL MEMBERS
    //
    boolean                                          m_withLeadingColumn         = false;
    /**
     * Set by onTabAction: true only while tab 0 is the current tab.
     */
    boolean                                          m_withSearchInGridHeaderLine = true;

    int                                              m_currentTab                = 0;

    // metadata information
    MDEntity                                         m_mdEntity;
    Class                                            m_entityClass;
    ICrudLogicBean                                   m_crud;

    // grid
    EntityGrid                                       m_grid                      = new EntityGrid();
    /**
     * Filled by prepareGrid and passed by reference to every EntityItem through setBackgrounds.
     */
    String[]                                         m_backgrounds;

    // selection info (for MODE_SELECT) - listener & query object that have been sent to us in
    // mode prepareForSelection
    IListener                                        m_listener;
    /**
     * Either a CrudQuery or a CrudEqualsQuery; executeQuery chooses its branch by the runtime
     * type, and any other non-null type yields no rows.
     */
    Object                                           m_query;

    String                                           m_filterPage                = null;

    List                                             m_entities;

    // in case of queries, we use a logicBean as container and as helper (status management and
    // such) - we use the same form beans that we use in the DetailBean also to empower binding to
    // our filters
    Map<String, FilterPropertyAdapterBinding>        m_filters                   = new HashMap<String, FilterPropertyAdapterBinding>();
    /**
     * A fresh instance from m_crud.createNewInstance, used for display-type checks and for
     * value-help requests of the filter line.
     */
    ILogicBean                                       m_filterLogicBean;
    DetailBean                                       m_filterDetailBean;
    FormDetailBean                                   m_filterFormBean;

    class FormBeanListener implements FormDetailBean.IListener
    {
        public void reactOnValidValueSet(String property, Object value)
        {
            // The property must be a key of m_filters, that is a persistent property id; otherwise
            // get returns null and the assignment throws.
            m_filters.get(property).i_value = value;
        }
    }

    // access to DynFilter
    DynFilterUI                                      m_dynFilterUI;
    DynFilterManagerUI                               m_dynFilterManagerUI;
    /**
     * getDynFilterPaneRendered returns the negation, so only one of the two panes is rendered at a
     * time.
     */
    boolean                                          m_dynFilterScrollPaneRendered = true;

    // new and detail active flags
    boolean                                          m_newEnabled                = true;
    boolean                                          m_detailEnabled             = true;

    // extension instance for offering flexibility of the behavior
    IGridBeanExtension                               m_extension                 = null;

    public boolean getWithSearchInGridHeaderLine()
    {
        return m_withSearchInGridHeaderLine;
    }

    public int getCurrentTab()
    {
        return m_currentTab;
    }

    public void setCurrentTab(int currentTab)
    {
        m_currentTab = currentTab;
    }

    public DynFilterUI getDynFilterUI()
    {
        return m_dynFilterUI;
    }

    public boolean getDynFilterScrollPaneRendered()
    {
        return m_dynFilterScrollPaneRendered;
    }

    public boolean getDynFilterPaneRendered()
    {
        return !m_dynFilterScrollPaneRendered; // ATTENTION: this is the OPPOSITE of the values for
                                               // the scrollpane
    }

    //
    // ACTIONS
    //

    public void onReloadFilterLine(ActionEvent event)
    {
        // Resetting the query sends executeQuery to the filter-line branch, unless a fixed entity
        // list was supplied by prepareForSelection.
        m_query = null; // ensure that we're at the right starting point
        executeQuery(null, null, false); // execute query logic
    }

    public void onTabAction(ActionEvent event)
    {
        m_withSearchInGridHeaderLine = false;
        if (m_currentTab == 0)
            m_withSearchInGridHeaderLine = true;
    }

    public void onNew(ActionEvent event)
    {
        // Creation of the new instance runs inside the current activity's runnable handling.
        getCurrentActitivy().executeRunnable(new Runnable() {
            public void run()
            {
                ILogicBean newBean = m_crud.createNewInstance();
                // Index 0 means a saved new bean is inserted as the first grid row.
                showNewBean(newBean, 0);
            }
        });
    }

    public void onEdit(ActionEvent event)
    {
        if (m_grid.getSelectedItem() == null)
        {
            Statusbar.outputError("Please select an item to be edited.");
            return;
        }
        showDetail(m_grid.getSelectedItem());
    }

    public void onReloadDynFilter(ActionEvent event)
    {
        DynFilterInfo dfi = m_dynFilterUI.getDynFilterInfo();
        // The dynamic filter info becomes the current query; its query string is logged at info
        // level before execution.
        m_query = DynFilterLogic.createQuery(dfi);
        CLog.L.log(CLog.LL_INF, "Executing query: " + ((CrudQuery) m_query).getQueryString());
        executeQuery(null, null, false);
    }

    public boolean isEditable()
    {
        if (m_mode == GridBean.MODE_SELECT)
            return false;
        return true;
    }

    public boolean isSingleClickExecute()
    {
        if (m_mode == GridBean.MODE_SELECT)
            return true;
        return false;
    }

    /**
     * A selection grid gets a translucent border and padding 1; an edit grid gets no border and
     * padding 0.
     */
    public String getBorder()
    {
        if (m_mode == GridBean.MODE_SELECT)
            return "#00000030";
        return null;
    }

    public String getPadding()
    {
        if (m_mode == GridBean.MODE_SELECT)
            return "1";
        return "0";
    }

    public void onManageDynFilter(ActionEvent event)
    {
        // A new manager UI is created on each call and receives the current filter info; a filter
        // loaded there is applied through loadNewFilter.
        m_dynFilterManagerUI = new DynFilterManagerUI(getOwningDispatcher());
        m_dynFilterManagerUI.prepare(m_mdEntity.getId(), m_dynFilterUI.getDynFilterInfo(),
            new DynFilterManagerUI.IListener() {
                public void reactOnFilterLoaded(DynFilterInfo filterInfo)
                {
                    loadNewFilter(filterInfo);
                }
            });
        // The popup closes on a click outside it and is shown without decoration.
        ModelessPopup mp = openModelessPopup(m_dynFilterManagerUI, "", 0, 0, null);
        mp.setPopupListener(new DefaultModelessPopupListener(mp));
        mp.setCloseonclickoutside(true);
        mp.setUndecorated(true);
    }

    private void loadNewFilter(DynFilterInfo filterInfo)
    {
        // The dynamic filter UI is re-prepared with a freshly built property list and the loaded
        // info, and the query is then run at once.
        m_dynFilterUI.prepare(buildDynFilterPropertyList(), filterInfo);
        onReloadDynFilter(null);
    }

    //
    // CREATOR LOGIC
    //
    private void initializeExtension(String entityId)
    {
        // The extension class name is uiPackage + ".extensions." + the result of
        // Util.captitalizeFirst on the entity id + "GridBeanExtension"; without a uiPackage no
        // extension is loaded and every extension hook is skipped.
        MDEntity mde = MDUtil.getEntity(MDUtil.getApplication(), entityId);
        String uiPackage = mde.getUiPackage();
        if (uiPackage == null)
            return;
        try
        {
            String className = uiPackage + ".extensions." + Util.captitalizeFirst(entityId)
                + "GridBeanExtension";
            // The class is loaded through the hot-deploy class loader without static
            // initialization; a missing class or failed instantiation leaves m_extension null,
            // while a failure inside init is swallowed too but leaves m_extension already
            // assigned.
            Class c = Class.forName(className, false, HotDeployManager.currentClassLoader());
            m_extension = (IGridBeanExtension) c.newInstance();
            m_extension.init(this);
        } catch (Throwable e)
        {
            // ignore - this is just optional ...
        }
    }

    private void initialize(final String entityId)
    {
        try
        {
            // All metadata and bean setup runs as one operation of the current activity; any
            // exception it throws reaches the catch below.
            getCurrentActitivy().executeOperation(new IOperation() {
                @Override
                public void run() throws Exception
                {
                    // entity metadata
                    m_mdEntity = MDUtil.getEntity(MDUtil.getApplication(), entityId);

                    // crud logicbean
                    String crudClassName = MDUtil.getCRUDLogicClassName(m_mdEntity);
                    m_crud = (ICrudLogicBean) Class.forName(crudClassName, false,
                        HotDeployManager.currentClassLoader()).newInstance();

                    // entity bean class
                    String entityClassName = MDUtil.getEntityClassName(m_mdEntity);
                    // m_entityClass must be set before prepareFilterLine, because each
                    // FilterPropertyAdapterBinding introspects it in its constructor.
                    m_entityClass = Class.forName(entityClassName);

                    // logicbean for filtering
                    m_filterLogicBean = m_crud.createNewInstance();
                    // The filter detail bean is prepared as a filter over m_filterLogicBean; the
                    // form bean's listener copies values chosen in value help into m_filters.
                    m_filterDetailBean = new DetailBean(getOwningDispatcher(), null,
                        m_mdEntity.getId(), "filterDetailBean");
                    m_filterDetailBean.prepareNewForFilter(m_filterLogicBean, null);
                    m_filterFormBean = new FormDetailBean(m_filterDetailBean);
                    m_filterFormBean.setListener(new FormBeanListener());

                    // dynamic filters
                    m_dynFilterUI = new DynFilterUI(GridBean.this.getOwningDispatcher());
                    m_dynFilterUI.prepare(buildDynFilterPropertyList(), new DynFilterInfo());

                    // prepareGrid sets m_backgrounds and m_withLeadingColumn, which every
                    // EntityItem built later by executeQuery relies on.
                    prepareGrid();

                    prepareFilterLine();
                }
            });
        } catch (Throwable t)
        {
            // Any failure is logged and rethrown wrapped, so the constructor fails instead of
            // leaving a half-built bean.
            CLog.L.log(CLog.LL_ERR, "Error when preparing GridBean", t);
            throw new WrapperError(t);
        }
    }

    /**
     * Both flags start true; a display type at or below PDT_DISABLED for "onCCListNew" or
     * "onCCListDetail" turns the matching flag off, and an exception only logs, keeping whatever
     * values were already set.
     */
    private void initializeEnabled()
    {
        try
        {
            m_newEnabled = true;
            m_detailEnabled = true;
            int newDT = m_filterLogicBean.getDisplayTypeForFunction("onCCListNew",
                ThreadContext.currentInstance().getSessionInformation());
            int detailDT = m_filterLogicBean.getDisplayTypeForFunction("onCCListDetail",
                ThreadContext.currentInstance().getSessionInformation());
            if (newDT <= ILogicBean.PDT_DISABLED)
                m_newEnabled = false;
            if (detailDT <= ILogicBean.PDT_DISABLED)
                m_detailEnabled = false;
        } catch (Throwable t)
        {
            CLog.L.log(CLog.LL_ERR, "", t);
        }
    }

    /**
     * Builds the property list for the dynamic filter: every persistent property that MDUtil says
     * can be queried, plus one synthetic text property when literal management supplies a query
     * attribute.
     */
    private List<MDProperty> buildDynFilterPropertyList()
    {
        List<MDProperty> directProperties = MDUtil.getPersistentProperties(m_mdEntity);
        List<MDProperty> filterProperties = new ArrayList<MDProperty>();
        for (MDProperty directProperty : directProperties)
        {
            if (MDUtil.checkIfPropertyCanBeQueried(directProperty) == false)
                continue;
            filterProperties.add(directProperty);
        }

        if (m_mdEntity.getWithLiteralManagement())
        {
            String queryAttribute = LiteralManagementFactory.getLiteralManagement()
                .getSqlQueryTextAttribute(m_mdEntity);
            if (queryAttribute != null)
            {
                // The synthetic property uses the literal-management query attribute as its id,
                // with display text "Text", type String and length 100.
                MDProperty textProp = new MDProperty();
                textProp.setId(queryAttribute);
                textProp.setText("Text");
                textProp.setDataType("String");
                textProp.setLength(100);
                filterProperties.add(textProp);
            }
        }
        return filterProperties;
    }

    /**
     * The grid is prepared as per the metadata instances (columns, ...)
     */
    private void prepareGrid()
    {
        // Example: 5 persistent properties with image management give 6 columns, where column 0
        // has an empty title and width 20.
        int colCount = MDUtil.getPersistentProperties(m_mdEntity).size();
        if (m_mdEntity.getWithLiteralManagement() || m_mdEntity.getWithImageManagement())
        {
            m_withLeadingColumn = true;
            colCount += 1;
        } else
            m_withLeadingColumn = false;

        String[] titles = new String[colCount];
        String[] widths = new String[colCount];
        String[] aligns = new String[colCount];
        String[] timezones = new String[colCount];
        m_backgrounds = new String[colCount];
        String[] formats = new String[colCount];
        String[] formatmasks = new String[colCount];

        int i = 0;
        // Both literal and image management add the leading column, but when both are on, the
        // literal "Text" header and width 150 take precedence.
        if (m_mdEntity.getWithLiteralManagement())
        {
            titles[0] = "Text";
            widths[0] = "150";
            m_backgrounds[0] = COL_TEXTOFENTITY_BACKGROUND;
            i++;
        } else if (m_mdEntity.getWithImageManagement())
        {
            titles[0] = "";
            widths[0] = "20";
            m_backgrounds[0] = COL_TEXTOFENTITY_BACKGROUND;
            i++;
        }

        for (MDProperty mdp : MDUtil.getPersistentProperties(m_mdEntity))
        {
            // Column titles come from the resource bundle "entity_<entityId>" under the key
            // "prop_<propertyId>".
            titles[i] = ResourceManager.getRuntimeInstance().readProperty(
                "entity_" + m_mdEntity.getId(), "prop_" + mdp.getId());
            // The computed width is replaced by 120 for dates and 80 for numbers.
            widths[i] = UIUtil.calculateColumnWidth(mdp.getLength(), false);
            if (MDUtil.checkIfDataTypeIsDate(mdp.getDataType()))
                widths[i] = "120";
            else if (MDUtil.checkIfDataTypeIsNumber(mdp.getDataType()))
                widths[i] = "80";

            // Only key columns get a background; other entries stay null.
            if (mdp.isKey())
                m_backgrounds[i] = "#00000010";

            formats[i] = MDUtil.getCCFormat(mdp.getDataType());
            formatmasks[i] = MDUtil.getCCFormatMask(mdp.getDataType());

            // Numbers and dates are right-aligned; other columns keep a null alignment.
            if (MDUtil.checkIfDataTypeIsNumber(mdp.getDataType()))
                aligns[i] = "right";
            else if (MDUtil.checkIfDataTypeIsDate(mdp.getDataType()))
                aligns[i] = "right";

            // Dates are shown in UTC.
            if (MDUtil.checkIfDataTypeIsDate(mdp.getDataType()))
                timezones[i] = "UTC";

            i++;
        }
        m_grid.setTitles(titles);
        m_grid.setWidths(widths);
        m_grid.setFormats(formats);
        m_grid.setFormatmasks(formatmasks);
        m_grid.setAligns(aligns);
        m_grid.setTimezones(timezones);
    }

    private void prepareFilterLine()
    {
        // One binding per persistent property, keyed by property id, including properties that the
        // dynamic filter skips as not queryable.
        m_filters.clear();
        for (MDProperty mdp : MDUtil.getPersistentProperties(m_mdEntity))
        {
            FilterPropertyAdapterBinding filter = new FilterPropertyAdapterBinding(mdp);
            m_filters.put(mdp.getId(), filter);
        }
    }

    /**
     * Adapts one filter cell of the header line to a UI component: the "text", "value" and
     * "selected" attributes all read and write the single i_value, and "align" is derived from the
     * data type.
     */
    public class FilterPropertyAdapterBinding implements IComponentAdapterBinding
    {
        MDProperty                              i_mdProperty;
        Set<String>                             i_dynamicAttributes   = new HashSet<String>(1);
        Set<String>                             i_fixAttributes       = new HashSet<String>(0);
        Map<String, String>                     i_fixAttributeValues  = new HashMap<String, String>(
            0);
        BeanIntrospector.PropertyIntrospectionInfo i_propertyIntrospectionInfo;
        Object                                  i_value;
        String                                  i_comparator;

        public FilterPropertyAdapterBinding(MDProperty mdProperty)
        {
            super();
            i_mdProperty = mdProperty;

            i_dynamicAttributes.add("text");
            i_dynamicAttributes.add("value");
            i_dynamicAttributes.add("selected");
            i_fixAttributes.add("align");

            // The entity class must have a bean property with the metadata property's id;
            // otherwise the info is null and getAttibuteType fails.
            i_propertyIntrospectionInfo = BeanIntrospector
                .readProperties(m_entityClass).get(i_mdProperty.getId());
        }

        /**
         * Comparator that is applied to non-string filter values.
         */
        public void setComparator(String comparator)
        {
            i_comparator = comparator;
        }

        public String getComparator()
        {
            // A null comparator is lazily defaulted to "="; buildQueryForFilterLine reads
            // i_comparator directly and falls back to "=" on null as well.
            if (i_comparator == null)
                i_comparator = "=";
            return i_comparator;
        }

        public Class getAttibuteType(String attribute)
        {
            // The dynamic attributes take the getter's return type of the entity property; all
            // others are reported as String.
            if ("text".equals(attribute) || "value".equals(attribute)
                || "selected".equals(attribute))
            {
                return i_propertyIntrospectionInfo.getGetter().getReturnType();
            }
            return String.class;
        }

        public Object getAttributeValue(String attribute)
        {
            try
            {
                if ("text".equals(attribute) || "value".equals(attribute)
                    || "selected".equals(attribute))
                {
                    return i_value;
                }
                if ("align".equals(attribute))
                {
                    return getAlign();
                }
                // Any other attribute returns the value stored by setFixAttributeValue, or null.
                return i_fixAttributeValues.get(attribute);
            } catch (Throwable t)
            {
                CLog.L.log(CLog.LL_ERR, "Could not access property: " + attribute, t);
            }
            return null;
        }

        public Set<String> getDynamicAttributeNames()
        {
            return i_dynamicAttributes;
        }

        public Set<String> getFixAttributeNames()
        {
            return i_fixAttributes;
        }

        public void onAction(ActionEvent event)
        {
            // Only value-help events trigger a valid-values request; the chosen value returns
            // through FormBeanListener into i_value.
            if (event instanceof BaseActionEventValueHelp)
            {
                m_filterFormBean.processValidValuesRequest(m_filterLogicBean, i_mdProperty.getId());
            }
        }

        public void setAttributeValue(String attribute, Object value)
        {
            // The attribute name is ignored, so a write to any attribute replaces the filter
            // value.
            i_value = value;
        }

        public void setFixAttributeValue(String attribute, String value)
        {
            // Registers the attribute as fixed as well as storing its value, so
            // getFixAttributeNames includes it.
            i_fixAttributes.add(attribute);
            i_fixAttributeValues.put(attribute, value);
        }

        private String getAlign()
        {
            if (MDUtil.checkIfDataTypeIsNumber(i_mdProperty.getDataType()))
            {
                return "right";
            }
            return null;
        }
    }

    /**
     * Chooses the row source in priority order: a given entity list, then the referenced logic
     * bean's valid entities, then the filter line when m_query is null, then m_query by its type.
     */
    private void executeQuery(ILogicBean<?, ?> referencedLogicBean, String referencedLogicBeanProperty, boolean searchWithinLogicBean)
    {
        // The items are cleared first, so every call rebuilds the grid from scratch.
        m_grid.getItems().clear();
        List os = null;
        if (m_entities != null)
            os = m_entities;
        else if (searchWithinLogicBean)
            os = referencedLogicBean.queryValidEntities(referencedLogicBeanProperty);
        else if (m_query == null)
        {
            CrudQuery cq = buildQueryForFilterLine();
            String sqlJoin = null;
            // With literal management a join statement from the literal management is passed along
            // with the query; otherwise the join is null.
            if (m_mdEntity.getWithLiteralManagement())
                sqlJoin = LiteralManagementFactory.getLiteralManagement().getSqlQueryJoinStatement(m_mdEntity);
            os = m_crud.query(sqlJoin, cq);
        }
        else if (m_query instanceof CrudQuery)
        {
            String sqlJoin = null;
            if (m_mdEntity.getWithLiteralManagement())
                sqlJoin = LiteralManagementFactory.getLiteralManagement().getSqlQueryJoinStatement(m_mdEntity);
            os = m_crud.query(sqlJoin, (CrudQuery) m_query);
        }
        else if (m_query instanceof CrudEqualsQuery)
        {
            os = m_crud.query((CrudEqualsQuery) m_query);
        }
        // os stays null when m_query has an unhandled type, leaving the grid empty.
        if (os != null)
        {
            for (Object o : os)
            {
                String text = null;
                String image = null;
                if (m_mdEntity.getWithLiteralManagement())
                    text = readLiteral(o);
                if (m_mdEntity.getWithImageManagement())
                    image = Util.readImageForEntity(o);
                m_grid.getItems().add(new EntityItem(o, text, image));
            }
        }
    }

    /**
     * Returns a "???" marker text instead of throwing when the bean has no unique key, there is no
     * current language or no literal management.
     */
    private String readLiteral(Object o)
    {
        if (o instanceof IUniqueKeyProvider == false)
            return "??? No IUniqueKeyProvider";
        String key = ((IUniqueKeyProvider) o).getUniqueKey();
        if (key == null)
            return "??? No key";
        String language = getCurrentLanguage();
        if (language == null)
            return "??? No language";
        ILiteralManagement lm = LiteralManagementFactory.getLiteralManagement();
        if (lm == null)
            return "??? No literalMgmt";
        return lm.getTextForKey(m_mdEntity, key, language);
    }

    /**
     * The new page's workpage id is "New:<entityId>", so a second onNew while that page is open
     * switches to it instead of opening another.
     */
    private void showNewBean(ILogicBean bean, int index)
    {
        final ILogicBean finalbean = bean;

        IWorkpageContainer wpc = getWorkpageContainer();
        String key = "New:" + m_mdEntity.getId();
        IWorkpage wp = wpc.getWorkpageForId(key);
        if (wp != null)
        {
            wpc.switchToWorkpage(wp);
        }
        else
        {
            PageBeanStackUI stackUI = new PageBeanStackUI();

            // the page bean is hosted by the top owner of the current dispatcher, not by this
            // bean's dispatcher
            IWorkpageDispatcher wpDispatcher = (IWorkpageDispatcher) getOwningDispatcher().getTopOwner();
            // The workpage is created for the top owner's dispatcher and starts in the detail
            // sub-container.
            wp = new WorkpageByPageBean(wpDispatcher, stackUI, key, key, null, true);
            ((WorkpageByPageBean) wp).setStartSubWorkpageContainerId(UIUtil.getWorkpageContainerDETAIL());

            // open detail view (pagebean specifically)
            final DetailBean detailBean = new DetailBean(wp.getDispatcher(), stackUI, m_mdEntity.getId(), null);
            stackUI.pushPageBean(detailBean);

            DetailBean.IDetailBeanListener dbl = new DetailBean.IDetailBeanListener()
            {
                // After a save, the new bean is inserted at index, scrolled into view and made the
                // sole selection.
                public void reactOnSaved()
                {
                    String text = null;
                    String image = null;
                    if (m_mdEntity.getWithLiteralManagement()) text = readLiteral(finalbean.getBean());
                    if (m_mdEntity.getWithImageManagement()) image = Util.readImageForEntity(finalbean.getBean());
                    EntityItem item = new EntityItem(finalbean.getBean(), text, image);
                    m_grid.getItems().add(index, item);
                    m_grid.ensureItemToBeDisplayed(index);
                    m_grid.deselectCurrentSelection();
                    m_grid.selectItem(index);
                }

                public void reactOnDeleted()
                {
                }

                public void reactOnOK()
                {
                }

                public void reactOnClose()
                {
                }
            };
            // The BPM process definition id of the current workpage, if any, is passed on to the
            // new workpage.
            String relatedBPMProcessDefId = getWorkpage().getParam("ccbpmProcessDefId");
            if (relatedBPMProcessDefId != null)
                wp.setParam("ccbpmProcessDefId", relatedBPMProcessDefId);
            // The current activity is cleaned before the detail bean is prepared and the workpage
            // is added.
            getCurrentActitivy().clean();
            detailBean.prepareNew(finalbean, dbl, true);
            wpc.addWorkpage(wp);
        }
    }

    //
    // HELPER CLASSES AND METHODS
    //
    public class EntityItem extends ARRAYGRIDItem
    {
        Object i_bean;
        String i_text;
        String i_image;

        /**
         * applyBean fills the cells; the background array is shared with every other item.
         */
        public EntityItem(Object bean, String text, String image)
        {
            i_bean = bean;
            i_text = text;
            i_image = image;
            applyBean();
            setBackgrounds(m_backgrounds);
        }

        public void onRowSelect()
        {
            // Only the extension reacts to a row selection; without an extension nothing happens.
            if (m_extension != null)
            {
                boolean continueOwnProcessing = m_extension.onRowSelect(this);
                if (continueOwnProcessing == false)
                    return;
            }
        }

        public void onRowExecute()
        {
            if (m_extension != null)
            {
                // An extension returning false suppresses the default handling below.
                boolean continueOwnProcessing = m_extension.onRowExecute(this);
                if (continueOwnProcessing == false)
                    return;
            }

            // In select mode with no listener an executed row does nothing.
            if (m_mode == MODE_SELECT && m_listener != null)
            {
                m_listener.reactOnSelection(i_bean, m_crud.extractKey(i_bean));
            }

            if (m_mode == MODE_EDIT)
            {
                // Edit mode opens the detail page only when the detail function was not disabled
                // in initializeEnabled.
                if (m_detailEnabled == false)
                    return;
                showDetail(this);
            }
        }

        /**
         * Replaces the bean and leading text/image and recomputes the cells; backgrounds are left
         * as they are.
         */
        public void updateBean(Object bean, String text, String image)
        {
            i_bean = bean;
            i_text = text;
            i_image = image;
            applyBean();
        }

        private void applyBean()
        {
            // The column count is computed as in prepareGrid, so cell arrays line up with titles
            // and widths.
            int colCount = MDUtil.getPersistentProperties(m_mdEntity).size();
            if (m_withLeadingColumn)
                colCount += 1;
            Object[] values = new Object[colCount];
            String[] images = new String[colCount];
            int i = 0;
            if (m_withLeadingColumn)
            {
                values[0] = i_text;
                images[0] = i_image;
                i++;
            }
            for (MDProperty mdp : MDUtil.getPersistentProperties(m_mdEntity))
            {
                try
                {
                    // A failure for one property leaves that cell and its image null and continues
                    // with the next column.
                    values[i] = MDUtil.getTextedObjectForReferencedEntity(mdp, i_bean,
                        getCurrentLanguage());
                    images[i] = MDUtil.getImageURLForrReferencedEntityBean(mdp, i_bean);
                } catch (Throwable e)
                {
                    // try at least to show what can be shown in case a reference cannot be
                    // determined...
                }
                i++;
            }
            setValues(values);
            setImages(images);
        }

        public Object getEntityBean()
        {
            return i_bean;
        }
    }

    /**
     * Typed list binding so the items are EntityItems.
     */
    public class EntityGrid extends ARRAYGRIDListBinding<EntityItem>
    {
    }

    private void showDetail(EntityItem item)
    {
        final EntityItem finalItem = item;

        IWorkpageContainer wpc = getWorkpageContainer();
        // The workpage id is the entity key's string form, so opening a row whose page is already
        // open only switches to it.
        String key = m_crud.extractKey(item.i_bean).toString();
        IWorkpage wp = wpc.getWorkpageForId(key);
        if (wp != null)
        {
            wpc.switchToWorkpage(wp);
        }
        else
        {
            PageBeanStackUI stackUI = new PageBeanStackUI();

            // the page bean is hosted by the top owner of the current dispatcher, not by this
            // bean's dispatcher
            IWorkpageDispatcher wpDispatcher = (IWorkpageDispatcher) getOwningDispatcher().getTopOwner();
            wp = new WorkpageByPageBean(wpDispatcher, stackUI, key, key, null, true);
            ((WorkpageByPageBean) wp).setStartSubWorkpageContainerId(UIUtil.getWorkpageContainerDETAIL());

            // open detail view (pagebean specifically)
            final DetailBean detailBean = new DetailBean(wp.getDispatcher(), stackUI, m_mdEntity.getId(), null);
            stackUI.pushPageBean(detailBean);

            DetailBean.IDetailBeanListener dbl = new DetailBean.IDetailBeanListener()
            {
                public void reactOnSaved()
                {
                    // After a save the bean is read again through the CRUD logic by its key, so
                    // the row shows the stored state.
                    Object key = m_crud.extractKey(finalItem.i_bean);
                    Object bean = m_crud.read(key).getBean();
                    String text = null;
                    String image = null;
                    if (m_mdEntity.getWithLiteralManagement())
                        text = readLiteral(bean);
                    if (m_mdEntity.getWithImageManagement())
                        image = Util.readImageForEntity(bean);
                    finalItem.updateBean(bean, text, image);
                }

                public void reactOnDeleted()
                {
                    // A deleted entity's row is removed from the grid.
                    m_grid.getItems().remove(finalItem);
                }

                public void reactOnOK()
                {
                }

                public void reactOnClose()
                {
                }
            };

            getCurrentActitivy().clean();
            Object bean = finalItem.i_bean;
            // The detail bean is prepared to edit the entity by its key and then shown as a new
            // workpage.
            detailBean.prepareForEdit(m_crud.extractKey(bean), dbl);
            wpc.addWorkpage(wp);
        }
    }

    /**
     * Example: name "Sm*" and amount 100 with comparator ">=" give "name LIKE :p0 AND amount >=
     * :p1" with params ["Sm%", 100]; clause order follows the HashMap iteration.
     */
    private CrudQuery buildQueryForFilterLine()
    {
        StringBuffer qs = new StringBuffer();
        List<Object> params = new ArrayList<Object>();
        int counter = 0;
        for (FilterPropertyAdapterBinding fp : m_filters.values())
        {
            // Blank filters are skipped without advancing counter, so placeholder numbers stay
            // contiguous and match the params list positions.
            if (fp.i_value == null || fp.i_value.toString().trim().length() == 0)
                continue;
            Object value = fp.i_value;
            if (counter != 0)
                qs.append(" AND ");
            qs.append(fp.i_mdProperty.getId());
            if (fp.i_value instanceof String)
            {
                String sValue = (String) fp.i_value;
                if (sValue.contains("*"))
                {
                    qs.append(" LIKE ");
                    // Every "*" becomes the SQL wildcard "%"; a string without "*" is compared
                    // with "=".
                    value = ((String) value).replace('*', '%');
                }
                else
                {
                    qs.append(" = ");
                }
            }
            else
            {
                if (fp.i_comparator != null
                    && QUERY_COMPARATORS.contains(fp.i_comparator.trim()))
                {
                    qs.append(" " + fp.i_comparator.trim() + " ");
                }
                else
                {
                    qs.append(" = ");
                }
            }
            params.add(value);
            qs.append(":p" + counter);
            counter++;
        }
        // With no filled filters the query string and parameter list are both empty.
        return new CrudQuery(qs.toString(), params);
    }

}
