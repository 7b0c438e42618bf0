package com.galvinor.sa.desktop.gui;

import com.galvinor.sa.desktop.Tfdt;
import com.galvinor.sa.desktop.isus.IsusConnectionTimeoutException;
import com.galvinor.sa.desktop.isus.IsusHttpException;
import com.galvinor.sa.desktop.isus.IsusParseException;
import com.galvinor.sa.desktop.updater.NetUpdater;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

/**
 * Dialog that processes a purchase transaction.
 * Uses NetUpdater to do all the heavy lifting.
 */
public class NetUpdaterGUI extends JDialog implements ActionListener, WindowListener {

   /** NetUpdater that will process the request. */
   private NetUpdater netUpdater;

   /** Application that requested a NetUpdater. */
   private GalvinorDesktopGUI tdGUI;

    /**
     * Prevents instantiation with no parameters,
     * this is the "private" constructor.
     */
    private NetUpdaterGUI() { }

    /** Button that makes the purchase and starts the download. */
    private JButton purchaseButton = new JButton("Purchase");

    /** Pressing this button cancels the purchase. */
    private JButton cancelButton = new JButton("Cancel");

    /** Product name. */
    private String productName;

    /** Product name (TextField). */
    private JTextField productNameTextField;

    /** Price in US dollars. */
    private String productPrice;

    /** Price in US dollars (TextField). */
    private JTextField productPriceTextField;

    /** Customer's Credit Card Number. */
    private JTextField creditCardNumberTextField;

    /** Credit Card Expiration Date. */
    private JTextField expirationDateTextField;

    /** Customer's first name. */
    private JTextField firstNameTextField;

    /** Customer's last name. */
    private JTextField lastNameTextField;

    /** Customer's company. */
    private JTextField companyTextField;

    /** Customer's address (street and number). */
    private JTextField addressTextField;

    /** Customer's city. */
    private JTextField cityTextField;

    /** Customer's state or province. */
    private JTextField stateTextField;

    /** Customer's ZIP or postal code. */
    private JTextField zipCodeTextField;

    /** Customer's phone number. */
    private JTextField phoneNumberTextField;

    /** Customer's email address. */
    private JTextField emailAddressTextField;

