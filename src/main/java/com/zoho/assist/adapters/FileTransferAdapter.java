/*
 * Shows file transfers, both outgoing and incoming, as RecyclerView rows with progress, ETA, size
 * and state text. Each row lets the user open a finished file, pause or resume an outgoing one, or
 * cancel the row. Rows are keyed by transfer id: ftList holds the ids in order, and a row's
 * position indexes into it to fetch the FileModel from map, so the two must change together.
 * onBindViewHolder restyles the whole row from the model and attaches click listeners. Those
 * listeners write the pause state back into the model, send analytics events and, on cancel, write
 * a stop protocol to MainActivity's socket before removing the row.
 */
package com.zoho.assist.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.MyApplication;
import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.filetransfer.FileModel;
import com.zoho.assist.filetransfer.FileTransferUtil;
import com.zoho.assist.util.ConstantStrings;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.JAnalyticsEventDetails;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.MonitoringProtocolHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileTransferAdapter extends
        RecyclerView.Adapter<FileTransferAdapter.FileHolder>{

	/**
	 * Holds the transfers by id. getItemCount counts this map, so it and ftList must hold the same
	 * ids.
	 */
	private LinkedHashMap<Integer, FileModel> map;
	private Context context;
	/**
	 * Holds the ids in map's iteration order when the adapter was built, which is insertion order
	 * for a LinkedHashMap. Row position n shows map.get(ftList.get(n)).
	 */
	private List<Integer> ftList;


	public FileTransferAdapter(Context c, LinkedHashMap<Integer, FileModel> map)
	{
		this.context = c;
		this.map = map;
        ftList = new ArrayList<Integer>();
        for(Map.Entry<Integer,FileModel>entry:map.entrySet()) {
            ftList.add(entry.getKey());
        }
	}

    @Override
	public FileHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.file_transfer_row,parent,false);
		FileHolder vh = new FileHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(final FileHolder holder, final int position) {
		// The model is final so the click listeners below act on this transfer, not on whatever
		// the recycled holder shows later.
		final FileModel model = map.get(ftList.get(position));
        // Every visible property is set on each bind because holders are recycled. For example,
        // the filename is reset to black because a finished received row turns it green.
        holder.progressBar.setScaleY(2f);
        holder.filename.setText(model.getFilename());
        // Shows the acknowledged byte count against the total file size, both in the platform's
        // short size format.
        String data = Formatter.formatShortFileSize(context, model.getAckReceivedBytesSize())+" of "+Formatter.formatShortFileSize(context, model.getFsize());
        holder.data.setText(data);
        holder.filename.setTextColor(Color.BLACK);
        // These first two checks set the baseline colours and tag. The accepted or not-accepted
        // block further down can overwrite the eta text, colours and tag, so their order matters.
        if (model.isTransmissionAlive()) {
            holder.eta.setTextColor(ContextCompat.getColor(context,R.color.grey_light_text));
            holder.data.setTextColor(ContextCompat.getColor(context,R.color.black));
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.eta.setText(ConstantStrings.FILE_TRANSFER_FAILED);
            holder.eta.setTextColor(Color.RED);
            holder.data.setTextColor(ContextCompat.getColor(context,R.color.grey_light_text));
        }

        if (model.isCancelledByTechnician()) {
            holder.progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
            // The root's tag carries the pause state for the click handler. DO_RESUME means the
            // next tap resumes, and DO_PAUSE means it pauses.
            holder.root.setTag(ImageCancelState.DO_RESUME);
            holder.eta.setText(ConstantStrings.FILE_TRANSFER_PAUSED);
            holder.eta.setTextColor(Color.RED);
            holder.data.setTextColor(ContextCompat.getColor(context,R.color.grey_light_text));
        } else {
            holder.progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context,R.color.green_light_button), PorterDuff.Mode.SRC_IN);
            holder.root.setTag(ImageCancelState.DO_PAUSE);
            holder.eta.setTextColor(ContextCompat.getColor(context,R.color.grey_light_text));
            holder.data.setTextColor(ContextCompat.getColor(context,R.color.black));
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // A non-zero end time marks a finished transfer, so a tap opens the file instead
                // of toggling pause.
                if (model.getEndTime() != 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String extension = model.getFilename().substring(model.getFilename().lastIndexOf(".") + 1);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    if (mimeType == null) {
                        mimeType = "*/*"; //NO i18N
                    }
                    // Shares the file through the package's .fileprovider authority, granting read
                    // permission to whichever app the chooser picks.
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(model.getFilepath())), mimeType);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Each analytics event carries the current time, the meeting id, the agent id,
                    // the viewer's CLIENT_ID and the model's toString.
                    HashMap map = new HashMap<String, String>();
                    map.put("timestamp", "" + System.currentTimeMillis());
                    map.put("meetingId", MainActivity.meetingId);
                    map.put("agentID", ConnectionParams.getInstance().agentId);
                    map.put("viewerID", ConnectionParams.getInstance().successParams.get("CLIENT_ID"));
                    map.put("filemodel", "" + model.toString());
                    if (model.getState() == FileModel.TransferState.SENDING) {
                    JAnalyticsEventDetails.sendEvent("FileTransfer", "FILE_SEND_OPEN", map);
                }else {
                    JAnalyticsEventDetails.sendEvent("FileTransfer", "FILE_RECEIVE_OPEN", map);
                }
                    context.startActivity(Intent.createChooser(intent, "Open File")); //NO i18N

                } else if (model.getState() == FileModel.TransferState.SENDING){
                    // Pausing also requires the transfer to be accepted and still alive; otherwise
                    // the tap does nothing.
                    if (model.getEndTime() == 0 && model.isAccepted() && model.isTransmissionAlive()) {
                        if (holder.root.getTag() == ImageCancelState.DO_PAUSE) {
                            HashMap map = new HashMap<String, String>();
                            map.put("timestamp", "" + System.currentTimeMillis());
                            map.put("meetingId", MainActivity.meetingId);
                            map.put("agentID", ConnectionParams.getInstance().agentId);
                            map.put("viewerID", ConnectionParams.getInstance().successParams.get("CLIENT_ID"));
                            map.put("filemodel", "" + model.toString());
                            JAnalyticsEventDetails.sendEvent("FileTransfer","FILE_SEND_PAUSED",map);
                            // Setting cancelledByTechnician on the model records the pause, and
                            // the row is restyled in place without a rebind.
                            model.setCancelledByTechnician(true);
                            holder.progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            holder.root.setTag(ImageCancelState.DO_RESUME);
                            holder.eta.setTextColor(Color.RED);
                            holder.eta.setText(ConstantStrings.FILE_TRANSFER_PAUSED);
                            holder.data.setTextColor(ContextCompat.getColor(context,R.color.grey_light_text));
                        } else if (holder.root.getTag() == ImageCancelState.DO_RESUME) {
                            HashMap map = new HashMap<String, String>();
                            map.put("timestamp", "" + System.currentTimeMillis());
                            map.put("meetingId", MainActivity.meetingId);
                            map.put("agentID", ConnectionParams.getInstance().agentId);
                            map.put("viewerID", ConnectionParams.getInstance().successParams.get("CLIENT_ID"));
                            map.put("filemodel", "" + model.toString());
                            JAnalyticsEventDetails.sendEvent("FileTransfer","FILE_SEND_RESUME",map);
                            holder.progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context,R.color.green_light_button), PorterDuff.Mode.SRC_IN);
                            model.setCancelledByTechnician(false);
                            holder.root.setTag(ImageCancelState.DO_PAUSE);
                            // Clears the pause flag first, then passes
                            // FileTransferUtil.fileAckReceived the transfer id, the last
                            // acknowledged part number and the acknowledged byte count, each as a
                            // string.
                            FileTransferUtil.getInstance().fileAckReceived(model.getFtid() + "", model.getLastAckPartNum() + "", model.getAckReceivedBytesSize() + "");
                            holder.eta.setTextColor(ContextCompat.getColor(context,R.color.grey_light_text));
                            holder.eta.setText(ConstantStrings.FILE_TRANSFER_RESUMED);
                            holder.data.setTextColor(ContextCompat.getColor(context,R.color.black));
                        }
                    }
                }else {
                    GeneralUtils.showToast(context, ConstantStrings.FILE_TRANSFER_PAUSE_NOT_POSSIBLE);
                }
			}
		});
			
		// A transfer that was not accepted is shown as cancelled: by you when receiving, and by
		// the customer when sending.
		if (!model.isAccepted()) {
            if (model.getState() == FileModel.TransferState.RECEIVING) {
                holder.eta.setText(ConstantStrings.FILE_TRANSFER_YOU_CANCELLED);
            } else {
                holder.eta.setText(ConstantStrings.FILE_TRANSFER_CUST_CANCELLED);
            }
			holder.progressBar.setVisibility(View.GONE);
			holder.eta.setTextColor(Color.RED);
            holder.data.setTextColor(ContextCompat.getColor(context,R.color.grey_light_text));
			if (model.getState() == FileModel.TransferState.SENDING) {//sending
				holder.info.setText(ConstantStrings.SENDING_FILE);
			}else if (model.getState() == FileModel.TransferState.RECEIVING) {//receiving
				holder.info.setText(ConstantStrings.RECEIVING_FILE);
			}
		}else {
            if (!model.isCancelledByTechnician()) {
                holder.eta.setTextColor(Color.GRAY);
            }
            if (!model.isTransmissionAlive()) {
                holder.progressBar.setVisibility(View.GONE);
                holder.eta.setText(ConstantStrings.FILE_TRANSFER_FAILED);
                holder.eta.setTextColor(Color.RED);
                holder.data.setTextColor(ContextCompat.getColor(context,R.color.grey_light_text));
            }
			// With part 0 acknowledged there is no rate to measure, so a live transfer shows
			// CALCULATING_ETA. A dead transfer at part 0 keeps the failed text set above.
			if (model.getLastAckPartNum() == 0) {
                if (model.isTransmissionAlive()) {
                    holder.path.setVisibility(View.GONE);
                    if (!model.isCancelledByTechnician()) {
                        holder.progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.green_light_button), PorterDuff.Mode.SRC_IN);
                        holder.eta.setText(ConstantStrings.CALCULATING_ETA);
                    } else {
                        holder.progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                    }
                    if (model.isCancelledByTechnician()) {
                        holder.root.setTag(ImageCancelState.DO_RESUME);
                    } else {
                        holder.root.setTag(ImageCancelState.DO_PAUSE);
                    }
                    if (model.getState() == FileModel.TransferState.SENDING) {//sending
                        holder.info.setText(ConstantStrings.SENDING_FILE);
                    } else if (model.getState() == FileModel.TransferState.RECEIVING) {//receiving
                        holder.info.setText(ConstantStrings.RECEIVING_FILE);
                    }

                    holder.progressBar.setVisibility(View.VISIBLE);
                    // Progress is counted in parts, not bytes: the maximum is the total part count
                    // and the progress is the last acknowledged part.
                    holder.progressBar.setMax(model.getTotalParts());
                    holder.progressBar.setProgress(model.getLastAckPartNum());
                    if (model.getState() == FileModel.TransferState.SENDING) {
                        // Outgoing rows show the full file path, and incoming rows show just the
                        // name.
                        holder.filename.setText(model.getFilepath());
                    } else {
                        holder.filename.setText(model.getFilename());
                    }
                }
				}else {
                if (!model.isCancelledByTechnician()) {
                    holder.progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context,R.color.green_light_button), PorterDuff.Mode.SRC_IN);
                }else {
                    holder.progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                }
                // The ETA assumes a steady time per part, and lastAckPartNum is non-zero here. For
                // example, 10,000 ms elapsed over 5 parts gives 2,000 ms per part. With 20 parts
                // in total, 15 remain, so 15 * 2,000 / 1000 = 30 seconds.
                long timeElapsed = System.currentTimeMillis() - model.getStartTime();
                long per = timeElapsed / model.getLastAckPartNum();
                long etaRemainingBytes = model.getTotalParts() - model.getLastAckPartNum();
                long etaTotalTimeS = (etaRemainingBytes * per) / 1000;
                String secondsText = splitToComponentTimes(etaTotalTimeS);
                String finalText = ConstantStrings.ESTIMATED_TIME + secondsText;//NO i18N

				// A transfer counts as completed when every part is acknowledged and it is still
				// alive. The shown duration then comes from the end time minus the start time.
				if (model.getLastAckPartNum() == model.getTotalParts() && model.isTransmissionAlive()) {
					holder.progressBar.setVisibility(View.GONE);
					if (model.getState() == FileModel.TransferState.SENDING) {
						holder.info.setText(ConstantStrings.SENT_FILE);
                    } else if (model.getState() == FileModel.TransferState.RECEIVING) {
                        holder.info.setText(ConstantStrings.RECEIVED_FILE);
                        holder.filename.setTextColor(ContextCompat.getColor(context,R.color.green_light_button));
					}

                    holder.filename.setText(model.getFilename());

					long elapsedTimeInSeconds = (model.getEndTime() - model.getStartTime()) / 1000;//secs
					secondsText = splitToComponentTimes(elapsedTimeInSeconds);
					// A paused row keeps its paused text, and its path stays as it was.
					if (!model.isCancelledByTechnician()) {
                        holder.eta.setTextColor(ContextCompat.getColor(context,R.color.grey_light_text));
                        holder.eta.setText(String.format(ConstantStrings.FT_COMPLETED, secondsText));
                        holder.path.setVisibility(View.VISIBLE);
                        holder.path.setText(model.getFilepath());
                    }
                    holder.data.setText(Formatter.formatShortFileSize(context, model.getFsize()));
                    holder.data.setTextColor(ContextCompat.getColor(context,R.color.grey_light_text));
					// Clears any touch listener on the root; the click listener set above stays.
					holder.root.setOnTouchListener(null);
				}else {
                    holder.path.setVisibility(View.GONE);
                    // A dead transfer that is not complete keeps the failed text and hidden
                    // progress bar from earlier.
                    if (model.isTransmissionAlive()) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setMax(model.getTotalParts());

                        if (model.getState() == FileModel.TransferState.SENDING) {
                            holder.info.setText(ConstantStrings.SENDING_FILE);
                        } else if (model.getState() == FileModel.TransferState.RECEIVING) {
                            holder.info.setText(ConstantStrings.RECEIVING_FILE);
                        }
                        if (model.getState() == FileModel.TransferState.SENDING) {
                            holder.filename.setText(model.getFilepath());
                        } else {
                            holder.filename.setText(model.getFilename());
                        }


                        holder.progressBar.setProgress(model.getLastAckPartNum());
                        // Paused rows keep FILE_TRANSFER_PAUSED instead of showing the ETA.
                        if (!model.isCancelledByTechnician()) {
                            holder.eta.setTextColor(ContextCompat.getColor(context,R.color.grey_light_text));
                            holder.eta.setText(finalText);
                        }
                    }
                }

			}
				
		}

		// Cancel writes the stop and tracking protocols only for accepted, unfinished transfers.
		// Any other row is simply removed.
		holder.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    try {
                    if (model.isAccepted() && model.getEndTime() == 0) {
                        // The stop protocol carries the transfer id and the ordinal of its
                        // TransferState, so reordering that enum changes what is sent.
                        GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getFileTransferStopProtocol(ftList.get(position), model.getState().ordinal()));
                        HashMap map = new HashMap<String, String>();
                        map.put("timestamp", "" + System.currentTimeMillis());
                        map.put("meetingId", MainActivity.meetingId);
                        map.put("agentID", ConnectionParams.getInstance().agentId);
                        map.put("viewerID", ConnectionParams.getInstance().successParams.get("CLIENT_ID"));
                        map.put("filemodel", "" + model.toString());
                        if (model.getState() == FileModel.TransferState.SENDING) {
                            JAnalyticsEventDetails.sendEvent("FileTransfer", "FILE_SEND_TECH_CANCEL", map);
                        }else {
                            JAnalyticsEventDetails.sendEvent("FileTransfer", "FILE_RECEIVE_TECH_CANCEL", map);
                        }
                        // Also reports the cancellation through the monitoring feature-tracking
                        // protocol with the reason REJECTED_BY_SENDER.
                        GenerateProtocols.writeToSocket(MainActivity.socketClient, MonitoringProtocolHelper.getInstance().getFeatureTrackingProtocol("FILETRANSFER", "" + model.getFtid(), "CANCELLED", model.toString(), "REJECTED_BY_SENDER"));
                    }
                    // Here map is the adapter's field, because the HashMap declared above is
                    // scoped to the if-block. The entry leaves both map and ftList, and the full
                    // refresh rebinds every row so each listener captures its shifted position.
                    map.remove(ftList.get(position));
                    ftList.remove(position);
                    notifyDataSetChanged();
                }catch (Exception e){
                    Log.e(getLocalClassName(), "RDS Core Exception",e);
                }

			}
		});
	}

	@Override
	public int getItemCount() {
		return map.size();
	}




    class FileHolder extends RecyclerView.ViewHolder {
		TextView filename;
		TextView data;
		TextView path;
		TextView eta;
        TextView info;
        RelativeLayout root;
		ProgressBar progressBar;
		ImageView cancel;


        FileHolder(View itemView) {
			super(itemView);
            info = (TextView) itemView.findViewById(R.id.file_transfer_info);
			filename = (TextView) itemView.findViewById(R.id.file_transfer_filename);
			data = (TextView) itemView.findViewById(R.id.file_transfer_data);
			eta = (TextView) itemView.findViewById(R.id.file_transfer_eta);
			path = (TextView) itemView.findViewById(R.id.file_transfer_path);
			progressBar = (ProgressBar) itemView.findViewById(R.id.file_transfer_progress);
			cancel = (ImageView) itemView.findViewById(R.id.file_transfer_cancel);
			root = (RelativeLayout) itemView.findViewById(R.id.ft_root);
		}
	}

    /**
     * Stored in each row's root tag to record what the next tap on an outgoing transfer will do.
     */
    private enum ImageCancelState {
		DO_PAUSE,
		DO_RESUME
	}
	
	//util--------------------------------------------------------------
	private static String splitToComponentTimes(long secondsTotal)
    {
        // Splits the seconds into hours, minutes and seconds, and appends each non-zero part as
        // its count followed by the matching plural resource. For example, 3725 yields pieces for
        // 1 hour, 2 minutes and 5 seconds. Zero returns the one-second plural string with no
        // number in front. The total is cast to int before dividing.
        int hours = (int) secondsTotal / 3600;
        int remainder = (int) secondsTotal - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;

        int[] ints = {hours, mins, secs};
        String final_dateStr = "";
        if (ints[0] != 0) {
            final_dateStr = final_dateStr + ints[0] + MyApplication.getContext().getResources().getQuantityString(R.plurals.hours,ints[0]);
        }

        if (ints[1] != 0) {
            final_dateStr = final_dateStr + ints[1] + MyApplication.getContext().getResources().getQuantityString(R.plurals.minutes,ints[1]);
        }
        if (ints[2] != 0) {
            final_dateStr = final_dateStr + ints[2] + MyApplication.getContext().getResources().getQuantityString(R.plurals.seconds,ints[2]);
        }
        if(final_dateStr.length() == 0){
            return MyApplication.getContext().getResources().getQuantityString(R.plurals.seconds,1);
        }

        return final_dateStr;
    }

    /**
     * Supplies a fixed tag for log lines from the cancel handler.
     */
    private String getLocalClassName() {
        return "FileTransferAdapter"; //NO i18N
    }

}
