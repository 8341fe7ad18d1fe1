/*
 * Fills a grid of template previews for one category and opens the sticker editor on a tap. Each
 * item's preview image is chosen by mapping the template's bg_preview name to an index in
 * FrameBitmapIds.resourceIds. The tapped Template itself is passed to StickerActivity as the
 * "path" extra. The context given to the constructor must be an Activity, because the click
 * handler casts it to start the next screen.
 */
package com.km.nameonpictures.frameselectiontab;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.km.nameonpictures.R;
import com.km.nameonpictures.StickerActivity;
import com.km.nameonpictures.data.FrameBitmapIds;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference from the caller; the item count and each bound position read straight from
     * it.
     */
    private ArrayList<Template> mTemplateArrayList;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public ViewHolder(View view) {
            super(view);
            this.mView = view;
        }
    }

    public RecyclerViewAdapter(Context context, ArrayList<Template> arrayList) {
        this.mContext = context;
        this.mTemplateArrayList = arrayList;
    }

    /**
     * Maps a preview name, compared ignoring case, to an index: "frame_1" to "frame_10" give 0 to
     * 9, and "frame_regular_1" to "frame_regular_10" give 10 to 19. Any other name falls back to
     * 0, the first frame's resource. A null name throws on the first comparison. For example,
     * "FRAME_REGULAR_3" matches the twelfth branch and gives 12.
     */
    public int getBitmapResourceId(String str) {
        int i = 0;
        if (str.equalsIgnoreCase("frame_1")) {
            i = 0;
        } else if (str.equalsIgnoreCase("frame_2")) {
            i = 1;
        } else if (str.equalsIgnoreCase("frame_3")) {
            i = 2;
        } else if (str.equalsIgnoreCase("frame_4")) {
            i = 3;
        } else if (str.equalsIgnoreCase("frame_5")) {
            i = 4;
        } else if (str.equalsIgnoreCase("frame_6")) {
            i = 5;
        } else if (str.equalsIgnoreCase("frame_7")) {
            i = 6;
        } else if (str.equalsIgnoreCase("frame_8")) {
            i = 7;
        } else if (str.equalsIgnoreCase("frame_9")) {
            i = 8;
        } else if (str.equalsIgnoreCase("frame_10")) {
            i = 9;
        } else if (str.equalsIgnoreCase("frame_regular_1")) {
            i = 10;
        } else if (str.equalsIgnoreCase("frame_regular_2")) {
            i = 11;
        } else if (str.equalsIgnoreCase("frame_regular_3")) {
            i = 12;
        } else if (str.equalsIgnoreCase("frame_regular_4")) {
            i = 13;
        } else if (str.equalsIgnoreCase("frame_regular_5")) {
            i = 14;
        } else if (str.equalsIgnoreCase("frame_regular_6")) {
            i = 15;
        } else if (str.equalsIgnoreCase("frame_regular_7")) {
            i = 16;
        } else if (str.equalsIgnoreCase("frame_regular_8")) {
            i = 17;
        } else if (str.equalsIgnoreCase("frame_regular_9")) {
            i = 18;
        } else if (str.equalsIgnoreCase("frame_regular_10")) {
            i = 19;
        }
        // resourceIds must hold at least 20 entries, since the largest index reached here is 19.
        return FrameBitmapIds.resourceIds[i];
    }

    public int getItemCount() {
        return this.mTemplateArrayList.size();
    }

    /**
     * For example, 8 dp at density 2.0 gives 16 px, with the fraction truncated.
     */
    protected int getPixelsFromDPs(int dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, this.mContext.getResources().getDisplayMetrics());
    }

    @TargetApi(21)
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        View view = viewHolder.mView;
        ImageView imageView = view.findViewById(R.id.img_preview);
        Template template = this.mTemplateArrayList.get(position);
        getBitmapResourceId(template.bg_preview);
        imageView.setImageResource(getBitmapResourceId(template.bg_preview));
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(RecyclerViewAdapter.this.mContext, StickerActivity.class);
                // The list is read at click time with the position captured when the item was
                // bound; the Serializable Template goes into the intent whole, sticker list
                // included.
                intent.putExtra("path", RecyclerViewAdapter.this.mTemplateArrayList.get(position));
                ((Activity) RecyclerViewAdapter.this.mContext).startActivity(intent);
            }
        });
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching it, so the RecyclerView adds the view
        // itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_card_main, viewGroup, false));
    }
}
