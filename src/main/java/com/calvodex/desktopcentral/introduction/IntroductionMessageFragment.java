/*
 * Shows one intro slide: an image resource loaded with Picasso above an HTML-formatted message.
 * The adapter assigns both fields directly before the fragment is shown. A fragment the system
 * recreates gets neither value, so onSaveInstanceState stores them and onCreateView reads them
 * back.
 */
package com.calvodex.desktopcentral.introduction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.StringHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.remoteaccessplus.R;
import com.squareup.picasso.Picasso;

public class IntroductionMessageFragment extends Fragment {

    String message;
    int imageResource;
    ImageView viewPagerImage;
    TextView viewPagerDescription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_introduction_pages, container, false);
        viewPagerImage = view.findViewById(R.id.viewPagerImage);
        viewPagerDescription = view.findViewById(R.id.viewPagerDescription);

        // A non-null bundle means the fragment was recreated, so the saved values replace the
        // empty fields.
        if (savedInstanceState != null) {
            imageResource = savedInstanceState.getInt("imageResource");
            message = savedInstanceState.getString("message");
        }

        Picasso.get().load(imageResource).into(viewPagerImage);

        viewPagerDescription.setText(StringHelper.fromHtml(message));

        // Tablets get larger text (25 scaled pixels) and equal start and end padding taken from
        // one dimension.
        if (Utilities.isTablet(getResources())) {
            viewPagerDescription.setTextSize(25);
            viewPagerDescription.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.viewPagerDescriptionPaddingStartEnd), 0, getResources().getDimensionPixelSize(R.dimen.viewPagerDescriptionPaddingStartEnd), 0);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", message);
        outState.putInt("imageResource", imageResource);
    }
}
