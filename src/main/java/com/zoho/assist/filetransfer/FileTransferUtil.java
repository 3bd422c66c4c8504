/*
 * Keeps every file transfer of the session in one shared instance and moves the parts over the
 * session socket. Picked files get counter ids and are offered to the agent together. Acceptance
 * sends the first part, and each acknowledgement sends the part after the one acknowledged, so one
 * part per file is in flight. Incoming parts are written in place and acknowledged in turn. Each
 * change ends in notifyFragment, which reaches the list only once getFragment has created it.
 */
package com.zoho.assist.filetransfer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.fragments.FileTransferFragment;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;

/**
 * File transfer of the session. Files to send are offered to the agent ("FT ID" lines in a ZB block);
 * once the agent accepts one, its parts go out framed as "ZB size FT FB ..." / "ZB END FT ..." and
 * the agent's "FWD FT ACK" lines move the progress on. Received parts are written into the file at
 * their start position and acknowledged the same way.
 */
public class FileTransferUtil {

    /**
     * A file's part count is its length over this, rounded up: 100000 bytes gives 3 parts of
     * 40000, 40000 and 20000 bytes.
     */
    private static final int PART_SIZE = 40000;
    /**
     * Each character of a header or footer becomes exactly one byte in this charset.
     */
    private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");
    private static FileTransferUtil instance;

    /**
     * Sent and received transfers alike, keyed by ftId, in the order they were added.
     */
    private LinkedHashMap<Integer, FileModel> filesToTransfer = new LinkedHashMap<>();
    private FileTransferFragment fragment;
    /**
     * Both counters start at 0 and only grow, so ids handed out by this instance never repeat.
     */
    private int nextFtId;
    private int nextZbId;

    public static FileTransferUtil getInstance() {
        if (instance == null) {
            instance = new FileTransferUtil();
        }
        return instance;
    }

    public LinkedHashMap<Integer, FileModel> getFilesToTransfer() {
        return filesToTransfer;
    }

    public void setFilesToTransfer(LinkedHashMap<Integer, FileModel> filesToTransfer) {
        this.filesToTransfer = filesToTransfer;
    }

    public FileTransferFragment getFragment() {
        if (fragment == null) {
            fragment = new FileTransferFragment();
        }
        return fragment;
    }

    /**
     * A local file path for a picked Uri: the path of a file Uri, else a copy of the content in the
     * app's cache directory under its display name.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String name = "shared_file";
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                // getName keeps only the last path segment, and the check below rejects empty, "."
                // and "..", so the copy lands directly in the cache directory.
                String display = new File(cursor.getString(0)).getName();
                if (!display.isEmpty() && !".".equals(display) && !"..".equals(display)) {
                    name = display;
                }
            }
        } catch (Exception e) {
            // A failed lookup is only logged; the copy goes ahead under the fallback name.
            Log.e("FileTransferUtil", "RDS Core Exception", e);
        }
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // Any failure returns null, so no caller gets the path of a partial copy.
            Log.e("FileTransferUtil", "RDS Core Exception", e);
            return null;
        }
        return copy.getAbsolutePath();
    }

    public void onFileSelected(Uri fileUri, String filePath) {
        if (filePath != null) {
            onMultipleFilesSelected(new String[]{filePath});
        }
    }

    /**
     * Adds the files as sending transfers and offers them to the agent in one block.
     */
    public void onMultipleFilesSelected(String[] filePaths) {
        StringBuilder lines = new StringBuilder();
        for (String path : filePaths) {
            if (path == null) {
                continue;
            }
            File file = new File(path);
            int ftId = nextFtId++;
            // A file that does not exist reads as length 0 and gets 0 parts.
            FileModel model = new FileModel(file.getName(), path, ftId, false, file.length(), (int) ((file.length() + PART_SIZE - 1) / PART_SIZE));
            model.setState(FileModel.TransferState.SENDING);
            filesToTransfer.put(ftId, model);
            // Uri.encode turns "a b.txt" into "a%20b.txt", so each line splits on spaces into
            // fixed fields.
            lines.append("FT ID FILE ").append(ftId).append(" ").append(file.length()).append(" ").append(Uri.encode(file.getName())).append("\n");
        }
        if (lines.length() > 0) {
            int zbId = nextZbId++;
            // After encoding the lines are ASCII, so their character count in the header is also
            // their byte count. No block goes out when every path was null, but the list is still
            // notified.
            GenerateProtocols.writeToSocket(MainActivity.socketClient, "ZB " + lines.length() + " FT ID " + zbId + "\n" + lines + "ZB END FT " + zbId);
        }
        notifyFragment();
    }

