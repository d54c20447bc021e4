/*
 * Shows a list of asset file names as images, each row also loading a frame drawable into a second
 * image view. A tap plays the click sound and hands the name and its position to the
 * onItemSelected callback given to the constructor.
 */
package Adapters;

import Tools.SoundManager;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.onItemSelected;

import com.bumptech.glide.Glide;
import com.telvimex.puzzlgamesrv.App;
import com.telvimex.puzzlgamesrv.R;

import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyViewHolder> {
    /**
     * Asset-relative paths, kept by reference, so later changes to the list show only after the
     * adapter is notified.
     */
    private List<String> list;


    onItemSelected itemChoosed;

    public ImagesAdapter(List<String> list, onItemSelected itemChoosed) {
        this.list = list;
        this.itemChoosed = itemChoosed;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final String item = list.get(position);
        Glide.with(App.app).load(Uri.parse("file:///android_asset/" + item)).into(holder.image);
        Glide.with(App.app).load(R.drawable.frm).into(holder.bg);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClick();
                if (itemChoosed != null) {

                    // position is the one captured at bind time. With a null callback, a tap only
                    // plays the sound.
                    itemChoosed.selected(item, position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public View parent;
        public ImageView bg;

        public MyViewHolder(View itemView) {
            super(itemView);
            parent = itemView;
            bg = itemView.findViewById(R.id.bg);
            image = itemView.findViewById(R.id.image);
        }
    }
}