    /**
     * Displays the interface and waits for input from the user,
     * uses a NetUpdater to process the input.
     * @param netUpdater NetUpdater which will process the request.
     * @param tdGUI Parent GalvinorDesktop gui.
     * @param productName Name of the product.
     * @param productPrice Price in US dollars.
     */
    public NetUpdaterGUI(NetUpdater netUpdater,
                         GalvinorDesktopGUI tdGUI,
                         String productName,
                         String productPrice) {
        // The parent window becomes the owner, so the dialog stays tied to it.
        super(tdGUI, "Update Software");

        this.tdGUI = tdGUI;

        // Save the NetUpdater object for future reference.
        this.netUpdater = netUpdater;

        // Save this for later use.
        this.productName = productName;
        this.productPrice = productPrice;

        // This panel shows a picture.
        JPanel imagePanel = new JPanel();
        imagePanel.setLayout(new BoxLayout(imagePanel, BoxLayout.Y_AXIS));

        JLabel imageLabel =
            new JLabel(new ImageIcon(NetUpdaterGUI
                .class.getResource("/com/galvinor/sa/desktop/gui/grphx/lock.jpg")));

        imageLabel.setAlignmentX(CENTER_ALIGNMENT);
        imageLabel.setAlignmentY(CENTER_ALIGNMENT);
        imagePanel.setAlignmentX(CENTER_ALIGNMENT);
        imagePanel.setAlignmentY(CENTER_ALIGNMENT);

        imagePanel.setBackground(new Color(0, 1, 32));

        imagePanel.add(Box.createVerticalGlue());
        imagePanel.add(imageLabel);
        imagePanel.add(Box.createVerticalGlue());

        // Fixing minimum, maximum and preferred sizes to the same value stops the split pane from
        // resizing the image side. Its 220 plus the form's 380 makes up the 600-pixel dialog
        // width.
        imagePanel.setMaximumSize(new Dimension(220, 460));
        imagePanel.setMinimumSize(new Dimension(220, 460));
        imagePanel.setPreferredSize(new Dimension(220, 460));

        // This panel has all the form input fields.
        JPanel formPanel = new JPanel();
        formPanel.setLayout(new BoxLayout(formPanel, BoxLayout.Y_AXIS));

        // The form takes the remaining 380 pixels of the 600-pixel dialog, at the full 460 height.
        formPanel.setMaximumSize(new Dimension(380, 460));
        formPanel.setMinimumSize(new Dimension(380, 460));
        formPanel.setPreferredSize(new Dimension(380, 460));

        formPanel.setBackground(Color.WHITE);
        formPanel.setOpaque(true);

        // This panel lays out all the fields in a grid.
        JPanel fieldsPanel = new JPanel(new GridLayout(0, 2));

        fieldsPanel.setOpaque(false);

        // Product name (display only)
        fieldsPanel.add(new JLabel("   Description: "));
        this.productNameTextField = new JTextField(this.productName);
        this.productNameTextField.setEditable(false);
        fieldsPanel.add(this.productNameTextField);

        // Product price (display only)
        fieldsPanel.add(new JLabel("   Amount: "));
        this.productPriceTextField = new JTextField(this.productPrice
                                                    + " (USD)");
        this.productPriceTextField.setEditable(false);
        fieldsPanel.add(this.productPriceTextField);

        // Accepted credit cards.
        fieldsPanel.add(new JLabel("   Accepted Cards"));
        // The card names fill the right column. The blank labels that follow fill the left cell,
        // so each name starts a new row under the previous one.
        fieldsPanel.add(new JLabel("Visa"));

        fieldsPanel.add(new JLabel(""));

        fieldsPanel.add(new JLabel("MasterCard"));
        fieldsPanel.add(new JLabel(""));

        fieldsPanel.add(new JLabel("American Express"));

        // Two blank cells make one empty spacer row before the card number.
        fieldsPanel.add(new JLabel(""));
        fieldsPanel.add(new JLabel(""));

        // Credit card number
        fieldsPanel.add(new JLabel("   Card Number: "));
        // Card number and expiration date are prefilled from the NetUpdater singleton, not from
        // Tfdt properties. Purchase writes them back there.
        this.creditCardNumberTextField =
            new JTextField(NetUpdater.getInstance().creditCardNumber);
        fieldsPanel.add(this.creditCardNumberTextField);

        // Credit card expiration date
        fieldsPanel.add(new JLabel("   Expiration Date: "));
        this.expirationDateTextField =
            new JTextField(NetUpdater.getInstance().expirationDate);
        fieldsPanel.add(this.expirationDateTextField);

        // User First Name
        fieldsPanel.add(new JLabel("   First Name: "));
        // The empty-string default shows a blank field when the property was never saved. Purchase
        // stores these values, so the next dialog is prefilled.
        this.firstNameTextField =
            new JTextField(Tfdt.getProperty("user.firstName", ""));
        fieldsPanel.add(this.firstNameTextField);

        // User Last Name
        fieldsPanel.add(new JLabel("   Last Name: "));
        this.lastNameTextField =
            new JTextField(Tfdt.getProperty("user.lastName", ""));
        fieldsPanel.add(this.lastNameTextField);

        // User Company
        fieldsPanel.add(new JLabel("   Company: "));
        this.companyTextField =
            new JTextField(Tfdt.getProperty("user.company", ""));
        fieldsPanel.add(this.companyTextField);

        // User Address
        fieldsPanel.add(new JLabel("   Address: "));
        this.addressTextField =
            new JTextField(Tfdt.getProperty("user.address", ""));
        fieldsPanel.add(this.addressTextField);

        // User City
        fieldsPanel.add(new JLabel("   City: "));
        this.cityTextField =
            new JTextField(Tfdt.getProperty("user.city", ""));
        fieldsPanel.add(this.cityTextField);

        // User State
        fieldsPanel.add(new JLabel("   State/Province: "));
        this.stateTextField =
            new JTextField(Tfdt.getProperty("user.state", ""));
        fieldsPanel.add(this.stateTextField);

        // User Zip Code
        fieldsPanel.add(new JLabel("   Zip/Postal Code: "));
        this.zipCodeTextField =
            new JTextField(Tfdt.getProperty("user.zipCode", ""));
        fieldsPanel.add(this.zipCodeTextField);

        // User Phone Number
        fieldsPanel.add(new JLabel("   Phone: "));
        this.phoneNumberTextField =
            new JTextField(Tfdt.getProperty("user.phone", ""));
        fieldsPanel.add(this.phoneNumberTextField);

        // User Email Address
        fieldsPanel.add(new JLabel("   E-Mail: "));
        this.emailAddressTextField =
            new JTextField(Tfdt.getProperty("user.email", ""));
        fieldsPanel.add(this.emailAddressTextField);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setAlignmentX(CENTER_ALIGNMENT);
        buttonPanel.setOpaque(false);
        purchaseButton.setOpaque(false);
        cancelButton.setOpaque(false);
        buttonPanel.add(purchaseButton);
        buttonPanel.add(cancelButton);

        // Both buttons share one listener. actionPerformed tells them apart by button text, so a
        // label change must also change the comparisons there.
        purchaseButton.addActionListener(this);
        cancelButton.addActionListener(this);

        JLabel titleLabel =
            new JLabel("GalvinorForms Secure Ordering System");
        titleLabel.setFont(new Font("", Font.BOLD, 16));
        titleLabel.setAlignmentX(CENTER_ALIGNMENT);

        formPanel.add(titleLabel);
        formPanel.add(Box.createVerticalGlue());
        formPanel.add(fieldsPanel);
        formPanel.add(Box.createVerticalGlue());
        formPanel.add(buttonPanel);

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent(imagePanel);
        splitPane.setRightComponent(formPanel);

        getContentPane().add(splitPane);

        // Closing the window is routed to windowClosing, which disposes without saving anything.
        addWindowListener(this);

        // 600 x 460 matches the two side panels, 220 + 380 wide and 460 high. The dialog is not
        // resizable, so this layout holds.
        setSize(600, 460);
        setResizable(false);
        // Modal is set before show(). show() then blocks until the dialog is disposed, so this
        // constructor returns only after Purchase, Cancel or window close.
        setModal(true);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on screen, e.g. a 1920 x 1080 screen gives ((1920 - 600) / 2, (1080 -
        // 460) / 2) = (660, 310).
        setLocation((screenSize.width - this.getWidth()) / 2,
                    (screenSize.height - this.getHeight()) / 2);
        show();
    }

    /**
     * Listens for button clicks and other events.
     * @param event Used to determine what component was clicked, and how.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() instanceof JButton) {
            // Only buttons are handled, matched by their text. "Purchase" and "Cancel" must stay
            // identical to the button labels.
            if ((((JButton) event.getSource()).getText())
                .equals("Purchase")) {
                // Start the download.
                if (this.creditCardNumberTextField.getText().equals("")
                    || this.expirationDateTextField.getText().equals("")
                    || this.firstNameTextField.getText().equals("")
                    || this.lastNameTextField.getText().equals("")
                    || this.companyTextField.getText().equals("")
                    || this.addressTextField.getText().equals("")
                    || this.cityTextField.getText().equals("")
                    || this.stateTextField.getText().equals("")
                    || this.zipCodeTextField.getText().equals("")
                    || this.phoneNumberTextField.getText().equals("")
                    || this.emailAddressTextField.getText().equals("")) {
                    // The check is for exactly "". Any empty field shows this error and leaves the
                    // dialog open with the entries kept, so the user can complete them.
                    JOptionPane.showMessageDialog(this,
                        "Please enter all information.",
                        "ERROR",
                        JOptionPane.ERROR_MESSAGE);
                } else {
                    // All values are stored before the thread starts, because updateProduct is
                    // called on the singleton and runs after these writes.
                    NetUpdater.getInstance().creditCardNumber =
                        this.creditCardNumberTextField.getText();
                    NetUpdater.getInstance().expirationDate =
                        this.expirationDateTextField.getText();
                    Tfdt.setProperty("user.firstName",
                        this.firstNameTextField.getText());
                    Tfdt.setProperty("user.lastName",
                        this.lastNameTextField.getText());
                    Tfdt.setProperty("user.company",
                        this.companyTextField.getText());
                    Tfdt.setProperty("user.address",
                        this.addressTextField.getText());
                    Tfdt.setProperty("user.city",
                        this.cityTextField.getText());
                    Tfdt.setProperty("user.state",
                        this.stateTextField.getText());
                    Tfdt.setProperty("user.zipCode",
                        this.zipCodeTextField.getText());
                    Tfdt.setProperty("user.phone",
                        this.phoneNumberTextField.getText());
                    Tfdt.setProperty("user.email",
                        this.emailAddressTextField.getText());

                    // updateProduct runs off the event dispatch thread so the interface does not
                    // freeze during the network call.
                    new Thread() {
                        /**
                         * Processes the update request in a separate
                         * thread so the user interface is not blocked.
                         */
                        public void run() {
                            // Each failure type goes to its own NetUpdater handler. The catches
                            // run from specific to general, so the Exception catch must stay last.
                            // Only that unknown case prints a stack trace.
                            try {
                                // Call the method that communicates
                                // with ISUS.
                                NetUpdater.getInstance().updateProduct();
                            } catch (IsusConnectionTimeoutException e) {
                                NetUpdater.getInstance().timeoutError();
                            } catch (IsusHttpException e) {
                                NetUpdater.getInstance().isusHttpException();
                            } catch (IsusParseException e) {
                                NetUpdater.getInstance().isusParseException();
                            } catch (IOException e) {
                                NetUpdater.getInstance().ioException();
                            } catch (Exception e) {
                                NetUpdater.getInstance().unknownError();
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    // The dialog is closed right after the thread starts, without waiting for the
                    // result. Outcomes are reported only through the NetUpdater calls in the
                    // thread.
                    dispose();
                }
            } else if ((((JButton) event.getSource()).getText())
                       .equals("Cancel")) {
                // Cancel closes the dialog without storing any entered values.
                dispose();
            }
        }
    }

    /**
     * Closes this dialog box and nothing else happens.
     * Other events are declared in the implemented WindowListener interface,
     * but are not used here.
     * @param event Used to determine what type of event took place.
     */
    public void windowClosing(WindowEvent event) {
        // Closing through the title bar acts like Cancel: nothing is saved and no update starts.
        dispose();
    }
    /**
     * These window events need no handling here.
     */
    public void windowActivated(WindowEvent event) { }
    public void windowClosed(WindowEvent event) { }
    public void windowDeactivated(WindowEvent event) { }
    public void windowDeiconified(WindowEvent event) { }
    public void windowIconified(WindowEvent event) { }
    public void windowOpened(WindowEvent event) { }

}
