/*
 * Record of a message's id, text, kind and its 0/1 flags for liked, deleted, shared and sended,
 * read through getters.
 */
package c;

import java.io.Serializable;

 /**
  * Serializable copy of a message.
  */
 class SavedSms implements Serializable {
    int id;
    int liked;
    int   deleted;
    int    shared;
    int    sended;
    String text;
    ItemType kind;

    /**
     * bitmapName, type and status are accepted but not kept. Here shared comes before sended, the
     * reverse of SmsMessage's constructor.
     */
    SavedSms( String bitmapName,  int id, String text, int type,  int liked, int deleted, int shared, int sended, int status,  ItemType kind){
        this.id=id;
        this.text=text;
        this.liked=liked;
        this.deleted=deleted;
        this.shared=shared;
        this.sended=sended;
        this.kind=kind;
    }

    public int getId(){
        return this.id;
    }

    public int getDeleted(){
        return this.deleted;
    }

    public int getLiked(){
        return this.liked;
    }

    public String  getText(){
        return this.text;
    }

    public int getSended(){
        return this.sended;
    }

    public int getShared(){
        return this.shared;
    }
}
