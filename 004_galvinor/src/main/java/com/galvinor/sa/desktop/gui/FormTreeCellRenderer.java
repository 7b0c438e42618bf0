package com.galvinor.sa.desktop.gui;

import com.galvinor.sa.desktop.products.Product;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the product tree: category nodes by their name, form products by the product name.
 */
public class FormTreeCellRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		Object object = ((DefaultMutableTreeNode)value).getUserObject();
		if(object instanceof Product)
			setText(((Product)object).getName());
		return this;
	}
}
