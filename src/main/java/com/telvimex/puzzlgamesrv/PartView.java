/*
 * One draggable jigsaw piece. setImage crops its cell from the full bitmap, widened by extrapart
 * on the sides that carry tabs, and applies a mask drawable from getMask. positionView computes
 * the same rectangle in screen pixels, giving the layout size and the solved position trueX/trueY.
 * The touch listener drags the piece by raw-coordinate deltas; on release, checkIfPlacedCorrectly
 * either snaps it home and fires itemPlacedCorrectly or keeps half of it on screen. Child views
 * are looked up on the first setImage, so that call must follow inflation.
 */
package com.telvimex.puzzlgamesrv;

import Helpers.Uscreen;

import Tools.SoundManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import callbacks.ItemPlacedCorrectly;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;

public class PartView extends ConstraintLayout {


    public PartView(Context context) {
        super(context);
        Log.e("tag1","ctr1");
    }

    public PartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.e("tag1","ctr2");
    }

    public PartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        Log.e("tag1","ctr3");
    }
    boolean initiated = false;

    public ImageView image;
    public Bitmap partBmp;
    public MaskableFrameLayout mask;

    /**
     * Looks up the mask frame and image children, which exist only after the puzzle_part layout
     * has been inflated into this view.
     */
    void init() {
        Log.e("tag1","view initiated");
        initiated = true;
        mask = findViewById(R.id.p);
        image = findViewById(R.id.i);
        if(image == null) {
            Log.e("tag1","but image is null !!!");
        }
        initTouches();
    }
    /**
     * Tab depth as a fraction of the cell side. Both setImage and positionView read it, so the
     * crop and the on-screen size stay proportional.
     */
    public static float extrapartPercent = 0.217f;
    public int maskId;
    public int pmaskId;

    /**
     * Example with a 900-px bitmap and 3 columns: partsize is 300 and extrapart is (int)65.1 = 65.
     * Cell (1,1) has matching parity, giving X = 235, Y = 300, W = 430, H = 300. Cell (1,0) keeps
     * X = 300, Y = 0, W = 300 and grows H to 365.
     */
    public void setImage(Bitmap b, int colIndex, int rowIndex, int colCount, int rowCount, int portWidth) {
        positionView(this,colIndex,rowIndex,colCount,rowCount, portWidth);
        setVisibility(INVISIBLE);
        if(!initiated)
            init();
        // Integer division drops the remainder, so up to colCount−1 pixels at the right edge never
        // appear in any piece.
        int partsize = ( b.getWidth() / colCount );
        int extrapart = (int) ( partsize * extrapartPercent );
        int W = partsize;
        int H = partsize;




        // The branches below subtract extrapart from X only in non-first columns and from Y only
        // in non-first rows. They never grow a last-column piece rightward or a last-row piece
        // downward, so for a square bitmap the crop stays inside it.
        int X = partsize*colIndex;
        int Y = partsize*rowIndex;


        // a piece gets its tab sideways when column and row parity match, otherwise vertically
        if(rowIndex==0) {
            if(colIndex==0) {
                W+=extrapart;
            } else if(colIndex<colCount-1) {
                // In the first row the parity rule reduces to the column alone: even columns get
                // side tabs, odd ones get a tab below.
                if(colIndex%2==0) {
                    X -= extrapart;
                    W += extrapart+extrapart;
                } else {
                    H += extrapart;
                }
            } else {
                if(colIndex%2==0) {
                    X -= extrapart;
                    W += extrapart;
                } else {
                    H += extrapart;
                }
            }
        } else if(rowIndex<rowCount-1){
            // In middle rows a vertical-tab piece grows both up and down, and a side-tab piece
            // both left and right. At the outer columns, only the inner side grows.
            if(colIndex==0) {
                if(rowIndex%2==0) {
                    W += extrapart;
                } else {
                    Y -= extrapart;
                    H += extrapart+extrapart;
                }
            } else if(colIndex<colCount-1){
                if(colIndex%2==rowIndex%2) {
                    X -= extrapart;
                    W += extrapart+extrapart;
                } else {
                    Y -= extrapart;
                    H += extrapart+extrapart;
                }
            } else {
                if(colIndex%2==rowIndex%2) {
                    X -= extrapart;
                    W += extrapart;
                } else {
                    Y -= extrapart;
                    H += extrapart+extrapart;
                }
            }
        } else {
            if(colIndex==0) {
                if(rowIndex%2==0) {
                    W += extrapart;
                } else {
                    Y -= extrapart;
                    H += extrapart;
                }
            } else if(colIndex<colCount-1){
                if(colIndex%2==rowIndex%2) {
                    X -= extrapart;
                    W += extrapart+extrapart;
                } else {
                    Y -= extrapart;
                    H += extrapart;
                }
            } else {
                if(colIndex%2==rowIndex%2) {
                    X -= extrapart;
                    W += extrapart;
                } else {
                    Y -= extrapart;
                    H += extrapart;
                }
            }
        }


        // Until the first ACTION_DOWN replaces them, x and y hold the crop origin in bitmap
        // pixels, not the view's screen position.
        x = X;
        y = Y;
        // Throws IllegalArgumentException if the rectangle leaves b, for example when b is shorter
        // than rowCount cells.
        partBmp = Bitmap.createBitmap(b,X,Y,W,H);
        image.setImageBitmap(partBmp);

        // pmaskId, from the mp* set, is computed for the same cell but is only stored, not applied
        // here.
        maskId = getMask(false,colIndex, rowIndex, colCount,rowCount);
        pmaskId = getMask(true,colIndex, rowIndex, colCount,rowCount);

        mask.setMask(maskId);
    }

    /**
     * Same cell geometry as setImage, but in screen pixels, centred horizontally and raised by 6%
     * of the screen height. Example: on a 1080×1920 screen with portWidth 900 and 3 columns,
     * partsize is 300, horiPos 90, verPos 960 − 450 − 115 = 395, and extrapart 65.
     */
    void positionView(View v, int colIndex, int rowIndex, int colCount, int rowCount, int portWidth) {
        // Uses the same branches as setImage, with portWidth in place of the bitmap width. In the
        // documented example, cell (1,1) ends at x = 325, y = 695, w = 430, h = 300.
        int partsize = portWidth/colCount;
        int width = Uscreen.width;
        int height = Uscreen.height;
        int horiPos = (width/2) - (portWidth/2);
        int verPos = (height/2) - (portWidth/2) - (int) (height*0.06);
        int extrapart = (int) (partsize*extrapartPercent);
        int x = horiPos + (partsize*colIndex);
        int y = verPos + (partsize*rowIndex);
        int w = partsize;
        int h = partsize;

        trueW = partsize+partsize;
        if(rowIndex==0) {
            if(colIndex==0) {
                w+=extrapart;
            } else if(colIndex<colCount-1){
                if(colIndex%2==0) {
                    x -=extrapart;
                    w+=extrapart+extrapart;
                } else {
                    h+=extrapart;
                }

            } else {
                if(colIndex%2==0) {
                    x -=extrapart;
                    w+=extrapart;
                } else {
                    h+=extrapart;
                }
            }
        } else if(rowIndex<rowCount-1){
            if(colIndex==0) {
                if(rowIndex%2==0) {
                    w+=extrapart;
                } else {
                    y -= extrapart;
                    h+=extrapart+extrapart;
                }
            } else if(colIndex<colCount-1){
                if(colIndex%2==rowIndex%2) {
                    x -=extrapart;
                    w+=extrapart+extrapart;
                } else {
                    y -= extrapart;
                    h+=extrapart+extrapart;
                }

            } else {
                if(colIndex%2==rowIndex%2) {
                    x -=extrapart;
                    w+=extrapart;
                } else {
                    y -= extrapart;
                    h+=extrapart+extrapart;
                }
            }
        } else {
            if(colIndex==0) {
                if(rowIndex%2==0) {
                    w+=extrapart;
                } else {
                    y -= extrapart;
                    h+=extrapart;
                }
            } else if(colIndex<colCount-1){
                if(colIndex%2==rowIndex%2) {
                    x -=extrapart;
                    w+=extrapart+extrapart;
                } else {
                    y -= extrapart;
                    h+=extrapart;
                }

            } else {
                if(colIndex%2==rowIndex%2) {
                    x -=extrapart;
                    w+=extrapart;
                } else {
                    y -= extrapart;
                    h+=extrapart;
                }
            }
        }



        // Only the size is set through the params. trueX/trueY, the widened rectangle's corner, is
        // where checkIfPlacedCorrectly expects the piece to be.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,h);


        v.setLayoutParams(params);


        trueX = x;
        trueY = y;
    }

    /**
     * Puts the piece at its solved position; the x and y arguments are not read.
     */
    void setparams(int x, int y) {
        setX(trueX);
        setY(trueY);
    }


    // type true selects the mp* mask set, false the p* set
    public static int getMask(boolean type,int col, int row, int colcount, int rowcount) {
        // Splits cells into the same first, middle and last row bands and column bands as
        // setImage. Where both parities count, equal col and row parity picks one drawable and
        // differing parity picks the other. Example: col 2, row 1 in a 4×4 grid is a middle cell
        // with differing parity, which gives p2_22.
        if(row == 0) {
            if(col == 0) {
               return type?R.drawable.mp1_1:R.drawable.p1_1;
            } else if(col<colcount-1) {
                if(col%2==0) {
                    return type?R.drawable.mp1_22:R.drawable.p1_22;
                } else {
                    return type?R.drawable.mp1_2:R.drawable.p1_2;
                }
            } else {
                if(col%2==0) {
                    return type?R.drawable.mp1_3:R.drawable.p1_3;
                } else {
                    return type?R.drawable.mp1_32:R.drawable.p1_32;
                }

            }
        } else if(row<rowcount-1){
            if(col==0) {
                if(row%2==0) {
                    return type?R.drawable.mp2_12:R.drawable.p2_12;
                } else {
                    return type?R.drawable.mp2_1:R.drawable.p2_1;
                }

            } else if(col<colcount-1){
                if(col%2==0) {
                    if(row%2==0) {
                        return type?R.drawable.mp2_2:R.drawable.p2_2;
                    } else {
                        return type?R.drawable.mp2_22:R.drawable.p2_22;
                    }
                } else {
                    if(row%2==0) {
                        return type?R.drawable.mp2_22:R.drawable.p2_22;
                    } else {
                        return type?R.drawable.mp2_2:R.drawable.p2_2;
                    }
                }

            } else {
                if(col%2==0) {
                    if(row%2==0) {
                        return type?R.drawable.mp2_32:R.drawable.p2_32;
                    } else {
                        return type?R.drawable.mp2_3:R.drawable.p2_3;
                    }
                } else {
                    if(row%2==0) {
                        return type?R.drawable.mp2_3:R.drawable.p2_3;
                    } else {
                        return type?R.drawable.mp2_32:R.drawable.p2_32;
                    }
                }
            }
        } else {
            if(col==0) {
                if(row%2==0) {
                    return type?R.drawable.mp3_1:R.drawable.p3_1;
                } else {
                    return type?R.drawable.mp3_12:R.drawable.p3_12;
                }
            } else if(col<colcount-1){
                if(col%2==0) {
                    if(row%2==0) {
                        return type?R.drawable.mp3_22:R.drawable.p3_22;
                    } else {
                        return type?R.drawable.mp3_2:R.drawable.p3_2;
                    }
                } else {
                    if(row%2==0) {
                        return type?R.drawable.mp3_2:R.drawable.p3_2;
                    } else {
                        return type?R.drawable.mp3_22:R.drawable.p3_22;
                    }
                }

            } else {
                if(col%2==0) {
                    if(row%2==0) {
                        return type?R.drawable.mp3_3:R.drawable.p3_3;
                    } else {
                        return type?R.drawable.mp3_32:R.drawable.p3_32;
                    }
                } else {
                    if(row%2==0) {
                        return type?R.drawable.mp3_32:R.drawable.p3_32;
                    } else {
                        return type?R.drawable.mp3_3:R.drawable.p3_3;
                    }
                }
            }
        }
    }

    /**
     * Clears only the child references; the piece stays attached to its parent and keeps its
     * bitmap and touch listener.
     */
    public void destroy() {
        image = null;
        mask = null;
    }

    int _x, _y;
    /**
     * trueX and trueY are the solved screen position, set by positionView, and the target of the
     * snap test.
     */
    public int trueX,trueY, trueW;
    public boolean touchDown = false;
    public ItemPlacedCorrectly itemPlacedCorrectly;

    void initTouches() {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A placed piece returns false, leaving the touch unconsumed, so it can no longer
                // be dragged.
                if(placedCorrectly) return false;
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    x = (int) getX();
                    y =(int) getY();
                    // Raw screen coordinates are used because the view moves under the finger, and
                    // that movement would shift view-relative coordinates.
                    _x = (int) motionEvent.getRawX();
                    _y = (int) motionEvent.getRawY();
                    touchDown = true;

                    bringToFront();
                    SoundManager.playPick();
                } else if(motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if(touchDown) {
                        moveViewTo((int)motionEvent.getRawX(),(int)motionEvent.getRawY());
                    }
                } else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    checkIfPlacedCorrectly();
                    touchDown = false;
                }
                return true;
            }
        });
    }
    public boolean placedCorrectly = false;
    int x, y;
    /**
     * Snaps when both axes are within Uscreen.height/30 of home, for example 1920/30 = 64 px.
     * Otherwise it keeps at least half the piece on screen: with width 1080 and a 430-px piece, an
     * x beyond 865 is pulled back to 865. The clamp tests the x and y fields, which hold the last
     * drag position.
     */
    public boolean checkIfPlacedCorrectly() {
        if( Math.abs(getX() - trueX) < Uscreen.height/30 && Math.abs(getY() - trueY) < Uscreen.height/30) {
            SoundManager.playDrop();
            setX(trueX);
            setY(trueY);
            placedCorrectly = true;
            // Through the touch path this fires once per piece, since later touches are ignored
            // once placedCorrectly is set.
            if(itemPlacedCorrectly!=null)
                itemPlacedCorrectly.itemPlaced(this);
        } else {

            if(x+getLayoutParams().width/2>Uscreen.width) {
                setX(Uscreen.width-getLayoutParams().width/2);
            } else if(x<-getLayoutParams().width/2) {
                setX(-getLayoutParams().width/2);
            }

            if(y+getLayoutParams().height/2>Uscreen.height) {
                setY(Uscreen.height-getLayoutParams().height/2);
            } else if(y<-getLayoutParams().height/2) {
                setY(-getLayoutParams().height/2);
            }
        }
        return placedCorrectly;
    }

    /**
     * Adds the finger's movement since the last event to the stored position, then makes the
     * current point the new reference. This keeps the offset between finger and piece constant.
     */
    private void moveViewTo(int targetX, int targetY) {
        x = x+(targetX-_x);
        y = y+(targetY-_y);
        setX(x);
        setY(y);
        _x = targetX;
        _y = targetY;

    }
}
