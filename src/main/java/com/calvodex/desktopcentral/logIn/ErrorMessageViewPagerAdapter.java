/*
 * Supplies the pages of an error-message pager, each an ErrorMessageHolderFragment whose title and
 * message come from string resources. The constructor's flag sets the page count and order: with
 * showSSLCertificateError there are four pages, pair four first and then pairs one to three;
 * without it there are three pages showing pairs one to three. The text is assigned straight to
 * the fragment's fields rather than passed as arguments, and the fragment keeps it through its own
 * saved instance state.
 */
package com.calvodex.desktopcentral.logIn;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvodex.remoteaccessplus.R;

public class ErrorMessageViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Fixed for the adapter's lifetime; getCount and getItem both branch on it, so they agree on
     * the set of pages.
     */
    private boolean showSSLCertificateError;

    /**
     * Used only to resolve the string resources in getItem.
     */
    private Context context;

    public ErrorMessageViewPagerAdapter(FragmentManager fm, boolean showSSLCertificateError, Context context) {
        // With this behaviour only the visible page's fragment reaches RESUMED; off-screen pages
        // stay at STARTED.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.showSSLCertificateError = showSSLCertificateError;
    }

    @Override
    public int getCount() {
        if(showSSLCertificateError) {
            return 4;
        } else {
            return 3;
        }
    }

    @Override
    public Fragment getItem(int position) {

        if(showSSLCertificateError) {

            // Only in this branch does position 0 show pair four, which moves pairs one to three
            // one place to the right.
            if(position == 0) {
                Fragment fragment_1 = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment_1).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_4);
                ((ErrorMessageHolderFragment) fragment_1).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_4);
                return fragment_1;
            } else if (position == 1) {
                Fragment fragment_2 = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment_2).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_1);
                ((ErrorMessageHolderFragment) fragment_2).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_1);
                return fragment_2;
            } else if (position == 2) {
                Fragment fragment_3 = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment_3).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_2);
                ((ErrorMessageHolderFragment) fragment_3).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_2);
                return fragment_3;
            } else if (position == 3) {
                Fragment fragment_4 = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment_4).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_3);
                ((ErrorMessageHolderFragment) fragment_4).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_3);
                return fragment_4;
            }

        } else {

            // Without the flag, position n shows pair n + 1.
            if (position == 0) {
                Fragment fragment_1 = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment_1).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_1);
                ((ErrorMessageHolderFragment) fragment_1).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_1);
                return fragment_1;
            } else if (position == 1) {
                Fragment fragment_2 = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment_2).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_2);
                ((ErrorMessageHolderFragment) fragment_2).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_2);
                return fragment_2;
            } else if (position == 2) {
                Fragment fragment_3 = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment_3).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_3);
                ((ErrorMessageHolderFragment) fragment_3).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_3);
                return fragment_3;
            } else if (position == 3) {
                Fragment fragment_4 = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment_4).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_4);
                ((ErrorMessageHolderFragment) fragment_4).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_4);
                return fragment_4;
            }

        }
        return null;
    }
}
