/*
 * Lists audio resource paths; SoundManager plays the first as background music.
 */
package unnamed;

public final class MediaPaths {
    public static final String[] paths = {"/media/hippo.amr","/media/cartoon.amr"};
}
