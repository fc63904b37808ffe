package c;

import java.io.Serializable;

class ItemData implements Serializable {
    String text;
    int catId;

    /**
     * Returns the showFile value given to the constructor, not its category argument.
     */
    public int getCategory() {
        return category;
    }

    int category;
    ItemType kind;

    // the first and third arguments are not stored
    ItemData(String text, int catId, int category, String srcFile, int showFile, ItemType kind) {
        this.text = srcFile;

        this.catId = catId;
        this.category = showFile;
        this.kind = kind;
    }
}
