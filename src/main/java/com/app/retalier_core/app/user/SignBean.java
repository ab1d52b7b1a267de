/*
 * Holds the signed-in user's profile: names, ids, type, role, picture, mobile, the linked
 * resellers and the token. AccountManager keeps one instance, turns it into JSON and parses it
 * back from saved text, so these accessors define the stored keys and renaming one loses that
 * value for users already saved.
 */
package com.app.retalier_core.app.user;

import java.util.List;

/**
 * The signed-in user, parsed from data.base of user/login; JSON keys equal the field names.
 */
public class SignBean {
    private String cname;
    private String id;
    /**
     * Primitive, 0 when absent from the answer or the saved text.
     */
    private int type;
    private String user_code;
    private String user_name;
    private String role_id;
    private String pic;
    private String mobile;
    /**
     * Null when the key is absent, so iterate only after a null check.
     */
    private List<ResellerListBean> link_reseller_list;
    /**
     * Starts as "" rather than null, so a freshly made user and one parsed without the key both
     * give an empty token; only setTocken(null) makes it null.
     */
    private String tocken = "";

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<ResellerListBean> getLink_reseller_list() {
        return link_reseller_list;
    }

    public void setLink_reseller_list(List<ResellerListBean> link_reseller_list) {
        this.link_reseller_list = link_reseller_list;
    }

    public String getTocken() {
        return tocken;
    }

    public void setTocken(String tocken) {
        this.tocken = tocken;
    }
}
