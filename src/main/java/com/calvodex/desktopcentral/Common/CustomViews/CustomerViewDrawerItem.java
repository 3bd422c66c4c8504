package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.msp.data.CustomerModel;
import com.calvodex.remoteaccessplus.R;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.mikepenz.materialdrawer.model.BasePrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.BaseViewHolder;

/**
 * Drawer row for one customer with a radio button; selection state lives in isRadioSelected so it
 * survives rebinding.
 */
public class CustomerViewDrawerItem extends BasePrimaryDrawerItem<CustomerViewDrawerItem, CustomerViewDrawerItem.ViewHolder> {
    public final CustomerModel customerModel;
    public Boolean isRadioSelected = false;
    private String url ="null";
    private CustomerViewDrawerItem.ViewHolder viewHolder;
    //the onRadioClickListener which will be used to inform the user of clicks on the radio button
    private OnClickListener onRadioClickListener;

    public CustomerViewDrawerItem(CustomerModel data) {
        super();
        customerModel=data;
    }

    public void setLogoUrl(String url) {
        this.url = url;
    }

    @Override
    public void bindView(CustomerViewDrawerItem.ViewHolder viewHolder) {
        Context ctx = viewHolder.itemView.getContext();
        // Keeps the last bound holder so clearCustomerRadio and setCustomerRadio can update the
        // visible radio.
        this.viewHolder = viewHolder;
        super.bindViewHelper(viewHolder);

        // The position is read at click time, so it follows the holder after items move.
        viewHolder.radio.setOnClickListener(view -> onRadioClickListener(view, viewHolder.getAdapterPosition()));
        // Applied on every bind because the holder may be reused by another item.
        viewHolder.radio.setChecked(isRadioSelected);

        //call the onPostBindView method to trigger post bind view actions
        onPostBindView(this, viewHolder.itemView);
        // Loaded last so the logo replaces whatever icon the base binding set.
        Utilities.setCustomerLogo(ctx, url, (ImageView) viewHolder.itemView.findViewById(R.id.material_drawer_icon));
    }

    //Set the listener for user clicks on the radio button
    public CustomerViewDrawerItem withOnRadioClickListener(OnClickListener onRadioClickListener) {
        this.onRadioClickListener = onRadioClickListener;
        return this;
    }

    /**
     * Does nothing before the first bind, and then isRadioSelected is left unchanged too.
     */
    public void clearCustomerRadio() {
        if(viewHolder != null) {
            isRadioSelected = false;
            viewHolder.radio.setChecked(false);
        }
    }

    /**
     * Like clearCustomerRadio, it is ignored until the item has been bound once.
     */
    public void setCustomerRadio() {
        if(viewHolder != null) {
            isRadioSelected = true;
            viewHolder.radio.setChecked(true);
        }
    }

    private void onRadioClickListener(View v, int position) {
        RadioButton radioButton = null;
        if(v instanceof RadioButton){
            radioButton = (RadioButton) v;
        }
        //if we have a onRadioClickListener attached.
        if (radioButton != null && radioButton.isChecked() && onRadioClickListener != null) {
            //call our click listener
            onRadioClickListener.onClick(radioButton, position);
        }
    }

    @Override
    public ViewHolderFactory<CustomerViewDrawerItem.ViewHolder> getFactory() {
        return new ItemFactory();
    }

    //The unique ID for this type of item
    @Override
    public int getType() {
        return R.id.msp_customer_drawer_item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.msp_customer_drawer_item;
    }

    /**
     * our ItemFactory implementation which creates the ViewHolder for our adapter.
     */
    public static class ItemFactory implements ViewHolderFactory<CustomerViewDrawerItem.ViewHolder> {
        public CustomerViewDrawerItem.ViewHolder create(View v) {
            return new CustomerViewDrawerItem.ViewHolder(v);
        }
    }

    //The viewHolder used for this item
    public static class ViewHolder extends BaseViewHolder {
        //this view holder allows us to cache
        //the radio button
        private RadioButton radio;

        public ViewHolder(View view) {
            super(view);
            this.radio = (RadioButton) view.findViewById(R.id.customerRadio);
        }
    }

    // Listener for clicks on the radio button
    public interface OnClickListener {
        //Override with what should happen when the item is clicked
        void onClick(RadioButton v, int position);
    }
}
