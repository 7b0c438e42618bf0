package com.galvinor.sa.misc.gui;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

/**
 *	The BorderedMenu class is a JMenu that outputs a popup menu which has a custom
 *		border, unlike the JMenu that uses the default border.
 */
public class BorderedMenu extends JMenu {
	private Border border;

	public BorderedMenu(String text, Border border) {
    super(text);
    this.border = border;
  }

	/**
	 * The border is set on every call, so the popup carries it whenever it is fetched, including
	 * when it is first created.
	 */
	@Override
	public JPopupMenu getPopupMenu() {
    final JPopupMenu popupMenu = super.getPopupMenu();
    popupMenu.setBorder(border);
    return popupMenu;
  }

}
