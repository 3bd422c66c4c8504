/*
 * Shows a swipeable detail screen with one page per entry in the data list the application holds
 * in DCApplication.dataHolder. onCreate reads the start page and menu resource from the intent and
 * builds one ListView per entry. It then puts those views in a ViewPager through the inner
 * adapter. Whenever a page is selected, either by swiping or through the menu's backward and
 * forward items, pageSelection updates the toolbar title and tints the two arrow icons. The screen
 * closes itself when there is no data, when the start position is out of range, or when the
 * customer changes.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.ZoomOutTransformer;
import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class DetailActivity extends BaseDrawerActivity {

    /**
     * Points at the application-wide dataHolder list, not a copy; entry i supplies both the title
     * and the rows of page i.
     */
    public ArrayList<DetailViewData> detailViewData;
    /**
     * Index of the page now shown; it starts from the "ComputerPosition" extra and is kept in step
     * by pageSelection.
     */
    protected int currentPosition;
    /**
     * Holds one ListView per data entry, in the same order, so listView.get(i) is the page for
     * detailViewData.get(i).
     */
    public ArrayList<ListView> listView = new ArrayList<>();
    int menuId;
    Menu menu;
    /**
     * A menuId of 0 means the screen has no options menu: nothing is inflated and the title margin
     * is set for that case.
     */
    private final int noMenu = 0;
    @BindView (R.id.viewpager)
    ViewPager viewPager;
    private int navigationDrawerSelection;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        networkConnection.errorMessageBuilder.setDisplaySnackBarActivity(this);

        getLayoutInflater().inflate(R.layout.common_detail_layout,frameLayout);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        currentPosition = getIntent().getIntExtra("ComputerPosition", 0);
        // menuId must be read before setPadding runs, because the margin it applies depends on
        // whether a menu exists.
        menuId = getIntent().getIntExtra("menuId",R.menu.detail_activity_menu);

        //setting the toolbar title margin depending on whether there is a menu.
        if (!Utilities.isTablet(getResources())){
            setPadding();
        }

        navigationDrawerSelection = getIntent().getIntExtra("navigationDrawerPosition", 0);
        DCApplication dcApplication = (DCApplication) getApplicationContext();
        // A null or empty dataHolder closes the screen; the return keeps the rest of onCreate from
        // running with no data.
        if(dcApplication.dataHolder!=null && dcApplication.dataHolder.size()>0){
            detailViewData = dcApplication.dataHolder;

        } else{
            //When there is no data to show, finish the activity
            finish();
            return;
        }

        // A start position at or past the end of the list also closes the screen, so the
        // get(currentPosition) calls below never go out of range.
        if(detailViewData!=null && currentPosition < detailViewData.size()){
            toolbar.setNavigationIcon(R.drawable.back_icon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });


            // All pages are built up front, one per entry, so the pager adapter only attaches and
            // detaches ready-made views.
            for (int i = 0; i < detailViewData.size(); i++) {
                ListView l = new ListView(this);
                l.setDividerHeight(1);
                listView.add(l);
            }

            titleText.setText(detailViewData.get(currentPosition).toolBarTitle);
            unWrap();

        } else{
            //When the current position is out of bounds, finish the activity
            finish();
            return;
        }


        viewPager.setPageTransformer(true, new ZoomOutTransformer());
        viewPager.setAdapter(new CustomPagerAdapter());
        // Set after the adapter so the pager opens on the page the caller asked for, not on the
        // first one.
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffSet, int positionOffSetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
}

    public void unWrap() {

        for (int i = 0; i < detailViewData.size(); i++) {
            listView.get(i).setAdapter(new DetailViewAdapter(this, detailViewData.get(i).detailViewListItems));
        }

    }

    private void setPadding(){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        // The right margin is +25dp with no menu and -25dp with one; on a display density of 2.0
        // these become 50 and -50 pixels.
        layoutParams.rightMargin = (int) (menuId == noMenu?TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()):
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -25, getResources().getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                if (Utilities.isTablet(getResources())) {
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.backward:
                // ViewPager clamps out-of-range indexes, so backward on the first page or forward
                // on the last page leaves the page unchanged.
                viewPager.setCurrentItem(currentPosition - 1, true);
                break;
            case R.id.forward:
                viewPager.setCurrentItem(currentPosition + 1, true);
                break;
        }

        return false;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //In case of no menu, not calling the menu inflater.
        if (menuId != noMenu){
            this.menu = menu;
            getMenuInflater().inflate(menuId,menu);
            // Called once the menu exists so the arrow tints match the start page; earlier calls
            // saw a null menu and skipped the tinting.
            pageSelection(currentPosition);
        }
        return true;
    }

    private void pageSelection(int currentPosition) {
        // Records the new page before the bounds check and the tinting, which both read it.
        this.currentPosition = currentPosition;
        if(currentPosition<detailViewData.size())
            titleText.setText(detailViewData.get(this.currentPosition).toolBarTitle);
        if (menu != null) {
            // The menu resource must list the backward item first and the forward item second.
            MenuItem backwardItem = menu.getItem(0);
            MenuItem forwardItem = menu.getItem(1);
            // The arrow that can go no further gets the alternate tint, the other one gets white;
            // mutate keeps the tint from spreading to other users of the same drawable.
            if (currentPosition == 0) {
                backwardItem.getIcon().mutate().setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN);
            } else {
                backwardItem.getIcon().mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
            }
            // With 3 pages, position 2 gives 2 + 1 == 3, so forward is tinted; with 1 page,
            // position 0 tints both arrows.
            if (currentPosition + 1 == detailViewData.size()) {
                forwardItem.getIcon().mutate().setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN);
            } else {
                forwardItem.getIcon().mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    private class CustomPagerAdapter extends PagerAdapter {

        public CustomPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the prebuilt ListView itself as the page key, which is why isViewFromObject
            // compares the view with that object directly.
            View v = listView.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public int getItemPosition(Object object) {

            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return listView.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in listView and is added again if the page comes
            // back.
            container.removeView((View) object);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen's drawer entry, taken from the "navigationDrawerPosition" extra, each
        // time the screen returns to the foreground.
        selectSubItem(navigationDrawerSelection);
        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        // Registers this activity again as the place where network error snackbars are shown, as
        // onCreate does.
        networkConnection.errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCustomerChanged() {
        // A customer change closes the screen instead of reloading it.
        finish();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }
}
