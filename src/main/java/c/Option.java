package c;

/**
 * Plain value holder; the constructor sets every field, which are read directly.
 */
class Option {
    String label;
    int id;
    int kind;
    int count;
    Option(int id, int kind, String label, int count){
        this.label = label;
        this.id=id;
        this.kind=kind;
        this.count=count;
    }
}
