/*
 * Lists puzzle pieces, each a bitmap clipped by its own mask, and lets the player drag a piece out
 * of the list. On touch down the adapter stores the row's current position on the piece and plays
 * the choose sound. It then starts a system drag whose shadow and local state are both the piece,
 * so a drop target can read the piece back from the drag event.
 */
package Adapters;

import Tools.SoundManager;

import android.content.ClipData;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.onLongClick;

import com.bumptech.glide.Glide;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.telvimex.puzzlgamesrv.App;
import com.telvimex.puzzlgamesrv.PartView;
import com.telvimex.puzzlgamesrv.R;

import java.util.List;

public class PartsAdapter extends RecyclerView.Adapter<PartsAdapter.MyViewHolder> {
    public List<PartView> list;
    RecyclerView recyclerView;

    onLongClick longClick;

    public PartsAdapter(List<PartView> list, onLongClick lc, RecyclerView rec) {
        this.list = list;
        this.recyclerView = rec;
        this.longClick = lc;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.puzzle_part2, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final PartView item = list.get(position);

        Glide.with(App.app).load(item.partBmp).into(holder.image);
        // The piece's mask resource decides which outline of its bitmap shows.
        holder.mask.setMask(item.pmaskId);

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        holder.parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event starts a drag, and returning true consumes it; every later
                // event of the gesture returns false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Copies the row's position inside the list onto the piece before the drag
                    // begins.
                    item.setX(v.getX());
                    item.setY(v.getY());
                    animateItem(item);
                    SoundManager.playChoosed();
                    // The ClipData is empty text; the piece travels as local state, read back with
                    // DragEvent.getLocalState, and also draws the drag shadow, which requires it
                    // to be a View.
                    v.startDrag(ClipData.newPlainText("", ""),
                            new View.DragShadowBuilder(item), item, 0);

                    return true;
                } else {

                    return false;
                }


            }
        });


    }


    private void animateItem(PartView item) {

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public View parent;
        public MaskableFrameLayout mask;

        public MyViewHolder(View itemView) {
            super(itemView);
            parent = itemView;
            mask = itemView.findViewById(R.id.p);
            image = itemView.findViewById(R.id.i);
        }
    }
}
