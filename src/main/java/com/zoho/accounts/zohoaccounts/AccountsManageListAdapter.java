/*
 * Renders each UserData in a shared list as a row with name, email, photo and an SSO icon. The row
 * matching currentUserZUID shows a check mark. Taps go to onAccountClicked and long presses to
 * onAccountLongPressed, together with the pressed view. The list is the caller's own instance, and
 * currentUserZUID is fixed when the adapter is constructed, so changing the current user needs a
 * new adapter. It reuses the same row layout as the chooser dialog.
 */
package com.zoho.accounts.zohoaccounts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.accounts.zohoutil.coillib.ImageErrorCodes;
import com.zoho.accounts.zohoutil.coillib.ImageLoadingLibrary;

import java.util.ArrayList;

class AccountsManageListAdapter extends RecyclerView.Adapter<AccountsManageListAdapter.AccountsViewHolder> {

    interface OnUserInteractedListener {
        void onAccountClicked(UserData userData);
        void onAccountLongPressed(UserData userData, View view);
    }

    private ArrayList<UserData> accounts;
    /**
     * A null value means no row gets the check mark.
     */
    private String currentUserZUID;
    private OnUserInteractedListener listener;
    private Context context;

    AccountsManageListAdapter(ArrayList<UserData> accounts, String currentUserZUID, OnUserInteractedListener listener, Context mContext) {
        this.accounts = accounts;
        this.currentUserZUID = currentUserZUID;
        this.listener = listener;
        context=mContext;
    }

    @Override
    public AccountsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.account_chooser_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final AccountsViewHolder holder, int position) {
        final UserData userData = accounts.get(position);
        holder.email.setText(userData.getEmail());
        holder.name.setText(userData.getDisplayName());
        // Starts loading this row's photo into userDP on each bind.
        holder.fetchPhoto(userData);
        if(userData.isSSOAccount()) {
            holder.ssoIcon.setVisibility(View.VISIBLE);
        }else {
        // INVISIBLE keeps the icon's space reserved, so text stays aligned across SSO and non-SSO
        // rows.
        holder.ssoIcon.setVisibility(View.INVISIBLE);
        }

        // Example: with currentUserZUID "42", only rows whose getZuid() equals "42" get
        // ic_selected. Every other row, and every row when the value is null, has its image
        // cleared.
        if (currentUserZUID != null) {
            if (userData.getZuid().equals(currentUserZUID)) {
                holder.checkedImage.setImageResource(R.drawable.ic_selected);
            } else {
                // Clearing explicitly stops a recycled row from keeping a check mark from its
                // previous account.
                holder.checkedImage.setImageBitmap(null);
            }
        } else {
            holder.checkedImage.setImageBitmap(null);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAccountClicked(userData);
                }
            }
        });

        // Returning true consumes the long press, so the ordinary click listener does not also
        // fire for the same gesture.
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (listener != null) {
                    listener.onAccountLongPressed(userData,view);
                }
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    class AccountsViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView email;
        private ImageView userDP;
        private RelativeLayout container;
        private UserData userData;
        private ImageView checkedImage;
        private ImageView ssoIcon;

        void fetchPhoto(UserData data) {
            userData = data;
            data.getPhoto(context,new ImageLoadingLibrary.PhotoFetchCallback() {
                @Override
                public void photoFetchInitiated(Drawable drawable) {
                    userDP.setImageDrawable(drawable);
                }

                @Override
                public void photoFetchComplete(Bitmap bitmap) {
                    userDP.setImageBitmap(bitmap);

                }

                // On failure nothing is set, so the row keeps whatever drawable it held before,
                // such as the one from photoFetchInitiated.
                @Override
                public void photoFetchFailed(ImageErrorCodes ec) {

                }
            },true);
        }

        AccountsViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tvName);
            email = (TextView) itemView.findViewById(R.id.tvEmail);
            userDP = (ImageView) itemView.findViewById(R.id.ivUserImage);
            checkedImage = (ImageView) itemView.findViewById(R.id.ivIsCurrentImage);
            ssoIcon = itemView.findViewById(R.id.iv_sso_icon);
            container = itemView.findViewById(R.id.rlContainer);
        }
    }

}
