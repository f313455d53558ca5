/*
 * Shows DataItemExploreIt records as rows with title, description and a thumbnail read through the
 * app's FileProvider. onBindViewHolder fills each row and sets a click listener. A tap starts
 * ExploreIt_edit_att for result with the row's id and ExploreIt.sendStatus, using
 * ExploreIt.REQUEST_EDIT_ATT as the request code. The thumbnail is cleared only when loading
 * fails, and a successful load replaces it.
 */
package biz.sytevex.cntracking.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import biz.sytevex.cntracking.ExploreIt;
import biz.sytevex.cntracking.ExploreIt_edit_att;
import biz.sytevex.cntracking.R;

import java.io.File;
import java.util.List;

public class DataItemExploreItTaskAdapter extends RecyclerView.Adapter<DataItemExploreItTaskAdapter.ViewHolder> {
    private Context context;
    private List<DataItemExploreIt> mItems;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView zzTitle;
        public TextView zzDesc;
        public ImageView zzImage;
        public View mView;
        public ViewHolder(View view) {
            super(view);
            zzImage = (ImageView)view.findViewById(R.id.explorIt_Item_img);
            zzTitle = view.findViewById(R.id.exploreIt_Item_title);
            zzDesc = view.findViewById(R.id.exploreIt_Item_desc);
            mView = view;
        }
    }

    public DataItemExploreItTaskAdapter(Context con, List<DataItemExploreIt> xList) {
        context = con;
        mItems = xList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.explore_it_main_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    /**
     * Makes the longer side equal to maxSize. For example, 800x600 gives a ratio of about 1.333, a
     * width of 250 and a height of 187.5, which truncates to 187. A portrait or square picture
     * gets a height of maxSize instead.
     */
    private Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final DataItemExploreIt item = mItems.get(i);
        // The click listener is set before the picture is read, so a missing or unreadable
        // picture leaves the row without a picture but still opens this entry.
        try {
            viewHolder.zzTitle.setText(item.getVtitle());
            viewHolder.zzDesc.setText(item.getVdesc());

            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ExploreIt_edit_att.class);
                    intent.putExtra("xid", String.valueOf(item.getId()));
                    // ExploreIt.sendStatus is read when the row is tapped, not when it is bound,
                    // so the edit screen gets the value current at the tap.
                    intent.putExtra("vstat", ExploreIt.sendStatus.trim());
                    ((Activity) context).startActivityForResult(intent, ExploreIt.REQUEST_EDIT_ATT);
                }
            });

            // A null path, or a path outside the provider's configured roots, throws here or in
            // getUriForFile, and the catch then leaves the row without a picture.
            File imageFile = new File(item.getVfile());
            Uri pictureUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
            // Decodes the full-size image on every bind. Only the 250-pixel copy is shown.
            Bitmap photo = MediaStore.Images.Media.getBitmap(context.getContentResolver(), pictureUri);
            Bitmap newPhoto = getResizedBitmap(photo, 250);
            viewHolder.zzImage.setImageBitmap(newPhoto);

        } catch (Exception e) {
            // Clears the picture a recycled row showed before, so a failed load never shows
            // another entry's thumbnail.
            viewHolder.zzImage.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
