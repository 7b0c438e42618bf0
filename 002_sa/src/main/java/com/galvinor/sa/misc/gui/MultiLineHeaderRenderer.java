package com.galvinor.sa.misc.gui;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellRenderer;

/**
 * The MultiLineHeaderRenderer converts the text in the JTableHeader into
 * 	multi-lined strings based on using '\n' (enter key) characters in the header.
 */
public class MultiLineHeaderRenderer extends JLabel implements TableCellRenderer {
	/**
	 * One label instance renders every header cell. Each call overwrites its font and text.
	 */
	public MultiLineHeaderRenderer(){
		setForeground(UIManager.getColor("TableHeader.foreground"));
		setBackground(UIManager.getColor("TableHeader.background"));
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		setHorizontalAlignment(CENTER);
	}
	/**
	 * This returns a JLabel with the adjusted formatted header value ready for the JTableHeader.
	 */
	@Override
	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, 
			boolean hasFocus, int row, int column){
		setFont(table.getFont());
		String token = "";
		String text = (value == null) ? "" : value.toString();
		// StringTokenizer skips empty tokens, so repeated, leading or trailing newlines add no
		// blank lines. "Due\n\nDate" renders as two lines.
		StringTokenizer tokenizer = new StringTokenizer(text, "\n");
		while(tokenizer.hasMoreTokens()){
			token += tokenizer.nextToken();
			if(tokenizer.hasMoreTokens())
				token +="<br>";
		}
		// The HTML wrapping makes JLabel honor the <br> breaks and center each line.
		setText("<html><body><center>" + token + "</center></body></html>"); 
		return this;
	}
}
