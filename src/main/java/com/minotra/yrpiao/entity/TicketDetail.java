/*
 * Carries one show's ticket details, including text, times, place, coordinates, price range, sale
 * window, status, stock and a nested ShareContent, and can be passed between Android components as
 * a Parcelable. writeToParcel writes the fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The two sequences must
 * stay aligned, or later fields receive another field's bytes. intro_url and ling_MFP are not
 * written, so a copy rebuilt from a parcel holds null for both.
 */
package com.minotra.yrpiao.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketDetail implements Parcelable {

    /**
     * Android looks up this static factory to rebuild instances; createFromParcel delegates to the
     * protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<TicketDetail> CREATOR = new Creator<TicketDetail>() {
        @Override
        public TicketDetail createFromParcel(Parcel in) {
            return new TicketDetail(in);
        }

        @Override
        public TicketDetail[] newArray(int size) {
            return new TicketDetail[size];
        }
    };
    private int id;
    private String title;
    private String pic;
    private String seat_map;
    private String show_time;
    private String show_place;
    private String show_address;
    private String intro;
    private String intro_url;
    private String description;
    /**
     * Coordinates and prices are kept as strings, so any map or arithmetic use must parse them and
     * cope with null or malformed text.
     */
    private String lon;
    private String lat;
    private String min_price;
    private String max_price;
    private String sale_start;
    private String member_start;
    private String sale_end;
    private String type;
    private String now_time;
    private String status;
    /**
     * sale_limit is an int moved with readInt and writeInt, unlike the string fields around it, so
     * it reads as 0 when never set.
     */
    private int sale_limit;
    private ShareContent share;
    private String ling_MFP;

    private String min_origin_price;
    /**
     * stock and need_identity have getters but no setters; the parcel constructor is the only
     * place in this class that assigns them.
     */
    private int stock;
    private String need_identity;

    public int getStock() {
        return stock;
    }

    public String getNeed_identity() {
        return need_identity;
    }

    public String getMin_origin_price() {
        return min_origin_price;
    }

    public void setMin_origin_price(String min_origin_price) {
        this.min_origin_price = min_origin_price;
    }

    /**
     * Leaves every reference field null and every int at 0, so an instance can be built empty and
     * filled through setters.
     */
    public TicketDetail(){

    }

    /**
     * Reads in exactly the order writeToParcel wrote: id, eighteen strings from title to status,
     * sale_limit, share, then the three trailing fields. Adding a field means inserting it at the
     * same position in both methods.
     */
    protected TicketDetail(Parcel in) {
        id = in.readInt();
        title = in.readString();
        pic = in.readString();
        seat_map = in.readString();
        show_time = in.readString();
        show_place = in.readString();
        show_address = in.readString();
        intro = in.readString();
        description = in.readString();
        lon = in.readString();
        lat = in.readString();
        min_price = in.readString();
        max_price = in.readString();
        sale_start = in.readString();
        member_start = in.readString();
        sale_end = in.readString();
        type = in.readString();
        now_time = in.readString();
        status = in.readString();
        sale_limit = in.readInt();
        // ShareContent's class loader lets the parcel instantiate the nested object; a null share
        // written by writeParcelable reads back as null.
        share = in.readParcelable(ShareContent.class.getClassLoader());
        // min_origin_price, stock and need_identity come after share, matching writeToParcel.
        min_origin_price = in.readString();
        stock = in.readInt();
        need_identity = in.readString();
    }

    public ShareContent getShare() {
        return share;
    }

    public void setShare(ShareContent share) {
        this.share = share;
    }

    public String getLing_MFP() {
        return ling_MFP;
    }

    public void setLing_MFP(String ling_MFP) {
        this.ling_MFP = ling_MFP;
    }

    public String getIntro_url() {
        return intro_url;
    }

    public void setIntro_url(String intro_url) {
        this.intro_url = intro_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSeat_map() {
        return seat_map;
    }

    public void setSeat_map(String seat_map) {
        this.seat_map = seat_map;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getShow_place() {
        return show_place;
    }

    public void setShow_place(String show_place) {
        this.show_place = show_place;
    }

    public String getShow_address() {
        return show_address;
    }

    public void setShow_address(String show_address) {
        this.show_address = show_address;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public String getSale_start() {
        return sale_start;
    }

    public void setSale_start(String sale_start) {
        this.sale_start = sale_start;
    }

    public String getMember_start() {
        return member_start;
    }

    public void setMember_start(String member_start) {
        this.member_start = member_start;
    }

    public String getSale_end() {
        return sale_end;
    }

    public void setSale_end(String sale_end) {
        this.sale_end = sale_end;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSale_limit() {
        return sale_limit;
    }

    public void setSale_limit(int sale_limit) {
        this.sale_limit = sale_limit;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(pic);
        dest.writeString(seat_map);
        dest.writeString(show_time);
        dest.writeString(show_place);
        dest.writeString(show_address);
        dest.writeString(intro);
        dest.writeString(description);
        dest.writeString(lon);
        dest.writeString(lat);
        dest.writeString(min_price);
        dest.writeString(max_price);
        dest.writeString(sale_start);
        dest.writeString(member_start);
        dest.writeString(sale_end);
        dest.writeString(type);
        dest.writeString(now_time);
        dest.writeString(status);
        dest.writeInt(sale_limit);
        // writeParcelable records share's class name and then calls its own writeToParcel with
        // PARCELABLE_WRITE_RETURN_VALUE as its flags.
        dest.writeParcelable(share, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(min_origin_price);
        dest.writeInt(stock);
        dest.writeString(need_identity);
    }
}
