package com.galvinor.sa.desktop.gui;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the product tree: category nodes by their name, form products by the product name
 * (their toString).
 */
public class FormTreeCellRenderer extends DefaultTreeCellRenderer
{
}
