/*
 * Passes typed item factories to the base ItemAdapter and, while constructing, builds a Photo list
 * from the url of each CurriculumItemI item, in list order. photos stays null when no item is a
 * CurriculumItemI.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;

import com.zalvibex.baselibrary.item.TypedItemViewFactory;
import com.zalvibex.baselibrary.ui.ItemAdapter;
import com.ixsatia.teacherhelper.bean.CurriculumItemI;
import com.ixsatia.teacherhelper.bean.Photo;

import java.util.ArrayList;
import java.util.List;

public final class CurriculumPhotoAdapter extends ItemAdapter {
    /**
     * The index of each Photo here equals the position stored on the matching CurriculumItemI.
     */
    public ArrayList<Photo> photos;

    public CurriculumPhotoAdapter(Context context, List<TypedItemViewFactory> items) {
        super(context, items);

        for (TypedItemViewFactory item : items) {
            if (item instanceof CurriculumItemI) {
                // each photo item remembers its index in the photo list
                CurriculumItemI curriculumPhotoItem = (CurriculumItemI) item;
                // The list is created lazily on the first photo item, which is why it can remain
                // null.
                if (photos == null)
                    photos = new ArrayList<>();
                // Positions count photo items only. With other items in between, the third photo
                // item still gets position 2.
                curriculumPhotoItem.position = photos.size();

                Photo photo = new Photo();
                photo.path = curriculumPhotoItem.url;
                photos.add(photo);
            }
        }
    }
}
