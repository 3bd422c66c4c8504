/*
 * Expandable drawer row with its own layout and type id that puts a customer logo into the row
 * icon after the standard bind, and can hide the expand arrow. Both setters only take effect when
 * the row is next bound, because bindView reads url and isArrowVisible only at that point.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.remoteaccessplus.R;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;

/**
 * a {@link CustomerSelectorDrawerItem} is an {@link ExpandableDrawerItem} that shows the customer logo
 * and can hide its expand arrow
 */
public class CustomerSelectorDrawerItem extends ExpandableDrawerItem {
    /**
     * Logo address passed to Utilities.setCustomerLogo. It defaults to the text "null", not a null
     * reference.
     */
    private String url ="null";
    private  boolean isArrowVisible = true;

    public void setLogoUrl(String url) {
        this.url = url;
    }

    public void setIsArrowVisibile(boolean isArrowVisible){
        this.isArrowVisible = isArrowVisible;
    }

    @Override
    public void bindView(ViewHolder viewHolder) {
        Context ctx = viewHolder.itemView.getContext();
        // The standard bind runs first, so the logo is applied after it.
        super.bindView(viewHolder);
        Utilities.setCustomerLogo(ctx, url, (ImageView) viewHolder.itemView.findViewById(R.id.material_drawer_icon));
        // INVISIBLE keeps the arrow's space in the row, so the rest of the row does not shift.
        if(!isArrowVisible)
            viewHolder.arrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.msp_customer_selector_drawer_item;
    }

    @Override
    public int getType() {
        // A distinct type id lets the adapter keep these rows apart from other drawer item types
        // when it reuses views.
        return R.id.msp_customer_selector_drawer_item;
    }

}