    /**
     * The agent accepted a file ("FT ID FILE ftId ..."): its first part is sent.
     */
    public void onFileTransferAccepted(String type, Context context) {
        // In "FT ID FILE ftId ..." the id is the fourth token; shorter lines are ignored.
        String[] tokens = type.trim().split(" ");
        if (tokens.length < 4) {
            return;
        }
        FileModel model = filesToTransfer.get(Integer.parseInt(tokens[3]));
        // Unknown ids and transfers not in SENDING state are ignored.
        if (model == null || model.getState() != FileModel.TransferState.SENDING) {
            return;
        }
        model.setAccepted(true);
        model.setStartTime(System.currentTimeMillis());
        sendPart(model, 0);
        notifyFragment();
    }

    /**
     * The other side acknowledged parts up to partNum: the next part is sent, or the transfer
     * ends after the last one.
     */
    public void fileAckReceived(String ftId, String partNum, String receivedBytes) {
        FileModel model = filesToTransfer.get(Integer.parseInt(ftId.trim()));
        if (model == null) {
            return;
        }
        // partNum is 1-based and names the last part received, which is also the 0-based index of
        // the next part. For example, ack 2 of 3 sends bytes 80000 onward of a 100000-byte file.
        int acked = Integer.parseInt(partNum.trim());
        model.setLastAckPartNum(acked);
        model.setAckReceivedBytesSize(Long.parseLong(receivedBytes.trim()));
        // An ack at or past the part count ends the transfer and sends nothing more.
        if (acked >= model.getTotalParts()) {
            model.setEndTime(System.currentTimeMillis());
        } else if (model.getState() == FileModel.TransferState.SENDING && !model.isCancelledByTechnician()) {
            sendPart(model, acked);
        }
        notifyFragment();
    }

    /**
     * Writes a received part into the file at its start position and acknowledges it.
     */
    public void receivedFilePart(byte[] data, String ftId, String partNum, String startPos) {
        FileModel model = filesToTransfer.get(Integer.parseInt(ftId.trim()));
        if (model == null) {
            return;
        }
        if (model.getStartTime() == 0) {
            model.setStartTime(System.currentTimeMillis());
        }
        // Mode rw creates the file when it is missing, and seeking to startPos lets parts land in
        // place whatever their order.
        try (RandomAccessFile file = new RandomAccessFile(model.getFilepath(), "rw")) {
            file.seek(Long.parseLong(startPos.trim()));
            file.write(data);
        } catch (Exception e) {
            Log.e("FileTransferUtil", "RDS Core Exception", e);
            // A part that fails to write is not acknowledged.
            return;
        }
        int part = Integer.parseInt(partNum.trim());
        model.setLastAckPartNum(part);
        // The running total grows by each part's length but never past the file size.
        model.setAckReceivedBytesSize(Math.min(model.getFsize(), model.getAckReceivedBytesSize() + data.length));
        if (part >= model.getTotalParts()) {
            model.setEndTime(System.currentTimeMillis());
        }
        // Fields go id, part number, byte total, matching fileAckReceived's parameters ftId,
        // partNum, receivedBytes.
        GenerateProtocols.writeToSocket(MainActivity.socketClient, "FWD FT ACK " + model.getFtid() + " " + part + " " + model.getAckReceivedBytesSize());
        notifyFragment();
    }

    private void sendPart(FileModel model, int partIndex) {
        long start = (long) partIndex * PART_SIZE;
        try (RandomAccessFile file = new RandomAccessFile(model.getFilepath(), "r")) {
            // The last part is shorter; a start at or past the end gives size 0 or less and sends
            // nothing.
            int size = (int) Math.min(PART_SIZE, file.length() - start);
            if (size <= 0) {
                return;
            }
            byte[] body = new byte[size];
            file.seek(start);
            file.readFully(body);
            int partNum = partIndex + 1;
            // The third part of a 100000-byte file is headed "ZB 20000 FT FB id 1 3 3 80000
            // 100000": body size, id, 1, part number, part count, offset, file size.
            byte[] header = ("ZB " + size + " FT FB " + model.getFtid() + " 1 " + partNum + " " + model.getTotalParts() + " " + start + " " + model.getFsize() + "\n").getBytes(ISO_8859_1);
            byte[] footer = ("ZB END FT " + model.getFtid() + " " + partNum + "\n").getBytes(ISO_8859_1);
            // One array carries header, body and footer, so a single socket write sends the whole
            // frame.
            byte[] part = new byte[header.length + size + footer.length];
            System.arraycopy(header, 0, part, 0, header.length);
            System.arraycopy(body, 0, part, header.length, size);
            System.arraycopy(footer, 0, part, header.length + size, footer.length);
            if (MainActivity.socketClient != null) {
                MainActivity.socketClient.writeBytesToSocket(new PartModel(part, part.length));
            }
        } catch (Exception e) {
            Log.e("FileTransferUtil", "RDS Core Exception", e);
        }
    }

    private void notifyFragment() {
        if (fragment != null) {
            fragment.notifyDataChanged();
        }
    }
}
