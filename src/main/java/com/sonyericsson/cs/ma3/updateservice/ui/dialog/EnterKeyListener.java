/*
 * Reacts to Enter alone by calling doClick on the owner's primary button, which fires its action
 * listeners as a mouse click would.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter
{
	final ConfirmDialog owner;
	
	EnterKeyListener(ConfirmDialog theOwner) {
		owner = theOwner;
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			owner.primaryButton.doClick();
	}
}
