/*
 * Holds one category record: its own id, a parent category id, name, image, description, child
 * class info text, a state code, and created and updated times. parentId links categories into a
 * tree only by value. This class stores no child list and does no lookup, so walking the hierarchy
 * is left to callers.
 */
package com.zalvibex.baselibrary.greendao.bean;

public class HealthKnowledgeType{
    private  Long cateId;//分类id

    /**
     *   父级分类
     */
    private  Long parentId;
    /**
     * 分类名称
     */
    private  String name;
    /**
     * 分类图片
     */
    private  String image;
    private  Long createTime;
    private  Long updateTime;
    private  String desc;
    /**
     * 儿童分类信息
     */
    private  String classinfos;
    /**
     * 状态
     */
    private  Long state;

    public HealthKnowledgeType() {
    }

    /**
     * Fills only cateId, leaving parentId, state and both times null.
     */
    public HealthKnowledgeType(Long cateId) {
        this.cateId = cateId;
    }

    /**
     * Parameters are assigned by position. parentId, createTime, updateTime and state are all
     * Long, so passing them in the wrong order compiles and could, for example, store a timestamp
     * as the parent id.
     */
    public HealthKnowledgeType(Long cateId, Long parentId, String name, String image, Long createTime, Long updateTime, String desc, String classinfos, Long state) {
        this.cateId = cateId;
        this.parentId = parentId;
        this.name = name;
        this.image = image;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.desc = desc;
        this.classinfos = classinfos;
        this.state = state;
    }

    public Long getCateId() {
        return cateId;
    }

    public String getClassinfos() {
        return classinfos;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public Long getParentId() {
        return parentId;
    }

    public Long getState() {
        return state;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setCateId(Long cateId) {
        this.cateId = cateId;
    }

    public void setClassinfos(String classinfos) {
        this.classinfos = classinfos;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setState(Long state) {
        this.state = state;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
