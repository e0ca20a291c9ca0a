package com.fennetix.anfualbum.bean;

/**
 * One album of a store, as parsed from the site or read from the local database.
 */
public class Shoes {
    private String shoes_title;
    private int shoes_id;
    private String shoes_imgsrc;
    /**
     * Number of pictures in the album.
     */
    private int number;
    private String store_id;

    public String getShoes_title() {
        return shoes_title;
    }

    public void setShoes_title(String shoes_title) {
        this.shoes_title = shoes_title;
    }

    public int getShoes_id() {
        return shoes_id;
    }

    public void setShoes_id(int shoes_id) {
        this.shoes_id = shoes_id;
    }

    public String getShoes_imgsrc() {
        return shoes_imgsrc;
    }

    public void setShoes_imgsrc(String shoes_imgsrc) {
        this.shoes_imgsrc = shoes_imgsrc;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }
}
