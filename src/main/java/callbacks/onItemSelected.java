package callbacks;

/**
 * Callback receiving a chosen list entry and its position; ImagesAdapter calls it.
 */
public interface onItemSelected {
    public void selected(String item, int index);
}
