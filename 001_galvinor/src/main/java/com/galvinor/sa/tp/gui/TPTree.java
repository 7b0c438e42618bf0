/*
 * Shows accounts as a tree in a fixed-size scroll pane: an "Accounts" root, one child per main
 * account and, under each, its sub accounts, every node holding a treeNodeObject with the database
 * id and name. createNodes builds the tree from tpSQL queries, reloadTree rebuilds it, and
 * addObject and removeTreeNode change the database and the tree together. All node changes go
 * through treeModel, so the JTree redraws without further calls, and only one node can be selected
 * at a time.
 */
package com.galvinor.sa.tp.gui;

import com.galvinor.sa.tp.database.tpSQL;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TPTree extends JScrollPane
{
	public JTree            tree;
	public DefaultTreeModel treeModel;
	public DefaultMutableTreeNode topNode;
	public TrustProEventHandler   tpEventHandler;
	/**
	 * Replaced by a new tpSQL for each database operation; its tblRow holds the result of the last
	 * query.
	 */
	public tpSQL sql;
	
	public TPTree(TrustProEventHandler tpEventHandler)
	{
		this.tpEventHandler = tpEventHandler;
		
		// The root's label is also what addObject compares against to tell a root parent from a
		// main account.
		topNode   = new DefaultMutableTreeNode("Accounts");
    
		treeModel = new DefaultTreeModel(topNode);
	
		tree = new JTree(treeModel);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		createNodes();

		setPreferredSize(new Dimension(158, 380));
		setMaximumSize(new Dimension(158, 380));
		setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		setBorder(BorderFactory.createEmptyBorder());
		setBackground(new Color(192,192,192));
		setViewportView(tree);
	}
	
	public JTree getTree()
	{
	 return tree;
	}
	
	// check to see if a node is selected from within the tree
	public boolean isNodeSelected()
	{
		if (tree.isSelectionEmpty()) 
		{
			return false;
		}
		
		return true;
	}
	
	// returns the selected node
	public DefaultMutableTreeNode getNode()
	{
		return (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
	}
	
	// reloads nodes after a database update or addition
	public void reloadTree()
	{
		// The tree is emptied and reloaded before createNodes inserts the accounts again, so no
		// node appears twice.
		topNode.removeAllChildren();
		treeModel.reload();
		createNodes();
	}

	
	public void createNodes()
	{
		sql = new tpSQL();
		sql.getMainAccount();
		
		int mainSize = sql.tblRow.size();

		// Copied because getSubAccount below refills sql.tblRow while the main accounts are still
		// being walked.
		Vector mainV = new Vector(sql.tblRow);
		
		DefaultMutableTreeNode mainNode = null;
		DefaultMutableTreeNode subNode  = null;
		
		
		
		treeNodeObject mt;
		treeNodeObject st;
		
		for (int cnt = 0; cnt < mainSize; cnt++)
		{
			Object main[] = (Object[]) mainV.elementAt(cnt);
			
			// Main account rows hold the id in field 0 and the name in field 1; sub account rows
			// use fields 0 and 2.
			mt = new treeNodeObject((new Integer((main[0]).toString())).intValue(), (main[1]).toString());
			
			// Main nodes are scrolled into view as they are added; sub nodes are not.
			mainNode = addNewNode(topNode, mt, true);
			
			sql.getSubAccount(new Integer((main[0]).toString()));
			
			Object sub[] = new Object[3];
			
			for (int subCnt = 0; subCnt < sql.tblRow.size(); subCnt++)
			{
				 sub = (Object[]) sql.tblRow.elementAt(subCnt);
				 
				 st = new treeNodeObject((new Integer((sub[0]).toString())).intValue(), (sub[2]).toString());
				 
				 subNode = addNewNode(mainNode, st, false);
			}
		}
	}
	
	
	public DefaultMutableTreeNode addNewNode(DefaultMutableTreeNode parentNode, treeNodeObject nodeText, boolean addFlag)
	{
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode();
		
		newNode.setUserObject(nodeText);
		
		// insertNodeInto appends at the end of the parent's children and notifies the tree, unlike
		// adding to the node directly.
		treeModel.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
		
		if (addFlag)
		{
			// scrolls so the new node is visible
			TreePath path = new TreePath(newNode.getPath());
			tree.scrollPathToVisible(path);
		}
		
		return newNode;
	}
	
	public void addObject(DefaultMutableTreeNode parentNode, String text)
	{
		sql = new tpSQL();
		treeNodeObject node;
		
		// The root's label is compared with == (reference identity, not string contents), so this
		// branch runs when parentNode is the root itself and creates a main account; any other
		// parent gets a sub account under its id.
		if (parentNode.toString() == topNode.toString()) 
		{
			sql.addMainAccount(text);							  
			// The new id is read with getMaxID right after the insert and taken as the id of the
			// record just added.
			node = new treeNodeObject(sql.getMaxID("tblMainAccount"), text);
		}
		
		else
		{
			// register parent ID
			sql.addSubAccount(((treeNodeObject)(parentNode.getUserObject())).getID(), text);
			node = new treeNodeObject(sql.getMaxID("tblSubAccount"), text);
		}
	   
	   // addNewNode true scrolls the new node into view
	   addNewNode(parentNode, node, true);

    }
	
	public void removeTreeNode(DefaultMutableTreeNode node, boolean mainTree)
	{
	 // The node leaves the tree first, then its record is deleted by id; mainTree must match the
	 // node's level, since it picks the main or sub account table.
	 treeModel.removeNodeFromParent(node);
	 
	 sql = new tpSQL();
	 
	 if (mainTree)
	 {
	  sql.RemoveMainAccount(((treeNodeObject)(node.getUserObject())).getID());
	 }
	 
	 else
	 {
	  sql.RemoveSubAccount(((treeNodeObject)(node.getUserObject())).getID());
	 }
	}
}
