/*
 * Adapts two parallel lists, drawable resource ids and labels, into spinner rows that are matched
 * by index. The row count comes from the image list alone, so the label list must be at least as
 * long.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class RdsSpinnerListAdapter extends BaseAdapter {
    private ArrayList<Integer> img ;
    private ArrayList<String> users ;
    private LayoutInflater inflater;

    public RdsSpinnerListAdapter(Context context, ArrayList<Integer> img, ArrayList<String> users) {
        inflater = LayoutInflater.from(context);
        this.img = img;
        this.users = users;
    }
    @Override
    public int getCount() {
        // If users is shorter than img, getView throws for the extra positions.
        return img.size();
    }

    @Override
    public Object getItem(int i) {
        // This always returns null. RdsDialogBox reads a selection by its position in its own
        // list, not through getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and convertView is not used.
        View view = inflater.inflate(R.layout.rds_dialogbox_listitem, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        TextView user = (TextView) view.findViewById(R.id.popup_text);

        imageView.setImageResource(img.get(position));
        user.setText(users.get(position));

        return view;
    }
}
