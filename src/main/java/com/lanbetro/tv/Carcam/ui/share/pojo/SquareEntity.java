package com.lanbetro.tv.Carcam.ui.share.pojo;

/**
 * A post of the square: its type ("video" or another), time (ms since 1970, as text), text, picture URL,
 * and its user's icon (a path on the maker's server) and name.
 */
public class SquareEntity {
    private final String type;
    private final String time;
    private final String desc;
    private final String image;
    private final String usericon;
    private final String username;

    public SquareEntity(String type, String time, String desc, String image, String usericon, String username) {
        this.type = type;
        this.time = time;
        this.desc = desc;
        this.image = image;
        this.usericon = usericon;
        this.username = username;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getUsericon() {
        return usericon;
    }

    public String getUsername() {
        return username;
    }
}
