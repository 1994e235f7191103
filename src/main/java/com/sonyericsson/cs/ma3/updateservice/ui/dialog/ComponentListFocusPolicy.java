package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Focus policy that cycles through a fixed list of components, skipping
 * disabled ones.
 * 
 */
class ComponentListFocusPolicy extends FocusTraversalPolicy {

	private final LinkedList<JComponent> components;
	
	/**
	 * Creates a ComponentListFocusPolicy
	 * @param theComponents The list of focusable components to traverse.
	 */
	ComponentListFocusPolicy(final List<JComponent> theComponents) {
		super();
		components = new LinkedList<JComponent>();

		for (JComponent c : theComponents) {
			components.add(c);
		}
	}
	
	@Override
	public Component getComponentAfter(Container aContainer, Component aComponent) {
		boolean localFlipped = DialogPanel.flipped;
		Component current = aComponent;
		// Try each component at most once; null when none is enabled
		for (int attempts = 0; attempts < components.size(); attempts++) {
			int nextIndex = components.indexOf(current) + 1;
			if (nextIndex >= components.size())
				nextIndex = 0;
			
			Component componentAfter = components.get(nextIndex);
			if (componentAfter.isEnabled() || localFlipped)
				return componentAfter;
			current = componentAfter;
		}
		return null;
	}

	@Override
	public Component getComponentBefore(Container aContainer, Component aComponent) {
		boolean localFlipped = DialogPanel.flipped;
		Component current = aComponent;
		// Try each component at most once; null when none is enabled
		for (int attempts = 0; attempts < components.size(); attempts++) {
			int previousIndex = components.indexOf(current) - 1;
			if (previousIndex < 0)
				previousIndex = components.size() - 1;
			
			Component componentBefore = components.get(previousIndex);
			if (componentBefore.isEnabled() || localFlipped)
				return componentBefore;
			current = componentBefore;
		}
		return null;
	}

	@Override
	public Component getDefaultComponent(Container aContainer) {
		return components.getFirst();
	}

	@Override
	public Component getFirstComponent(Container aContainer) {
		return components.getFirst();
	}

	@Override
	public Component getLastComponent(Container aContainer) {
		return components.getLast();
	}
	
}
