/*
 * Routes the TrustPro window's events (window close, menu opening, menu and button actions,
 * register table edits and account tree selection) to the TrustProGUI passed to the constructor.
 * Menu items are matched by their text and buttons by their action command, then sent to shared
 * helpers that add or remove accounts, import checks, print, or convert an old database. The
 * account tree has a root, main accounts under it and sub accounts under those. Most actions that
 * touch register rows need a sub account selected. Both exit paths send SHUTDOWN to the shared
 * database in tpSQL.db, close the log and end the process.
 */
package com.galvinor.sa.tp.gui;

import com.galvinor.sa.tp.database.tpDatabaseConverter;
import com.galvinor.sa.tp.database.tpSQL;
import com.galvinor.sa.tp.file.TPFile;
import com.galvinor.sa.tp.io.DataIO;
import com.galvinor.sa.tp.io.SystemSpecifics;
import com.galvinor.sa.tp.printing.PageSender;
import com.galvinor.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class TrustProEventHandler implements WindowListener, ActionListener,
		MenuListener, TableModelListener, TreeSelectionListener {

	/**
	 * The window whose tree and table every handler reads and changes; it is set once by the
	 * public constructor.
	 */
	private TrustProGUI tpGUI;
	private tpSQL sql = new tpSQL();

	/**
	 * Kept private so a handler cannot be built without a GUI, which every handler method
	 * dereferences.
	 */
	@SuppressWarnings("unused")
	private TrustProEventHandler() {}

	public TrustProEventHandler(TrustProGUI tpGUI) {
		this.tpGUI = tpGUI;
	}

	public void windowClosing(WindowEvent event) {
		// Only a close of the main TrustPro frame exits; close events from any other window using
		// this listener are ignored.
		if (event.getSource() instanceof TrustProGUI) {
			Log.log(Log.LMSG_MESSAGE, this, "Exiting Program");
			// The database is told to SHUTDOWN before the log closes and the VM exits; a SQL
			// failure is only printed, so the exit still happens.
			try { tpSQL.db.update("SHUTDOWN"); } catch (java.sql.SQLException e) { e.printStackTrace(); }
			Log.closeStream();
			System.exit(0);
		}
	}

	public void windowOpened(WindowEvent event) {}

	public void windowClosed(WindowEvent event) {}

	public void windowActivated(WindowEvent event) {}

	public void windowDeactivated(WindowEvent event) {}

	public void windowIconified(WindowEvent event) {}

	public void windowDeiconified(WindowEvent event) {}

	/**
	 * Runs as a menu opens, so the Add Account submenu's items reflect the tree selection at that
	 * moment.
	 */
	public void menuSelected(MenuEvent event) {
		JMenu menu = (JMenu) event.getSource();

		if (menu.getText().equals("Add Account")) {
			// Main accounts can always be added; a sub account needs a selected node other than
			// the root, since it is placed under a main account.
			if (tpGUI.getTree().isNodeSelected()) {
				if (tpGUI.getTree().getNode().isRoot()) {
					tpGUI.addMain.setEnabled(true);
					tpGUI.addSub.setEnabled(false);
				} else {
					tpGUI.addMain.setEnabled(true);
					tpGUI.addSub.setEnabled(true);
				}
			} else {
				tpGUI.addMain.setEnabled(true);
				tpGUI.addSub.setEnabled(false);
			}
		}
	}

	public void menuCanceled(MenuEvent event) {}

	public void menuDeselected(MenuEvent event) {}

	/**
	 * Menu items go to menuHandler and buttons to buttonHandler; a source that is neither does
	 * nothing.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() instanceof JMenuItem
				|| event.getSource() instanceof JRadioButtonMenuItem) {
			menuHandler(event);
		}

		if (event.getSource() instanceof JButton) {
			buttonHandler(event);
		}
	}

	public void tableChanged(TableModelEvent event) {
		// Only edits in columns 5 and 6, the two values valueChanged tests for zero, recompute the
		// totals; other columns, and whole-row events reporting ALL_COLUMNS, do not.
		if (event.getColumn() == 5 || event.getColumn() == 6) tpGUI.getTable().updateAmount();
	}

	private void menuHandler(ActionEvent event) {
		if (((JMenuItem) event.getSource()).getText().equals("Import Checks")) {
			Log.log(Log.LMSG_MESSAGE, this, "Import File");
			openFile();

		} else if (((JMenuItem) event.getSource()).getText().equals("Import Old Database")) {
			Log.log(Log.LMSG_MESSAGE, this, "Importing old database");

			// The chooser opens in the Windows directory reported by SystemSpecifics.
			JFileChooser fc = new JFileChooser(SystemSpecifics.getInstance().windowsDirectory);

			int returnVal = fc.showOpenDialog(tpGUI);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				String file = fc.getSelectedFile().toString();
				// Takes the last 12 characters, the length of "tfftrust.mdb", so only a file with
				// that name (in any case) is converted. Math.max keeps a shorter path from
				// throwing; for example, a 9-character path is compared whole and fails. Any other
				// file is ignored without a message.
				String oldFile = file.substring(Math.max(0, file.length() - 12));
				if (oldFile.equalsIgnoreCase("tfftrust.mdb")) {
					try {
						// The converter does its work in its constructor; the tree is reloaded
						// afterward so the imported accounts appear.
						new tpDatabaseConverter(file);
						tpGUI.getTree().reloadTree();
					} catch (IOException e) {
						// What was imported before the error is shown, and the error is told.
						tpGUI.getTree().reloadTree();
						JOptionPane.showMessageDialog(tpGUI, "ERROR: The old database could not be imported.",
								"ERROR", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		} else if (((JMenuItem) event.getSource()).getText().equals("Check(s)")) {
			// While no preference file is set, the name defaults to Print-Preference, and the path
			// defaults to that file in the program's version folder below galvinorRoot.
			if (TPFile.getInstance().printPreferenceFileName == null) {
				TPFile.getInstance().printPreferenceFileName = "Print-Preference";
				TPFile.getInstance().printPreferenceFilePath =   
						SystemSpecifics.getInstance().galvinorRoot + "\\StandAlones\\TP\\"
								+ tpGUI.version + "\\Print-Preference";
			}
			@SuppressWarnings("unused")
			TPPrintSpec inst = new TPPrintSpec(tpGUI);
			// TPPrintSpec is built for its dialog; afterward the print flag and NumPerPage on the
			// TPFile singleton decide the job. A value of 1 per page prints single checks (type
			// 1), and any other count prints multiple checks (type 2).
			if (TPFile.getInstance().print) {
				if (TPFile.getInstance().NumPerPage == 1) {
					Log.log(Log.LMSG_MESSAGE, this, "Print Single Check");
					printFile(1);

				} else {
					Log.log(Log.LMSG_MESSAGE, this, "Print Multiple Checks");
					printFile(2);

				}
			}
		} else if (((JMenuItem) event.getSource()).getText().equals("Ledger")) {
			Log.log(Log.LMSG_MESSAGE, this, "Print Ledger");
			// Type 3 prints the ledger of the selected sub account.
			printFile(3);

		} else if (((JMenuItem) event.getSource()).getText().equals("Save And Exit")) {
			Log.log(Log.LMSG_MESSAGE, this, "Exiting Program");
			try { tpSQL.db.update("SHUTDOWN"); } catch (java.sql.SQLException e) { e.printStackTrace(); }
			Log.closeStream();
			System.exit(0);

		} else if (((JMenuItem) event.getSource()).getText().equals("Add Main Account")) {
			try {
				String input = JOptionPane.showInputDialog("Enter Main Account Name: ");
				// Blank or whitespace-only names add nothing; a cancelled dialog returns null, so
				// the trim call throws and the catch below handles it.
				if (input.trim().length() != 0) {
					tpGUI.getTree().addObject(tpGUI.getTree().topNode, input);
					Log.log(Log.LMSG_MESSAGE, this, "Add Main Account: " + input);
				}
			} catch (NullPointerException e) {
				// do nothing user press cancel
			}
		} else if (((JMenuItem) event.getSource()).getText().equals("Add Sub Account")) {
			try {
				String input = JOptionPane.showInputDialog("Enter Sub Account Name: ");
				if (input.trim().length() != 0) {
					// When the selected node's parent passes the test against "Accounts", the
					// selection is a main account and the new node goes under it. Otherwise the
					// selection is a sub account, and the new node becomes its sibling under the
					// same main account.
					if (tpGUI.getTree().getNode().getParent().toString() == "Accounts") {
						tpGUI.getTree().addObject(tpGUI.getTree().getNode(), input);
					} else {
						tpGUI.getTree().addObject(
								(DefaultMutableTreeNode) tpGUI.getTree().getNode().getParent(),
								input);
					}
					Log.log(Log.LMSG_MESSAGE, this, "Add Sub Account: " + input);
				}
			} catch (NullPointerException e) {
				// do nothing user press cancel
			}
		} else if (((JMenuItem) event.getSource()).getText().equals("Remove Account")) {
			removeAccount();
		} else if (((JMenuItem) event.getSource()).getText().equals("About")) {
			JOptionPane.showMessageDialog(tpGUI, "TrustPro version "
					+ tpGUI.version, "About", JOptionPane.INFORMATION_MESSAGE);
		} else if (((JMenuItem) event.getSource()).getText().equals("Support")) {
			JOptionPane
					.showMessageDialog(
							tpGUI,
							"Please call our Tech Support department at 800-555-0100\n      or use the \"Send Email to Tech Support\" button\n              in the GalvinorForms Desktop application.",
							"Support", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private void buttonHandler(ActionEvent event) {
		if (((JButton) event.getSource()).getActionCommand().equals("Import")) {
			Log.log(Log.LMSG_MESSAGE, this, "Opening File");
			openFile();
		} else if (((JButton) event.getSource()).getActionCommand().equals("Payee Info")) {
			Log.log(Log.LMSG_MESSAGE, this, "Add Payee Information");
			// Only a cell in column 2 of a row whose index is a multiple of 3 counts as a payee;
			// for example, row 6 passes and rows 7 and 8 do not. Column 8 of that row is parsed as
			// the integer given to TPPayeeCaseInfo, along with the column 2 text.
			if ((tpGUI.getTable().selectedRow() % 3) == 0
					&& tpGUI.getTable().selectedCol() == 2) {
				@SuppressWarnings("unused")
				TPPayeeCaseInfo inst = new TPPayeeCaseInfo(
						tpGUI,
						new Integer(tpGUI.getTable().getCellObject(
								tpGUI.getTable().selectedRow(), 8).toString()),
						tpGUI.getTable().getCellObject(tpGUI.getTable().selectedRow(), 2).toString());
			} else {
				JOptionPane.showMessageDialog(tpGUI,
						"Please select a payee from the table.",
						"Select Payee", JOptionPane.INFORMATION_MESSAGE);
			}
		}

		// Starts a second if chain, tested separately from the Import and Payee Info chain above.
		if (((JButton) event.getSource()).getActionCommand().equals("Add Account")) {
			Log.log(Log.LMSG_MESSAGE, this, "Adding Account");

			// The node is read before the selection check; isNodeSelected is tested first in the
			// condition below, so node.isRoot is only called when something is selected.
			DefaultMutableTreeNode node = tpGUI.getTree().getNode();

			try {
				// With a non-root node selected, the button adds a sub account using the same
				// placement as the Add Sub Account menu item. With nothing or the root selected,
				// it adds a main account under topNode.
				if (tpGUI.getTree().isNodeSelected() && !node.isRoot()) {
					String input = JOptionPane.showInputDialog("Enter Sub Account Name: ");
					if (input.trim().length() != 0) {
						if (node.getParent().toString() == "Accounts") {
							tpGUI.getTree().addObject(node, input);
						} else {
							tpGUI.getTree().addObject(
									(DefaultMutableTreeNode) node.getParent(), input);
						}
						Log.log(Log.LMSG_MESSAGE, this, "Add Sub Account: " + input);
					}
				} else {
					String input = JOptionPane.showInputDialog("Enter Main Account Name: ");
					if (input.trim().length() != 0) {
						tpGUI.getTree().addObject(tpGUI.getTree().topNode, input);
						Log.log(Log.LMSG_MESSAGE, this, "Add Main Account: " + input);
					}
				}
			} catch (NullPointerException e) {
				// do nothing user press cancel
			}
		} else if (((JButton) event.getSource()).getActionCommand().equals("Delete Account")) {
			Log.log(Log.LMSG_MESSAGE, this, "Deleting Account");
			removeAccount();
		} else if (((JButton) event.getSource()).getActionCommand().equals("Add Register")) {
			Log.log(Log.LMSG_MESSAGE, this, "Deleting Row");
			// Rows are added only for a sub account: the root and main accounts get an error, and
			// with nothing selected the button does nothing.
			if (tpGUI.getTree().isNodeSelected()) {
				if (!tpGUI.getTree().getNode().isRoot()
						&& tpGUI.getTree().getNode().getParent().toString() != "Accounts") {
					// The new row is tagged with the sub account's ID, taken from its
					// treeNodeObject, and with its label.
					tpGUI.getTable()
							.doAddNewRow(
									((treeNodeObject) tpGUI.getTree().getNode().getUserObject())
											.getID(),
									tpGUI.getTree().getNode().toString());
				} else {
					JOptionPane.showMessageDialog(tpGUI,
							"ERROR: Please select a sub account.",
							"Select sub account", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Shared by the Remove Account menu item and the Delete Account button. Selecting the root
	 * does nothing. Removing a main account passes true to removeTreeNode, after a prompt that
	 * warns its sub accounts and entries go too; removing a sub account passes false.
	 */
	private void removeAccount() {
		DefaultMutableTreeNode node = tpGUI.getTree().getNode();
		if(tpGUI.getTree().isNodeSelected()) {
			if(!node.isRoot()) {
				if(node.getParent().toString() == "Accounts") {
					if(JOptionPane.showConfirmDialog(null,
							"This will delete main account: "+node.toString()+", all related sub accounts and entry",
							"Delete Main Account",
							JOptionPane.YES_NO_OPTION) == 0) {
						Log.log(Log.LMSG_MESSAGE, this, "Remove Main Account");
						// 0 = yes selected
						tpGUI.getTree().removeTreeNode(node, true);
					}
				} else {
					if(JOptionPane.showConfirmDialog(null,
							"This will delete sub account: "+node.toString()+" and all related entry",
							"Delete Sub Account",
							JOptionPane.YES_NO_OPTION) == 0) {
						Log.log(Log.LMSG_MESSAGE, this, "Remove Sub Account");
						// 0 = yes selected
						tpGUI.getTree().removeTreeNode(node, false);
					}
				}
			}
		} else {	
			JOptionPane.showMessageDialog(tpGUI,
					"Please select a main or sub account first.",
					"Select an account", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Loads a chosen data file into the register of the selected sub account. Having nothing
	 * selected, the root, or a main account each stops with the same sub-account error before the
	 * chooser opens.
	 */
	private void openFile() {
		DefaultMutableTreeNode node = tpGUI.getTree().getNode();
		if (node == null) {
			JOptionPane.showMessageDialog(tpGUI,
					"ERROR: Please select a sub account.", "Select sub account",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (node.toString() == "Accounts") {
			JOptionPane.showMessageDialog(tpGUI,
					"ERROR: Please select a sub account.", "Select sub account",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (node.getParent().toString() == "Accounts") {
			JOptionPane.showMessageDialog(tpGUI,
					"ERROR: Please select a sub account.", "Select sub account",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		JFileChooser fc = new JFileChooser(SystemSpecifics.getInstance().galvinorRoot + "\\StandAlones\\TP\\"
				+ tpGUI.version);
		int returnVal = fc.showOpenDialog(tpGUI);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// The loader is called with 1 as its second argument. On OK, each element of the
			// static DataIO.dataFileVector is an Object[] row, added to the table under the sub
			// account's ID and name. A result code not handled below shows no message.
			int errorCode = DataIO.loadFile(fc.getSelectedFile().getPath(), 1);

			if (errorCode == DataIO.OK) {
				Log.log(Log.LMSG_MESSAGE, this, "File Successfully Loaded");
				for (int i = 0; i < DataIO.dataFileVector.size(); i++) {
					Object[] row = (Object[]) DataIO.dataFileVector.elementAt(i);
					tpGUI.getTable().doAddRows(row, ((treeNodeObject) node.getUserObject()).getID(),
							node.toString());
				}
			} else if (errorCode == DataIO.INVALID_FILE) {
				JOptionPane.showMessageDialog(tpGUI, "ERROR: Invalid File.", "ERROR",
						JOptionPane.ERROR_MESSAGE);
			} else if (errorCode == DataIO.FILE_NOT_FOUND) {
				JOptionPane.showMessageDialog(tpGUI, "ERROR: File Not Found.", "ERROR",
						JOptionPane.ERROR_MESSAGE);
			} else if (errorCode == DataIO.ERROR) {
				JOptionPane.showMessageDialog(tpGUI, "ERROR: An Unknown Error Occured.",
						"ERROR", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * The type chooses the job: 1 prints single checks, 2 multiple checks, 3 the ledger; any other
	 * value prints nothing. Printing needs more than one table row and a leaf node whose parent is
	 * not "Accounts", which is a sub account.
	 */
	private void printFile(int type) {
		DefaultMutableTreeNode node = tpGUI.getTree().getNode();

		// dont print if nothing entered
		if (tpGUI.getTable().getTableRows() <= 1) { return; }

		if (node.isLeaf() && node.getParent().toString() != "Accounts") {
			switch (type) {
			case 1:
				PageSender.printSingle(((treeNodeObject) node.getUserObject()).getID());
				break;
			case 2:
				PageSender.printMultiple(((treeNodeObject) node.getUserObject()).getID());
				break;
			case 3:
				PageSender.printLedger(((treeNodeObject) node.getUserObject()).getID());
				break;
			}
		} else {
			JOptionPane.showMessageDialog(tpGUI,
					"Please Select a subaccount.", "TrustPro",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	// --------------------------- Tree Selection Actions ---------------------------//
	public void valueChanged(TreeSelectionEvent event) {

		// Refreshes the table for the new tree selection; with no selection it only calls update
		// and returns.
		DefaultMutableTreeNode node = tpGUI.getTree().getNode();

		if (node == null) {
			// update table
			tpGUI.getTable().update();
			return;
		}

		//delete empty row before tree selection change
		for(int i=tpGUI.getTable().getTableRows()-3; i>-1; i-=3) {
			if(
					new Double(tpGUI.getTable().getCellObject(i, 5).toString()).equals(new Double(0)) &&
					new Double(tpGUI.getTable().getCellObject(i, 6).toString()).equals(new Double(0))) {
				tpGUI.getTable().doRemoveRow(i);
			}
		}
		
		// opening Accounts
		if (node == tpGUI.getTree().topNode) {
			// update table
			tpGUI.getTable().update();
			return;
		}

		node.getUserObject();

		// A leaf whose parent passes the "Accounts" test is a main account with no sub accounts,
		// so no rows are added for it.
		if (node.isLeaf()) {
			if (node.getParent().toString() != "Accounts") {
				// opening sub account
				tpGUI.getTable().doAddRows(
						((treeNodeObject) node.getUserObject()).getID(),
						((treeNodeObject) node.getUserObject()).getString());
			}
		} else {
			// opening main account
			tpGUI.getTable().clearTable();
			// A main account with children clears the table, then appends each child sub account's
			// rows with doAddMultipleRows, in child order.
			DefaultMutableTreeNode childNode = null;

			for (int i = 0; i < node.getChildCount(); i++) {
				childNode = (DefaultMutableTreeNode) node.getChildAt(i);
				tpGUI.getTable().doAddMultipleRows(
						((treeNodeObject) childNode.getUserObject()).getID(),
						((treeNodeObject) childNode.getUserObject()).getString());
			}
		}
		// Totals are recomputed for every selection that is neither empty nor the root, after its
		// rows are in place.
		tpGUI.getTable().updateAmount();
	}
	// -------------------------End Tree Selection Actions -------------------------//

}
