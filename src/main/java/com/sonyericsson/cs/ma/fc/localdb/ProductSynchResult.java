package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;

/**
 * Result of icon synching for a product
 */
public class ProductSynchResult extends IconSynchResult
{
    private final DataProductSynch product;

    private boolean changed;


    public ProductSynchResult(final DataProductSynch aProduct)
    {
        super.init();
        product = aProduct;
    }

    /**
     * @return the product
     */
    public DataProductSynch getProduct()
    {
        return this.product;
    }

    /**
     * Has any recorded errors
     *
     * @return true if at least one error was added
     */
    @Override
    public boolean hasErrors()
    {
        if (getErrorCount() > 0)
        {
            return true;
        }
        return false;
    }

    public void setChanged(boolean aChanged)
    {
        changed = aChanged;
    }

    public boolean getChanged()
    {
        return changed;
    }
}
