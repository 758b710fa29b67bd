package com.ixsatia.teacherhelper.bean;

public class KnowledgeBodyParam {
    public String userid;
    public long cateId;
    public String cateName;
    public long subCateId;
    public String subCateName;
    public int page;
    /**
     * Defaults to 1, time descending, unless the caller sets another order.
     */
    public int order = 1;//专业类 1 时间降序 2时间升序 3 阅读量降序3 ， 阅读量升序4， 生活类时，阅读量降序5， 阅读量升序程序默认6只支持 应用时间降序1
}
