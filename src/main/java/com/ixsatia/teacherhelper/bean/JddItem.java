/*
 * One module of the guided reading page: a group with colour, title and link, then two entries,
 * left and right, each with an image link, a title and a target URL. Fields are declared after
 * their accessors; every getter and setter just reads or writes its field.
 */
package com.ixsatia.teacherhelper.bean;

public class JddItem {
    /**
     * Colour kept as a string; nothing here parses or checks it.
     */
    private String groupColor;         //模块背景颜色  参见状态说明 2
    private String groupTitle;         //模块栏目名称

    public String getGroupColor() {
        return groupColor;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getGroupUrl() {
        return groupUrl;
    }

    public String getLeftImage() {
        return leftImage;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public String getLeftUrl() {
        return leftUrl;
    }

    public String getRightImage() {
        return rightImage;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public String getRightUrl() {
        return rightUrl;
    }

    public void setGroupColor(String groupColor) {
        this.groupColor = groupColor;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    public void setLeftImage(String leftImage) {
        this.leftImage = leftImage;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public void setLeftUrl(String leftUrl) {
        this.leftUrl = leftUrl;
    }

    public void setRightImage(String rightImage) {
        this.rightImage = rightImage;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public void setRightUrl(String rightUrl) {
        this.rightUrl = rightUrl;
    }

    /**
     * Declared late but still in scope for the accessors above, since Java fields are visible
     * throughout the class.
     */
    private String groupUrl;           //分组链接地址

//第一条信息
    private String leftImage;          //标签图片链接地址
    /**
     * The left title and URL pair with leftImage; the right trio below mirrors this layout.
     */
    private String leftTitle;          //标签名称
    private String leftUrl;            //点击该标签跳转到的内容地站

//第二条信息
    private String rightImage;         //标签图片链接地址
    private String rightTitle;         //标签名称
    private String rightUrl;           //点击该标签跳转到的内容地站
}
