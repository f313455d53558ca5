/*
 * Shows a list of DataItemDoItAttItem entries, one row each, with title, description and a
 * thumbnail read from the entry's file path. onCreateViewHolder inflates the row, onBindViewHolder
 * fills it and adds a click listener, and getItemCount reports the list size. A click starts
 * do_it_outbox_att_edit for result with the entry id. The list is kept by reference, so a caller
 * that changes it must notify the adapter. The context is cast to Activity on click, so it must be
 * one.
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

import biz.sytevex.cntracking.R;
import biz.sytevex.cntracking.do_it_outbox_att_edit;
import biz.sytevex.cntracking.models.DataItemDoItAttItem;

import java.io.File;
import java.util.List;

public class DataItemDoItAttItemAdapter extends RecyclerView.Adapter<DataItemDoItAttItemAdapter.ViewHolder> {
    private Context context;
    private List<DataItemDoItAttItem> mItems;
    /**
     * Request code given to startActivityForResult. The starting activity's onActivityResult
     * receives 7536 when the edit screen returns.
     */
    private final int REQUEST_EDIT_ATT = 7536;

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * again.
     */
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

    public DataItemDoItAttItemAdapter(Context con, List<DataItemDoItAttItem> xList) {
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
     * Scales the bitmap so its longer side becomes maxSize and keeps the aspect ratio. For
     * example, 1000x500 gives a ratio of 2.0, so the result is 250x125. A square picture takes the
     * else branch and becomes 250x250. The int casts truncate: 1000x333 gives a ratio of about
     * 3.003 and a height of 83. Pictures smaller than maxSize are scaled up.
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
        final DataItemDoItAttItem item = mItems.get(i);
        // A recycled row drops its previous thumbnail. Any exception here skips the remaining
        // steps of the try, so the row shows no thumbnail, but it still gets its click listener.
        viewHolder.zzImage.setImageDrawable(null);
        try {
            viewHolder.zzTitle.setText(item.getVtitle());
            viewHolder.zzDesc.setText(item.getVdesc());

            // A null path throws from the File constructor, and a path outside the provider's
            // configured roots throws from getUriForFile. The catch below handles both.
            File imageFile = new File(item.getVfile());
            // The authority is the package name plus ".provider", and it has to match the provider
            // this app declares.
            Uri pictureUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
            // Decodes the full-size image each time the row is bound. Only the shrunk copy is
            // shown.
            Bitmap photo = MediaStore.Images.Media.getBitmap(context.getContentResolver(), pictureUri);
            Bitmap newPhoto = getResizedBitmap(photo, 250);
            viewHolder.zzImage.setImageBitmap(newPhoto);

        } catch (Exception e) {
        }

        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, do_it_outbox_att_edit.class);
                // The id is sent as a String under "xid", so the edit screen has to read it as a
                // string extra.
                intent.putExtra("xid", String.valueOf(item.getId()));
                ((Activity) context).startActivityForResult(intent, REQUEST_EDIT_ATT);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
