package c;

import java.io.Serializable;

class ItemData implements Serializable {
    String text;
    int catId;

    /**
     * The number of the category's icon asset.
     */
    public int getImg() {
        return img;
    }

    int img;
    ItemType kind;

    // the first and third arguments are not stored
    ItemData(String id, int catId, int interest, String title, int img, ItemType kind) {
        this.text = title;

        this.catId = catId;
        this.img = img;
        this.kind = kind;
    }
}
