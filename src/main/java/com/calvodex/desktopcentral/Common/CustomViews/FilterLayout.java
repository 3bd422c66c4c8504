/*
 * Activity that lists the FilterView entries passed in the intent under "filterViews" and returns
 * the chosen filters under "filterTags" with RESULT_OK. Clear resets every entry. Done and back
 * both run the same check, which will not finish while a domain filter and a branch-office filter
 * are both selected. On each resume the drawer position from the "position" extra is selected
 * again, and a customer change closes the screen without setting a result.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class FilterLayout extends BaseDrawerActivity {

    FilterPageAdapter filterPageAdapter;

    int navDrawerPosition;

    @BindView(R.id.filter_page_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.clear)
    TextView clearButton;
    @BindView(R.id.done)
    TextView doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base toolbar is hidden, and the toolbar from the inflated filter layout becomes the
        // action bar.
        toolbar.setVisibility(View.GONE);
        getLayoutInflater().inflate(R.layout.filter_page_list_layout, frameLayout);
        // Binding must come after inflation, or the annotated views would not be found.
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(com.zoho.assist.R.id.toolbar);
        setSupportActionBar(toolbar);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Unchecked cast: the extra is expected to be an ArrayList of FilterView. If the position
        // extra is missing, it defaults to 1.
        ArrayList<FilterView> filterViews = (ArrayList<FilterView>) getIntent().getSerializableExtra("filterViews");
        navDrawerPosition = getIntent().getIntExtra("position",1);
        filterPageAdapter = new FilterPageAdapter(filterViews);
        recyclerView.setAdapter(filterPageAdapter);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CONFIG_VIEW_TYPE is reset to option 2 and stays selected. Every other filter is
                // set to -1 and unselected, then the whole list is redrawn.
                for (int i = 0; i < filterViews.size(); i++) {
                    if (filterViews.get(i).filter == Enums.Filters.CONFIG_VIEW_TYPE) {
                        filterViews.get(i).selectedPosition = 2;
                        filterViews.get(i).isSelected = true;
                    }else{
                        filterViews.get(i).selectedPosition = -1;
                        filterViews.get(i).isSelected = false;
                    }
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDoneClicked(view.getContext());
            }
        });
    }

    private void onDoneClicked(Context context){
        // Reads the adapter's currentFilters list rather than the local filterViews.
        ArrayList<FilterView> currentFilters = filterPageAdapter.currentFilters;

        boolean isDomainAndBranchOfficeSelected = domainBranchOfficeMutualExclusive(currentFilters);
        // On a domain/branch clash a toast is shown and the activity stays open so the user can
        // change the choice; no result is set.
        if(isDomainAndBranchOfficeSelected){
            Toast.makeText(context, context.getString(R.string.dc_mobileapp_filter_error_choose_domain_branch), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("filterTags", currentFilters);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Looks for a selected domain-type filter (DOMAIN or its config-detail variant) and a selected
     * branch-type filter, remembering the last index of each. If both are found, the plain DOMAIN
     * and BRANCH_OFFICE entries are unselected and the two remembered rows are redrawn; the
     * config-detail variants keep their selection. It returns true only when both kinds were
     * selected. For example, with DOMAIN at 0 and BRANCH_OFFICE at 3 both selected, both are
     * unselected, rows 0 and 3 are refreshed and the result is true.
     */
    private boolean domainBranchOfficeMutualExclusive(ArrayList<FilterView> currentFilters){
        boolean isBothDomainBranchOfficeSelected = false;
        boolean isDomainSelected = false;
        boolean isBranchOfficeSelected = false;
        // These stay 0 unless a match is found, and they are used only when both flags are true.
        int indexForDomain = 0;
        int indexForBranch = 0;

        for(int index=0; index < currentFilters.size(); index++){
            if((currentFilters.get(index).filter == Enums.Filters.DOMAIN ||
                currentFilters.get(index).filter == Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_DOMAIN) &&
                currentFilters.get(index).isSelected){
                isDomainSelected = true;
                indexForDomain = index;
            }

            if((currentFilters.get(index).filter == Enums.Filters.BRANCH_OFFICE ||
                currentFilters.get(index).filter == Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_BRANCH_OFFICE) &&
                currentFilters.get(index).isSelected) {
                isBranchOfficeSelected = true;
                indexForBranch = index;
            }
        }


        for(FilterView filterView: currentFilters){
            if((filterView.filter == Enums.Filters.DOMAIN || filterView.filter == Enums.Filters.BRANCH_OFFICE)
                && isDomainSelected && isBranchOfficeSelected){
                filterView.isSelected =  false;
                filterPageAdapter.notifyItemChanged(indexForDomain);
                filterPageAdapter.notifyItemChanged(indexForBranch);
            }
        }

        if(isDomainSelected && isBranchOfficeSelected){
            isBothDomainBranchOfficeSelected = true;
        }

        return isBothDomainBranchOfficeSelected;

    }


    @Override
    public void onBackPressed() {
        // Back runs the same check as Done: with a clash the screen stays, otherwise it returns
        // RESULT_OK.
        onDoneClicked(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen's drawer entry and makes this activity the one that shows network
        // error snackbars while it is visible.
        selectSubItem(navDrawerPosition);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

    }

    @Override
    protected void onCustomerChanged()  {
        finish();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        // Not a root navigation screen.
        return false;
    }
}
