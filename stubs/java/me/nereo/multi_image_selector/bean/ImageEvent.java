// Stand-in for the image-picker library (me.nereo.multi_image_selector), which no registry serves: its
// missing pieces, written from the project's callers.
package me.nereo.multi_image_selector.bean;

/** Posted when a picture is chosen (1) or dropped (0) in the preview. */
public class ImageEvent {
    private final String path;
    private final int selected;

    public ImageEvent(String path, int selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public int getSelected() {
        return selected;
    }
}
