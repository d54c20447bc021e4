package callbacks;

import com.telvimex.puzzlgamesrv.PartView;

/**
 * Callback receiving the PartView of a piece reported as placed.
 */
public interface ItemPlacedCorrectly {
    public void itemPlaced(PartView partView);
}
