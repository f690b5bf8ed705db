/*
 * Holds one KTV booking order row as a Serializable value object. Its nine fields match the
 * columns KtvBookingOrderDao.b reads, in the same order as the full constructor's parameters. Each
 * constructor first asks PatchProxy.isSupport whether the call should be dispatched, and only when
 * it is not do its assignments run. Getters and setters read and write the fields directly with no
 * checks, so any field, including the Integer and Long ones, may hold null.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class KtvBookingOrder implements Serializable {

    /**
     * Static, so every instance shares it; each constructor passes it to PatchProxy.isSupport and
     * PatchProxy.accessDispatch to decide on and perform dispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String order_id;

    private String image;

    private String title;

    /**
     * Boxed Integer rather than int so a NULL column can be kept as null; unboxing a null room
     * into an int throws NullPointerException.
     */
    private Integer room;

    private String range;

    private String price;

    private Integer status;

    private String pay_dead_line;

    private Long last_modify_time;

    /**
     * Whichever branch runs, this constructor assigns nothing, so every field starts as null.
     */
    public KtvBookingOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb5bd95b89bee0199566567dddf544e7",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "bb5bd95b89bee0199566567dddf544e7", new Class[0], void.class);
        }
    }

    /**
     * When isSupport returns true, the call goes to accessDispatch and the assignment in the else
     * branch is skipped.
     */
    public KtvBookingOrder(String order_id) {
        if (PatchProxy.isSupport(new Object[]{order_id}, this, changeQuickRedirect, false,
                "50518803467637a0324fa369fee3ff76", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{order_id}, this, changeQuickRedirect, false,
                    "50518803467637a0324fa369fee3ff76", new Class[]{String.class}, void.class);
        } else {
            this.order_id = order_id;
        }
    }

    /**
     * Parameter order is the column order used by KtvBookingOrderDao.b. Adjacent String parameters
     * such as image and title, or range and price, can be swapped by a caller without a compile
     * error, silently storing each in the other's field.
     */
    public KtvBookingOrder(String order_id, String image, String title,
                           Integer room, String range, String price, Integer status,
                           String pay_dead_line, Long last_modify_time) {
        // The Object array and the Class array are parallel: position i of each describes
        // parameter i. Both must change together if a parameter is added or reordered.
        if (PatchProxy.isSupport(new Object[]{order_id, image, title, room, range, price, status, pay_dead_line,
                last_modify_time}, this, changeQuickRedirect, false, "fbb0d14c96468d0cbee3b21ff124e9bf",
                4611686018427387904L,
                new Class[]{String.class, String.class, String.class, Integer.class, String.class, String.class,
                Integer.class, String.class, Long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{order_id, image, title, room, range, price, status, pay_dead_line,
                    last_modify_time}, this, changeQuickRedirect, false, "fbb0d14c96468d0cbee3b21ff124e9bf",
                    new Class[]{String.class, String.class, String.class, Integer.class, String.class, String.class,
                    Integer.class, String.class, Long.class}, void.class);
        } else {
            // Stores the arguments exactly as given: null stays null and no value is validated.
            this.order_id = order_id;
            this.image = image;
            this.title = title;
            this.room = room;
            this.range = range;
            this.price = price;
            this.status = status;
            this.pay_dead_line = pay_dead_line;
            this.last_modify_time = last_modify_time;
        }
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the boxed Long, which is null when the row's column was NULL, so check for null
     * before treating it as a long.
     */
    public Long getLast_modify_time() {
        return last_modify_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_dead_line() {
        return pay_dead_line;
    }

    public String getPrice() {
        return price;
    }

    public String getRange() {
        return range;
    }

    /**
     * Returns null for a row whose ROOM column was NULL, for example one built by
     * KtvBookingOrderDao.b.
     */
    public Integer getRoom() {
        return room;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLast_modify_time(Long last_modify_time) {
        this.last_modify_time = last_modify_time;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPay_dead_line(String pay_dead_line) {
        this.pay_dead_line = pay_dead_line;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setRoom(Integer room) {
        this.room = room;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
