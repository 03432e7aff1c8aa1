/*
 * Plain holder of an item's id, caption and icon resource. CustomMenu reads the caption and icon
 * for layout and hands the whole item back to its listener.
 */
package persian.calendar.widget.persiangulf.small;

/**
 * One entry of the CustomMenu: an id that the listener tells apart, a caption and an icon.
 */
public class CustomMenuItem {

	private int id;
	/**
	 * Starts empty rather than null, so an item with no caption shows blank text.
	 */
	private String caption = "";
	private int imageResourceId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getImageResourceId() {
		return imageResourceId;
	}

	public void setImageResourceId(int imageResourceId) {
		this.imageResourceId = imageResourceId;
	}
}
