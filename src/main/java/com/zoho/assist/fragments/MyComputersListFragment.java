/*
 * Shows the user's computers in a dialog fragment whose RecyclerView, adapter, search query and
 * refresh timer all live in static fields of StartScreen, so the activity and this fragment share
 * one list. On tablets it may show a sign-in prompt instead of the list and sets no adapter. On
 * phones it builds the adapter itself and wraps the dialog to its content. Typing in the search
 * box filters StartScreen.computers by nickname and animates the adapter to the result, and the
 * refresh button restarts the shared HandlerTimer. A saved query is restored once the view is
 * built, and dismissing or stopping clears it.
 */
package com.zoho.assist.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.R;
import com.zoho.assist.activities.StartScreen;
import com.zoho.assist.adapters.MyComputersAdapter;
import com.zoho.assist.adapters.MyLinearLayoutManager;
import com.zoho.assist.model.MyComputer;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.HandlerTimer;
import com.zoho.assist.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for Showing MyComputerList
 */
public class MyComputersListFragment extends DialogFragment implements HandlerTimer.HandleResponse {

    /**
     * Assigned in onCreateView; the posted runnable that restores a saved query reads it after
     * that method has returned.
     */
    public SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_my_computers_list, container, false);;
        if (getResources().getBoolean(R.bool.isTablet)){
            // Publishing the RecyclerView into StartScreen lets onReceiveData and the search
            // callback reach it; this branch sets no adapter, and the search callback copes with a
            // null StartScreen.adapter.
            StartScreen.myComputers = (RecyclerView) v.findViewById(R.id.my_computers);
            // When signed out, the list area is hidden and the not-signed-in panel shown, and the
            // activity's recycler containers are made visible so the panel can be seen.
            if ( !(GeneralUtils.isSignedIn(getActivity())) ){
                v.findViewById(R.id.coordinator_layout).setVisibility(View.GONE);
                v.findViewById(R.id.not_signed_in).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.recycler_holder).setVisibility(View.VISIBLE);
                v.findViewById(R.id.view_my_computers).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.recyclerLayout).setVisibility(View.VISIBLE);
                v.findViewById(R.id.view_my_computers).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Simulates a click on the activity's signin view, so that view's own
                        // handler does the sign-in.
                        getActivity().findViewById(R.id.signin).performClick();
                    }
                });
            }
            MyLinearLayoutManager manager = new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            StartScreen.myComputers.setLayoutManager(manager);
            StartScreen.myComputers.setScrollContainer(true);

        }else{
            StartScreen.myComputers = (RecyclerView) v.findViewById(R.id.my_computers);
            MyLinearLayoutManager manager = new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            StartScreen.myComputers.setLayoutManager(manager);
            // The adapter is given the same StartScreen.computers list that filter reads, so
            // search results are always subsets of what the adapter started with.
            StartScreen.adapter = new MyComputersAdapter(StartScreen.computers, getActivity(), getDialog());
            StartScreen.myComputers.setAdapter(StartScreen.adapter);
            StartScreen.myComputers.setScrollContainer(true);
            // ADJUST_RESIZE shrinks the dialog window when the keyboard opens, keeping the list
            // visible above the search keyboard.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        ImageView refresh = (ImageView) v.findViewById(R.id.refresh_button);
        TextView title = (TextView) v.findViewById(R.id.my_computer_title);
        searchView = v.findViewById(R.id.my_computer_search);

        Log.d("onCreateView", "onSaveInstanceState " + StartScreen.searchViewQuery);
        // The SearchView is expanded first, and setQuery is posted so it runs after the current
        // layout pass; the text change then fires onQueryTextChange, which re-filters the list.
        if (StartScreen.searchViewQuery != null && StartScreen.searchViewQuery.length() > 0) {
            searchView.setIconified(false);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    searchView.setQuery(StartScreen.searchViewQuery,true);
                }
            });

        }

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old timer is stopped and its queued callbacks removed before it is replaced,
                // so two timers never run on StartScreen.handler at once; the new one is posted at
                // once, so a refresh starts immediately.
                StartScreen.handlerTimer.setRunning(false);
                StartScreen.handler.removeCallbacks(StartScreen.handlerTimer);
                StartScreen.handlerTimer = new HandlerTimer(getActivity(), new Handler(), GeneralUtils.getRefreshInterval(), refresh);
                StartScreen.handlerTimer.setRunning(true);
                StartScreen.handler.post(StartScreen.handlerTimer);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                Log.w("Search", "" + StartScreen.computers.size());
                // Filtering always starts from the full StartScreen.computers rather than the list
                // on screen, so deleting characters widens the results again.
                final List<MyComputer> filtered = filter(StartScreen.computers, s);
                Log.d("Search", "Filtered List " + filtered.size());
                // The adapter update and the scroll run after this callback; scrolling to 0 shows
                // the top of the new results.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (StartScreen.adapter != null) {
                            StartScreen.adapter.animateTo(filtered);
                        }
                        StartScreen.myComputers.scrollToPosition(0);
                    }
                });

                return true;
            }
        });

        setRetainInstance(true);

        return v;
    }

    /**
     * Case-insensitive substring match on the nickname, keeping the source order, into a new list.
     * Example: nicknames "Office-PC" and "Home" with query "PC" give only "Office-PC"; an empty
     * query matches every entry.
     */
    private List<MyComputer> filter(List<MyComputer> myComputers, String query) {
        query = query.toLowerCase();
        final List<MyComputer> filteredComputers = new ArrayList<>();
        for (MyComputer computer : myComputers) {
            final String text = computer.getNickName().toLowerCase();
            if (text.contains(query)) {
                filteredComputers.add(computer);
            }
        }
        return filteredComputers;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Only on phones is the dialog window wrapped to its content; on tablets the window size
        // is left as it is.
        if (!(getResources().getBoolean(R.bool.isTablet))){
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onReceiveData() {
        // Nothing happens until the list, the adapter and the data all exist, so on a tablet with
        // no adapter set this callback is a no-op.
        if (StartScreen.myComputers == null || StartScreen.adapter == null || StartScreen.computers == null)
            return;

        // A new adapter over the full list replaces the old one, so any search filter on screen is
        // dropped.
        StartScreen.adapter = new MyComputersAdapter(StartScreen.computers, getActivity(), getDialog());
        Log.d("onReceiveData: ", "TADA");
        StartScreen.myComputers.setAdapter(StartScreen.adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always dismisses, which leads to onDismiss resetting the shared flags.
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs after the dialog is created and before it is shown, so the window animation
            // applies to its first appearance.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogWindowAnimation;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resetting isShowingFrag marks the fragment as closed, and clearing the query means the
        // next opening starts unfiltered.
        StartScreen.isShowingFrag = false;
        StartScreen.searchViewQuery = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the query on stop too means a rebuilt view never restores a query from before
        // the stop.
        StartScreen.searchViewQuery = null;
    }
}
