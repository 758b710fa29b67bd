/*
 * Lists Knowledge items with an image, title, author and three counters. When an item has no image
 * of its own, the image of its category is loaded from the HealthKnowledgeType dao by cateId. When
 * neither is available, an empty string is passed to the image loader. Large counters are shown
 * scaled down through a format string.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.greendao.bean.HealthKnowledgeType;
import com.zalvibex.baselibrary.greendao.bean.Knowledge;
import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.HealthKnowledgeTypeManager;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public final class KnowledgeAdapter extends BaseListAdapter<Knowledge> {
    public KnowledgeAdapter(Context context, List<Knowledge> items) {
        super(context, items);
    }

    /**
     * Values of 100000 or more are divided by 10000 using integer division and passed to the
     * number_format string. For example, 123456 becomes 12 and 99999 is shown as is.
     */
    private void setCountText(TextView view, long count) {
        if (count >= 100000) {
            count = count / 10000;
            view.setText(String.format(context.getString(R.string.number_format),count));
        } else {
            view.setText(String.valueOf(count));
        }
    }

    @Override
    public void updateItems(List<Knowledge> items) {
        // A null argument is replaced with an empty list before it is stored, so getView never
        // reads a null list.
        if (items == null)
            items = new ArrayList<>();
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KnowledgeHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.i_health_knowledge, null);
            holder = new KnowledgeHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.i_health_knowledge_iv);
            holder.title = (TextView) convertView.findViewById(R.id.i_health_knowledge_tv_title);
            holder.author = (TextView) convertView.findViewById(R.id.i_health_knowledge_author);
            holder.readingCount = (TextView) convertView.findViewById(R.id.text_reading_number);
            holder.collectionCount = (TextView) convertView.findViewById(R.id.text_collection_number);
            holder.forwardCount = (TextView) convertView.findViewById(R.id.text_forward_number);
            holder.authorCopy = (TextView) convertView.findViewById(R.id.i_health_knowledge_author);
            convertView.setTag(holder);
        } else {
            holder = (KnowledgeHolder) convertView.getTag();
        }

        Knowledge knowledge = items.get(position);

        // image
        String image = knowledge.getImage();
        if (TextUtils.isEmpty(image)) {
            HealthKnowledgeTypeManager typeManager = HealthKnowledgeTypeManager.getInstance();
            // getCateId() is unboxed, and the result is used as the dao key for the category
            // lookup.
            long cateId = knowledge.getCateId().longValue();
            HealthKnowledgeType healthKnowledgeType;
            // With no dao or no matching category, the image falls back to an empty string.
            if (typeManager.healthKnowledgeTypeDao != null) {
                healthKnowledgeType = (HealthKnowledgeType) typeManager.healthKnowledgeTypeDao.load(cateId);
            } else {
                healthKnowledgeType = null;
            }
            if (healthKnowledgeType != null) {
                image = healthKnowledgeType.getImage();
            } else {
                image = "";
            }
        }
        // The image is loaded on every bind, so a recycled row always shows the current item's
        // picture.
        ImageLoaderHelper.imageLoader.displayImage(image, holder.image, ImageLoaderHelper.failEmptyOptions);

        // holder
        holder.title.setText(knowledge.getTitle());
        holder.author.setText(knowledge.getAuthor());
        holder.authorCopy.setText(knowledge.getAuthor());

        // The three counters show the read, collect and praise numbers in that order.
        setCountText(holder.readingCount, knowledge.getReadNum());
        setCountText(holder.collectionCount, knowledge.getCollectNum());
        setCountText(holder.forwardCount, knowledge.getPraiseNum());

        return convertView;
    }

    final class KnowledgeHolder {
        ImageView image;
        TextView title;
        TextView author;
        TextView authorCopy;
        TextView readingCount;
        TextView collectionCount;
        TextView forwardCount;
    }
}
