package callbacks;

import com.telvimex.puzzlgamesrv.PartView;

/**
 * Callback receiving a puzzle piece together with an x and a y value.
 */
public interface onLongClick {


    void longClick(PartView puzzlePart, int x, int y);
}
