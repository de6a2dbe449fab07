// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper): only the members this app calls.
package com.theartofdev.edmodo.cropper;

/**
 * Only the guideline option the crop intent carries; the stand-in's crop activity has no crop
 * window to draw guidelines on.
 */
public class CropImageView {

    /** When the crop window shows its guidelines. */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }
}
