/*
 * Renders each UserData in a shared list as a row showing name, email, photo, SSO markers and a
 * tint that marks the currently signed-in user, and it forwards taps to OnAccountClickedListener.
 * The adapter keeps the caller's list without copying it, so the owner fills it and calls
 * notifyDataSetChanged. When a tapped account carries an errorToken, it is first passed to
 * handleInvalidToken. A successful result is then reported through onAccountClicked, and a failure
 * through onTokenError. Each bind starts a photo load through UserData.getPhoto into that row's
 * image view.
 */
package com.zoho.accounts.zohoaccounts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.accounts.zohoutil.coillib.ImageErrorCodes;
import com.zoho.accounts.zohoutil.coillib.ImageLoadingLibrary;

import java.util.ArrayList;

class AccountsDialogListAdapter extends RecyclerView.Adapter<AccountsDialogListAdapter.AccountsViewHolder> {



    /**
     * Same instance as the owner's list; getItemCount and onBindViewHolder read it live.
     */
    private ArrayList<UserData> accounts;
    private OnAccountClickedListener listener;
    private Context context;

    /**
     * Implemented by the owning dialog. onTokenError receives failures from the invalid-token
     * path.
     */
    interface OnAccountClickedListener {
        void onAccountClicked(UserData user);

        void onTokenError(IAMErrorCodes errorCode);
    }

    AccountsDialogListAdapter(Context mContext, ArrayList<UserData> accounts, OnAccountClickedListener listener) {
        this.accounts = accounts;
        this.listener = listener;
        context = mContext;
    }

    @Override
    public AccountsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.account_chooser_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final AccountsViewHolder holder, int position) {
        final UserData data = accounts.get(position);
        holder.email.setText(data.getEmail());
        holder.name.setText(data.getDisplayName());

        // isUserSignedIn is checked first, so getCurrentUser is only asked for its zuid while
        // someone is signed in. A row whose zuid matches the current user gets selected_color;
        // every other row gets bottom_sheet_scroll_icon.
        if (IAMOAuth2SDK.getInstance(context).isUserSignedIn() && IAMOAuth2SDKImpl.getInstance(context).getCurrentUser().getZuid().equals(data.getZuid())) {
            holder.rlSelected.setBackgroundTintList(ContextCompat.getColorStateList(context,R.color.selected_color));

        }else{
            holder.rlSelected.setBackgroundTintList(ContextCompat.getColorStateList(context,R.color.bottom_sheet_scroll_icon));
        }
        // Rows are recycled, so both SSO views are set explicitly on each bind. Otherwise a
        // non-SSO row could keep markers left from an earlier SSO account.
        if (data.isSSOAccount()) {
            holder.ivSsoIcon.setVisibility(View.VISIBLE);
            holder.ssoView.setVisibility(View.VISIBLE);
        }else {
            holder.ivSsoIcon.setVisibility(View.GONE);
            holder.ssoView.setVisibility(View.GONE);
        }
        // Every row shows the tinted selection background and hides the close icon. Only the tint
        // color differs between rows.
        holder.rlSelected.setVisibility(View.VISIBLE);
        holder.ivClose.setVisibility(View.GONE);
        holder.container.setOnClickListener(view -> {
            // An account carrying an errorToken goes through handleInvalidToken instead of being
            // picked. A failure goes to onTokenError and completion to onAccountClicked; start is
            // ignored here.
            if (data.errorToken != null) {
                IAMOAuth2SDK.getInstance(context).handleInvalidToken(data, data.errorToken, new IAMTokenCallback() {
                    @Override
                    protected void onTokenFetchFailed(IAMErrorCodes errorCode) {
                        listener.onTokenError(errorCode);
                    }

                    @Override
                    protected void onTokenFetchComplete(IAMToken iamToken) {
                        listener.onAccountClicked(data);
                    }

                    @Override
                    protected void onTokenFetchInitiated() {

                    }

                });
            } else if (listener != null) {
                listener.onAccountClicked(data);
            }
        });

        // A new load starts on every bind. Its callbacks write to this holder's userDP, whichever
        // account the holder shows when they arrive.
        holder.fetchPhoto(data);

    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    class AccountsViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView email;
        private final ImageView userDP;
        private final RelativeLayout rlSelected;
        private final View ssoView;
        private final ImageView ivClose;
        private final RelativeLayout container;
        private final FrameLayout flUserImage;
        private final ImageView ivSsoIcon;

        private UserData userData;

        void fetchPhoto(UserData data) {
            userData = data;
            data.getPhoto(context,new ImageLoadingLibrary.PhotoFetchCallback() {
                @Override
                public void photoFetchInitiated(Drawable drawable) {
                    // The drawable passed at start is shown while loading, and the finished bitmap
                    // replaces it.
                    userDP.setImageDrawable(drawable);
                }

                @Override
                public void photoFetchComplete(Bitmap bitmap) {
                    userDP.setImageBitmap(bitmap);

                }

                @Override
                public void photoFetchFailed(ImageErrorCodes ec) {
                    // When loading fails, the row falls back to the bundled profile_avatar
                    // drawable.
                    userDP.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.profile_avatar));
                }
            },true);
        }


        AccountsViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tvName);
            ssoView=itemView.findViewById(R.id.profile_circle_line);
            email = (TextView) itemView.findViewById(R.id.tvEmail);
            ivClose = itemView.findViewById(R.id.iv_close);
            userDP = (ImageView) itemView.findViewById(R.id.ivUserImage);
            rlSelected = itemView.findViewById(R.id.current_sign_in_view);
            container = itemView.findViewById(R.id.rlContainer);
            flUserImage = itemView.findViewById(R.id.fl_user_image_layout);
            ivSsoIcon = itemView.findViewById(R.id.iv_sso_icon);
        }
    }
}
