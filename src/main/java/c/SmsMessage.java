/*
 * Holds one message row: id, text, type, status and the 0/1 flags that SmsListAdapter2 reads to
 * pick icons, plus the id it uses in its updates.
 */
package c;

 class SmsMessage{
    int id,type,liked,deleted,sended,shared,status;
    String text;

    /**
     * Order matters: sended comes before shared here, unlike SavedSms, and type and status have no
     * getters.
     */
    SmsMessage(int id, String  text, int type, int liked, int deleted, int sended, int shared, int status){
        this.id=id;
        this.text=text;
        this.type=type;
        this.liked=liked;
        this.deleted=deleted;
        this.sended=sended;
        this.shared=shared;
        this.status=status;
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
