/*
 * Routes the confirm page's result to the next page. A Next listing goes to the connect page, and
 * with ConfirmPresenter.controlFlag set it then also goes to the product page. Any other listing
 * goes only to the product page.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.ModelBinding;
import com.sonyericsson.cs.ma3.updateservice.model.ProductListing;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePresenter;

class ConfirmCallback extends BasePresenter implements ModelBinding<ProductListing> {
    @Override
    public void callback(ProductListing productListing) {
        if (productListing == ProductListing.Next) {
            goTo(ItemType.Connect);
            if (!ConfirmPresenter.controlFlag)
                return;
        }
        goTo(ItemType.Product);
    }
}
