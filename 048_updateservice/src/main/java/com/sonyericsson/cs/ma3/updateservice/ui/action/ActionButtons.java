package com.sonyericsson.cs.ma3.updateservice.ui.action;

import javax.swing.JPanel;

/**
 * The buttons of the phone that the user must press while connecting it, as the connect page shows them.
 */
public class ActionButtons extends JPanel {

    private static final long serialVersionUID = 1L;
}
