/*
 * Combo box listing market names after a prompt entry, using the shared font size; selectFirst
 * returns it to that prompt.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.FontFactory;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;

class ModelComboBox extends JComboBox {
    private static final long serialVersionUID = 1L;

    ModelComboBox(final List<MarketName> marketNames) {
        super();
        int pageVisits = ProductPresenter.pageVisits;
        setFont(FontFactory.getFont(13));
        addItem(USMessages.Product_Select_Model);
        Iterator<MarketName> iterator = marketNames.iterator();
        // checkNext alternates: when true, the loop stops if no name is left; when false, it adds
        // the next name. With pageVisits at 0 and two names: check, add, check, add, check,
        // return.
        boolean checkNext = pageVisits == 0;
        while (true) {
            if (checkNext) {
                if (!iterator.hasNext()) {
                    return;
                }
                checkNext = false;
                continue;
            }
            MarketName marketName = iterator.next();
            addItem(marketName);
            checkNext = true;
        }
    }

    /**
     * Index 0 is the prompt entry added first, so this resets the box to the prompt.
     */
    void selectFirst() {
        setSelectedIndex(0);
    }
}
