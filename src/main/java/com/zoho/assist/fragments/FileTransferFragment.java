/*
 * Shows the file transfers held in FileTransferUtil's singleton map and lets the user send files,
 * ask to receive, clear all or close. Sending opens a system file chooser from the host activity,
 * so the picked files arrive in that activity's result handler and not in this fragment. Receiving
 * writes an open-receive-dialog protocol for the agent to the shared socket and closes the dialog.
 * Clear all writes a stop protocol for each accepted, unfinished transfer, then swaps in an empty
 * map and a new adapter. Other code calls notifyDataChanged to refresh the list on the UI thread.
 */
package com.zoho.assist.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.adapters.FileTransferAdapter;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.filetransfer.FileModel;
import com.zoho.assist.filetransfer.FileTransferUtil;
import com.zoho.assist.util.ConstantStrings;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FileTransferFragment extends DialogFragment {

    private static final String TAG = "FileTransferFragment FT";
    private RecyclerView transferContainer;
    private FileTransferAdapter fileTransferAdapter;
    /**
     * Created on the first notifyDataChanged and reused for every later refresh.
     */
    private NotifyRunnable runnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView: called");

        View view = inflater.inflate(R.layout.fragment_file_transfer_onpremise, container, false);

        Button sendButton = (Button) view.findViewById(R.id.send_file_button);
        Button receiveButton = (Button) view.findViewById(R.id.receive_file_button);
        Button clearAllButton = (Button) view.findViewById(R.id.clear_all_button);
        ImageView closeButton = (ImageView) view.findViewById(R.id.ft_dialog_close);
        transferContainer = (RecyclerView) view.findViewById(R.id.file_transfer_container);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Lets the user pick several files at once, limited to content available on
                    // the device.
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

                    // The activity, not the fragment, starts the chooser, so its result handler
                    // must match request code 0.
                    getActivity().startActivityForResult(Intent.createChooser(intent, ConstantStrings.FT_SELECT_FILE), 0);
                } catch (ActivityNotFoundException ex) {
                    // When no activity can take the intent, a toast asks for a file manager and
                    // the error is logged.
                    Toast.makeText(getActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
                    Log.e(getLocalClassName(),"RDS Core Exception", ex);
                }
            }
        });

        receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes right after the request is written; nothing here waits for a
                // reply.
                GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getOpenReceiveDialog(ConnectionParams.getInstance().agentId));
                getDialog().dismiss();
            }
        });

        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each stop message carries the transfer's ftid and the ordinal of its current
                // state.
                Map<Integer, FileModel> fileMap = FileTransferUtil.getInstance().getFilesToTransfer();
                for (Map.Entry<Integer, FileModel> entry : fileMap.entrySet()) {

                    int ftid = entry.getValue().getFtid();
                    FileModel fileModel = entry.getValue();

                    // Only stop transfers that were accepted and are still running
                    if (fileModel.isAccepted() && fileModel.getEndTime() == 0) {
                        Log.d(TAG, "onClick: remove file " + fileModel.getFtid() + " " + fileModel.getFilename());
                        // Transfers that are not accepted, or that already have an end time, get
                        // no stop message but are still dropped from the list below.
                        GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getFileTransferStopProtocol(ftid, fileModel.getState().ordinal()));
                    }
                }

                // The map is replaced rather than cleared, and the adapter is rebuilt over the
                // value getFilesToTransfer() now returns, so the list reads the new empty map.
                FileTransferUtil.getInstance().setFilesToTransfer(new LinkedHashMap<Integer, FileModel>());
                fileTransferAdapter = new FileTransferAdapter(getActivity(), FileTransferUtil.getInstance().getFilesToTransfer());
                transferContainer.setAdapter(fileTransferAdapter);
                transferContainer.setLayoutManager(new LinearLayoutManager(getActivity()));
                transferContainer.requestFocus();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });


        Log.d(TAG, "onCreateView: " + FileTransferUtil.getInstance().getFilesToTransfer().toString());

        // This assignment is what makes notifyDataChanged do anything, since it returns early
        // while the adapter is null.
        fileTransferAdapter = new FileTransferAdapter(getActivity(), FileTransferUtil.getInstance().getFilesToTransfer());
        transferContainer.setAdapter(fileTransferAdapter);
        transferContainer.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // Tablet: width minus a quarter of the height, and three quarters of the height. For
        // example, 2560x1600 gives 2160x1200. Other devices get the full screen size.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        if (dialog != null) {

            if (getResources().getBoolean(R.bool.isTablet)) {
                dialog.getWindow().setLayout(width - height/4, height - height/4);
            } else {
                dialog.getWindow().setLayout(width, height);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause means the transfer list is rebuilt from the singleton map the next time
        // the dialog is shown.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Can be called from any thread. It does nothing until onCreateView has set the adapter, or
     * while the fragment has no activity. Otherwise it posts the shared runnable to the UI thread,
     * because adapter notifications must run there.
     */
    public void notifyDataChanged() {
        if (runnable == null) {
            runnable = new NotifyRunnable();
        }
        if (fileTransferAdapter != null) {

            try {
                if (getActivity() != null) {
                    if (runnable != null) {
                        getActivity().runOnUiThread(runnable);
                    }
                }
            } catch (Exception e) {
                // Failures while posting are logged and dropped; the list then stays stale until
                // the next call.
                Log.e(getLocalClassName(),"RDS Core Exception", e);
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Reads fileTransferAdapter when it runs, not when it is posted, so a refresh queued before a
     * clear-all updates whichever adapter is current by then.
     */
    private class NotifyRunnable implements Runnable {

        public NotifyRunnable()
        {

        }

        @Override
        public void run()
        {
            fileTransferAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Fixed tag used for the error logs.
     */
    private String getLocalClassName() {
		return "FileTransferFragment";
	}
    
}
