/*
 * Builds and owns the pieces of one square jigsaw. initiate decodes the asset at imagePath,
 * inflates collumns×collumns PartViews into holder, cuts each one its slice scaled to portWidth,
 * shuffles the list and hands every piece the placement callback. destroy releases the pieces and
 * the references to the activity and layout. getImages lists asset paths in the form imagePath
 * expects.
 */
package com.telvimex.puzzlgamesrv;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.RelativeLayout;

import callbacks.ItemPlacedCorrectly;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameManager {
    public int collumns = 3;
    Activity context;
    ItemPlacedCorrectly itemPlacedCorrectly;
    public String imagePath;
    Bitmap bmp;
    public int portWidth;
    public RelativeLayout holder;
    public GameManager(Activity context, int collumns, String imagePath, int portWidth, RelativeLayout holder, ItemPlacedCorrectly itemPlacedCorrectly) {
        this.collumns = collumns;
        this.itemPlacedCorrectly = itemPlacedCorrectly;
        this.context = context;
        this.imagePath = imagePath;
        this.portWidth = portWidth;
        this.holder = holder;
    }

    public void initiate() {
        bmp = getBitmapFromAsset(imagePath);
        // i is passed as the column and j as the row; both loops run to collumns, so the grid is
        // always square.
        for (int i = 0; i < collumns; i++) {
            for (int j = 0; j < collumns; j++) {
                parts.add(createPart(bmp, i, j, collumns, collumns));
            }
        }
        // Shuffling reorders only the list: each view was already added to holder and given its
        // cell geometry inside createPart.
        Collections.shuffle(parts);
        for (int i = 0; i < parts.size(); i++) {
            parts.get(i).itemPlacedCorrectly = itemPlacedCorrectly;
        }
    }

    List<PartView> parts = new ArrayList<>();

    private Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap   = BitmapFactory.decodeStream(istr);
        try {
            if (istr != null) istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }



    private PartView createPart(Bitmap b, int colIndex, int rowIndex, int colCount, int rowCount) {
        PartView partView = (PartView) context.getLayoutInflater().inflate(R.layout.puzzle_part,null);
        // The piece is attached to holder before setImage, which then replaces its layout params
        // with RelativeLayout ones sized for its cell.
        holder.addView(partView);
        partView.setImage(b, colIndex,rowIndex,colCount,rowCount, portWidth);
        return partView;
    }

    public void destroy() {
        if(parts!=null && parts.size()>0) {
            for (int i = 0; i < parts.size(); i++) {
                if(parts.get(i)!=null) {
                    parts.get(i).destroy();
                }
            }
            parts.clear();
        }
        // After destroy the manager can't be reused, because initiate would add to a null list.
        parts = null;
        context = null;
        holder = null;
    }

    public static List<String> getImages() {
        AssetManager assetManager = App.app.getAssets();
        try {
            // Each name is relative to the game_images folder, so the prefix turns it into a path
            // getBitmapFromAsset can open; null is returned if listing fails. Requires App.app,
            // which is set in App.onCreate.
            String[] names = assetManager.list("game_images");
            List<String> files = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                files.add("game_images/"+names[i]);
            }
            return files;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("tag2","error while retrieving images list "+e.getMessage());
        }
        return null;
    }
}
