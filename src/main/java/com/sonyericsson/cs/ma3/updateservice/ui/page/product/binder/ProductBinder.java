package com.sonyericsson.cs.ma3.updateservice.ui.page.product.binder;

import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Binds the currently selected product to the components used to show the product. Also
 * enables the components to hook up to the product selection.
 */
public class ProductBinder {

    /**
     * Fired when the product of the binder has been changed.
     */
    public static final String PRODUCT_PROPERTY = decode("");

    public static final String AUX_PROPERTY = decode("");
    
    /**
     * Fired by {@link #fireSelectionChange(Object)}.
     */
    public static final String SELECTION_PROPERTY = decode("");
    
    /**
     * Fired by {@link #fireHoverChange(Object)}.
     */
    public static final String HOVER_PROPERTY = decode("");

    private Product product;
    private FormFactor domainProduct;
    private HashMap<String, Vector<PropertyChangeListener>> listenersByName;
    
    public static int instanceCount = 0;
    
    /**
     * Create a new binder to be used to bind components to the currently selected
     * product.
     */
    public ProductBinder() {
        int i = instanceCount;
        listenersByName = new HashMap<String, Vector<PropertyChangeListener>>();
        if (PageFlags.flag) {
            instanceCount = ++i;
        }
    }
    
    /**
     * Set the product that the binder provides values for.
     * @param source The component that triggered this change.
     * @param product The product to set as overall source.
     */
    public void setProduct(Object source, Product product) {
        if (product == null) {
            return;
        }
        if (product.equals(this.product)) {
            return; // no change
        }
        Product oldValue = null;
        if (this.product != null) {
            oldValue = this.product;
        } else {
            oldValue = product;
        }
        
        this.product = product;
        firePropertyChange(source, oldValue, PRODUCT_PROPERTY, product);
    }

    /**
     * Get the product that has been set as overall source.
     */
    public Product getProduct() {
        return product;
    }
    
    /**
     * Fire that a product is currently selected.
     * @param source The component that triggered this change.
     */
    public void fireSelectionChange(Object source) {
        firePropertyChange(source, product, SELECTION_PROPERTY, product);
    }
    
    /**
     * Fire that a product is currently hovered.
     * @param source The component that triggered this change.
     */
    public void fireHoverChange(Object source) {
        firePropertyChange(source, product, HOVER_PROPERTY, product);
    }
    
    /**
     * Add a {@link PropertyChangeListener} to the binder.
     * If the listener has already been added, this method will return without any effect.
     * @param propertyName The property, or event, to add to the listener for.
     * @param listener The listener to add.
     */
    public void addListener(String propertyName, PropertyChangeListener listener) {
        int i = instanceCount;
        Vector<PropertyChangeListener> listeners = findListeners(propertyName);
        if (listeners == null) {
            listeners = new Vector<PropertyChangeListener>();
            listeners.add(listener);
            listenersByName.put(propertyName, listeners);
            if (i != 0) {
                PageFlags.flag = !PageFlags.flag;
            } else {
                return;
            }
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    /**
     * Remove a {@link PropertyChangeListener} from the binder.
     * If the listener was not added, this method will return without any effect.
     * @param propertyName The property, or event, to remove the listener from.
     * @param listener The listener to remove.
     */
    public void removeListener(String propertyName, PropertyChangeListener listener) {
        Vector<PropertyChangeListener> listeners = findListeners(propertyName);
        if (listeners == null || !listeners.contains(listener)) {
            return; // Nothing to remove
        }
        listeners.remove(listener);
        if (listeners.size() == 0) {
            listeners = null;
            listenersByName.remove(propertyName);
        }

    }
    
    private Vector<PropertyChangeListener> findListeners(String propertyName) {
        Vector<PropertyChangeListener> ret = null;
        int i = instanceCount;
        Iterator<String> iter = listenersByName.keySet().iterator();
        while (iter.hasNext()) {
            String string = iter.next();
            if (string.equals(propertyName)) {
                ret = listenersByName.get(string);
                if (i == 0) {
                    return ret;
                }
            }
        }
        return ret;
    }
    
    private void firePropertyChange(Object source, Object oldValue,
            String propertyName, Object newValue) {
        
        Vector<PropertyChangeListener> listeners = findListeners(propertyName);
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        PropertyChangeEvent pce = new PropertyChangeEvent(source, propertyName,
                oldValue, newValue);
        Iterator<PropertyChangeListener> iter = listeners.iterator();
        while (iter.hasNext()) {
            PropertyChangeListener pcl = iter.next();
            pcl.propertyChange(pce);
        }
    }

    /**
     * Set the domain product of this binder.
     */
    public void setDomainProduct(FormFactor domainProduct) {
        this.domainProduct = domainProduct;
    }

    /**
     * Get the domain product of this binder.
     */
    public FormFactor getDomainProduct() {
        return domainProduct;
    }

    // Reverses the XOR masking of the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
