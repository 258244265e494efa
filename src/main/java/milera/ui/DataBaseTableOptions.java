package milera.ui;

import java.awt.LayoutManager;

/**
 * Options for a DataBaseTablePanel: buttons, row query, extra buttons and layout.
 */
public class DataBaseTableOptions
{
    /** show "New" */
    public boolean addbutton = true;

    /** show "View/Edit" */
    public boolean editbutton = true;

    /** show "Delete" */
    public boolean deletebutton = true;

    /** row query; null means select * from the table */
    public String query;

    /** extra buttons; null means none */
    public ExtraButtonI[] extras;

    /** column widths; null means none, entries of 0 or less are skipped */
    public int[] colwidths;

    /** button bar layout; null means FlowLayout */
    public LayoutManager southpanellayout;

    /** the panel these options belong to, set by the panel */
    public DataBaseTablePanel dataBaseTablePanel;

    public DataBaseTableOptions()
    {
    }

    /** reloads the owning panel */
    public void refreshTable()
    {
	dataBaseTablePanel.refreshTable();
    }
}
