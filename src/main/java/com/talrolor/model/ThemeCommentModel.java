/*
 * Serializable bean for one comment in a topic thread, holding the avatar, time, text, image list,
 * user level, name, like count and reply count, all as strings except the image list. Instances
 * come either from the no-argument constructor plus setters or from the full constructor. toString
 * prints every field for logging.
 */
package com.talrolor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeCommentModel implements Serializable {

    /**
     * content holds the comment text.
     */
    private String Avatar, time, content;  //用户头像、评论时间
    private ArrayList<String> Imgs;
    private String poptype; //用户等级
    private String name, goodNumber, commentNumber; //姓名、点赞人数、评论人数

    /**
     * Leaves every field null until the setters are called.
     */
    public ThemeCommentModel() {

    }

    /**
     * The last two parameters are commentNumber and then goodNumber, the reverse of their
     * declaration order, so callers must pass the reply count before the like count.
     */
    public ThemeCommentModel(String avatar, String time, String content, ArrayList<String> imgs, String poptype, String name, String commentNumber, String goodNumber) {
        Avatar = avatar;
        this.time = time;
        this.content = content;
        // The image list is stored by reference, so later edits to the caller's list show through
        // getImgs.
        Imgs = imgs;
        this.poptype = poptype;
        this.name = name;
        this.commentNumber = commentNumber;
        this.goodNumber = goodNumber;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getGoodNumber() {
        return goodNumber;
    }

    public void setGoodNumber(String goodNumber) {
        this.goodNumber = goodNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoptype() {
        return poptype;
    }

    public void setPoptype(String poptype) {
        this.poptype = poptype;
    }

    public ArrayList<String> getImgs() {
        return Imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        Imgs = imgs;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Lists the fields in declaration order; null fields print as "null", and Imgs prints through
     * the list's own toString.
     */
    @Override
    public String toString() {
        return "ThemeCommentModel{" +
                "Avatar='" + Avatar + '\'' +
                ", time='" + time + '\'' +
                ", content='" + content + '\'' +
                ", Imgs=" + Imgs +
                ", poptype='" + poptype + '\'' +
                ", name='" + name + '\'' +
                ", goodNumber='" + goodNumber + '\'' +
                ", commentNumber='" + commentNumber + '\'' +
                '}';
    }
}
