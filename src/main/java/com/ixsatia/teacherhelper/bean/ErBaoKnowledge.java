/*
 * Plain holder for one entry: two ids, a title, a video count, a Photo list and a list of typed
 * row factories.
 */
package com.ixsatia.teacherhelper.bean;

import com.zalvibex.baselibrary.item.TypedItemViewFactory;

import java.util.ArrayList;
import java.util.List;

public class ErBaoKnowledge {
    public String id;
    public String cateId;
    public String title;
    public int videoNum;//视频的个数
    public ArrayList<Photo> imgList;//当前条目下所需要的媒体资源
    public List<TypedItemViewFactory> list;
}
