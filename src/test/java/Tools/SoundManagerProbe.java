/*
 * Lets tests in other packages ask, through Robolectric's shadow, whether SoundManager's sound
 * pool played a given raw effect.
 */
package Tools;

import static org.robolectric.Shadows.shadowOf;

/** Which effects SoundManager's pool has played. */
public class SoundManagerProbe {
    public static boolean played(int rawId) {
        return shadowOf(SoundManager.soundPool).wasResourcePlayed(rawId);
    }
}
