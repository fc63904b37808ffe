/*
 * Plain holder pairing an id, an interest value, a label and an image resource value.
 */
package c;

class Option {
    String label;
    int id;
    int interest;
    int img;
    Option(int id, int interest, String label, int img){
        this.label = label;
        this.id=id;
        this.interest=interest;
        this.img=img;
    }
}
